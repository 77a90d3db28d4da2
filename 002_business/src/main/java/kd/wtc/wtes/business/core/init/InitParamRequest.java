/*
 * Holds the inputs for one parameter initialization call: the attendance person ids, a start and
 * end date, and the TieRequest they belong to. Every field is final and is checked for null when
 * the object is built, so the @NotNull getters hold for any instance that exists.
 */
package kd.wtc.wtes.business.core.init;

import java.time.LocalDate;
import java.util.List;

import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.common.lang.NotNull;

/**
 * 参数初始化请求
 * 考勤期间            TieRequest的考核期间
 *
 */
public class InitParamRequest {

    /**
     * 待计算考勤主体的唯一标识,人员
     */
    private final List<Long> attPersonIds;

    /**
     * 计算日期区间：开始日期(用户配置的考勤期间【时间段】)
     */
    private final LocalDate startDate;

    /**
     * 计算日期区间：截止日期(用户配置的考勤期间【时间段】)
     */
    private final LocalDate endDate;

    /**
     * 用户配置的考勤期间【时间段】
     */
    private final TieRequest request;

    public InitParamRequest(List<Long> attPersonIds, LocalDate startDate, LocalDate endDate, TieRequest request) {
        // Any null argument throws a NullPointerException without a message, before any field is
        // set. Only nulls are checked: the two dates are stored in the order given, and an empty
        // id list is accepted.
        if (attPersonIds == null || startDate == null || endDate == null || request == null) {
            throw new NullPointerException();
        }
        // The caller's list reference is stored as it is, so later changes the caller makes to
        // that list show through getAttPersonIds.
        this.attPersonIds = attPersonIds;
        this.startDate = startDate;
        this.endDate = endDate;
        this.request = request;
    }

    @NotNull
    public List<Long> getAttPersonIds() {
        return attPersonIds;
    }

    @NotNull
    public LocalDate getStartDate() {
        return startDate;
    }

    @NotNull
    public LocalDate getEndDate() {
        return endDate;
    }

    @NotNull
    public TieRequest getRequest() {
        return request;
    }

    @Override
    public String toString() {
        // Prints the whole id list, so large requests give long output.
        return "InitParamRequest{" +
                "attPersonIds=" + attPersonIds +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", request=" + request +
                '}';
    }
}
