/*
 * Represents one version of an exception plan in an attendance file. The time-series info goes to
 * the parent, and id and number are written into inherited fields. The rule-engine flag, exception
 * rule, exception process id and difference item id are set later through setters. Until then the
 * flag is false and the other three are null.
 */
package kd.wtc.wtes.business.model;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;
import kd.wtc.wtes.business.model.rlex.ExRulePackage;

/**
 * 考勤档案的异常方案（一个版本）：异常规则、异常处理过程与差异考勤项目，或改由规则引擎匹配规则。
 */
public class ExAttPackage extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = -8113279390751632420L;

    /**
     * 是否由规则引擎匹配异常规则与处理过程
     */
    private boolean ruleEngine;

    /**
     * 异常规则；规则引擎方案时为null
     */
    private TimeSeqAvailableBo<ExRulePackage> exRule;

    /**
     * 异常处理过程id；规则引擎方案时为null
     */
    private Long exProcess;

    /**
     * 差异考勤项目id
     */
    private Long attItem;

    public ExAttPackage(long id, String number, TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
        // id and number are inherited fields, written here because the parent constructor takes
        // only the time-series info.
        this.id = id;
        this.number = number;
    }

    public boolean isRuleEngine() {
        return ruleEngine;
    }

    public void setRuleEngine(boolean ruleEngine) {
        this.ruleEngine = ruleEngine;
    }

    public TimeSeqAvailableBo<ExRulePackage> getExRule() {
        return exRule;
    }

    public void setExRule(TimeSeqAvailableBo<ExRulePackage> exRule) {
        this.exRule = exRule;
    }

    /**
     * A boxed Long, so null means no process id was set.
     */
    public Long getExProcess() {
        return exProcess;
    }

    public void setExProcess(Long exProcess) {
        this.exProcess = exProcess;
    }

    public Long getAttItem() {
        // A boxed Long, null until setAttItem is called.
        return attItem;
    }

    public void setAttItem(Long attItem) {
        this.attItem = attItem;
    }

    @Override
    public String toString() {
        return "ExAttPackage{" + "id=" + id + ", number='" + number + '\'' + ", ruleEngine=" + ruleEngine
                + ", exRule=" + exRule + ", exProcess=" + exProcess + ", attItem=" + attItem + ", timeSeqInfo="
                + getTimeSeqInfo() + '}';
    }
}
