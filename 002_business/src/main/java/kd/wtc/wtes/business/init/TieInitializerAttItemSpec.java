/*
 * Asks the service for the valid history versions of attendance item specs in the request's date
 * range, groups them by business id, and wraps each group in a TimeSeqBo for AttItemSpecData. If
 * wrapping a group throws, that group is left out of the result and its business id is reported,
 * which turns the result into a partial one with a warning. The service comes from the constructor
 * or setter, and the no-argument constructor uses AttItemSpecServiceImpl.
 */
package kd.wtc.wtes.business.init;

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
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.AttItemSpecData;
import kd.wtc.wtes.business.service.AttItemSpecServiceImpl;
import kd.wtc.wtes.business.service.IAttItemSpecService;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.common.util.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description TieParam 初始化器
 */
public class TieInitializerAttItemSpec implements TieParamInitializer {

    /**
     * This field is read on every init call, so replacing it through the setter affects later
     * calls.
     */
    protected IAttItemSpecService attItemSpecService;

    public TieInitializerAttItemSpec(IAttItemSpecService attItemSpecService) {
        this.attItemSpecService = attItemSpecService;
    }

    public TieInitializerAttItemSpec() {
        this.attItemSpecService = new AttItemSpecServiceImpl();
    }

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        List<Long> warnInfoList = new LinkedList<>();
        // 获取在startDate ~ endDate时间段内所有有效的考勤项目历史版本数据
        Map<Long,List<AttItemSpec>> bo2His = getAttItemSpecMap(initRequest);
        // 构造考勤项目的TimeSeqBo结构
        List<TimeSeqBo<AttItemSpec>> attItemSpecsBo = listTimeSeqBo(bo2His,warnInfoList);
        // 封装初始化结果
        AttItemSpecData attItemSpecData = AttItemSpecData.of(attItemSpecsBo);
        // Any failed business id makes the result partial. Otherwise the result is success, even
        // when no specs were found and the data is empty.
        if (CollectionUtils.isNotEmpty(warnInfoList)) {
            String warnInfo = getWarnInfo(warnInfoList);
            return InitParamResult.partial(attItemSpecData, new TieMessageStd(TieMsgLevel.WARNING, warnInfo));
        } else {
            return InitParamResult.success(attItemSpecData);
        }
    }

    @Override
    public String category() {
        return "ATT_ITEM_SPEC";
    }

    public void setAttItemSpecService(IAttItemSpecService attItemSpecService) {
        this.attItemSpecService = attItemSpecService;
    }

    /**
     * 获取在startDate ~ endDate时间段内所有有效的考勤项目历史版本数据,并按业务主键id分组
     */
    private Map<Long,List<AttItemSpec>> getAttItemSpecMap(InitParamRequest initRequest){
        List<AttItemSpec> attItemSpecs = attItemSpecService.listValidHisVersionsInRangeDate
                (initRequest.getStartDate(), initRequest.getEndDate());
        // An empty service result short-circuits to an empty map, so init produces empty data and
        // returns success.
        if(attItemSpecs.isEmpty()){
            return Collections.emptyMap();
        }
        // groupingBy never creates an empty group, so get(0) in listTimeSeqBo always finds an
        // element.
        return attItemSpecs.stream().collect(Collectors.groupingBy(TimeSeqVersion::getBid));
    }

    /**
     * 按业务主键构造TimeSeqBo,构造失败的业务主键id记入warnInfoList
     */
    private List<TimeSeqBo<AttItemSpec>> listTimeSeqBo(Map<Long, List<AttItemSpec>> bo2His,
                                         List<Long> warnInfoList) {
        List<TimeSeqBo<AttItemSpec>> attItemSpecsBo = new ArrayList<>(bo2His.size());
        bo2His.forEach((bid, attItemSpecs) -> {
            try {
                AttItemSpec attItemSpec = attItemSpecs.get(0);
                // The first version decides the shape. If it carries time-sequence info, all
                // versions of that bid are merged into one multi-version sequence. Otherwise only
                // the first version is kept, as a non-time-sequence entry.
                TimeSeqBo<AttItemSpec> timeSeqBo = attItemSpec.hasTimeSeqInfo()
                        ? TimeSeqBo.ofMultiTimeSeq(attItemSpecs)
                        : TimeSeqBo.ofNonTimeSeq(attItemSpec);
                attItemSpecsBo.add(timeSeqBo);
            } catch (Exception e) {
                // Only this bid is recorded and skipped, and the loop continues with the other
                // groups. The order of recorded bids follows map iteration.
                warnInfoList.add(bid);
            }
        });
        return attItemSpecsBo;
    }

    private String getWarnInfo(List<Long> warnInfoList) {
        // For example, failed ids 5 and 9 give "attItemSpec happen exception, key:[5,9]".
        return new StringBuilder("attItemSpec happen exception, key:[")
                .append(StringUtils.join(warnInfoList,",")).append("]").toString();
    }
}
