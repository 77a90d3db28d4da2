package kd.wtc.wtes.common.constants;

/**
 * @Description 打卡点的常量类
 */
public interface CardPointConstants {

    /**
     * Interface fields are implicitly public static final, so these strings are compile-time
     * constants copied into every caller. Changing a value means recompiling the callers.
     */
    String PAGE_WTBD_CARDPOINTCONFIG = "wtbd_tbpcrelcnf";

    /**
     * Key used exactly as written. It must match the stored field key character for character,
     * because string keys compare case-sensitively.
     */
    String FIELD_BSLED = "bsled";

    String FIELD_MODIFYNOTES = "modifynotes";

    String FIELD_DE = "de";

    String FIELD_LME = "lme";

    /**
     * 修改人 = modifier
     */
    String FIELD_MODIFIER = "modifier";

    /**
     * 简称 = simplename
     */
    String FIELD_SIMPLENAME = "simplename";

    /**
     * 开始日期 = startdate
     */
    String FIELD_STARTDATE = "startdate";

    String FIELD_LEE = "lee";

    /**
     * 最新版本 = islastversion
     */
    String FIELD_ISLASTVERSION = "islastversion";

    /**
     * 编号 = number
     */
    String FIELD_NUMBER = "number";

    /**
     * 启用 = enable
     */
    String FIELD_ENABLE = "enable";

    String FIELD_LDEDT = "ldedt";

    String FIELD_BSED = "bsed";

    String FIELD_EEDT = "eedt";

    String FIELD_EE = "ee";

    String FIELD_BRLED = "brled";

    /**
     * 禁用日期 = disabledate
     */
    String FIELD_DISABLEDATE = "disabledate";

    /**
     * 控制策略 = ctrlstrategy
     */
    String FIELD_CTRLSTRATEGY = "ctrlstrategy";

    /**
     * 数据状态 = datastatus
     */
    String FIELD_DATASTATUS = "datastatus";

    /**
     * 禁用人 = disabler
     */
    String FIELD_DISABLER = "disabler";

    String FIELD_BRLEDT = "brledt";

    String FIELD_LMEDT = "lmedt";

    /**
     * 计量单位 = unit
     */
    String FIELD_UNIT = "unit";

    /**
     * 结束日期 = enddate
     */
    String FIELD_ENDDATE = "enddate";

    /**
     * 名称 = name
     */
    String FIELD_NAME = "name";

    String FIELD_LEEDT = "leedt";

    /**
     * 状态 = status
     */
    String FIELD_STATUS = "status";

    String FIELD_BRED = "bred";

    /**
     * 创建组织 = createorg
     */
    String FIELD_CREATEORG = "createorg";

    /**
     * 修改时间 = modifytime
     */
    String FIELD_MODIFYTIME = "modifytime";

    /**
     * 描述 = description
     */
    String FIELD_DESCRIPTION = "description";

    /**
     * 构建模型 = bo
     */
    String FIELD_BO = "bo";

    /**
     * 数据类型 = datatype
     */
    String FIELD_DATATYPE = "datatype";

    /**
     * 使用组织 = useorg
     */
    String FIELD_USEORG = "useorg";

    String FIELD_CEDT = "cedt";

    /**
     * 创建人 = creator
     */
    String FIELD_CREATOR = "creator";

    /**
     * 创建时间 = createtime
     */
    String FIELD_CREATETIME = "createtime";

    String FIELD_CE = "ce";

    /**
     * 组织 = org
     */
    String FIELD_ORG = "org";

    /**
     * 是否组织属性项 = isorginattitem
     */
    String FIELD_ISORGINATTITEM = "isorginattitem";

    /**
     * 是否通过构建「* 构建模型」生成的新数据 = isnewbo
     */
    String FIELD_ISNEWBO = "isnewbo";

    String FIELD_LDE = "lde";

    /**
     * 考勤项目类型 = itemtype
     */
    String FIELD_ITEMTYPE = "itemtype";

    /**
     * 上年度对应的考勤项目 = lastyearitemid
     */
    String FIELD_LASTYEARITEMID = "lastyearitemid";

    /**
     * Like the other keys, this is only the field name, not the value of the field.
     */
    String FIELD_ISSYSPRESET = "issyspreset";

    String FIELD_ISSAVE = "issave";

    String FIELD_BREDT = "bredt";

    String FIELD_DEDT = "dedt";

    /**
     * 国家/地区 = countryid
     */
    String FIELD_COUNTRY_ID = "countryid";

    /**
     * 时间属性 = shifttbprop
     */
    String FIELD_TIME_PROPERTY_ID = "shifttbprop";

    /**
     * 打卡点关系 = tbpcrelid
     */
    String FIELD_CARD_POINT_RELATION = "tbpcrelid";

    /**
     * 打卡点标签 = pctagid
     */
    String FIELD_CARD_POINT_MARK_ID = "pctagid";

    /**
     * 异常分类 = exceptiontype
     */
    String FIELD_EXCEPTION_TYPE = "exceptiontype";

     /**
      * This is the only key here without the FIELD_ prefix, but its value is still lower case like
      * the rest.
      */
     String TIMEBUCKET_ID_STR = "timebucketidstr";

}
