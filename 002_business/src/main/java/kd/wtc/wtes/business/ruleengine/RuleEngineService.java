/*
 * Builds the input for a remote rule-engine call from the attendance calculation context, makes
 * the call, caches the policy results on the context, and extracts matched rule ids from them.
 * callRuleEngine finds the engine config for the plan version. getInputParaMap then turns each
 * JSON filter condition into ConditionDto entries whose param "identify.modelName.fieldName"
 * selects an extractor function from the static maps. getModelByName supplies the object that
 * function reads, taken from the context's init params for the current attendance person and chain
 * date. Successful results are stored in an ENGINE-scope variable, so a repeated call with the
 * same key skips the remote service.
 */
package kd.wtc.wtes.business.ruleengine;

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
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.util.ContextUtil;
import kd.wtc.wtes.common.lang.WtesBizException;
import kd.wtc.wtes.common.lang.WtesException;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 规则引擎相关业务逻辑
 */
public class RuleEngineService {

    /**
     * 日志处理工具
     **/
    private static final Log logger = LogFactory.getLog(RuleEngineService.class);

    /* 规则引擎入参Key定义 */
    private static final String BIZ_APP = "bizApp";
    /**
     * Keys of the request map passed to the remote callRuleEngine service; BIZ_APP and
     * SCENE_NUMBER come from RuleParam, the rest from the config and the extracted inputs.
     */
    private static final String SCENE_NUMBER = "sceneNumber";
    private static final String BU_NUMBER = "buNumber";
    private static final String EXECUTE_POLICY_IDS = "executePolicyIds";
    private static final String INPUT_PARAMS = "inputParams";
    /* 单次入参缓存返回结果Key  */
    private static final String RESULT_MAP = "RESULT_MAP";

    /**
     * Field name to entity name, used only when a condition's paramType is "dynamicObject" to wrap
     * the extracted id. It is keyed by field name alone and shared by all models, so one field
     * name always resolves to one entity; "adminorg" and "position" are registered twice with the
     * same value.
     */
    private static final Map<String, String> modelNameMap = Maps.newHashMapWithExpectedSize(10);

    /**
     * Model entity code (the second segment of a condition param) to that model's field extractor
     * map; getInputParaMap looks models up here.
     */
    private static final Map<String, Map<String, Function<Object, Object>>> map = Maps.newHashMapWithExpectedSize(10);

    /**
     * Each extractor casts its argument to the type getModelByName returns for the same model
     * code. The attfile and depemp maps take ArgumentWrapper, the shift map takes ShiftSpec, and
     * the person-type maps take AttendPersonModel; a mismatch fails with ClassCastException.
     */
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

    /**
     * These codes are both the keys of map and the case labels in getModelByName, so a new model
     * must be added in both places.
     */
    private static final String WTP_ATTFILE = "wtp_attfilebase_rule";
    private static final String WTP_ATTPERSON = "wtp_attendperson_rule";
    private static final String WTBD_SHIFT = "wtbd_shift_rule";
    private static final String HRPI_PERSON = "hrpi_person_rule";
    private static final String HRPI_EMPLOYEE = "hrpi_employee_rule";
    private static final String HRPI_DEPEMP = "hrpi_depemp_rule";
    private static final String HRPI_PERNONTSPROP = "hrpi_pernontsprop_rule";
    private static final String HRPI_EMPJOBREL = "hrpi_empjobrel_rule";
    private static final String HRPI_TRIALPERIOD = "hrpi_trialperiod_rule";
    private static final String HRPI_TRIALPERIODRST = "hrpi_trialperiodrst_rule";
    /**
     * The response code is compared as a string, not a number.
     */
    private static final String RESPONSE_CODE_SUCCESS = "200";

    /**
     * Only static members; not instantiable.
     */
    private RuleEngineService() {
    }

    static {

        // Attendance-file extractors read the wrapper's file model; mode and card are resolved at
        // the wrapper's localDate, which getModelByName sets to the chain date.
        attfileMap.put("number", ele -> ((ArgumentWrapper) ele).attFileModel.getNumber());
        attfileMap.put("mode", ele -> ((ArgumentWrapper) ele).attFileModel.getAttMode(((ArgumentWrapper) ele).localDate).getCode());
        attfileMap.put("card", ele -> ((ArgumentWrapper) ele).attFileModel.getAttCard(((ArgumentWrapper) ele).localDate));
        attfileMap.put("empgroup", ele -> ((ArgumentWrapper) ele).attFileModel.getEmpGroup());
        modelNameMap.put("empgroup", "hbss_empgroup");
        attfileMap.put("dependency", ele -> ((ArgumentWrapper) ele).attFileModel.getDependencyId());
        modelNameMap.put("dependency", "bd_country");
        attfileMap.put("dependencytype", ele -> ((ArgumentWrapper) ele).attFileModel.getDependencyType());
        modelNameMap.put("dependencytype", "hbss_depcytype");
        attfileMap.put("boid", ele -> ((ArgumentWrapper) ele).attFileModel.getBid());
        attfileMap.put("affiliateadminorg", ele -> ((ArgumentWrapper) ele).attFileModel.getAffiliateAdminOrgBid());
        modelNameMap.put("affiliateadminorg", "haos_adminorghr");
        attfileMap.put("org", ele -> ((ArgumentWrapper) ele).attFileModel.getOrgId());
        modelNameMap.put("org", "bos_org");

        // Shift extractors receive the ShiftSpec for the chain date directly, not a wrapper.
        shfitMap.put("number", ele -> ((ShiftSpec) ele).getNumber());
        shfitMap.put("bsed", ele -> ((ShiftSpec) ele).getTimeSeqInfo().getBsed());
        shfitMap.put("bsled", ele -> ((ShiftSpec) ele).getTimeSeqInfo().getBlsed());
        shfitMap.put("shifttype", ele -> ((ShiftSpec) ele).getShiftType().code);
        shfitMap.put("alldayhour", ele -> ((ShiftSpec) ele).getAlldayhour());
        // The off-day flag is passed as the string "1" or "0" rather than a boolean.
        shfitMap.put("isoff", ele -> isOff((ShiftSpec) ele));

        // Person-type extractors return null when the sub-record is missing, so the field is set
        // to null on the input object instead of throwing.
        personMap.put("ishrcreate", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().isHrCreate());
        personMap.put("number", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().getNumber());
        personMap.put("name", ele -> ((AttendPersonModel) ele).getPerson() == null ? null : ((AttendPersonModel) ele).getPerson().getName());

        employeeMap.put("enterprise", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getEnterPrise());
        modelNameMap.put("enterprise", "hbss_enterprise");
        employeeMap.put("startdate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getStartDate());
        employeeMap.put("enddate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getEndDate());
        employeeMap.put("laborreltype", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getLaborRelType());
        modelNameMap.put("laborreltype", "hbss_laborreltype");
        employeeMap.put("lastworkdate", ele -> ((AttendPersonModel) ele).getEmployee() == null ? null : ((AttendPersonModel) ele).getEmployee().getLastWorkDate());

        // getDepemp is run twice per extraction, once for the null check and once for the value,
        // repeating the list search.
        depempMap.put("cmpemp", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getCmpEmp());
        modelNameMap.put("cmpemp", "hrpi_cmpemp");
        depempMap.put("adminorg", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getAdminOrg());
        modelNameMap.put("adminorg", "haos_adminorghr");
        depempMap.put("position", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getPosition());
        modelNameMap.put("position", "hbpm_positionhr");
        depempMap.put("postype", ele -> getDepemp((ArgumentWrapper) ele) == null ? null : getDepemp((ArgumentWrapper) ele).getPosType());
        modelNameMap.put("postype", "hbss_postype");

        pernontspropMap.put("gender", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getGender());
        modelNameMap.put("gender", "hbss_sex");
        pernontspropMap.put("beginservicedate", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getBeginServiceDate());
        pernontspropMap.put("age", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getAge());
        pernontspropMap.put("folk", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getFolk());
        modelNameMap.put("folk", "hbss_flok");
        pernontspropMap.put("nationality", ele -> ((AttendPersonModel) ele).getPerNonTsProp() == null ? null : ((AttendPersonModel) ele).getPerNonTsProp().getNationality());
        modelNameMap.put("nationality", "hbss_nationality");

        empjobrelMap.put("joblevel", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobLevel());
        modelNameMap.put("joblevel", "hbjm_joblevelhr");
        empjobrelMap.put("jobgrade", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobGrade());
        modelNameMap.put("jobgrade", "hbjm_jobgradehr");
        empjobrelMap.put("job", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJob());
        modelNameMap.put("job", "hbjm_jobhr");
        empjobrelMap.put("company", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getCompany());
        modelNameMap.put("company", "haos_adminorghr");
        empjobrelMap.put("adminorg", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getAdminOrg());
        modelNameMap.put("adminorg", "haos_adminorghr");
        empjobrelMap.put("position", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getPosition());
        modelNameMap.put("position", "hbpm_positionhr");
        empjobrelMap.put("joblength", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobLength());
        empjobrelMap.put("jobclass", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobClass());
        modelNameMap.put("jobclass", "hbjm_jobclasshr");
        empjobrelMap.put("jobfamily", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobFamily());
        modelNameMap.put("jobfamily", "hbjm_jobfamilyhr");
        empjobrelMap.put("jobseq", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getJobSeq());
        modelNameMap.put("jobseq", "hbjm_jobseqhr");
        empjobrelMap.put("hrbu", ele -> ((AttendPersonModel) ele).getEmpJobRel() == null ? null : ((AttendPersonModel) ele).getEmpJobRel().getHrBu());
        modelNameMap.put("hrbu", "bos_org");

        trialperiodMap.put("realregulardate", ele -> ((AttendPersonModel) ele).getTrialPeriod() == null ? null : ((AttendPersonModel) ele).getTrialPeriod().getRegularDate());

        // Registers each per-model extractor map under its model code; a code absent from map
        // makes getInputParaMap fail on the null functionMap.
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
     * Converts the shift's off flag into the string form sent to the engine.
     */
    private static String isOff(ShiftSpec shiftSpec) {
        return shiftSpec.isOff() ? "1" : "0";
    }

    /**
     * Finds the person's EmpPosOrgRel list under the file's cmpemp id, then returns the first
     * entry whose bid equals the file's empposorgrel id, or null if none matches. Example: cmpemp
     * 10 maps to entries with bids 5 and 7; an empposorgrel id of 7 returns the second entry, and
     * an id of 8 returns null.
     */
    private static EmpPosOrgRel getDepemp(ArgumentWrapper ele) {
        AttFileModel attFileModel = ele.attFileModel;
        AttendPersonModel attendPersonModel = ele.attendPersonModel;
        List<EmpPosOrgRel> empPosOrgRels = attendPersonModel.getEmpPosOrgRelMap().get(attFileModel.getCmpempId());
        Long empposorgrelId = attFileModel.getEmpposorgrelId();
        // empposorgrelId is unboxed, so the comparison is between primitive longs, not references.
        Optional<EmpPosOrgRel> first = empPosOrgRels.stream().filter(e -> e.getBid() == empposorgrelId.longValue()).findFirst();
        return first.orElse(null);
    }

    /**
     * Creates an otherwise empty object of the given entity type carrying only the id, so the
     * engine receives a reference instead of a raw Long.
     */
    private static DynamicObject getDynamicObject(Long id, String modelName) {
        DynamicObject dynamicObject = new DynamicObject(MetadataServiceHelper.getDataEntityType(modelName));
        dynamicObject.set("id", id);
        return dynamicObject;
    }

    /**
     * Steps: find the config, fill the input params on ruleParam, build the request, return a
     * cached result if one exists, otherwise invoke the remote service and cache a successful
     * response.
     */
    public static List<PolicyResult> callRuleEngine(RuleParam ruleParam, TieContextStd context) {
        logger.info("callRuleEngine start");

        // 查询租户下规则引擎metadata
        RuleEngineMetaData ruleEngineMetaData = ContextUtil.getRuleEngineMetaData(context);
        // 根据方案版本id查询规则引擎配置项
        RuleEngineConf ruleEngineConf = ruleEngineMetaData.getRuleEngineConfByPlanId(ruleParam.getPlanVersionId());
        // A plan version without a config is a business error, not an empty result.
        if (null == ruleEngineConf) {
            throw new WTCBizException(ResManager.loadKDString(
                    "找不到方案版本id[{0}]对应的规则引擎配置",
                    "RuleEngineService_0",
                    "wtc-wtes-business",
                     ruleParam.getPlanVersionId()
            ));
        }
        // 封装上游规则引入参
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put(BIZ_APP, ruleParam.getBizApp());
        requestMap.put(SCENE_NUMBER, ruleParam.getSceneNumber());

        // 解析过滤条件list，根据业务表达式获取相应表单实体中的字段值，并设置到入参中
        ruleParam.setInputParaMap(getInputParaMap(ruleEngineConf,context));
        requestMap.put(BU_NUMBER, ruleEngineConf.getBuNumber());
        // The engine takes a list of policy ids; only the config's single strategy id is executed.
        requestMap.put(EXECUTE_POLICY_IDS, Collections.singletonList(ruleEngineConf.getStrategyId()));
        requestMap.put(INPUT_PARAMS, ruleParam.getInputParaMap());

        // On a hit, the remote call is skipped, and the request map is still logged for tracing.
        List<PolicyResult> resultList = getRuleIdFromCache(ruleParam, context);
        if (resultList != null) {
            logger.info("ruleParam = {}", requestMap);
            logger.info("resultList = {}", resultList);
            return resultList;
        }
        logger.info("ruleParam = {}", requestMap);

        SceneResult sceneResult;
        try {
            // Remote call to the "brm" service's IBRMRuleService.callRuleEngine, with the request
            // map as its only argument; the response is read as a map and converted to a
            // SceneResult.
            Map<String, Object> responseMap = (Map<String, Object>) WTCServiceHelper.invokeHRMPService("brm", "IBRMRuleService", "callRuleEngine", new Object[]{requestMap});
            sceneResult = RuleEngineResponseUtils.transferToSceneResult(responseMap);
        } catch (Exception e) {
            logger.info("callRuleEngine error = {}", e);
            throw new WtesException(e);
        }

        logger.info("sceneResult = {}", sceneResult);

        // A non-"200" code yields an empty list and nothing is cached, so the next call with the
        // same key reaches the remote service again.
        if (!RESPONSE_CODE_SUCCESS.equals(sceneResult.getResponseCode())) {
            return Collections.emptyList();
        }

        resultList = sceneResult.getPolicyResults();

        // Only successful responses reach the cache.
        cacheResult(context, ruleParam, resultList);

        logger.info("callRuleEngine end");

        return resultList;
    }

    /**
     * 根据业务场景配置中定的的字段元数据和取值操作KEY，获取相应表单实体中的字段值，并设置到入参中
     *
     * @param ruleEngineConf 规则引擎配置
     * @return 根据业务场景配置中定义的字段元数据和取值操作KEY，获取相应表单实体中的字段值
     */
    private static Map<String, Object> getInputParaMap(RuleEngineConf ruleEngineConf, TieContextStd context) {
        // 设置规则引擎入参
        Map<String, Object> inputParaMap = new HashMap<>(16);
        // 获取规则引擎配置项的过滤条件列表
        List<String> filterConditionList = ruleEngineConf.getFilterConditionList();
        // Each filter condition is a JSON string. dynamicObjectMap is reset for each string, so
        // conditions with the same identify inside one string fill one shared DynamicObject. A
        // later string reusing that identify builds a new object, which replaces the earlier one
        // in inputParaMap.
        for (String filterCondition : filterConditionList) {
            Map<String, DynamicObject> dynamicObjectMap = Maps.newHashMapWithExpectedSize(16);
            List<ConditionDto> conditionList = makeConditionList(filterCondition);
            for (ConditionDto conditionDto : conditionList) {
                String param = conditionDto.getParam();
                String paramType = conditionDto.getParamType();

                // Splits on a literal dot. Example: "p.hrpi_person_rule.number" gives identify
                // "p", model "hrpi_person_rule" and field "number"; segments past the third are
                // ignored and fewer than three are rejected.
                String[] split = param.split("\\.");
                if (split.length < 3)
                    throw new WtesBizException(ResManager.loadKDString(
                     "条件表达式格式错误",
                     "RuleEngineService_2",
                     "wtc-wtes-business"
                    ));
                // 入参根对象标识
                String identify = split[0];
                // 入参参数模型实体编码
                String modelName = split[1];
                // 入参参数模型实体属性名
                String fieldName = split[2];

                Map<String, Function<Object, Object>> functionMap = map.get(modelName);
                DynamicObject mainDynamicObject = dynamicObjectMap.get(identify);
                // The object's entity type comes from the model of the first condition seen for
                // this identify; later conditions with the same identify but another model still
                // set their fields on this object.
                if (null == mainDynamicObject) {
                    mainDynamicObject = new DynamicObject(MetadataServiceHelper.getDataEntityType(modelName));
                    dynamicObjectMap.put(identify, mainDynamicObject);
                }
                // The source object is fetched from the context again for each condition; an
                // unregistered field name gives a null function here and fails.
                Object value = functionMap.get(fieldName).apply(getModelByName(context, modelName));

                // For "dynamicObject" the value must be a Long id. It is wrapped as a reference of
                // the entity registered for the field name, e.g. field "empgroup" becomes an
                // "hbss_empgroup" object with only its id set.
                if ("dynamicObject".equals(paramType)) {
                    mainDynamicObject.set(fieldName, getDynamicObject((Long) value, modelNameMap.get(fieldName)));
                } else {
                    mainDynamicObject.set(fieldName, value);
                }
                // Re-putting on every condition is harmless because the same object instance is
                // stored under the same identify.
                inputParaMap.put(identify, mainDynamicObject);
            }
        }
        return inputParaMap;
    }

    /**
     * A filter condition that is not valid AccessDto JSON fails with WtesBizException instead of
     * being skipped.
     */
    private static List<ConditionDto> makeConditionList(String filterCondition) {
        AccessDto accessDto;
        try {
            accessDto = SerializationUtils.fromJsonString(filterCondition, AccessDto.class);
        } catch (Exception e) {
            throw new WtesBizException(e,"parse error");
        }
        return accessDto.getConditionList();
    }

    /**
     * Picks the extractor argument for a model code from the context, using the current attendance
     * person id and chain date. It returns an ArgumentWrapper for the attfile and depemp codes, a
     * ShiftSpec for the shift code, the person record for the person-type codes, and null for any
     * other code.
     */
    private static Object getModelByName(TieContextStd context, String modelName) {
        // Read for every call, including the file and shift codes, which do not use it.
        AttendPersonData attendPersonData = (AttendPersonData) context.getInitParam("ATT_PERINFO");
        long attPersonId = context.getAttPersonId();
        LocalDate chainDate = context.getChainDate();
        Object result = null;
        switch (modelName) {
            case WTP_ATTFILE:
                AttFileCabinet attFileCabinet = (AttFileCabinet) context.getInitParam("ATT_FILE");
                AttFileModel attFileModel = attFileCabinet.getByAttPersonIdAndDate(attPersonId, chainDate);
                result = new ArgumentWrapper(attFileModel, chainDate);
                break;
            case WTBD_SHIFT:
                ShiftTable shiftTable = (ShiftTable) context.getInitParam("ROSTER");
                ShiftTableSingle personalShiftTable = shiftTable.getByAttPersonId(attPersonId);
                // Returns the person's shift for the chain date, or whatever ShiftTableSingle
                // returns when none is scheduled.
                result = personalShiftTable.getShiftSpec(chainDate);
                break;
            // All these codes read the same person record for the same id and date; their
            // extractor maps choose which sub-record is used.
            case WTP_ATTPERSON:
            case HRPI_PERSON:
            case HRPI_EMPLOYEE:
            case HRPI_PERNONTSPROP:
            case HRPI_EMPJOBREL:
            case HRPI_TRIALPERIOD:
            case HRPI_TRIALPERIODRST:
                result = attendPersonData.getByBidAndDate(attPersonId, chainDate);
                logger.info("attendPersonData = {}", result);
                break;
            // The depemp extractors need both the attendance file (for the cmpemp and empposorgrel
            // ids) and the person record (for the relation list), so both go into the wrapper.
            case HRPI_DEPEMP:
                AttFileCabinet attFileCabinetForDepEmp = (AttFileCabinet) context.getInitParam("ATT_FILE");
                AttFileModel attFileModelForDepEmp = attFileCabinetForDepEmp.getByAttPersonIdAndDate(attPersonId, chainDate);
                result = new ArgumentWrapper(attFileModelForDepEmp, attendPersonData.getByBidAndDate(attPersonId, chainDate), chainDate);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns null when the cache variable is absent or the key is missing, which callRuleEngine
     * treats as a miss; a stored null list also reads as a miss.
     */
    private static List<PolicyResult> getRuleIdFromCache(RuleParam ruleParam, TieContextStd context) {
        String key = getCacheKey(ruleParam, context);
        Map<String, List<PolicyResult>> cacheMap = (Map<String, List<PolicyResult>>) context.getVariable(RESULT_MAP, VScope.ENGINE);
        if (cacheMap == null) {
            return null;
        }
        return cacheMap.get(key);
    }

    /**
     * The map is created on first use and then stored again with setVariable, so later calls in
     * the same engine scope find it.
     */
    private static void cacheResult(TieContextStd context, RuleParam ruleParam, List<PolicyResult> resultList) {
        String key = getCacheKey(ruleParam, context);
        Map<String, List<PolicyResult>> cacheMap = (Map<String, List<PolicyResult>>) context.getVariable(RESULT_MAP, VScope.ENGINE);
        if (cacheMap == null) {
            cacheMap = new HashMap<>(16);
        }
        cacheMap.put(key, resultList);
        context.setVariable(RESULT_MAP, cacheMap, VScope.ENGINE);
    }

    private static String getCacheKey(RuleParam ruleParam, TieContextStd context) {
        String key = SerializationUtils.toJsonString(ruleParam);
        // The key joins account id, context version and the JSON form of ruleParam with no
        // separator, so the same ruleParam under another account or version misses the cache.
        return CacheKeyUtil.getAcctId() + context.getVersion() + key;
    }

    /**
     * Collects, for each rule tag, the ids of the rules matched under that tag. Null or empty
     * policy results or tags give an empty map, not null.
     */
    public static Map<String, Set<Long>> getRuleIds(List<PolicyResult> policyResults, List<String> ruleTags) {
        Map<String, Set<Long>> ruleIdMap = new HashMap<>(16);
        if (CollectionUtils.isEmpty(policyResults) || CollectionUtils.isEmpty(ruleTags)) {
            return ruleIdMap;
        }
        // 遍历回复报文
        policyResults.forEach(policyResult -> {
            // 遍历规则标签列表
            for (String ruleTag : ruleTags) {
                // The set is rebuilt for each policy result, so when several results are passed,
                // each tag keeps the ids from the last result.
                Set<Long> ids = new HashSet<>(16);
                policyResult.getRuleResults().forEach(ruleResult -> getRuleId(ruleResult, ruleTag, ids));
                ruleIdMap.put(ruleTag, ids);
            }
        });

        return ruleIdMap;
    }

    /**
     * Reads the match result under the tag and skips it if absent. A single DynamicObject
     * contributes its id, and an array contributes only its first element's id. Any other type
     * raises EX_006, which stops the whole getRuleIds call.
     */
    private static void getRuleId(RuleResult ruleResult, String ruleTag, Set<Long> ids) {
        // 规则返回结果
        Object rule = ruleResult.getMatchResults().get(ruleTag);
        if (rule == null) return;
        if (rule instanceof DynamicObject) {
            ids.add((Long) ((DynamicObject) rule).get("id"));
        } else if (rule instanceof DynamicObject[]) {
            ids.add(((DynamicObject[]) rule)[0].getLong("id"));
        } else {
            throw new KDBizException(new ErrorCode("EX_006", ResManager.loadKDString("规则引擎返回结果解析错误","RuleEngineService_3","wtc-wtes-business")));
        }
    }
}
