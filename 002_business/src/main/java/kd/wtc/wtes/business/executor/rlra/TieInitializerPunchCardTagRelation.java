/*
 * Loads punch card tag versions valid in the request's date range and turns them into
 * PunchCardTagData, with one TimeSeqBo per bid. init calls three helpers in order. It fetches and
 * groups the versions, converts each group while capturing errors per bid, and then chooses
 * between a success result and a partial result whose warning names the failed bids. The data is
 * built before that choice, so it is the same object in both outcomes.
 */
package kd.wtc.wtes.business.executor.rlra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.model.rlra.PunchCardTagData;
import kd.wtc.wtes.business.model.rlra.PunchCardTagEntity;
import kd.wtc.wtes.business.service.IPunchCardTagService;
import kd.wtc.wtes.business.service.impl.PunchCardTagServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.common.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public class TieInitializerPunchCardTagRelation implements TieParamInitializer {
    /**
     * Defaults to PunchCardTagServiceImpl when the no-argument constructor is used.
     */
    protected IPunchCardTagService punchCardTagService;

    public TieInitializerPunchCardTagRelation(IPunchCardTagService punchCardTagService) {
        this.punchCardTagService = punchCardTagService;
    }

    public TieInitializerPunchCardTagRelation() {
        this.punchCardTagService = new PunchCardTagServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        List<Long> warnInfoList = new LinkedList<>();
        // Empty when the service finds no versions in the range. In that case no BO is built and
        // the result is success.
        Map<Long, List<PunchCardTagEntity>> bo2His = getPunchCardTag(initRequest);
        List<TimeSeqBo<PunchCardTagEntity>> punchCardTagBo = listTimeSeqBo(bo2His, warnInfoList);
        PunchCardTagData punchCardTagData = PunchCardTagData.of(punchCardTagBo);
        // A single failed bid is enough to downgrade the result to partial with a WARNING-level
        // message.
        if (CollectionUtils.isNotEmpty(warnInfoList)) {
            String warnInfo = getWarnInfo(warnInfoList);
            return InitParamResult.partial(punchCardTagData, new TieMessageStd(TieMsgLevel.WARNING, warnInfo));
        }
        return InitParamResult.success(punchCardTagData);
    }

    @Override
    public String category() {
        // Category key this initializer reports to the framework.
        return "CHECKPOINT_TAG";
    }

    private Map<Long, List<PunchCardTagEntity>> getPunchCardTag(InitParamRequest initRequest) {
        List<PunchCardTagEntity> punchCardTagEntityList = punchCardTagService.listValidHisVersionsInRangeDate(initRequest.getStartDate(), initRequest.getEndDate());
        if (punchCardTagEntityList.isEmpty()) {
            return Collections.emptyMap();
        }
        // Each resulting list is non-empty, which the get(0) in listTimeSeqBo relies on.
        return punchCardTagEntityList.stream().collect(Collectors.groupingBy(TimeSeqVersion::getBid));
    }

    private List<TimeSeqBo<PunchCardTagEntity>> listTimeSeqBo(Map<Long, List<PunchCardTagEntity>> bo2His, List<Long> warnInfoList) {
        // Sized to the number of bids, which is the upper bound when no conversion fails.
        List<TimeSeqBo<PunchCardTagEntity>> punchCardTagBo = new ArrayList<>(bo2His.size());
        bo2His.forEach((bid, punchCardTag) -> {
            try {
                PunchCardTagEntity punchCardTagEntity = punchCardTag.get(0);
                // Versions after the first only matter when the first carries time sequence info.
                // Otherwise the BO wraps the first version alone.
                TimeSeqBo<PunchCardTagEntity> timeSeqBo = punchCardTagEntity.hasTimeSeqInfo() ?
                        TimeSeqBo.ofMultiTimeSeq(punchCardTag) :
                        TimeSeqBo.ofNonTimeSeq(punchCardTagEntity);
                punchCardTagBo.add(timeSeqBo);
            } catch (Exception e) {
                // Records the bid instead of rethrowing, so the caller sees a warning rather than
                // an exception. The exception itself is not kept.
                warnInfoList.add(bid);
            }
        });
        return punchCardTagBo;
    }

    private String getWarnInfo(List<Long> warnInfoList) {
        // For example, failed bids 3 and 9 give "punchCardTagEntity happen exception, key:[3,9]".
        return new StringBuilder("punchCardTagEntity happen exception, key:[")
                .append(StringUtils.join(warnInfoList, ","))
                .append("]").toString();
    }
}
