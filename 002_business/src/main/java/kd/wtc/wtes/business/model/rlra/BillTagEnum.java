/*
 * Models the same trip, vacation and overtime bit mask as a fixed set of enum constants, one for
 * each of the eight combinations, without bill ids. Each add or clear step computes the new mask
 * and maps it back to a constant through of. switchAttendanceBillTag picks the step from a card
 * point's type.
 */
package kd.wtc.wtes.business.model.rlra;

import kd.wtc.wtbs.common.MultiLangEnumBridge;
import kd.wtc.wtes.common.pairtime.AbstractCardPoint;

public enum BillTagEnum {

    //状态标签
    NO_STATUS(new MultiLangEnumBridge("无单据","BillTagEnum_0","wtc-wtes-business"), 0),
    ON_BUSINESS(new MultiLangEnumBridge("出差","BillTagEnum_1","wtc-wtes-business"), 1),
    VACATION(new MultiLangEnumBridge("休假","BillTagEnum_2","wtc-wtes-business"), 2),
    OVERTIME(new MultiLangEnumBridge("加班","BillTagEnum_3","wtc-wtes-business"), 4),
    /**
     * Combined codes are built from the earlier single-bit constants, which are already
     * initialised when these are created, so BUSINESS_VACATION is 1 | 2 = 3.
     */
    BUSINESS_VACATION(new MultiLangEnumBridge("出差+休假","BillTagEnum_4","wtc-wtes-business"), ON_BUSINESS.code | VACATION.code),
    BUSINESS_OVERTIME(new MultiLangEnumBridge("出差+加班","BillTagEnum_5","wtc-wtes-business"), ON_BUSINESS.code | OVERTIME.code),
    VACATION_OVERTIME(new MultiLangEnumBridge("休假+加班","BillTagEnum_6","wtc-wtes-business"), BillTagEnum.VACATION.code | OVERTIME.code),
    BUSINESS_VACATION_OVERTIME(new MultiLangEnumBridge("休假+出差+加班","BillTagEnum_7","wtc-wtes-business"), ON_BUSINESS.code | VACATION.code | OVERTIME.code);

    BillTagEnum(MultiLangEnumBridge name, int code){
        this.name=name;
        this.code = code;
    }

    public MultiLangEnumBridge name;
    public final int code;

    boolean isOnBusiness() {
        return hasStatus(ON_BUSINESS);
    }

    boolean isOnVacation() {
        return hasStatus(VACATION);
    }

    boolean isOverTime() { return hasStatus(OVERTIME); }

    /**
     * True when all bits of the given tag are in this code; NO_STATUS has code 0, so
     * hasStatus(NO_STATUS) is always true.
     */
    boolean hasStatus(BillTagEnum billTag) {
        return (billTag.code & code) == billTag.code;
    }
    /**
     * Linear search over values(); codes 0 through 7 all exist, so every add or clear result finds
     * a match, and any other value falls back to NO_STATUS.
     */
    BillTagEnum of(int code){
        BillTagEnum[] billTagEnums = BillTagEnum.values();
        for(BillTagEnum billTagEnum : billTagEnums){
            if(billTagEnum.code==code){
                return billTagEnum;
            }
        }
        return NO_STATUS;
    }
    /**
     * For example BUSINESS_VACATION plus OVERTIME gives of(7), which is
     * BUSINESS_VACATION_OVERTIME.
     */
    BillTagEnum addStatus(BillTagEnum status){
        return of(this.code|status.code);
    }

    /**
     * For example ON_BUSINESS cleared of VACATION keeps code 1 and stays ON_BUSINESS.
     */
    BillTagEnum clearStatus(BillTagEnum status){
        return of(this.code & ~status.code);
    }


    BillTagEnum addBusinessStatus() {
        return this.addStatus(ON_BUSINESS);
    }

    BillTagEnum addVacationStatus() {
        return this.addStatus(VACATION);
    }
    BillTagEnum addOverTimeStatus() {
        return this.addStatus(OVERTIME);
    }

    BillTagEnum clearBusinessStatus() {
        return this.clearStatus(ON_BUSINESS);
    }
    BillTagEnum clearVacationStatus() {
        return this.clearStatus(VACATION);
    }

    BillTagEnum clearOverTimeStatus() {
        return  this.clearStatus(OVERTIME);
    }

    /**
     * 分类出差休假加班单据类型标签
     * @param cardPoint
     * @return
     */
    public BillTagEnum switchAttendanceBillTag(AbstractCardPoint cardPoint){
        int pointType = cardPoint.getPointType();
        BillTagEnum billTag;
        switch (pointType){
            case AbstractCardPoint.VA_BILL_START: //请假开始
                billTag = addVacationStatus();
                break;
            case AbstractCardPoint.VA_BILL_END: // 请假结束
                billTag = clearVacationStatus();
                break;
            case AbstractCardPoint.TL_BILL_START: // 出差开始
                billTag = addBusinessStatus();
                break;
            case AbstractCardPoint.TL_BILL_END: // 出差结束
                billTag = clearBusinessStatus();
                break;
            case AbstractCardPoint.OT_BILL_START: // 加班开始
                billTag = addOverTimeStatus();
                break;
            case AbstractCardPoint.OT_BILL_END: //加班结束
                billTag = clearOverTimeStatus();
                break;
            // Point types that open or close no bill leave the tag as it is.
            default:
                billTag = this;
                break;
        }
        return billTag;
    }

}
