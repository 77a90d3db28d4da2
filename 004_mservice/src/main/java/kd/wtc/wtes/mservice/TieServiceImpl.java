/*
 * Turns a task request into a TieRequestStd and hands it to a new TieEngineServiceImpl. There are
 * two entry paths. submitTieEngine builds the request from a WTCTaskDispatchRequest's task request
 * and sharding task, then calls submitTieRequest. syncSubmitTieEngine builds it from a
 * WTCTaskParam, then calls submitSyncTieRequest. Both builders fill the same fields: version,
 * trial flag, task and sub-task ids, sharding index, date range, plan id, detail-saving flag,
 * creator and creation time. Both then use buildTaskSharding to add the attendance subjects and
 * the person and file id lists.
 */
package kd.wtc.wtes.mservice;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.caltask.common.WTCTaskRequestStd;
import kd.wtc.wtbs.business.subject.AttPlainSubject;
import kd.wtc.wtbs.business.task.dispatch.WTCTaskDispatchRequest;
import kd.wtc.wtbs.business.task.executor.WTCTaskParam;
import kd.wtc.wtbs.business.task.sharding.WTCShardingTask;
import kd.wtc.wtbs.business.task.sharding.std.WTCTaskCalShardingDetail;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.engine.TieEngineService;
import kd.wtc.wtes.business.engine.TieEngineServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.mservice.api.ITieService;

public class TieServiceImpl implements ITieService {

    private static final Log LOGGER = LogFactory.getLog(TieServiceImpl.class);
    @Override
    public void submitTieEngine(WTCTaskDispatchRequest request) {


        LOGGER.info("receive dispatch request：{}",request);
       //启动引擎
        //转换task
        TieRequestStd tieRequestStd = getTieRequest(request);
        // A new engine service is created on each call, so no engine instance is shared between
        // requests.
        TieEngineService tieEngineService = new TieEngineServiceImpl();
        tieEngineService.submitTieRequest(tieRequestStd);
    }

    @Override
    public void syncSubmitTieEngine(WTCTaskParam taskParams) {

        TieRequestStd tieRequestStd = getTieRequestByTask(taskParams);

        TieEngineService tieEngineService = new TieEngineServiceImpl();
        tieEngineService.submitSyncTieRequest(tieRequestStd);
    }

    /**
     * The param's main task id becomes the request's task id, and the param's own task id becomes
     * the sub-task id.
     */
    private TieRequestStd getTieRequestByTask(WTCTaskParam taskParams) {
        TieRequestStd tieRequestStd = new TieRequestStd();
        tieRequestStd.setVersion(taskParams.getTaskVersion());
        tieRequestStd.setTest(taskParams.isTrialTask());//是否试算
        tieRequestStd.setTaskId(taskParams.getMainTaskId());
        tieRequestStd.setSubTaskId(taskParams.getTaskId());
        tieRequestStd.setShardingIndex(taskParams.getShardingIndex());

        String format = "yyyy-MM-dd HH:mm:ss";
        // Dates arrive as text in the pattern above. String.valueOf turns a missing parameter into
        // the text "null" before parsing.
        Date startDate = WTCDateUtils.str2Date(String.valueOf((Object) taskParams.getParam("startDate")), format);
        Date endDate = WTCDateUtils.str2Date(String.valueOf((Object) taskParams.getParam("endDate")), format);
        // A start date that did not parse is stored as null. Otherwise the Date is turned into a
        // calendar day using the JVM's default time zone.
        tieRequestStd.setStartDate(startDate == null ? null : startDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        tieRequestStd.setEndDate(endDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        // A missing planId becomes 0. Otherwise its string form is parsed, so "1024" gives 1024L,
        // and non-numeric text throws NumberFormatException.
        tieRequestStd.setPlanId(taskParams.getParam("planId") == null ? 0 : Long.parseLong(taskParams.getParam("planId").toString()));

        // 保存明细
        Object param = taskParams.getParam("saveStep");
        // saveStep is cast straight to Boolean. A value of any other type throws
        // ClassCastException.
        tieRequestStd.setSaveEvaluationDetail((Boolean)param);

        tieRequestStd.setCreateTime(LocalDateTime.now());
        tieRequestStd.setCreateUserId(taskParams.getCreatorId());
        // The sharding details decide which attendance subjects this request covers.
        buildTaskSharding(tieRequestStd, taskParams.getTaskShardingDetails());

        return tieRequestStd;
    }

    /**
     * The raw list is read as WTCTaskCalShardingDetail elements. Person and file ids go into sets,
     * so duplicates collapse and input order is lost. The subject list keeps one entry per detail,
     * in input order. For example, details (p1,f1) and (p1,f2) give two subjects, person ids [p1]
     * and file ids f1 and f2.
     */
    private void buildTaskSharding(TieRequestStd tieRequestStd, List taskParams) {
        List<WTCTaskCalShardingDetail> shareDetails = taskParams;
        Set<Long> personIds = shareDetails.stream().map(shardingDetail -> shardingDetail.getAttPersonId()).collect(Collectors.toSet());
        Set<Long> BoIds = shareDetails.stream().map(shardingDetail -> shardingDetail.getAttFileBoId()).collect(Collectors.toSet());

        tieRequestStd.setAttPlainSubject(shareDetails.stream().map(this::buildAttSubject).collect(Collectors.toList()));
        tieRequestStd.setAttPersonIds(new ArrayList<>(personIds));
        tieRequestStd.setAttFileBoIds(new ArrayList<>(BoIds));
    }

    /**
     * This builds the same fields as getTieRequestByTask. Here the main fields come from the task
     * request, and the sub-task id, index and details come from the sharding task.
     */
    private TieRequestStd getTieRequest(WTCTaskDispatchRequest request){

        WTCTaskRequestStd taskRequest = request.getTaskRequest();
        WTCShardingTask shardingTask = request.getShardingTask();
        TieRequestStd tieRequestStd = new TieRequestStd();
        tieRequestStd.setVersion(taskRequest.getVersion());
        tieRequestStd.setTest(taskRequest.isTrial());//是否试算
        tieRequestStd.setTaskId(taskRequest.getTaskId());
        tieRequestStd.setSubTaskId(shardingTask.getSubTaskId());
        tieRequestStd.setShardingIndex(shardingTask.getIndex());
        tieRequestStd.setStartDate(taskRequest.getStartDate() == null ? null : taskRequest.getStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        // The end date is converted with the same default-zone rule as the start date.
        tieRequestStd.setEndDate(taskRequest.getEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate());

        Object param = taskRequest.getParam("saveStep");
        tieRequestStd.setSaveEvaluationDetail((Boolean)param);
        tieRequestStd.setPlanId(taskRequest.getParam("planId") == null ? 0 : Long.parseLong(taskRequest.getParam("planId").toString()));
        tieRequestStd.setCreateUserId(taskRequest.getCreatorId());
        tieRequestStd.setCreateTime(LocalDateTime.now());
        buildTaskSharding(tieRequestStd, shardingTask.getTaskShardingDetails());
        return tieRequestStd;
    }

    /**
     * Each subject pairs one detail's attendance person id with its file id.
     */
    private AttPlainSubject buildAttSubject(WTCTaskCalShardingDetail shardingDetail) {
        AttPlainSubject subject = new AttPlainSubject();
        subject.setAttPersonId(shardingDetail.getAttPersonId());
        subject.setAttFileBoid(shardingDetail.getAttFileBoId());
        return subject;
    }
}
