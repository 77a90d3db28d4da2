/*
 * Holds the SourceCode of a punch time point; merge folds another source into this one.
 */
package kd.wtc.wtes.common.pairtime;

/**
 * description: 打卡时间点的来源，是考勤卡还是补签卡
 */
public class TimePointSource {

    private SourceCode sourceCode;

    public TimePointSource(SourceCode timePointSource) {
        this.sourceCode = timePointSource;
    }

    public SourceCode getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(SourceCode sourceCode) {
        this.sourceCode = sourceCode;
    }

    public TimePointSource merge(TimePointSource source) {
        this.sourceCode = this.sourceCode.merge(source.getSourceCode());
        // Writes the merged code back into the argument too, so both sources report the same code
        // afterwards.
        source.setSourceCode(this.sourceCode);
        return this;
    }
}
