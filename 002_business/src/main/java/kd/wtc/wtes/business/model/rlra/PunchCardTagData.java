/*
 * Holds punch-card tag mapping entities as time-sequenced versions per bid and looks them up by
 * bid and date. of indexes a list by bid, and the getters fetch the version valid on a date.
 * getPunchCardTagByParam resolves a tag code from that entity and falls back to the OTHER code.
 */
package kd.wtc.wtes.business.model.rlra;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;

/**
 * @Description 打卡标签数据
 */
public class PunchCardTagData {
    private static final Log logger = LogFactory.getLog(PunchCardTagData.class);
    private final Map<Long, TimeSeqBo<PunchCardTagEntity>> bid2SpecBo;

    public PunchCardTagData(Map<Long, TimeSeqBo<PunchCardTagEntity>> bid2SpecBo) {
        this.bid2SpecBo = bid2SpecBo;
    }

    public static PunchCardTagData of(List<TimeSeqBo<PunchCardTagEntity>> punchCardTagList) {
        // If two entries share a bid, the later one in the list replaces the earlier.
        Map<Long, TimeSeqBo<PunchCardTagEntity>> bid2SpecBo = new HashMap<>(punchCardTagList.size());
        punchCardTagList.forEach(bo -> bid2SpecBo.put(bo.getBid(), bo));
        return new PunchCardTagData(bid2SpecBo);
    }

    public TimeSeqBo<PunchCardTagEntity> getByBide(Long bid) {
        // An unknown bid gets TimeSeqBo.empty() instead of null, so the date lookups below still
        // have an object to call.
        return bid2SpecBo.getOrDefault(bid, TimeSeqBo.empty());
    }

    /**
     * Performs the same date lookup as getDate and getPunchCardTagEntity.
     */
    public PunchCardTagEntity getByBideAndDate(Long bid, LocalDate inDate){
        return this.getByBide(bid).getVersionByDate(inDate);
    }

    /**
     *  根据bid和日期获取打卡映射实体
     * @return
     */
    public PunchCardTagEntity getDate(Long bid, LocalDate inDate) {
        return this.getByBide(bid).getVersionByDate(inDate);
    }

    public PunchCardTagEntity getPunchCardTagEntity(Long bid, LocalDate inDate) {
        return this.getByBide(bid).getVersionByDate(inDate);
    }

    /**
     * Starts from the OTHER code and asks the entity only when the entity and its relation map
     * both exist; a missing entity logs twice, here and below, because the fallback itself equals
     * OTHER.
     */
    public String getPunchCardTagByParam(Long bid, LocalDate inDate, String timeCardRelation, String shiftTimeBucketProperty, String exceptionType) {
        PunchCardTagEntity entity = getPunchCardTagEntity(bid, inDate);
        String result = PunchCardTagEnum.OTHER.code;
        if (null != entity && null  != entity.getTimeCardRelationMap()){
            result = entity.getRelationByParam(timeCardRelation, shiftTimeBucketProperty, exceptionType);
        } else {
            logger.info("未获取到打卡映射列表实体,入参id{},localDate{}", bid, inDate);
        }
        // Also fires when the entity's own lookup returns OTHER, so this line logs every
        // combination left unresolved.
        if (PunchCardTagEnum.OTHER.code.equals(result)){
            logger.info("未获取到打卡映射列表,入参id{},localDate{},timeCardRelation{}, shiftTimeBucketProperty{}, exceptionType{}", bid, inDate,timeCardRelation,shiftTimeBucketProperty,exceptionType);
        }
        return result;
    }

    public Map<Long, TimeSeqBo<PunchCardTagEntity>> getBid2SpecBo() {
        return bid2SpecBo;
    }
}
