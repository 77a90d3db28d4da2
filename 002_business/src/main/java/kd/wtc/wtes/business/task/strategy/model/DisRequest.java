/*
 * Describes the parameters of one task dispatch: task and round ids, the date range, version,
 * dispatch time, sharding index and the attendance subjects. The person and file id lists are
 * derived from the subjects, so an implementation only has to supply the subjects.
 */
package kd.wtc.wtes.business.task.strategy.model;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import kd.wtc.wtbs.business.subject.AttPlainSubject;
import kd.wtc.wtbs.common.util.WTCCollections;

/**
 * <h1> 任务调度请求 </h1>
 * <p>
 * 提供调度的参数
 *
 */

public interface DisRequest {

  /** 考勤人员ID 组合 */
  default List<Long> getAttPersonIds() {
    // Ids keep first-seen order with duplicates dropped, e.g. subjects for persons 5, 7, 5 give
    // [5, 7]; file boids are derived the same way.
    return WTCCollections.nonNullStream(getAttPlainSubjects())
        .map(AttPlainSubject::getAttPersonId).distinct().collect(Collectors.toList());
  }

  /** 考勤档案ID 组合 */
  default List<Long> getAttFileBoids() {
    return WTCCollections.nonNullStream(getAttPlainSubjects())
        .map(AttPlainSubject::getAttFileBoid).distinct().collect(Collectors.toList());
  }

  /** 考勤目标组合 */
  default List<AttPlainSubject> getAttPlainSubjects() {
    // Without an override the subjects are empty, and so are both derived id lists.
    return Collections.emptyList();
  }

  /* 任务ID */
  long getTaskId();

  /* 轮次ID */
  default long getSubTaskId() {
    return 0L;
  }

  /**开始日期*/
   @Nullable
  LocalDate getStartDate();

  /**结束日期*/
  LocalDate getEndDate();

  /**版本号*/
  String getVersion();

  LocalDateTime getSubTaskDispatchedTime();

  int getShardingIndex();

}
