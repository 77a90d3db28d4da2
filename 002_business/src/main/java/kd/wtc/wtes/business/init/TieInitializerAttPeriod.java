/*
 * Builds the attendance period table for the requested people and date range. It loads each
 * person's attendance periods first and groups them by person. The time-ascription rule ids,
 * attendance file ids and affiliated admin-org ids are then gathered from those periods and their
 * files, and each set is loaded with one batch query. The four maps are returned together in one
 * AttPeriodTable under the "ATT_PERIOD" category.
 */
package kd.wtc.wtes.business.init;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.business.web.attperiod.PerAttPeriodService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfileauth.AttFile;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.InitParamResult;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.executor.timeaffiliation.model.TimeAscriptionRule;
import kd.wtc.wtes.business.executor.timeaffiliation.util.AscriptionUtils;
import kd.wtc.wtes.business.model.AttPeriodTable;

public class TieInitializerAttPeriod implements TieParamInitializer {

    @Override
    public InitParamResult init(InitParamRequest initRequest) {
        List<Long> attPersonIds = initRequest.getAttPersonIds();
        // The request's start and end values are converted to Date before the period query, so
        // every later lookup works from this one list of periods.
        List<PerAttPeriod> perAttPeriodList =
            PerAttPeriodService.getPerAttPeriodByPersonIds(attPersonIds, WTCDateUtils.toDate(initRequest.getStartDate()), WTCDateUtils.toDate(initRequest.getEndDate()));
        // A person who has no period in the range gets no key in this map, rather than an empty
        // list.
        Map<Long, List<PerAttPeriod>> map =
            perAttPeriodList.stream().collect(Collectors.groupingBy(PerAttPeriod::getPersonId));

        // A set removes duplicates, so a rule shared by many periods is loaded only once for the
        // whole range.
        Set<Long> timeAscriptionIdSet = perAttPeriodList.stream().map(PerAttPeriod::getMhsa).collect(Collectors.toSet());
        Map<Long, TimeSeqBo<TimeAscriptionRule>> timeAscriptionBoMap = AscriptionUtils.getTimeAscriptionRuleBoMap(timeAscriptionIdSet,
            initRequest.getStartDate(), initRequest.getEndDate());

        // 获取考勤档案
        List<Object> attFileVidList = perAttPeriodList.stream().map(PerAttPeriod::getFileId).collect(Collectors.toList());
        // The id list is built from every period and may repeat a file when several periods point
        // to it.
        List<DynamicObject> attFileDyList = AttFileQueryServiceImpl.getInstance().queryAttFileByIds(null, attFileVidList);
        Map<Long, AttFile> attFileMap = Maps.newHashMapWithExpectedSize(attFileDyList.size());
        for (DynamicObject dynamicObject : attFileDyList) {
            AttFile attFile = WTCAttFileService.getAttFile(dynamicObject);
            // Entries are keyed by the loaded row's "id". A row that appears twice overwrites the
            // earlier entry.
            attFileMap.put(dynamicObject.getLong("id"), attFile);
        }
        // 附加行政组织
        Set<Long> affiliateAdminOrgSet = attFileDyList.stream().map(attFileDy -> attFileDy.getLong("affiliateadminorg.id")).collect(Collectors.toSet());
        HRBaseServiceHelper helper = new HRBaseServiceHelper("haos_adminorghr");
        // The valid-history filter is narrowed by "boid", so only versions of the affiliated orgs
        // read from the files are returned.
        QFilter qFilter = WTCHisServiceHelper.validQFilter();
        qFilter.and("boid", "in", affiliateAdminOrgSet);
        DynamicObject[] dys = helper.queryOriginalArray("id, boid, bsed, bsled", new QFilter[]{qFilter});
        // One org can have several dated versions, so each boid maps to a list. Each version is a
        // map of id, boid, bsed and bsled.
        Map<Long, List<Map<String, Object>>> affiliateAdminOrgMap = Arrays.stream(dys).collect(Collectors.groupingBy(dy -> dy.getLong("boid"),
            Collectors.mapping(dy -> {
                Map<String, Object> adminOrgMap = Maps.newHashMap();
                adminOrgMap.put("id", dy.getLong("id"));
                adminOrgMap.put("boid", dy.getLong("boid"));
                adminOrgMap.put("bsed", dy.getDate("bsed"));
                adminOrgMap.put("bsled", dy.getDate("bsled"));
                return adminOrgMap;
            }, Collectors.toList())));
        // The AttPeriodTable constructor takes the maps in this order: periods by person, rules,
        // files, then org versions.
        return InitParamResult.success(new AttPeriodTable(map, timeAscriptionBoMap, attFileMap, affiliateAdminOrgMap));
    }

    @Override
    public String category() {
        return "ATT_PERIOD";
    }
}
