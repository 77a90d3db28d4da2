/*
 * Builds the input for a remote business-rule call from the attendance state of one person on one
 * date, calls the "brm" rule service, caches its policy results in the context, and turns those
 * results into sets of rule ids per tag. callRuleEngine looks up the rule-engine configuration for
 * the plan version. getInputParaMap then parses each JSON filter condition into conditions whose
 * param reads "identify.model.field". For each condition, getModelByName supplies the source
 * object for the model, and the extractor registered in map for that model and field reads the
 * value. Results are cached under the context's engine scope, keyed by account, context version
 * and the serialized RuleParam. getRuleIds reads the tagged matches out of a result list.
 */
package kd.wtc.wtes.business.executor.rlva;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.common.model.ruleengine.PolicyResult;
import kd.hr.hbp.common.model.ruleengine.RuleEngineResponseUtils;
import kd.hr.hbp.common.model.ruleengine.RuleResult;
import kd.hr.hbp.common.model.ruleengine.SceneResult;
import kd.wtc.wtbs.business.model.attendperson.EmpPosOrgRel;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.common.lang.WTCBizException;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.model.AttFileCabinet;
import kd.wtc.wtes.business.model.AttFileModel;
import kd.wtc.wtes.business.model.ShiftSpec;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.model.ShiftTableSingle;
import kd.wtc.wtes.business.model.access.AccessDto;
import kd.wtc.wtes.business.model.access.ConditionDto;
import kd.wtc.wtes.business.model.attendperson.AttendPersonData;
import kd.wtc.wtes.business.model.attendperson.AttendPersonModel;
import kd.wtc.wtes.business.ruleengine.ArgumentWrapper;
import kd.wtc.wtes.business.ruleengine.RuleEngineConf;
import kd.wtc.wtes.business.ruleengine.RuleEngineMetaData;
import kd.wtc.wtes.business.ruleengine.RuleParam;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 规则引擎统一接口服务
 * <p>
 * 新增规则引擎字段时（规则左侧），只需要在静态代码块中添加对应的解析规则
 * </p>
 */
public class RuleEngineServiceForVa {

    private static final Log logger = LogFactory.getLog(RuleEngineServiceForVa.class);

    /**
     * Keys of the request map sent to the rule service; the service reads them by these exact
     * names.
     */
    private static final String BIZ_APP = "bizApp";
    private static final String SCENE_NUMBER = "sceneNumber";
    private static final String BU_NUMBER = "buNumber";
    private static final String EXECUTE_POLICY_IDS = "executePolicyIds";
    private static final String INPUT_PARAMS = "inputParams";


    /**
     * 响应 code ：成功
     */
    private static final String RESPONSE_CODE_SUCCESS = "200";

    /**
     * 缓存的key
     */
    private static final String RESULT_MAP = "RESULT_MAP";


    /**
     * 档案模型id
     */
    private static final String WTP_ATTFILE = "wtp_attfilebase";


    /**
     * attendperson
     */
    private static final String WTP_ATTPERSON = "wtp_attendperson";
    /**
     * Model names in a condition param pick both the extractor table in map and the source object
     * built by getModelByName, so each name here must appear in both places.
     */
    private static final String WTBD_SHIFT = "wtbd_shift";

    /**
     * 人员及非任职信息
     */
    private static final String HRPI_PERSON = "hrpi_person";
    private static final String HRPI_EMPLOYEE = "hrpi_employee";
    private static final String HRPI_DEPEMP = "hrpi_depemp";

    private static final String HRPI_PERNONTSPROP = "hrpi_pernontsprop";
    private static final String HRPI_EMPJOBREL = "hrpi_empjobrel";
    private static final String HRPI_TRIALPERIOD = "hrpi_trialperiod";
    private static final String HRPI_TRIALPERIODRST = "hrpi_trialperiodrst";
    /**
     * Maps a field name to the entity model used to wrap an id as a reference DynamicObject when a
     * condition's paramType is "dynamicObject". The lookup uses the field name alone, so
     * "adminorg" resolves to haos_adminorghr whether it comes from hrpi_depemp or hrpi_empjobrel.
     */
    private static final Map<String, String> modelNameMap = Maps.newHashMapWithExpectedSize(10);


    static {
        // A field whose extractor returns an id and is sent as "dynamicObject" needs an entry
        // here; otherwise getDynamicObject receives a null model name.
        modelNameMap.put("empgroup", "hbss_empgroup");
        modelNameMap.put("dependency", "bd_country");
        modelNameMap.put("dependencytype", "hbss_depcytype");
        modelNameMap.put("affiliateadminorg", "haos_adminorghr");
        modelNameMap.put("org", "bos_org");

        modelNameMap.put("cmpemp", "hrpi_cmpemp");
        modelNameMap.put("adminorg", "haos_adminorghr");
        modelNameMap.put("position", "hbpm_positionhr");
        modelNameMap.put("job", "hbjm_jobhr");
        modelNameMap.put("postype", "hbss_postype");
        modelNameMap.put("company", "haos_adminorghr");
        modelNameMap.put("jobfamily", "hbjm_jobfamilyhr");
        modelNameMap.put("gender", "hbss_sex");
        modelNameMap.put("folk", "hbss_flok");
        modelNameMap.put("laborreltype", "hbss_laborreltype");
        modelNameMap.put("jobclass", "hbjm_jobclasshr");
        modelNameMap.put("joblevel", "hbjm_joblevelhr");
        modelNameMap.put("nationality", "hbss_nationality");
        modelNameMap.put("jobseq", "hbjm_jobseqhr");
        modelNameMap.put("hrbu", "bos_org");
        modelNameMap.put("jobgrade", "hbjm_jobgradehr");
        modelNameMap.put("enterprise", "hbss_enterprise");
    }


    /**
     * Two-level lookup: model name, then field name, then the function that reads the value. The
     * argument each function casts to depends on the model: ArgumentWrapper for the archive and
     * depemp models, ShiftSpec for shifts, and AttendPersonModel for the person models. These
     * types must match what getModelByName returns for the same model.
     */
    private static final Map<String, Map<String, Function<Object, Object>>> map = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> attfileMap = Maps.newHashMapWithExpectedSize(10);

    private static final Map<String, Function<Object, Object>> attpersonMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> shfitMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> personMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> employeeMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> depempMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> pernontspropMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> empjobrelMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> trialperiodMap = Maps.newHashMapWithExpectedSize(10);
    private static final Map<String, Function<Object, Object>> empentrelMap = Maps.newHashMapWithExpectedSize(10);


    static {
        // Archive extractors read the wrapper's attFileModel. "mode" and "card" depend on the
        // date, so they use the wrapper's localDate, which getModelByName sets to the chain date.
        attfileMap.put("number", ele -> ((ArgumentWrapper) ele).attFileModel.getNumber());
        attfileMap.put("mode", ele -> ((ArgumentWrapper) ele).attFileModel.getAttMode(((ArgumentWrapper) ele).localDate).getCode());
        attfileMap.put("card", ele -> ((ArgumentWrapper) ele).attFileModel.getAttCard(((ArgumentWrapper) ele).localDate));
        attfileMap.put("empgroup", ele -> ((ArgumentWrapper) ele).attFileModel.getEmpGroup());
        attfileMap.put("dependency", ele -> ((ArgumentWrapper) ele).attFileModel.getDependencyId());
        attfileMap.put("dependencytype", ele -> ((ArgumentWrapper) ele).attFileModel.getDependencyType());
        attfileMap.put("boid", ele -> ((ArgumentWrapper) ele).attFileModel.getBid());
        attfileMap.put("affiliateadminorg", ele -> ((ArgumentWrapper) ele).attFileModel.getAffiliateAdminOrgBid());
        attfileMap.put("org", ele -> ((ArgumentWrapper) ele).attFileModel.getOrgId());

        // Shift extractors receive the ShiftSpec for the chain date, taken from the roster.
        shfitMap.put("number", ele -> ((ShiftSpec) ele).getNumber());
        shfitMap.put("bsed", ele -> ((ShiftSpec) ele).getTimeSeqInfo().getBsed());
        shfitMap.put("bsled", ele -> ((ShiftSpec) ele).getTimeSeqInfo().getBlsed());
        shfitMap.put("shifttype", ele -> ((ShiftSpec) ele).getShiftType().code);
        shfitMap.put("alldayhour", ele -> ((ShiftSpec) ele).getAlldayhour());
        // The boolean off flag is sent as the string "1" or "0", not as a Boolean.
        shfitMap.put("isoff", ele -> isOff((ShiftSpec) ele));


        // Each person extractor returns null when the sub-record is absent, so a missing record
        // becomes a null input value instead of an exception.
        personMap.put("ishrcreate", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().isHrCreate());
        personMap.put("number", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().getNumber());
        personMap.put("name", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().getName());

        employeeMap.put("enterprise", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getEnterPrise());
        employeeMap.put("startdate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getStartDate());
        employeeMap.put("enddate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getEndDate());
        employeeMap.put("laborreltype", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getLaborRelType());
        employeeMap.put("lastworkdate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getLastWorkDate());

        // The assignment is resolved by getDepemp twice per read, once for the null check and once
        // for the value, so each read scans the relation list twice.
        depempMap.put("cmpemp", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getCmpEmp());
        depempMap.put("adminorg", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getAdminOrg());

        depempMap.put("position", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getPosition());
        depempMap.put("postype", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getPosType());

        pernontspropMap.put("gender", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getGender());
        pernontspropMap.put("beginservicedate", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getBeginServiceDate());
        pernontspropMap.put("age", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getAge());
        pernontspropMap.put("folk", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getFolk());
        pernontspropMap.put("nationality", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getNationality());

        empjobrelMap.put("joblevel", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobLevel());
        empjobrelMap.put("jobgrade", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobGrade());
        empjobrelMap.put("job", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJob());
        empjobrelMap.put("company", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getCompany());
        empjobrelMap.put("adminorg", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getAdminOrg());
        empjobrelMap.put("position", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getPosition());
        empjobrelMap.put("joblength", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobLength());
        empjobrelMap.put("jobclass", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobClass());
        empjobrelMap.put("jobfamily", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobFamily());
        empjobrelMap.put("jobseq", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobSeq());
        empjobrelMap.put("hrbu", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getHrBu());

        // "realregulardate" is filled from the trial period's regular date.
        trialperiodMap.put("realregulardate", ele -> ((AttendPersonModel) ele).getTrialPeriod() == null ? null : ((AttendPersonModel) ele).getTrialPeriod().getRegularDate());

        // Only the model names registered here can appear in a condition param. For any other name
        // map.get returns null, and the extractor lookup in getInputParaMap then fails.
        map.put(WTP_ATTFILE, attfileMap);
        map.put(WTP_ATTPERSON, attpersonMap);
        map.put(WTBD_SHIFT, shfitMap);
        map.put(HRPI_PERSON, personMap);

        map.put(HRPI_EMPLOYEE, employeeMap);
        map.put(HRPI_DEPEMP, depempMap);

        map.put(HRPI_PERNONTSPROP, pernontspropMap);
        map.put(HRPI_EMPJOBREL, empjobrelMap);
        map.put(HRPI_TRIALPERIOD, trialperiodMap);
        map.put(HRPI_TRIALPERIODRST, empentrelMap);


    }

    /**
     * Holds static members only; no instances are created.
     */
    private RuleEngineServiceForVa() {

    }


    /**
     * Encodes the shift's off flag as "1" when true and "0" otherwise.
     */
    private static String isOff(ShiftSpec shiftSpec) {
        return shiftSpec.isOff() ? "1" : "0";
    }


    /**
     * Takes the relations listed under the archive's cmpemp id in the person's relation map, then
     * returns the first one whose bid equals the archive's empposorgrelId, or null if none
     * matches.
     */
    private static EmpPosOrgRel getDepemp(ArgumentWrapper ele) {
        AttFileModel attFileModel = ele.attFileModel;
        AttendPersonModel attendPersonModel = ele.attendPersonModel;


        // 人员id 集合用于查询 人员任职信息
        List<EmpPosOrgRel> empPosOrgRels = attendPersonModel.getEmpPosOrgRelMap().get(attFileModel.getCmpempId());


        Long empposorgrelId = attFileModel.getEmpposorgrelId();

        Optional<EmpPosOrgRel> first = empPosOrgRels.stream().filter(e -> e.getBid() == empposorgrelId).findFirst();
        return first.orElse(null);


    }


    /**
     * Builds a bare entity of the given model with only its id set, so the rule engine receives a
     * reference value rather than a plain number.
     */
    private static DynamicObject getDynamicObject(Long id, String modelName) {
        DynamicObject dynamicObject = new DynamicObject(MetadataServiceHelper.getDataEntityType(modelName));
        dynamicObject.set("id", id);

        return dynamicObject;
    }


    /**
     * 调用规则引擎
     *
     * @param ruleParam 规则参数
     * @param context   上下文
     * @return 策略结果集
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<PolicyResult> callRuleEngine(RuleParam ruleParam, TieContextStd context) {
        // The order is: load the config, build the inputs, check the cache, call the service, then
        // cache the result. The inputs are built even when the cache already holds a result.
        logger.info("callRuleEngine start");
        //获取规则引擎配置
        RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);

        // Each plan version maps to one configuration; without one no request can be built, so the
        // call fails instead of returning empty.
        RuleEngineConf ruleEngineConf = ruleEngineMetaData.getRuleEngineConfByPlanId(ruleParam.getPlanVersionId());
        if (null == ruleEngineConf) {
            throw new WTCBizException(ResManager.loadKDString("找不到方案版本id[{0}]对应的规则引擎配置",
                    "RuleEngineService_0", "wtc-wtes-business", ruleParam.getPlanVersionId()));
        }

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put(BIZ_APP, ruleParam.getBizApp());
        requestMap.put(SCENE_NUMBER, ruleParam.getSceneNumber());
        // The input map is stored on ruleParam before the cache lookup, so the JSON of ruleParam
        // used in the cache key is taken after this field is filled.
        ruleParam.setInputParaMap(getInputParaMap(ruleEngineConf, context));
        requestMap.put(BU_NUMBER, ruleEngineConf.getBuNumber());
        // Only the configuration's single strategy id is executed.
        requestMap.put(EXECUTE_POLICY_IDS, Collections.singletonList(ruleEngineConf.getStrategyId()));

        requestMap.put(INPUT_PARAMS, ruleParam.getInputParaMap());
        // 从本地缓存获取结果集
        List<PolicyResult> resultList = getRuleIdFromCache(ruleParam, context);
        if (null != resultList) {
            logger.info("ruleParam = {}", requestMap);
            logger.info("resultList = {}", resultList);
            return resultList;
        }

        logger.info("ruleParam = {}", requestMap);

        SceneResult sceneResult;
        try {
            // Any exception from the remote call or from converting the response is logged and
            // rethrown wrapped in WtesException.
            Map responseMap = (Map) WTCServiceHelper.invokeHRMPService("brm", "IBRMRuleService",
                    "callRuleEngine", new Object[]{requestMap});
            sceneResult = RuleEngineResponseUtils.transferToSceneResult(responseMap);
        } catch (Exception ex) {
            logger.info("callRuleEngine error = {}", ex);
            throw new WtesException(ex);
        }

        logger.info("sceneResult = {}", sceneResult);

        // Non-success responses are not cached, so the next call with the same key invokes the
        // service again.
        if (!RESPONSE_CODE_SUCCESS.equals(sceneResult.getResponseCode())) {
            return Collections.emptyList();
        }
        // Only successful results reach the cache, under the same key getRuleIdFromCache computes.
        resultList = sceneResult.getPolicyResults();
        // 存入本地缓存
        cacheResult(context, ruleParam, resultList);
        logger.info("callRuleEngine end");
        return resultList;
    }

    /**
     * Each filter condition gets its own identify-to-object map. Params sharing an identify within
     * one condition fill fields of the same DynamicObject. For example, "a.wtp_attfilebase.number"
     * and "a.wtp_attfilebase.org" yield one object under "a" with both fields set. If a later
     * condition reuses "a", it creates a new object that replaces the earlier entry in
     * inputParaMap.
     */
    private static Map<String, Object> getInputParaMap(RuleEngineConf ruleEngineConf, TieContextStd context) {
        Map<String, Object> inputParaMap = new HashMap<String, Object>(16);
        List<String> filterConditionList = ruleEngineConf.getFilterConditionList();
        for (String filterCondition : filterConditionList) {

            Map<String, DynamicObject> dynamicObjectMap = Maps.newHashMapWithExpectedSize(16);

            List<ConditionDto> conditionList = makeConditionList(filterCondition);

            for (ConditionDto conditionDto : conditionList) {
                String param = conditionDto.getParam();//sdad45fs6.wtp_attendperson.boid
                String paramType = conditionDto.getParamType();

                // The param is split on dots. Fewer than three parts is rejected, and parts after
                // the third are ignored.
                String[] split = param.split("\\.");
                if (split.length < 3) {
                    throw new WtesBizException(ResManager.loadKDString("条件表达式格式错误", "RuleEngineService_2", "wtc-wtes-business"));
                }

                String identify = split[0];//sdad45fs6
                String modelName = split[1];//wtp_attendperson
                String fieldName = split[2];//boid

                Map<String, Function<Object, Object>> functionMap = map.get(modelName);

                DynamicObject mainDynamicObject = dynamicObjectMap.get(identify);

                if (null == mainDynamicObject) {
                    // The object is created with the entity type of the first model seen for this
                    // identify. Later fields set under the same identify must exist in that type.
                    mainDynamicObject = new DynamicObject(MetadataServiceHelper.getDataEntityType(modelName));
                    dynamicObjectMap.put(identify, mainDynamicObject);
                }

                // The source object is rebuilt from the context for every condition entry rather
                // than reused across entries.
                Object value = functionMap.get(fieldName).apply(getModelByName(context, modelName));


                // For "dynamicObject" params the extracted value must be a Long id. It is wrapped
                // as a reference of the model that modelNameMap gives for the field. For example,
                // "x.hrpi_empjobrel.company" sets company to a haos_adminorghr object carrying
                // that id.
                if ("dynamicObject".equals(paramType)) {
                    mainDynamicObject.set(fieldName, getDynamicObject((Long) value, modelNameMap.get(fieldName)));
                } else {
                    mainDynamicObject.set(fieldName, value);
                }

                // This is rewritten on each iteration with the same object, so the map ends
                // holding the last object created for each identify.
                inputParaMap.put(identify, mainDynamicObject);

            }

        }
        return inputParaMap;
    }

    /**
     * Any failure to read the JSON as an AccessDto is rethrown as a WtesBizException with the
     * message "parse error".
     */
    private static List<ConditionDto> makeConditionList(String filterCondition) {
        AccessDto accessDto;
        try {
            accessDto = SerializationUtils.fromJsonString(filterCondition, AccessDto.class);
        } catch (Exception e) {
            throw new WtesBizException(e, "parse error");
        }
        return accessDto.getConditionList();
    }


    /**
     * Resolves the source object for a model using the context's person id and chain date. An
     * unregistered name falls to the default case and returns null. The person data is read from
     * ATT_PERINFO even for models that do not use it.
     */
    private static Object getModelByName(TieContextStd context, String modelName) {
        AttendPersonData attendPersonData = (AttendPersonData) context.getInitParam("ATT_PERINFO");


        long attPersonId = context.getAttPersonId();
        LocalDate chainDate = context.getChainDate();

        Object result = null;
        switch (modelName) {
            case WTP_ATTFILE:
                AttFileCabinet attFileCabinet = (AttFileCabinet) context.getInitParam("ATT_FILE");
                // The archive is taken for this person on the chain date and wrapped with that
                // date for the date-dependent extractors.
                AttFileModel attFileModel = attFileCabinet.getByAttPersonIdAndDate(attPersonId, chainDate);
                result = new ArgumentWrapper(attFileModel, chainDate);
                break;
            case WTBD_SHIFT:
                ShiftTable roster = (ShiftTable) context.getInitParam("ROSTER");
                ShiftTableSingle singleRoster = roster.getByAttPersonId(attPersonId);
                // The roster entry for the person supplies the shift spec of the chain date.
                result = singleRoster.getShiftSpec(chainDate);
                break;
            case WTP_ATTPERSON:
            case HRPI_PERSON:
            case HRPI_EMPLOYEE:
            case HRPI_PERNONTSPROP:
            case HRPI_EMPJOBREL:
            case HRPI_TRIALPERIOD:
            case HRPI_TRIALPERIODRST:
                // All person-related models share one AttendPersonModel for the person and date;
                // each extractor table reads its own sub-record from it.
                result = attendPersonData.getByBidAndDate(attPersonId, chainDate);
                logger.info("attendPersonData = {}", result);
                break;
            case HRPI_DEPEMP:
                AttFileCabinet attFileCabinetForDepEmp = (AttFileCabinet) context.getInitParam("ATT_FILE");
                AttFileModel attFileModelForDepEmp = attFileCabinetForDepEmp.getByAttPersonIdAndDate(attPersonId, chainDate);

                // Depemp extractors need both the archive, which holds the cmpemp and relation
                // ids, and the person model, which holds the relation map, so both are wrapped
                // together.
                result = new ArgumentWrapper(attFileModelForDepEmp, attendPersonData.getByBidAndDate(attPersonId, chainDate), chainDate);
                break;
            default:
        }
        return result;
    }

    /**
     * 获取缓存的结果集
     *
     * @param ruleParam ruleParam
     * @return 结果集
     */
    private static List<PolicyResult> getRuleIdFromCache(RuleParam ruleParam, TieContextStd context) {
        String key = getCacheKey(ruleParam, context);
        @SuppressWarnings("unchecked")
        Map<String, List<PolicyResult>> cacheMap = (Map<String, List<PolicyResult>>) context.getVariable(RESULT_MAP, VScope.ENGINE);
        if (cacheMap == null) {
            return null;
        }
        return cacheMap.get(key);
    }

    /**
     * 缓存结果
     *
     * @param ruleParam    ruleParam
     * @param resultList resultList
     */
    private static void cacheResult(TieContextStd context, RuleParam ruleParam, List<PolicyResult> resultList) {
        // The map is created on first use and written back to the engine scope each time, so later
        // calls on the same context reuse it.
        String key = getCacheKey(ruleParam, context);
        @SuppressWarnings("unchecked")
        Map<String, List<PolicyResult>> cacheMap = (Map<String, List<PolicyResult>>) context.getVariable(RESULT_MAP, VScope.ENGINE);
        if (cacheMap == null) {
            cacheMap = new HashMap<>(16);
        }
        cacheMap.put(key, resultList);
        context.setVariable(RESULT_MAP, cacheMap, VScope.ENGINE);
    }

    /**
     * 获取缓存的key
     *
     * @param ruleParam ruleParam
     * @return key
     */
    private static String getCacheKey(RuleParam ruleParam, TieContextStd context) {
        // The account id, context version and the ruleParam JSON are joined with no separator. Two
        // params with equal JSON in the same account and version therefore share one entry.
        String key = SerializationUtils.toJsonString(ruleParam);
        return CacheKeyUtil.getAcctId() + context.getVersion() + key;
    }

    /**
     * 从规则引擎结果集中提取规则ids
     *
     * @param policyResults 规则引擎返回的结果集
     * @param ruleTags      需要匹配的规则tags
     * @return 规则tag与规则ids的映射
     */
    public static Map<String, Set<Long>> getRuleIds(List<PolicyResult> policyResults, List<String> ruleTags) {
        // For each tag the id set is rebuilt from the current policy result and replaces the
        // previous one. The map therefore holds the ids from the last policy result: if the first
        // yields {1} for tag "t" and the second none, "t" maps to an empty set.
        Map<String, Set<Long>> ruleIdMap = new HashMap<>(16);
        // An empty or null result list or tag list gives an empty mutable map.
        if (CollectionUtils.isEmpty(policyResults) || CollectionUtils.isEmpty(ruleTags)) {
            return ruleIdMap;
        }

        policyResults.forEach(policyResult -> {
            for (String ruleTag : ruleTags) {
                Set<Long> ids = new HashSet<>(16);
                policyResult.getRuleResults().forEach(ruleResult -> getRuleId(ruleResult, ruleTag, ids));
                ruleIdMap.put(ruleTag, ids);
            }
        });
        return ruleIdMap;
    }

    /**
     * 从规则引擎结果中获取某个rule的id
     *
     * @param ruleResult 某个策略的结果集对象
     * @param ruleTag    需要匹配的规则tag
     * @param ids        收集到的规则ids
     */
    private static void getRuleId(RuleResult ruleResult, String ruleTag, Set<Long> ids) {
        // A missing tag adds nothing. A single DynamicObject contributes its id, an array
        // contributes only its first element's id, and any other type raises EX_006.
        Object rule = ruleResult.getMatchResults().get(ruleTag);
        if (rule == null) {
            return;
        }

        if (rule instanceof DynamicObject) {
            ids.add((Long) ((DynamicObject) rule).get("id"));
        } else if (rule instanceof DynamicObject[]) {
            ids.add(((DynamicObject[]) rule)[0].getLong("id"));
        } else {
            throw new KDBizException(new ErrorCode("EX_006", ResManager.loadKDString("规则引擎返回结果解析错误",
                    "RuleEngineService_3", "wtc-wtes-business")));
        }
    }

}
