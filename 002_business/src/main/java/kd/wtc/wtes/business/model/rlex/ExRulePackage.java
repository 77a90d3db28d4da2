/*
 * One time-sequence version of an exception rule. It is identified by id and number, and its
 * validity comes from the TimeSeqInfo handed to the parent. It pairs the exception configs, each
 * wrapped as a TimeSeqAvailableBo, with the rule's entries. Both lists are set after construction
 * and can be null until then.
 */
package kd.wtc.wtes.business.model.rlex;

import java.util.List;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqAvailableBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 异常规则（一个版本）：规则引用的异常配置，及异常转换的规则分录。
 */
public class ExRulePackage extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1994356380640154312L;

    /**
     * 异常配置，按规则分录顺序；某配置在区间内无版本时该位置为null
     */
    private List<TimeSeqAvailableBo<ExConfig>> configList;

    /**
     * 异常转换的规则分录
     */
    private List<ExRuleEntry> entryPackageList;

    /**
     * The parent takes the time-sequence info first. Then id and number, which are fields
     * inherited from AbstractTimeSeqVersion, are assigned directly.
     */
    public ExRulePackage(long id, String number, TimeSeqInfo timeSeqInfo) {
        super(timeSeqInfo);
        this.id = id;
        this.number = number;
    }

    public List<TimeSeqAvailableBo<ExConfig>> getConfigList() {
        return configList;
    }

    public void setConfigList(List<TimeSeqAvailableBo<ExConfig>> configList) {
        this.configList = configList;
    }

    public List<ExRuleEntry> getEntryPackageList() {
        return entryPackageList;
    }

    public void setEntryPackageList(List<ExRuleEntry> entryPackageList) {
        this.entryPackageList = entryPackageList;
    }

    @Override
    public String toString() {
        // The time-sequence info is read through the parent's getter and printed after the two
        // lists.
        return "ExRulePackage{" + "id=" + id + ", number='" + number + '\'' + ", configList=" + configList
                + ", entryPackageList=" + entryPackageList + ", timeSeqInfo=" + getTimeSeqInfo() + '}';
    }
}
