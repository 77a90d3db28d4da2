package kd.wtc.wtes.common.pairtime;

import java.util.Date;

import kd.wtc.wtes.common.enums.BillNonPlanEnum;

/**
 * 打卡点抽象类
 */
public class AbstractCardPoint {

	/** 
	* @Description:  前怀疑点 - 考勤期间内
	*/ 
	public static final int BEFORE_DUTY = 1;
	/** 
	* @Description:  上班 - 班次打卡时间
	*/ 
	public static final int ONDUTY_SUPPOSED_1 = 2;
	public static final int ONDUTY_SUPPOSED_2 = 3;		//ONDUTY_SUPPOSED_2 > ONDUTY_SUPPOSED_1
	/** 
	* @Description:   在班 - 上班
	*/ 
	public static final int IN_DUTY_IN = 4;
	public static final int IN_DUTY_MORNING_IN = 5;
	public static final int IN_DUTY_AFTERNOON_IN = 6;
	/** 
	* @Description:   在班 - 下班
	*/ 
	public static final int IN_DUTY_OUT = 7;
	public static final int IN_DUTY_MORNING_OUT = 8;
	public static final int IN_DUTY_AFTERNOON_OUT = 9;
	/** 
	* @Description:   下班 - 班次打卡时间
	*/ 
	public static final int OFFDUTY_SUPPOSED_1 = 10;
    public static final int OFFDUTY_SUPPOSED_2 = 11;    //OFFDUTY_SUPPOSED_2 > OFFDUTY_SUPPOSED_1
    /** 
    * @Description:   在休息 - 班次打卡时间
    */ 
	public static final int IN_REST_1 = 12;
	public static final int IN_REST_2 = 13;		//IN_REST_2 > IN_REST_1
	/** 
	 * @Description:   在休息 - 仅休息起始 - 班次打卡时间
	 */ 
	public static final int ON_REST_START = 14;
	/** 
	 * @Description:   在休息 - 仅休息结束 - 班次打卡时间
	 */
	public static final int ON_REST_END = 15;
	
	/** 
	* @Description:   后怀疑点 - 考勤期间内
	*/ 
	public static final int AFTER_DUTY = 16;

	/**
	 * 固定班次 核心起始时间打卡点
	 */
	public static final int CORE_TIME_START = 17;

	/**
	 * 固定班次 核心结束时间打卡点
	 */
	public static final int CORE_TIME_END = 18;

	/**
	 * ONDUTY_EFFECTIVE 作为 ONDUTY_SUPPOSED_1(或 ONDUTY_SUPPOSED_2)的配对点时的类型，
	 * 同时，ONDUTY_SUPPOSED_1(或 ONDUTY_SUPPOSED_2)为较小者(较大者)
	 */
	public static final int ONDUTY_SUPPOSED_EQ_EFFECTIVE = 19;

	/**
	 * Values 41, 42 and 48 sit beside related types out of numeric order. All point types share
	 * one int space in pointType, so a new one must take an unused value; 51 is the next free.
	 */
	public static final int ONDUTY_EFFECTIVE_AND_SUPPOSED = 41;

	/**
	 * OFFDUTY_EFFECTIVE 作为 OFFDUTY_SUPPOSED_1(或 OFFDUTY_SUPPOSED_2)的配对点时的类型，
	 * 同时，OFFDUTY_SUPPOSED_2(或 OFFDUTY_SUPPOSED_1)为较大者(较小者)
	 */
	public static final int OFFDUTY_SUPPOSED_EQ_EFFECTIVE = 20;
	public static final int OFFDUTY_EFFECTIVE_AND_SUPPOSED = 42;

	/**
	 * 快卡点
	 */
	public static final int ONDUTY_EFFECTIVE_BEFORE = 21;

	/**
	 * 慢卡点
	 */
	public static final int ONDUTY_EFFECTIVE_AFTER = 22;

	/**
	 * 快卡点
	 */
	public static final int OFFDUTY_EFFECTIVE_BEFORE = 23;

	/**
	 * 慢卡点
	 */
	public static final int OFFDUTY_EFFECTIVE_AFTER = 24;

	/**
	 * 作为 ONDUTY_EFFECTIVE(或 OFFDUTY_EFFECTIVE)的配对点时的类型，
	 * 同时，ONDUTY_EFFECTIVE(或 OFFDUTY_EFFECTIVE)较小(较大)， OFFDUTY_SUPPOSED_(或 ONDUTY_SUPPOSED_)为较大者(较小者)
	 * ONDUTY_NORMAL_OFFDUTY_SUPPLE/OFFDUTY_NORMAL_ONDUTY_SUPPLE < OFFDUTY_SUPPOSED_2/ONDUTY_SUPPOSED_2
	 */
	public static final int ONDUTY_NORMAL_OFFDUTY_SUPPLE = 25;
	public static final int OFFDUTY_NORMAL_ONDUTY_SUPPLE = 26;
	/** 
	* @Description:   ot单据开始点
	*/ 
	public static final int OT_BILL_START = 27;
	/** 
	* @Description:   ot单据结束点
	*/ 
	public static final int OT_BILL_END = 28;
    /** 
    * @Description:   休假单据开始点
    */ 
	public static final int OFF_EFFECTIVE_START = 29;

	/**
	 * @Description: 不较准 时间的开始卡点
	 */
	public static final int OFF_EFFECTIVE_START_NON_OFF_DUTY = 48;


	/** 
	* @Description:   休假单据结束点
	*/ 
	public static final int OFF_EFFECTIVE_END = 30;
	/** 
	* @Description:   加班假单据开始点
	*/ 
	public static final int VA_BILL_START = 31;
	/** 
	* @Description:   加班假单据结束点
	*/ 
	public static final int VA_BILL_END = 32;

	/**
	 * @Description:补卡休假点
	 */
	public static final int TL_BILL_START = 33;

	/**
	 * @Description:补卡加班点
	 */
	public static final int TL_BILL_END = 34;


	/**
	 * @Description:出勤打卡缺勤-开始时间前
	 */
	public static final int IN_ABSENT_BEFORE_START = 35;

	/**
	 * @Description:出勤打卡缺勤-始末卡点间
	 */
	public static final int IN_ABSENT_BETWEEN = 36;

	/**
	 * @Description:出勤打卡缺勤-开始时间点
	 */
	public static final int IN_ABSENT_EQ_START = 37;
	/**
	 * @Description:离勤打卡缺勤-结束时间相同
	 */
	public static final int OUT_ABSENT_EQ_END = 38;
	/**
	 * @Description:离勤打卡缺勤-结束时间之后
	 */
	public static final int OUT_ABSENT_AFTER_END = 39;
	/**
	 * @Description:离勤打卡缺勤-始末卡点间
	 */
	public static final int OUT_ABSENT_BETWEEN = 40;


	/**
	 * 加班单据开始点
	 */
	public static final int OVER_TIME_START = 43;
	/**
	 * 加班单据结束点
	 */
	public static final int OVER_TIME_END = 44;
	/**
	 * 非计划类加班单据
	 */
	public static final int NON_TIME_OT = 45;
	/**
	 * 非计划类假期单据
	 */
	public static final int NON_TIME_VA = 46;
	/**
	 * 非计划类出差单据
	 */
	public static final int NON_TIME_BT = 47;

	/**
	 *工作时长开始点
	 */
	public static final int WORK_TIME_START = 49;

	/**
	 *工作时长结束点
	 */
	public static final int WORK_TIME_END = 50;
	/**
	 * 节点类型
	 */
	private int pointType;
	/**
	 * 节点时间
	 */
	private Date timePoint;
	/**
	 * 时间点的来源
	 */
	private TimePointSource source;
	/**
	 * 配对点
	 */
	private AbstractCardPoint pairOfOtherOne;
	/**
	 * 单据ID
	 */
	private long billId;
	/**
	 * 单据类别
	 */
	private long billType;
	/**
	 * 单据有效小时数（异常匹配用）
	 */
	private Long billTime;
	/**
	 * 单据非计划（异常匹配用）
	 */
	private BillNonPlanEnum billNonPlan;
	/**
	 * 事假之类单据的标示From上/下班打卡
	 * none   (初始状态、休息之类跟打卡无关系的时候用none)
	 * IN_CARD
	 * OUT_CARD
	 */
	private int inCardTag = 0;

	/**
	 * Values for inCardTag, a separate space from the point-type constants; the field starts at
	 * NONE (0).
	 */
	public static final int NONE = 0;

	public static final int IN_CARD = 1;

	public static final int OUT_CARD = 2;

	@Override
	public String toString() {
		// Needs source set. The no-arg constructor leaves it null, and getSourceCode is called on
		// it here.
		return "AbstractCardPoint{" +
				"pointType=" + pointType +
				", timePoint=" + timePoint +
				", sourceCode="+source.getSourceCode()+
				'}';
	}

	/**
	 * Leaves pointType 0, which matches no point-type constant, and leaves timePoint and source
	 * null; set them before toString or any merge.
	 */
	public AbstractCardPoint() {
	}
    /** 
    * @Description:   打卡/点 构造函数
    */ 
	public AbstractCardPoint(int pointType, Date timePoint, SourceCode sourceCode) {
		this.pointType = pointType;
		this.timePoint = timePoint;
		this.source = new TimePointSource(sourceCode);
	}
    /** 
    * @Description:   ot单据开始点/结束点 构造函数
    */ 
	public AbstractCardPoint(int pointType, Date otBillStartDate, SourceCode sourceCode, AbstractCardPoint pairOfOtherOne) {
		this( pointType,  otBillStartDate,  sourceCode);
		// The pair link is one-way: the other point's pairOfOtherOne is not set here.
		this.pairOfOtherOne = pairOfOtherOne;
	}


	/** 
	* @Description:   下班打卡(事假) 构造函数
	*/
	public AbstractCardPoint(int pointType, Date timePoint, SourceCode sourceCode, Long otbillid) {
		// Java picks this overload only for a Long or long argument; a plain int argument goes to
		// the inCardTag constructor instead. A null otbillid fails on unboxing below.
		this(pointType,timePoint,sourceCode);
		this.billId = otbillid;
	}


	/** 
	* @Description:   上班打卡(事假) 构造函数
	*/
	public AbstractCardPoint(int pointType, Date timePoint, SourceCode sourceCode, int inCardTag) {
		this(pointType,timePoint,sourceCode);
		this.inCardTag = inCardTag;
	}
	/** 
	* @Description:   其他休假单据开始点/结束点 构造函数
	*/
	public AbstractCardPoint(int pointType, Date timePoint, SourceCode sourceCode, AbstractCardPoint pairOfOtherOne, long otbillid) {
		this(pointType,timePoint,sourceCode,pairOfOtherOne);
		// billId is stored as given; a 0 here reads as "no bill" in mergeBillId.
		this.billId = otbillid;
	}

	public int getPointType() {
		return pointType;
	}

	public void setPointType(int pointType) {
		this.pointType = pointType;
	}

	public Date getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(Date timePoint) {
		this.timePoint = timePoint;
	}

	public TimePointSource getSource() {
		return source;
	}

	public void setSource(TimePointSource source) {
		this.source = source;
	}

	public AbstractCardPoint getPairOfOtherOne() {
		return pairOfOtherOne;
	}

	public void setPairOfOtherOne(AbstractCardPoint pairOfOtherOne) {
		this.pairOfOtherOne = pairOfOtherOne;
	}

	/**
	 * 获取billid
	 * @return billId
	 */
	public long getBillId() {
		return billId;
	}

	/**
	 * 设置billid
	 * @param billId billid
	 */
	public void setBillId(long billId) {
		this.billId = billId;
	}
	/**
	 获取inCardTag
	 @return inCardTag
	 */
	public int getInCardTag() {
		return inCardTag;
	}

	/**
	 * 设置inCardTag
	 * @param inCardTag inCardTag
	 */
	public void setInCardTag(int inCardTag) {
		this.inCardTag = inCardTag;
	}
	/**
	 * 获取单据类别
	 * @return 单据类别
	 */
	public long getBillType() {
		return billType;
	}

	/**
	 * 设置单据类别
	 * @param billType 类别
	 */
	public void setBillType(long billType) {
		this.billType = billType;
	}


	/**
	 * 获取billTime
	 * @return billTime
	 */
	public Long getBillTime() {
		return billTime;
	}

	/**
	 * 设置billTime
	 * @param billTime billTime
	 */
	public void setBillTime(Long billTime) {
		this.billTime = billTime;
	}

	public BillNonPlanEnum getBillNonPlan() {
		return billNonPlan;
	}

	public void setBillNonPlan(BillNonPlanEnum billNonPlan) {
		this.billNonPlan = billNonPlan;
	}
	/**
	 * 合并源卡点的两个源
	 * @param cardPoint  合并到此点
	 */
	public void mergeSourceCode(AbstractCardPoint cardPoint) {
		// Direction: the merged source is stored on the argument, not on this point; this.source
		// stays as it was.
		cardPoint.setSource(source.merge(cardPoint.getSource()));
	}

	/**
	 * 合并billId：本点无单据ID时取另一点的单据ID
	 * @param endPoint 另一卡点
	 */
	public void mergeBillId(AbstractCardPoint endPoint){
		// 0 means no bill. This point keeps its own nonzero id, and the other point is never
		// changed. E.g. this 0, other 7 gives 7; this 5, other 7 stays 5.
		if (this.billId==0 && endPoint.billId!=0){
			this.billId = endPoint.billId;
		}
	}

	/**
	 * @Description:   合并两个卡点的数据
	 */
	public void merge(AbstractCardPoint endPoint) {
		// The two steps move data in opposite directions: source goes into endPoint, billId comes
		// into this point. Swapping receiver and argument changes both results.
		mergeSourceCode(endPoint);
		this.mergeBillId(endPoint);
	}

}
