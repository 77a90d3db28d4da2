/*
 * Immutable result of an ascription strategy. It holds the split point between a date and the
 * next, the mode for cutting shifts that cross that point, and whether a pair crossing it belongs
 * to the earlier day. All three values are set by the constructor and read through getters.
 */
package kd.wtc.wtes.business.executor.timeaffiliation.stragegy;

import java.time.LocalDateTime;

/**
 * description: 某日与次日之间的分割线
 */
public class SplitLine {

    /**
     * 分割时间点
     */
    private final LocalDateTime splitPoint;

    /**
     * 切割模式
     */
    private final SliceMode sliceMode;

    /**
     * 跨分割线的时间对是否归属前一天
     */
    private final boolean ascriptionPreDay;

    /**
     * Values are stored without checks, so a null point or mode is passed through as is.
     */
    public SplitLine(LocalDateTime splitPoint, SliceMode sliceMode, boolean ascriptionPreDay) {
        this.splitPoint = splitPoint;
        this.sliceMode = sliceMode;
        this.ascriptionPreDay = ascriptionPreDay;
    }

    public LocalDateTime getSplitPoint() {
        return splitPoint;
    }

    public SliceMode getSliceMode() {
        return sliceMode;
    }

    public boolean isAscriptionPreDay() {
        return ascriptionPreDay;
    }

    @Override
    public String toString() {
        return "SplitLine{" +
                "splitPoint=" + splitPoint +
                ", sliceMode=" + sliceMode +
                ", ascriptionPreDay=" + ascriptionPreDay +
                '}';
    }
}
