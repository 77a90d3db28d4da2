/*
 * Holds, for each of two bill kinds, the field names read when a bill is split into time buckets:
 * business trip bills use plain start, end and method fields, leave bills use entry-prefixed ones,
 * and both share personid.id and owndate.
 */
package kd.wtc.wtes.business.service.impl;

import kd.wtc.wtbs.common.MultiLangEnumBridge;

/**
 * 单据时段拆分入参字段枚举
 */
public enum  BillTimeBuckSplitEnum {

 TL_BILL_PRAM(new MultiLangEnumBridge("出差单入参","BillTimeBuckSplitEnum_0","wtc-wtes-business"),"personid.id","startdate","enddate","busitriptype.id","startmethod","endmethod","owndate"),
 VA_BILL_PRAM(new MultiLangEnumBridge("休假单入参","BillTimeBuckSplitEnum_1","wtc-wtes-business"),"personid.id","entrystartdate","entryenddate","entryvacationtype.id","entrystartmethod","entryendmethod","owndate");

 public MultiLangEnumBridge desc;
 public final String  personId;
 public final String startDate;
 public final String endDate;
 public final String billType;
 public final String startUnitType;
 public final String endUnitType;
 public final String ownDate;

 /**
  * Arguments follow the order of the constants' lists: description, person, start, end, bill type,
  * start and end unit type, owning date.
  */
 BillTimeBuckSplitEnum(MultiLangEnumBridge desc, String personId, String startDate, String endDate, String billType, String startUnitType, String endUnitType, String ownDate) {
  this.desc = desc;
  this.personId = personId;
  this.startDate = startDate;
  this.endDate = endDate;
  this.billType = billType;
  this.startUnitType = startUnitType;
  this.endUnitType = endUnitType;
  this.ownDate = ownDate;
 }
}
