/*
 * Serializable bean for one step in JSON form: its id, its name and the buckets under it. Together
 * with the phase bean it forms a tree of phase, step and bucket.
 */
package kd.wtc.wtes.business.model.jsondto;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 步骤序列化类
 */
public class StepJsonDto implements Serializable {

    /**
     * The fixed serialVersionUID keeps stored steps readable while the fields stay the same.
     */
    private static final long serialVersionUID = 2093958842116043367L;
    private Long stepId;
    private String name;
    /**
     * 挂载在该步骤下的数据桶
     */
    private List<BucketJsonDto> bucketDto;

    public Long getStepId() {
        return stepId;
    }

    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BucketJsonDto> getBucketDto() {
        return bucketDto;
    }

    public void setBucketDto(List<BucketJsonDto> bucketDto) {
        this.bucketDto = bucketDto;
    }
}
