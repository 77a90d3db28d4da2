/*
 * Holds one split of a paired attendance span: the actual start and end times, the supposed punch
 * time for each, and two lists of rest points, one in duty and one off duty. The rest accessors
 * take the first and last list entries as the rest start and end. They return null when a list is
 * null or empty. The isFirst and isLast flags mark whether this is the starting or ending wrapper.
 */
package kd.wtc.wtes.common.pairtime;

import java.util.Date;
import java.util.List;

/**
 * 配对时间英文翻译
 * timePoint: 时间点
 * cardPointSupposed: 卡点, 应打卡
 */

public class PairTimeSplitWrapper {
	
	private Date timePointStart; //出勤起始卡点
	
	private Date cardPointSupposedStart; //出勤起始卡点的应打卡
	private List<Date> restCardPointList; //在休息卡点
	
	private List<Date> offDutyRestCardPointList; //离休息卡点
	private Date timePointEnd; //出勤结束卡点
	
	private Date cardPointSupposedEnd; //出勤结束卡点的应打卡
	
	private boolean isFirst;//是否是开始的pairtimewrapper
	
	private boolean isLast;//是否是结束的pairtimewrapper

	private boolean hasEffectCardOfShift;

	/**
	 * 是否存在休息
	 */
	public boolean hasRestTime() {
		// A null list and an empty list both count as no rest.
		return restCardPointList != null && restCardPointList.size() != 0;
	}
	
	/**
	 * 获取休息起始点
	 */
	public Date getRestTimeStart() {
		// Takes the first entry as the rest start. With a single entry, start and end are the same
		// date.
		if(restCardPointList != null && restCardPointList.size() != 0) {
			return restCardPointList.get(0);
		    
		} else
			return null;
	}
	
	/**
	 * 获取休息结束点
	 */
	public Date getRestTimeEnd() {
		if(restCardPointList != null && restCardPointList.size() != 0) {
			 // The last entry by position, not the latest date, is taken as the rest end.
			 return restCardPointList.get(restCardPointList.size() -1);
		} else
			return null;
	}

	/**
	 * 获取离休息起始点
	 */
	public Date getOffDutyRestTimeStart() {
		// Applies the same first-entry rule as getRestTimeStart to the off-duty rest list.
		if(offDutyRestCardPointList != null && offDutyRestCardPointList.size() != 0) {
			return offDutyRestCardPointList.get(0);

		} else
			return null;
	}

	/**
	 * 获取离休息结束点
	 */
	public Date getOffDutyRestTimeEnd() {
		if(offDutyRestCardPointList != null && offDutyRestCardPointList.size() != 0) {

			return offDutyRestCardPointList.get(offDutyRestCardPointList.size() -1);
		} else
			return null;
	}

	/**
	 * 休息段是否在考勤时间内
	 */
	public boolean isRestInDuration() {
		if(null == restCardPointList || restCardPointList.isEmpty()) {
			return false;
		}
		// cardPointSupposedEnd must be set whenever rest points exist, or this throws
		// NullPointerException. Returns true only when the last rest point is strictly before the
		// supposed end, so a rest ending exactly at that time returns false.
		return cardPointSupposedEnd.after(restCardPointList.get(restCardPointList.size() -1));
	}
	
	public Date getTimePointStart() {
		return timePointStart;
	}
	public void setTimePointStart(Date timePointStart) {
		this.timePointStart = timePointStart;
	}
	public Date getCardPointSupposedStart() {
		return cardPointSupposedStart;
	}
	public void setCardPointSupposedStart(Date cardPointSupposedStart) {
		this.cardPointSupposedStart = cardPointSupposedStart;
	}
	public List<Date> getRestCardPointList() {
		return restCardPointList;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through the rest
	 * accessors.
	 */
	public void setRestCardPointList(List<Date> restCardPointList) {
		this.restCardPointList = restCardPointList;
	}

	public Date getTimePointEnd() {
		return timePointEnd;
	}
	public void setTimePointEnd(Date timePointEnd) {
		this.timePointEnd = timePointEnd;
	}
	public Date getCardPointSupposedEnd() {
		return cardPointSupposedEnd;
	}
	public void setCardPointSupposedEnd(Date cardPointSupposedEnd) {
		this.cardPointSupposedEnd = cardPointSupposedEnd;
	}


	public List<Date> getOffDutyRestCardPointList() {
		return offDutyRestCardPointList;
	}

	public void setOffDutyRestCardPointList(List<Date> offDutyRestCardPointList) {
		this.offDutyRestCardPointList = offDutyRestCardPointList;
	}

	public boolean isFirst() {
		return isFirst;
	}
	public void setFirst(boolean first) {
		isFirst = first;
	}
	public boolean isLast() {
		return isLast;
	}
	public void setLast(boolean last) {
		isLast = last;
	}

	public boolean isHasEffectCardOfShift() {
		return hasEffectCardOfShift;
	}

	public void setHasEffectCardOfShift(boolean hasEffectCardOfShift) {
		this.hasEffectCardOfShift = hasEffectCardOfShift;
	}
}
