/*
 * Declares the lookup of attendance-file plan time sequences for a set of person ids over a date
 * range, keyed by Long.
 */
package kd.wtc.wtes.business.init;

import java.time.LocalDate;
import java.util.Map;
import java.util.Set;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;

public interface IAttFilePlan {

	/**
	 * 根据考勤档案和时间段获取考勤档案方案
	 */
	Map<Long, ? extends TimeSeqBo<? extends TimeSeqVersion>> getAttFilePlanSeq( Set<Long> attPersonId, LocalDate startDate, LocalDate endDate);
}
