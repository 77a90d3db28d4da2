/*
 * Serves the versions of punch-card point data that are valid within a date range by delegating to
 * CardPointUtil. When either bound is null it logs the input and returns an empty list instead.
 */
package kd.wtc.wtes.business.service.impl;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtes.business.model.rlra.PunchCardTagEntity;
import kd.wtc.wtes.business.service.IPunchCardTagService;
import kd.wtc.wtes.business.util.CardPointUtil;

public class PunchCardTagServiceImpl implements IPunchCardTagService {

    /**
     * Instance logger, used only to record null input.
     */
    Log logger = LogFactory.getLog(PunchCardTagServiceImpl.class);

    //上班左位打卡
    private static final String ON_DUTY_LEFT = "1010_S";
    //上班右位打卡
    private static final String ON_DUTY_RIGHT = "1020_S";
    //下班左位打卡
    private static final String OFF_DUTY_LEFT = "1030_S";
    //下班右位打卡
    private static final String OFF_DUTY_RIGHT = "1040_S";
    //上班与下班之间打卡
    private static final String BETWEEN_ON_DUTY_WITH_OFF_DUTY = "1050_S";
    //上班与下班之外打卡
    private static final String OUT_ON_DUTY_AND_OFF_DUTY = "1060_S";
    //不需卡点
    private static final String WITHOUT_REQUIREMENT = "1070_S";
    //其他
    private static final String OTHER = "1080_S";

    @Override
    public List<PunchCardTagEntity> listValidHisVersionsInRangeDate(LocalDate fromDate, LocalDate toDate) {
        // Both bounds are required; a null bound returns an immutable empty list, so callers never
        // receive null from this method.
        if (fromDate == null || toDate == null) {
            logger.info("listValidHisVersionsInRangeDate_input_is_null ,fromDate:{} toDate:{}", fromDate, toDate);
            return Collections.emptyList();
        }
        return CardPointUtil.listValidHisVersionsCardPointInRangeDate(fromDate, toDate);
    }

}
