/*
 * Works out, for each attendance-file version of the given persons, the date range a calculation
 * task should cover and whether that version may be calculated. getAttPersonRange reads the
 * versions returned under permission checks and derives each range from the task dates, the
 * version's bsed, bsled and enddate, and its wtteinfo record. That record supplies the accountto
 * date, the allowed recalculation date and the lock date. calculateStartDate and
 * calculateByStartDate choose the start, and verifyRange applies the lock date and marks illegal
 * ranges. A second query without permission checks supplies the versions missing from the first,
 * and dealWithOutAuthVersion returns these as illegal entries with no dates set.
 */
package kd.wtc.wtes.business.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtes.business.model.attcaltask.AttPersonRange;

public class AttCalTaskUtils {
    private static final Log logger = LogFactory.getLog(AttCalTaskUtils.class);

    /**
     * 计算各档案版本的核算范围，无权限的档案版本标记为不合规
     * @param startStartDate 任务核算开始日期，可为空
     * @param advance31Date  任务核算结束日期
     */
    public static List<AttPersonRange> getAttPersonRange(List<Long> persons, Date startStartDate, Date advance31Date) {
        List<AttPersonRange> attPersonRangeList = new ArrayList<>(CollectionUtils.isEmpty(persons) ? 16 : persons.size());
        // Without a task start date the query gets only the task end date; otherwise it gets both
        // dates.
        List<DynamicObject> baseDys = HRObjectUtils.isEmpty(startStartDate) ? WTCAttFileService.queryAttFiles(persons, advance31Date)
                : WTCAttFileService.queryAttFiles(persons, startStartDate, advance31Date);
        // Holds every version id returned under permission checks, including versions later
        // skipped for ending too early, so dealWithOutAuthVersion reports only versions this query
        // did not return.
        Set<Long> authCheckSet = Sets.newHashSetWithExpectedSize(baseDys.size()); // 判断有权限时的vid集合
        for (DynamicObject dy : baseDys) {
            authCheckSet.add(dy.getLong("id"));
            AttPersonRange attPersonRange = new AttPersonRange();
            attPersonRange.setPersonId(dy.getLong("attperson_id"));
            attPersonRange.setAttFileBaseId(dy.getLong("id"));
            attPersonRange.setAttFileBaseBoId(dy.getLong("boid"));
            // lastCalDate, recalDate and lockTo stay null when the version has no wtteinfo record.
            // With one, lastCalDate is the day after accountto, or the day before bsed when
            // accountto is empty. Example: accountto Mar 10 gives Mar 11, and no accountto with
            // bsed Mar 1 gives Feb 28.
            Date lastCalDate = null;
            Date recalDate = null;
            Date lockTo = null;
            DynamicObject attLimitDy = dy.getDynamicObject("wtteinfo");
            if(!HRObjectUtils.isEmpty(attLimitDy)) {
                recalDate = dy.getDate("wtteinfo.allowreaccounttime");
                lockTo = dy.getDate("wtteinfo.lockto");
                Calendar calendar = Calendar.getInstance();
                lastCalDate = dy.getDate("wtteinfo.accountto");
                if(HRObjectUtils.isEmpty(lastCalDate)) {
                    lastCalDate = dy.getDate("bsed");
                    calendar.setTime(lastCalDate);
                    calendar.add(Calendar.DATE, -1);
                } else {
                    calendar.setTime(lastCalDate);
                    calendar.add(Calendar.DATE, 1);
                }
                lastCalDate = calendar.getTime();
            }

            Date bsed = dy.getDate("bsed");
            Date bsled = dy.getDate("bsled");
            // The end is the earlier of bsled and the task end date; for example, bsled Dec 31 and
            // task end Mar 31 give Mar 31.
            long end = Math.min(bsled.getTime(), advance31Date.getTime());
            attPersonRange.setEndDate(new Date(end));
            long start = calculateStartDate(startStartDate, lastCalDate, bsed, recalDate);
            attPersonRange.setStartDate(new Date(start));

            // 档案结束日期早于核算开始日期时跳过，早于核算结束日期时截断
            Date fileEndDate = dy.getDate("enddate");
            // A skipped version is already in authCheckSet, so it is left out of the result
            // entirely and not reported as lacking permission.
            if(fileEndDate.compareTo(attPersonRange.getStartDate()) < 0){
                continue;
            }
            if(fileEndDate.compareTo(attPersonRange.getEndDate()) < 0){
                attPersonRange.setEndDate(fileEndDate);
            }

            // verifyRange runs after the enddate truncation, so its lock and start-after-end
            // checks see the final end date.
            verifyRange(dy, lockTo, attPersonRange);
            attPersonRangeList.add(attPersonRange);
        }
        List<DynamicObject> baseDysNoAuth = HRObjectUtils.isEmpty(startStartDate) ? WTCAttFileService.queryAttFilesWithOutAuthCheck(persons, advance31Date)
                : WTCAttFileService.queryAttFilesWithOutAuthCheck(persons, startStartDate, advance31Date);
        // The no-permission entries are appended after the permitted ones, so they come last in
        // the returned list.
        attPersonRangeList.addAll(dealWithOutAuthVersion(baseDysNoAuth, authCheckSet));
        return attPersonRangeList;
    }

    /**
     * 处理无权限的vid信息
     * @param allList     档案基础信息
     * @param authCheckSet    有权限的vid信息
     * @return   AttPersonRange   无权限的执行信息列表
     */
    private static List<AttPersonRange> dealWithOutAuthVersion(List<DynamicObject> allList, Set<Long> authCheckSet) {
        List<AttPersonRange> withOutAuthVersionList = Lists.newArrayListWithExpectedSize(16);
        for (DynamicObject dynamicObject : allList) {
            long vid = dynamicObject.getLong("id");
            // Each version the checked query did not return gets an entry with only the person,
            // version id and boid set, marked illegal with the no-permission message. A version id
            // that appears twice in allList yields two entries.
            if (!authCheckSet.contains(vid)) {
                AttPersonRange withOutAuthVersion = new AttPersonRange();
                withOutAuthVersion.setPersonId(dynamicObject.getLong("attperson_id"));
                withOutAuthVersion.setAttFileBaseId(dynamicObject.getLong("id"));
                withOutAuthVersion.setAttFileBaseBoId(dynamicObject.getLong("boid"));
                withOutAuthVersion.setLegal(Boolean.FALSE);
                withOutAuthVersion.setMessage(ResManager.loadKDString("档案无权限，无法计算。", "AttCalTaskUtils_0", "wtc-wtes-business", new Object[0]));
                withOutAuthVersionList.add(withOutAuthVersion);
            }
        }
        return withOutAuthVersionList;
    }

    /**
     * 档案版本合规性校验
     * @param attPersonRange
     */
    private static void verifyRange(DynamicObject attBaseDy, Date lockTo, AttPersonRange attPersonRange) {
        DynamicObject attTag = attBaseDy.getDynamicObject("atttag");
        // The version is illegal when it has no atttag, or when the tag's attendstatus is not "1"
        // (ignoring case). Checking goes on afterwards, so the lock step can still move the start
        // or replace this message.
        if (HRObjectUtils.isEmpty(attTag) || !HRStringUtils.equalsIgnoreCase("1", attBaseDy.getString("atttag.attendstatus"))) {
            attPersonRange.setLegal(Boolean.FALSE);
            attPersonRange.setMessage(ResManager.loadKDString("档案已停止考勤。", "AttCalTaskUtils_1", "wtc-wtes-business", new Object[0]));
        }
        // Example: lockTo Feb 4 moves a start on or before Feb 4 to Feb 5. If the end is Feb 4 or
        // earlier, the version is illegal and its new start of Feb 5 lies after the end.
        if(null != lockTo){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lockTo);
            calendar.add(Calendar.DATE, 1); // 如果档案信息被锁定到2.4号，那么计算范围应该为2.5号~核算结束日期
            if (!attPersonRange.getEndDate().after(lockTo)) {
                attPersonRange.setLegal(Boolean.FALSE);
                attPersonRange.setStartDate(calendar.getTime());
                attPersonRange.setMessage(ResManager.loadKDString("已锁定至日期大于等于核算结束日期", "AttCalTaskUtils_2", "wtc-wtes-business", new Object[0]));
            }
            // This runs after the end check, so a start already moved to the day after lockTo is
            // not moved again. Otherwise any start on or before lockTo becomes lockTo plus one
            // day.
            if (!lockTo.before(attPersonRange.getStartDate())) {
                attPersonRange.setStartDate(calendar.getTime());
            }
        }
        // Catches ranges whose start, from calculateStartDate or from the lock shift, falls after
        // the end. An earlier message is kept, and this one is set only when none exists.
        if (attPersonRange.getStartDate().after(attPersonRange.getEndDate())) {
            attPersonRange.setLegal(Boolean.FALSE);
            if(HRStringUtils.isEmpty(attPersonRange.getMessage())){
                attPersonRange.setMessage(ResManager.loadKDString("“核算至“/”最早重算日期“/”档案生效日期“晚于核算结束日期",
                    "AttCalTaskUtils_3", "wtc-wtes-business", new Object[0]));
            }
        }
    }

    private static long calculateStartDate(Date argStartDate, Date lastCalDate, Date bsed, Date recalDate) {
        long start = 0;
        // Without a task start date, the start is the latest of bsed, lastCalDate and recalDate,
        // ignoring null ones. Example: lastCalDate Mar 11, recalDate Mar 5 and bsed Mar 1 give Mar
        // 11.
        if (HRObjectUtils.isEmpty(argStartDate)) {
            if(HRObjectUtils.isEmpty(lastCalDate)){	//档案未执行核算时,重算日期和执行开始时间之间取较大值作为核算开始时间
                if(null != recalDate) {
                    start = Math.max(recalDate.getTime(), bsed.getTime());
                } else {
                    start = bsed.getTime();
                }
            }else {
                if(null != recalDate) {
                    long maxCalcReCal = Math.max(lastCalDate.getTime(), recalDate.getTime());	// 重算日期和上期核算时间之间取较大值
                    start = Math.max(maxCalcReCal, bsed.getTime());   // 上述两者和档案生效日期相比取较大值
                } else {   // 没有重算日期
                    if(null != lastCalDate) {
                        start = Math.max(lastCalDate.getTime(), bsed.getTime());   // 取上期核算日期与档案生效日期取较大值作为核算开始时间
                    } else {
                        start = bsed.getTime();
                    }
                }
            }
        } else {
            start = calculateByStartDate(lastCalDate, argStartDate, recalDate, bsed);
        }
        return start;
    }

    /**
     * 指定了任务开始日期时，计算档案版本的核算开始日期
     */
    private static long calculateByStartDate(Date lastCalDate, Date startDate, Date recalDate, Date bsed) {
        // For a version with no lastCalDate, the start is the latest of the task start, recalDate
        // and bsed. Otherwise the earlier of the task start and lastCalDate is taken first, so a
        // task can reach back before lastCalDate, and then the latest of that, recalDate and bsed.
        // Example: task start Mar 1, lastCalDate Mar 11, recalDate Mar 5 and bsed Feb 1 give min
        // Mar 1, then Mar 5.
        long start;
        if(HRObjectUtils.isEmpty(lastCalDate)){	// 从未核算过
            if(null != recalDate) {
                long maxStartReCal = Math.max(startDate.getTime(), recalDate.getTime());	//  重算日期和任务重算范围起始日期之间取较大值
                start = Math.max(maxStartReCal, bsed.getTime());   // 上述取值和档案生效日期取较大值
            } else {
                start = Math.max(startDate.getTime(), bsed.getTime());
            }
        } else {
            long minStartCalc = Math.min(startDate.getTime(), lastCalDate.getTime());	// 任务的开始日期和上期核算日期之间取较小值
            if(null != recalDate) {
                long maxMinReCal = Math.max(minStartCalc, recalDate.getTime());	// 最小值和重算日期之间取较大值
                start = Math.max(maxMinReCal, bsed.getTime());
            } else {
                start = Math.max(minStartCalc, bsed.getTime());
            }
        }
        return start;
    }


    private AttCalTaskUtils() {
    }
}
