/*
 * Describes a calculation request on top of DisRequest, adding the test flag and creation time;
 * the nationality defaults return 0 and null, and the creating user defaults to 0.
 */
package kd.wtc.wtes.business.core;

import java.time.LocalDateTime;
import java.util.List;

import javax.annotation.Nullable;

import kd.wtc.wtes.business.task.strategy.model.DisRequest;

public interface TieRequest extends DisRequest {
    @Deprecated
    default long getNationalityId() {
        return 0L;
    }

    @Nullable
    @Deprecated
    default String getNationalityNumber() {
        return null;
    }

    /**
     * 返回当前核算关联的文件列表
     */
    @Deprecated
    List<Long> getAttFileIds();

    boolean isTest();

    LocalDateTime getCreateTime();

    /**
     * 获取触发核算用户，没有值则为0
     * @return 用户id
     */
    default long getCreateUserId() {
        return 0L;
    }

}
