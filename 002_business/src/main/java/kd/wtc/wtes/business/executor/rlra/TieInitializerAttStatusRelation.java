/*
 * Loads attendance status configuration versions valid between the request's start and end dates
 * and packages them as AttStatusConfigData for the initialization framework. The versions are
 * grouped by bid, and each group becomes one TimeSeqBo. Groups whose conversion throws are skipped
 * and reported. The result is success when every group converted, and partial, with a warning
 * listing the skipped bids, when any group failed.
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
import kd.wtc.wtes.business.model.rlra.AttStatusConfigData;
import kd.wtc.wtes.business.model.rlra.AttStatusConfigEntity;
import kd.wtc.wtes.business.service.IAttStatusConfigService;
import kd.wtc.wtes.business.service.impl.AttStatusConfigServiceImpl;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.common.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public class TieInitializerAttStatusRelation implements TieParamInitializer {

    /**
     * Protected and injectable through the first constructor, so tests or subclasses can replace
     * the default AttStatusConfigServiceImpl.
     */
    protected IAttStatusConfigService attStatusConfigService;

    public TieInitializerAttStatusRelation(IAttStatusConfigService attStatusConfigService) {
        this.attStatusConfigService = attStatusConfigService;
    }

    public TieInitializerAttStatusRelation() {
        this.attStatusConfigService = new AttStatusConfigServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        // Shared with listTimeSeqBo, which appends to it from inside the forEach lambda.
        List<Long> warnInfoList = new LinkedList<>();
        Map<Long, List<AttStatusConfigEntity>> bo2His = getAttStatusConfigMap(initRequest);
        List<TimeSeqBo<AttStatusConfigEntity>> attStatusConfigBo = listTimeSeqBo(bo2His, warnInfoList);
        // Built from whatever converted, even when some bids failed, so a partial result still
        // carries usable data.
        AttStatusConfigData attStatusConfigData = AttStatusConfigData.of(attStatusConfigBo);
        if (CollectionUtils.isNotEmpty(warnInfoList)) {
            String warnInfo = getWarnInfo(warnInfoList);
            return InitParamResult.partial(attStatusConfigData, new TieMessageStd(TieMsgLevel.WARNING, warnInfo));
        }
        return InitParamResult.success(attStatusConfigData);
    }

    @Override
    public String category() {
        // Category key that identifies this initializer's output.
        return "ATT_STATUS_RELATION";
    }

    private Map<Long, List<AttStatusConfigEntity>> getAttStatusConfigMap(InitParamRequest initRequest) {
        // Versions for all bids in the range arrive as one flat list and are regrouped below.
        List<AttStatusConfigEntity> attStatusConfigEntityList = attStatusConfigService.listValidHisVersionsInRangeDate(initRequest.getStartDate(), initRequest.getEndDate());
        if (attStatusConfigEntityList.isEmpty()) {
            return Collections.emptyMap();
        }
        // Groups rows that share a bid. For example, three versions of bid 7 become one map entry
        // with a three-element list.
        return attStatusConfigEntityList.stream().collect(Collectors.groupingBy(TimeSeqVersion::getBid));
    }

    private List<TimeSeqBo<AttStatusConfigEntity>> listTimeSeqBo(Map<Long, List<AttStatusConfigEntity>> bo2His, List<Long> warnInfoList) {
        List<TimeSeqBo<AttStatusConfigEntity>> attStatusConfigBo = new ArrayList<>(bo2His.size());
        // Map iteration order is unspecified, so neither the converted list nor the warning ids
        // follow any particular bid order.
        bo2His.forEach((bid, attStatusConfig) -> {
            try {
                AttStatusConfigEntity attStatusConfigEntity = attStatusConfig.get(0);
                // hasTimeSeqInfo is checked on the first version only. A group without it yields a
                // BO built from that entry alone.
                TimeSeqBo<AttStatusConfigEntity> timeSeqBo = attStatusConfigEntity.hasTimeSeqInfo() ?
                        TimeSeqBo.ofMultiTimeSeq(attStatusConfig) :
                        TimeSeqBo.ofNonTimeSeq(attStatusConfigEntity);
                attStatusConfigBo.add(timeSeqBo);
            } catch (Exception e) {
                // Exceptions from either factory are caught here, so the loop carries on with the
                // remaining bids.
                warnInfoList.add(bid);
            }
        });
        return attStatusConfigBo;
    }

    private String getWarnInfo(List<Long> warnInfoList) {
        // Joins the failed bids with commas inside brackets, for example [12,34].
        return new StringBuilder("attStatusConfigEntity happen exception, key:[")
                .append(StringUtils.join(warnInfoList, ","))
                .append("]").toString();
    }
}
