/*
 * Runs as a TieEngineCompletedCallback when the engine completes. It reads the dates from the
 * event's getLastTieDateMap and rekeys them by each AttFileBo's getAttFileBoid as java.util.Date
 * values. It then sends the result in one call to IwtteInfoService.updateAccounttoBatchByFileBoId.
 * An empty map only logs the request version and makes no remote call.
 */
package kd.wtc.wtes.business.wtteinfo;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCMaps;
import kd.wtc.wtes.business.core.engine.TieEngineCallbackEvent;
import kd.wtc.wtes.business.core.engine.TieEngineCompletedCallback;

/**
 * <h1>考勤核算信息更新回调</h1>
 * 将各考勤档案的最后核算日期更新到考勤核算信息。
 */
public class WtteInfoUpdateCallback implements TieEngineCompletedCallback {

    private static final Log log = LogFactory.getLog(WtteInfoUpdateCallback.class);

    @Override
    public void completedCallback(TieEngineCallbackEvent callbackEvent) {

        Map<AttSubject.AttFileBo, LocalDate> lastTieDateMap = callbackEvent.getLastTieDateMap();

        // Stops early so that no remote call is made with an empty payload.
        if (WTCMaps.isEmpty(lastTieDateMap)) {
            log.info("没有需要更新核算信息的考勤主体，计算版本={}", callbackEvent.getRequest().getVersion());
            return;
        }

        Map<Long, Date> map = Maps.newHashMapWithExpectedSize(lastTieDateMap.size());

        lastTieDateMap.forEach((attFileBo, localDate) -> {
            // If two AttFileBo entries share one boid, the one visited later overwrites the
            // earlier date.
            Date date = map.put(attFileBo.getAttFileBoid(), WTCDateUtils.toDate(localDate));
        });

        updateAccountToDate(map);

    }

    private void updateAccountToDate(Map<Long, Date> map) {
        log.info("TieEngine try to call service IwtteInfoService#updateAccounttoBatchByFileBoId with param={}", map);

        // The whole id-to-date map is sent as the single element of a list, which is the only
        // argument.
        WTCServiceHelper.invokeBizService("wtc", "wtte", "IwtteInfoService", "updateAccounttoBatchByFileBoId", new Object[]{Collections.singletonList(map)});
    }
}
