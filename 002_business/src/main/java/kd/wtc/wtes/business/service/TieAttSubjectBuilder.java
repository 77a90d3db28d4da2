/*
 * Turns a request's attendance-file business ids and person ids into two result lists: people
 * whose file versions can be calculated, and file business ids that cannot. check() queries the
 * actual calculation range per file version, drops versions whose business id was not requested,
 * and splits the rest into valid and invalid versions. Valid versions are grouped by business id,
 * then by person. Invalid ones become exclusion entries only when their business id has no valid
 * version. check() must run after setTieRequest and before the getters.
 */
package kd.wtc.wtes.business.service;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.subject.AttExcludeSubject;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.engine.TieRangeChecker;
import kd.wtc.wtes.business.model.attcaltask.AttPersonRange;
import kd.wtc.wtes.business.util.AttCalTaskUtils;
import kd.wtc.wtes.common.util.Assert;

/**
 * Results live in instance fields set by check(). The getters return null until check() has run,
 * and each new check() replaces both lists.
 */
public class TieAttSubjectBuilder implements TieRangeChecker {

    private static final Log LOGGER = LogFactory.getLog(TieAttSubjectBuilder.class);

    /**
     * check() reads this without a null test, so setTieRequest must be called first.
     */
    private TieRequest tieRequest;

    /**
     * 不符合核算范围的提示信息
     */
    private String excludeMessage;

    /**
     * One entry per person who has at least one valid file version, filled by dealAttFileBos.
     */
    private List<AttSubject> attSubjectList ;

    /**
     * One entry per requested business id that has no valid version at all.
     */
    private List<AttExcludeSubject> attExcludeSubjectList;

    @Override
    public void setTieRequest(TieRequest tieRequest) {
        Assert.nonNull(tieRequest, "tieRequest");
        this.tieRequest = tieRequest;
    }

    @Override
    public void check() {
        List<Long> attPersonIds = tieRequest.getAttPersonIds();
        List<Long> attFileBoIds = tieRequest.getAttFileBoids();
        // The requested business ids are copied into a set so the per-range filter below is a hash
        // lookup rather than a list scan.
        Set<Long> attFileBoIdSet = new HashSet<>(attFileBoIds);
        LOGGER.info("attFileBoIds {}", attFileBoIds);
        try {
            // A missing request date stays null and is passed to the range query as null.
            Date startDate = null != tieRequest.getStartDate() ? WTCDateUtils.toDate(tieRequest.getStartDate()) : null;
            Date endDate = null != tieRequest.getEndDate() ? WTCDateUtils.toDate(tieRequest.getEndDate()) : null;
            List<AttPersonRange> rangerList = AttCalTaskUtils.getAttPersonRange(attPersonIds, startDate, endDate);
            LOGGER.info(ResManager.loadKDString("查询人员数据实际计算范围查询参数{},返回结果{}", "TieAttSubjectBuilder_0", "wtc-wtes-business"),
                JSONObject.toJSONString(attPersonIds), JSONObject.toJSONString(rangerList));

            // Keyed by file business id; several valid versions of one business id collect in its
            // list.
            Map<Long, List<AttSubject.AttFileVersion>> boIdToAttFileVersionsMap = Maps.newHashMapWithExpectedSize(rangerList.size());
            // Keyed by file business id with one version per key, so a later invalid version of
            // the same business id replaces an earlier one.
            Map<Long, AttSubject.AttFileVersion> excludeBoIdToAttFileVersionMap = Maps.newHashMapWithExpectedSize(rangerList.size());
            // Keyed by file version id (getAttFileBaseId), not business id. Both valid and invalid
            // versions go in, so dealAttFileVersions and dealExcludeSubject can find the person
            // and message for any version.
            Map<Long,AttPersonRange> vidToPersonMap = Maps.newHashMapWithExpectedSize(rangerList.size());
            for (AttPersonRange range : rangerList) {
                // The range query is by person, so it can return files of that person that were
                // not requested; those are skipped entirely.
                if (!attFileBoIdSet.contains(range.getAttFileBaseBoId())) {
                    continue;
                }
                vidToPersonMap.put(range.getAttFileBaseId(),range);
                AttSubject.AttFileVersion attFileVersion = genAttFileVersion(range);
                // A version is invalid if it is flagged not legal, lacks either date, or starts
                // after it ends. For example, start 2 Mar with end 1 Mar is invalid, while start
                // and end both 1 Mar is valid.
                if (!range.getLegal() || null == range.getStartDate() || null == range.getEndDate()
                    || range.getStartDate().compareTo(range.getEndDate()) > 0) {
                    // 档案bo id -> 无法核算的档案版本
                    excludeBoIdToAttFileVersionMap.put(range.getAttFileBaseBoId(), attFileVersion);
                } else {
                    // The list is created on first use of a business id, so every key in this map
                    // has at least one version.
                    List<AttSubject.AttFileVersion> attFileVersions = boIdToAttFileVersionsMap.computeIfAbsent(range.getAttFileBaseBoId(), k -> new ArrayList<>(10));
                    // 档案bo id -> 档案版本列表
                    attFileVersions.add(attFileVersion);
                }
            }

            // 处理档案版本列表，得到档案bo列表
            Map<Long, List<AttSubject.AttFileBo>> attFileBoListMap = dealAttFileVersions(boIdToAttFileVersionsMap, vidToPersonMap);

            // 每个人可能有多个档案bo，每个档案bo有多个档案版本；结构为人员、档案bo、档案版本列表
            attSubjectList = dealAttFileBos(attFileBoListMap);

            // Needs boIdToAttFileVersionsMap so that a business id with both kinds of version is
            // not reported as excluded. Example: business id 100 with one legal version and one
            // with no end date yields a subject only, no exclusion.
            attExcludeSubjectList = dealExcludeSubject(excludeBoIdToAttFileVersionMap, vidToPersonMap, boIdToAttFileVersionsMap);

            // Set only when nothing is calculable. If an exception is caught below, it is logged
            // and passed on to the caller.
            if (attSubjectList.isEmpty()){
                excludeMessage = ResManager.loadKDString("所有档案版本不在核算范围内", "TieAttSubjectBuilder_1", "wtc-wtes-business");
            }
        } catch (Exception exception) {
            // Failures are logged and passed on, so callers do not proceed on incomplete results.
            LOGGER.error(ResManager.loadKDString("查询人员数据实际计算范围查询参数{},返回结果异常{}", "TieAttSubjectBuilder_2", "wtc-wtes-business"),
                JSONObject.toJSONString(attPersonIds), exception);
            // Unchecked exceptions are rethrown unchanged. Checked ones are wrapped in
            // IllegalStateException, because check() declares none.
            if (exception instanceof RuntimeException) {
                throw (RuntimeException) exception;
            }
            throw new IllegalStateException(exception);
        }
    }

    /**
     * Builds one exclusion per business id whose versions are all invalid, using the person and
     * message of the range stored for that version id.
     */
    private List<AttExcludeSubject> dealExcludeSubject(Map<Long, AttSubject.AttFileVersion> excludeBoIdToAttFileVersionMap, Map<Long, AttPersonRange> vidToPersonMap,
            Map<Long, List<AttSubject.AttFileVersion>> boIdToAttFileVersionsMap) {
        Map<Long, AttExcludeSubject> boIdToAttExcludeSubjectMap = new HashMap<>(16);
        for (Map.Entry<Long, AttSubject.AttFileVersion> attFileVersionEntry : excludeBoIdToAttFileVersionMap.entrySet()) {
            AttSubject.AttFileVersion attFileVersion = attFileVersionEntry.getValue();
            long attFileVid = attFileVersion.getAttFileVid();

            AttPersonRange attPersonRange = vidToPersonMap.get(attFileVid);
            // An exclusion is added only when the business id has no valid version and has not
            // already been added.
            if (!boIdToAttFileVersionsMap.containsKey(attPersonRange.getAttFileBaseBoId())
                && !boIdToAttExcludeSubjectMap.containsKey(attPersonRange.getAttFileBaseBoId())) {
                AttExcludeSubject attExcludeSubject = genAttExcludeSubject(attPersonRange.getPersonId(), attFileVersionEntry.getKey(), attPersonRange.getMessage());
                boIdToAttExcludeSubjectMap.put(attFileVersionEntry.getKey(), attExcludeSubject);
            }
        }
        // The result order follows HashMap iteration, not request order.
        return new ArrayList<>(boIdToAttExcludeSubjectMap.values());
    }

    /**
     * One AttSubject per person key, holding all of that person's file business entries.
     */
    private List<AttSubject> dealAttFileBos(Map<Long, List<AttSubject.AttFileBo>> attFileBoListMap){
        List<AttSubject> attSubjectList = new ArrayList<>(10);
        for(Map.Entry<Long,List<AttSubject.AttFileBo>> attFileBoListEntry : attFileBoListMap.entrySet()){
            List<AttSubject.AttFileBo> value = attFileBoListEntry.getValue();
            Long personId = attFileBoListEntry.getKey();
            attSubjectList.add(genAttSubject(personId, value));
        }
        return attSubjectList;
    }

    /**
     * Regroups the per-business-id version lists into per-person lists of AttFileBo. The returned
     * map is keyed by person id despite its local name.
     */
    private Map<Long, List<AttSubject.AttFileBo>> dealAttFileVersions(Map<Long, List<AttSubject.AttFileVersion>> boIdToAttFileVersionMap, Map<Long,AttPersonRange> vidToPersonMap) {
        Map<Long, List<AttSubject.AttFileBo>> boIdToAttFileBosMap = Maps.newHashMapWithExpectedSize(16);
        for (Map.Entry<Long, List<AttSubject.AttFileVersion>> attFileVersionEntry : boIdToAttFileVersionMap.entrySet()) {
            List<AttSubject.AttFileVersion> attFileVersions = attFileVersionEntry.getValue();
            Long boId = attFileVersionEntry.getKey();
            AttSubject.AttFileBo attFileBo = genAttFileBo(boId, attFileVersions);
            // The person is taken from the first version's range. This relies on every version of
            // one business id belonging to the same person, and on each list being non-empty,
            // which check() guarantees.
            AttPersonRange attPersonRange = vidToPersonMap.get(attFileVersions.get(0).getAttFileVid());
            Long personId = attPersonRange.getPersonId();
            List<AttSubject.AttFileBo> attFileBos = boIdToAttFileBosMap.computeIfAbsent(personId, k -> new ArrayList<>(10));
            attFileBos.add(attFileBo);
        }
        return boIdToAttFileBosMap;
    }

    private AttExcludeSubject genAttExcludeSubject(Long personId, Long boId, String exMessage) {
        return new AttExcludeSubject(personId,boId, exMessage);
    }


    private AttSubject genAttSubject(Long personId, List<AttSubject.AttFileBo> attFileBos){
        return new AttSubject(personId, attFileBos);
    }

    private AttSubject.AttFileBo genAttFileBo(long attFileBoId, List<AttSubject.AttFileVersion> attFileVersions){
        return new AttSubject.AttFileBo(attFileBoId, attFileVersions);
    }

    /**
     * Converts the range's Date bounds to LocalDate and keeps the legal flag. The version id
     * stored is the range's attFileBaseId, which is the key into vidToPersonMap.
     */
    private AttSubject.AttFileVersion genAttFileVersion(AttPersonRange range){
        LocalDate startDate = WTCDateUtils.toLocalDate(range.getStartDate());
        LocalDate endDate = WTCDateUtils.toLocalDate(range.getEndDate());
        return new AttSubject.AttFileVersion(range.getAttFileBaseId(), startDate, endDate,
            range.getLegal());
    }

    /**
     * Null unless the last check() found no calculable person.
     */
    @Override
    public String getExcludeMessage() {
        return excludeMessage;
    }

    @Override
    public List<AttSubject> getAttSubjects() {
        return attSubjectList;
    }

    @Override
    public List<AttExcludeSubject> getAttExcludeSubject() {return attExcludeSubjectList;};
}
