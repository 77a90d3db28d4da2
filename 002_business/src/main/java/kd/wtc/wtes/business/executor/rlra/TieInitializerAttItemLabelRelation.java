/*
 * Builds the history of attendance item label configurations for a date range and gives it to the
 * initialization framework as one AttItemLabelConfigData. init fetches every valid version from
 * the service. getAttItemLabelConfigMap groups the versions by bid, and listTimeSeqBo turns each
 * group into a TimeSeqBo while collecting the bids whose conversion threw. A failed bid is left
 * out of the data instead of stopping the run. Any collected bids turn a success result into a
 * partial one that carries a warning.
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
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigData;
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigEntity;
import kd.wtc.wtes.business.service.IAttItemLabelConfigService;
import kd.wtc.wtes.business.service.impl.AttItemLabelConfigServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.common.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public class TieInitializerAttItemLabelRelation implements TieParamInitializer {
    /**
     * Supplies the version rows. The no-argument constructor fills it with the default
     * implementation, and the other constructor lets a caller pass its own.
     */
    protected IAttItemLabelConfigService attItemLabelConfigService;

    public TieInitializerAttItemLabelRelation(IAttItemLabelConfigService attItemLabelConfigService) {
        this.attItemLabelConfigService = attItemLabelConfigService;
    }

    public TieInitializerAttItemLabelRelation() {
        this.attItemLabelConfigService = new AttItemLabelConfigServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // listTimeSeqBo fills this with the bid of each group that failed conversion.
        List<Long> warnInfoList = new LinkedList<>();
        Map<Long, List<AttItemLabelConfigEntity>> bo2His = getAttItemLabelConfigMap(initRequest);
        List<TimeSeqBo<AttItemLabelConfigEntity>> attItemLabelConfigBo = listTimeSeqBo(bo2His, warnInfoList);
        AttItemLabelConfigData attItemLabelConfigData = AttItemLabelConfigData.of(attItemLabelConfigBo);
        // With no failures, including the case of no rows at all, the result is a plain success.
        // Otherwise the same data is returned as partial, so the groups that converted still reach
        // the caller.
        if (CollectionUtils.isNotEmpty(warnInfoList)) {
            String warnInfo = getWarnInfo(warnInfoList);
            return InitParamResult.partial(attItemLabelConfigData, new TieMessageStd(TieMsgLevel.WARNING, warnInfo));
        }
        return InitParamResult.success(attItemLabelConfigData);
    }

    @Override
    public String category() {
        // Key under which the framework files this initializer's result.
        return "ATT_LABEL_RELATION";
    }

    private Map<Long, List<AttItemLabelConfigEntity>> getAttItemLabelConfigMap(InitParamRequest initRequest) {
        List<AttItemLabelConfigEntity> attItemLabelConfigEntityList = attItemLabelConfigService.listValidHisVersionsInRangeDate(initRequest.getStartDate(), initRequest.getEndDate());
        // Skips the stream for an empty range, and the caller then builds empty data.
        if (attItemLabelConfigEntityList.isEmpty()) {
            return Collections.emptyMap();
        }
        // groupingBy never produces an empty group, so each list holds at least one version and
        // listTimeSeqBo can read index 0. The map's iteration order, and so the output order, is
        // not specified.
        return attItemLabelConfigEntityList.stream().collect(Collectors.groupingBy(TimeSeqVersion::getBid));
    }

    private List<TimeSeqBo<AttItemLabelConfigEntity>> listTimeSeqBo(Map<Long, List<AttItemLabelConfigEntity>> bo2His, List<Long> warnInfoList) {
        List<TimeSeqBo<AttItemLabelConfigEntity>> attItemLabelConfigBo = new ArrayList<>(bo2His.size());
        bo2His.forEach((bid, attItemLabelConfig) -> {
            try {
                AttItemLabelConfigEntity attItemLabelConfigEntity = attItemLabelConfig.get(0);
                // The first version decides the shape for the whole group. If it has time sequence
                // info, all versions become one multi-version sequence. If not, only that first
                // version is kept and any other versions for the bid are dropped.
                TimeSeqBo<AttItemLabelConfigEntity> timeSeqBo = attItemLabelConfigEntity.hasTimeSeqInfo() ?
                        TimeSeqBo.ofMultiTimeSeq(attItemLabelConfig) :
                        TimeSeqBo.ofNonTimeSeq(attItemLabelConfigEntity);
                attItemLabelConfigBo.add(timeSeqBo);
            } catch (Exception e) {
                warnInfoList.add(bid);
            }
        });
        return attItemLabelConfigBo;
    }

    private String getWarnInfo(List<Long> warnInfoList) {
        // For failed bids 101 and 205 this yields "attItemLabelConfigEntity happen exception,
        // key:[101,205]".
        return new StringBuilder("attItemLabelConfigEntity happen exception, key:[")
                .append(StringUtils.join(warnInfoList, ","))
                .append("]").toString();
    }
}
