/*
 * Tracks which bill periods are open at a card point: business trip, vacation and overtime. It
 * stores them as a bit mask plus the bill id and bill type id of each open bill. Every add, clear
 * or switch step works on a clone made by of, so the shared NOSTATUSTAG starting tag is never
 * changed by these methods. switchAttendanceBillTag reads a card point's type and picks the
 * matching add or clear step, and toNumberList turns the set bits into status code strings.
 */
package kd.wtc.wtes.business.model.rlra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

/**
 * 出差休假加班标识
 * 描述: 默认无标识,除了主状态,还有额外的标识---出差休假加班
 */
public class AttendanceBillTag implements Cloneable {
    private static final int NO_STATUS = 0;
    /**
     * 出差
     */
    public static final int ON_BUSINESS = 1;
    /**
     * 休假
     */
    public static final int VACATION = 2;
    /**
     * 加班
     */
    public static final int OVERTIME = 4;

    /**
     * 出差休假
     */
    private static final int BUSINESS_VACATION = 3;
    /**
     * 出差加班
     */
    private static final int BUSINESS_OVERTIME = 5;
    /**
     * 休假加班
     */
    private static final int VACATION_OVERTIME = 6;
    /**
     * 出差、休假、加班
     */
    private static final int BUSINESS_VACATION_OVERTIME = 7;

    /**
     * 出差
     */
    private static final String TL_NUMBER = "1030_S";
    /**
     * 休假
     */
    private static final String VA_NUMBER = "1020_S";
    /**
     * 加班
     */
    private static final String OT_NUMBER = "1010_S";

    /**
     * Maps each single status bit to its code string; combined values such as 3 have no entry, and
     * toNumberList reaches them by testing each bit separately.
     */
    private static final Map<Integer, String> NUMBER_MAP;

    static {
        NUMBER_MAP = new HashMap<>(5);
        NUMBER_MAP.put(ON_BUSINESS, TL_NUMBER);
        NUMBER_MAP.put(VACATION, VA_NUMBER);
        NUMBER_MAP.put(OVERTIME, OT_NUMBER);
    }

    /**
     * Shared all-clear starting tag; the constructor is private and the add and clear methods only
     * change clones, so derived tags can start from this one without altering it.
     */
    public static final AttendanceBillTag NOSTATUSTAG = new AttendanceBillTag(NO_STATUS);

    /**
     * Bit mask of ON_BUSINESS (1), VACATION (2) and OVERTIME (4); for example 5 means a business
     * trip and overtime are both open.
     */
    private int status;

    /**
     * 出差id
     */
    private long tlBillId;
    /**
     * 加班id
     */
    private long otBillId;
    /**
     * 请假id
     */
    private long vaBillId;
    /**
     * 出差单据类型id
     */
    private long tlBillTypeId;
    /**
     * 加班单据类型id
     */
    private long otBillTypeId;
    /**
     * 请假单据类型id
     */
    private long vaBillTypeId;

    private AttendanceBillTag(int status) {
        this.status = status;
    }

    public boolean isOnBusiness() {
        return hasStatus(ON_BUSINESS);
    }

    public boolean isOnVacation() {
        return hasStatus(VACATION);
    }

    public boolean isOverTime() {
        return hasStatus(OVERTIME);
    }

    /**
     * True only when every bit of the given mask is set here, so hasStatus(3) needs both trip and
     * vacation, and a mask of 0 always passes.
     */
    boolean hasStatus(int status) {
        return (status & this.status) == status;
    }

    /**
     * 切换状态
     *
     * @param code:状态码
     * @return AttendanceBillTag
     */
    public AttendanceBillTag of(int code) {
        // Object.clone copies all fields, including the three bill id and type id pairs, so only
        // status is replaced; the code is taken as given without range checks.
        AttendanceBillTag clone = null;
        try {
            clone = (AttendanceBillTag) clone();
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
        clone.status = code;
        return clone;
    }

    /**
     * 新增状态
     *
     * @param status:状态
     * @return AttendanceBillTag
     */
    private AttendanceBillTag addStatus(int status) {
        // Sets bits by OR: status 1 plus VACATION gives 3, and adding a bit that is already set
        // leaves the status unchanged.
        return of(this.status | status);
    }

    /**
     * 清除状态
     *
     * @param status:状态
     * @return AttendanceBillTag
     */
    private AttendanceBillTag clearStatus(int status) {
        // Removes bits with AND NOT: status 3 cleared of ON_BUSINESS gives 2; clearing a bit that
        // is not set changes nothing.
        return of(this.status & ~status);
    }

    /**
     * 新增出差状态
     *
     * @param cardPoint
     * @return
     */
    public AttendanceBillTag addBusinessStatus(AbstractCardPoint cardPoint) {
        // The bill id and type come from the starting card point and overwrite any trip bill
        // already recorded on the copy.
        AttendanceBillTag attendanceBillTag = this.addStatus(ON_BUSINESS);
        attendanceBillTag.tlBillId = cardPoint.getBillId();
        attendanceBillTag.tlBillTypeId = cardPoint.getBillType();
        return attendanceBillTag;
    }

    /**
     * 新增请假状态
     *
     * @param cardPoint
     * @return
     */
    public AttendanceBillTag addVacationStatus(AbstractCardPoint cardPoint) {
        AttendanceBillTag attendanceBillTag = this.addStatus(VACATION);
        attendanceBillTag.vaBillId = cardPoint.getBillId();
        attendanceBillTag.vaBillTypeId = cardPoint.getBillType();
        return attendanceBillTag;
    }

    /**
     * 新增加班状态
     *
     * @param cardPoint
     * @return
     */
    public AttendanceBillTag addOverTimeStatus(AbstractCardPoint cardPoint) {
        AttendanceBillTag attendanceBillTag = addStatus(OVERTIME);
        attendanceBillTag.otBillId = cardPoint.getBillId();
        attendanceBillTag.otBillTypeId = cardPoint.getBillType();
        return attendanceBillTag;
    }

    /**
     * 清除出差状态
     */
    AttendanceBillTag clearBusinessStatus() {
        AttendanceBillTag attendanceBillTag = this.clearStatus(ON_BUSINESS);
        // Ids are reset to 0 so a closed trip no longer reports the bill that opened it.
        attendanceBillTag.tlBillId = 0L;
        attendanceBillTag.tlBillTypeId = 0L;
        return attendanceBillTag;
    }

    /**
     * 清除请假状态
     */
    AttendanceBillTag clearVacationStatus() {
        AttendanceBillTag attendanceBillTag = this.clearStatus(VACATION);
        attendanceBillTag.vaBillId = 0L;
        attendanceBillTag.vaBillTypeId = 0L;
        return attendanceBillTag;
    }

    /**
     * 清除加班状态
     */
    AttendanceBillTag clearOverTimeStatus() {
        AttendanceBillTag attendanceBillTag = clearStatus(OVERTIME);
        attendanceBillTag.otBillId = 0L;
        attendanceBillTag.otBillTypeId = 0L;
        return attendanceBillTag;
    }

    /**
     * 获取当前状态对应的编码列表
     *
     * @return List<String>
     */
    public List<String> toNumberList() {
        // Collects one code per set bit, so status 6 yields the vacation and overtime codes; the
        // order follows the map's iteration rather than bit order, and status 0 yields an empty
        // list.
        List<String> numberList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : NUMBER_MAP.entrySet()) {
            if (this.hasStatus(entry.getKey())) {
                numberList.add(entry.getValue());
            }
        }
        return numberList;
    }


    /**
     * 分类出差休假加班单据类型标签
     *
     * @param cardPoint
     * @return
     */
    public AttendanceBillTag switchAttendanceBillTag(AbstractCardPoint cardPoint) {
        // Start points open a bill type and end points close it; for example a tag with status 2
        // reaching VA_BILL_END becomes status 0 with its vacation ids zeroed.
        int pointType = cardPoint.getPointType();
        AttendanceBillTag billTag;
        switch (pointType) {
            case AbstractCardPoint.VA_BILL_START: //请假开始
                billTag = addVacationStatus(cardPoint);
                break;
            case AbstractCardPoint.VA_BILL_END: // 请假结束
                billTag = clearVacationStatus();
                break;
            case AbstractCardPoint.TL_BILL_START: // 出差开始
                billTag = addBusinessStatus(cardPoint);
                break;
            case AbstractCardPoint.TL_BILL_END: // 出差结束
                billTag = clearBusinessStatus();
                break;
            case AbstractCardPoint.OT_BILL_START: // 加班开始
                billTag = addOverTimeStatus(cardPoint);
                break;
            case AbstractCardPoint.OT_BILL_END: //加班结束
                billTag = clearOverTimeStatus();
                break;
            // Any other point type returns this same instance without making a copy.
            default:
                billTag = this;
                break;
        }
        return billTag;
    }

    public int getStatus() {
        return status;
    }

    public long getTlBillId() {
        return tlBillId;
    }

    public long getOtBillId() {
        return otBillId;
    }

    public long getVaBillId() {
        return vaBillId;
    }

    public long getTlBillTypeId() {
        return tlBillTypeId;
    }

    public long getOtBillTypeId() {
        return otBillTypeId;
    }

    public long getVaBillTypeId() {
        return vaBillTypeId;
    }

}
