/*
 * Serializable bean for one named phase and its ordered steps in JSON form. The step list is held
 * as passed, can be null, and is returned as is.
 */
package kd.wtc.wtes.business.model.jsondto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 阶段序列化类
 */
public class PhaseJsonDto implements Serializable {

    private static final long serialVersionUID = -4470716839123915702L;
    private String name;
    private List<StepJsonDto> steps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StepJsonDto> getSteps() {
        return steps;
    }

    public void setSteps(List<StepJsonDto> steps) {
        this.steps = steps;
    }
}
