package kd.wtc.wtes.common.constants;

/**
 * @description :明细数据常量类
 */
public interface IDetailsDayConst {
    /**
     * 员工信息
     */
    String ATTPERINFID = "personid";

    /**
     * 所属日期
     */
    String OWNDATE = "owndate";

    /**
     * 方案版本
     */
    String VERSIONID = "versionid";

    /**
     * 修改人
     */
    String MODIFIERFIELD = "modifier";

    /**
     * 修改时间
     */
    String MODIFYDATEFIELD = "modifytime";

    /**
     * 是否冻结
     */
    String FROZEN = "frozen";

    /**
     * 是否锁定
     */
    String LOCK = "lock";

    /**
     * 是否确认
     */
    String CONFIRM = "confirm";

    /**
     * 是否存储
     */
    String STORAGE = "storage";

    /**
     * 所属组织
     */
    String ORGID = "orgid";

    /**
     * 任职经历公司
     */
    String COMPANYID = "company";

    /**
     * 任职经历岗位
     */
    String POSITIONID = "positionid";

    /**
     * 任职经历职位
     */
    String JOBID = "jobid";

    /**
     * 任职经历部门
     */
    String DEPARTMENTID = "department";

    /**
     * 公司版本
     */
    String COMPANYVID = "companyvid";

    /**
     * 岗位版本
     */
    String POSITIONVID = "positionvid";

    /**
     * 职位版本
     */
    String JOBVID = "jobvid";

    /**
     * 部门版本
     */
    String DEPARTMENTVID ="departmentvid";

    /**
     * 排班班次
     */
    String SHIFTID = "shiftid";

    /**
     * 人员考勤期间
     */
    String PERATTPERIODID = "perattperiodid";

    /**
     * 考勤项目类型
     */
    String ATTITEMTYPE = "attitemtype";

    /**
     * 考勤项目
     */
    String ATTITEMID = "attitemid";

    /**
     * 考勤项目值
     */
    String VALUE = "value";

    /**
     * 发放
     */
    String RELEASE = "release";

    /**
     * 推送
     */
    String PUSU = "push";

    /**
     * 考勤期间
     */
    String ATTPERIODID = "attperiod";

    /**
     * 人员考勤期间 ID
     */
    String ATTPERATTPERIODID = "attperattperiodid";

    /**
     * 人员考勤期间 开始日期
     */
    String PERPERIODBEGINDATE = "perperiodbegindate";

    /**
     * 人员考勤期间 结束日期
     */
    String PERPERIODENDDATE = "perperiodenddate";

    /**
     * 冻结人id
     */
    String FROZENERID = "frozenerid";

    /**
     * 冻结时间
     */
    String FROZENTIME = "frozentime";

    /**
     * 考勤项目.项目类型
     */
    String ATTITEMIDDOTITEMTYPE = "attitemid.itemtype";
}
