/*
 * Builds the rule-engine cache in two passes. initConf reads every policy-to-plan association and
 * loads the referenced policies. It puts one RuleEngineConf per policy into confMap under each of
 * its plan ids, while gathering each policy's filter results and default results as JSON strings.
 * initResultRule parses those strings and groups the dynamicObject condition values by model name.
 * getAndCacheRule then hands each group's uncached ids to the initializer registered for that
 * model, filling businessRuleMap; both maps belong to the caller and are only added to.
 */
package kd.wtc.wtes.business.ruleengine;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.util.SerializationUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.model.access.ConditionDto;
import kd.wtc.wtes.business.model.access.Result;
import kd.wtc.wtes.business.ruleengine.init.IRuleInitializer;
import kd.wtc.wtes.business.ruleengine.init.RuleInitializerFactory;
import kd.wtc.wtes.common.lang.WtesBizException;

public class RuleEngineInitHelper {

    private RuleEngineInitHelper() {
    }

    public static void initConf(InitParamRequest initRequest, Map<Long, RuleEngineConf> confMap,
                                Map<Long, Object> businessRuleMap) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_ruleassociation");
        // An empty filter array queries every association row, so the policy lookup below covers
        // all associated policies.
        final DynamicObject[] dynamicObjects = helper.query("planid,policyid", new QFilter[0]);
        final Map<Long, List<Long>> policyIdToPlanIdMap = Maps.newHashMapWithExpectedSize(dynamicObjects.length);
        for (DynamicObject dynamicObject : dynamicObjects) {
            long policyId = dynamicObject.getLong("policyId");
            // A policy linked to several plans collects all their plan ids in one list.
            List<Long> list = policyIdToPlanIdMap.computeIfAbsent(policyId, k -> new ArrayList<>(10));
            list.add(Long.valueOf(dynamicObject.getLong("planid")));
        }
        //查询
        helper = new HRBaseServiceHelper("brm_policy_edit");
        // The in-filter on the key set loads only policies that have at least one association.
        final DynamicObject[] policyDynamicObjects = helper.query(
                "id,results,entrybulist.entitybu,entryrulelist.filtercondition,entryrulelist.filterresult",
                new QFilter[]{new QFilter("id", "in", policyIdToPlanIdMap.keySet())});
        // This list is shared across all policies, so results from every policy are resolved
        // together in one pass after the loop.
        List<String> resultList = new ArrayList<>(10);
        //构建规则引擎缓存元数据
        for (DynamicObject dynamicObject : policyDynamicObjects) {
            DynamicObjectCollection entryBuList = dynamicObject.getDynamicObjectCollection("entrybulist");
            RuleEngineConf ruleEngineConf = new RuleEngineConf();
            long policyId = dynamicObject.getLong("id");
            ruleEngineConf.setStrategyId(policyId);
            // Only the first business-unit entry is read; a policy with no entries leaves buNumber
            // null.
            if (!entryBuList.isEmpty()) {
                //目前我们处理都是一个bu
                ruleEngineConf.setBuNumber(((DynamicObject) entryBuList.get(0)).getString("entitybu.number"));
            }
            DynamicObjectCollection entryRuleList = dynamicObject.getDynamicObjectCollection("entryrulelist");
            List<String> filterConditionList = Lists.newArrayListWithExpectedSize(entryRuleList.size());
            for (DynamicObject object : entryRuleList) {
                filterConditionList.add(object.getString("filtercondition"));
                //收集结果集
                resultList.add(object.getString("filterresult"));
            }
            //获取结果规则
            String defaultResults = dynamicObject.getString("results");
            // The default results string is added only when non-empty, after that policy's entry
            // results.
            if (HRStringUtils.isNotEmpty(defaultResults)) {
                resultList.add(defaultResults);
            }
            ruleEngineConf.setFilterConditionList(filterConditionList);
            List<Long> list = policyIdToPlanIdMap.get(policyId);
            if (null != list) {
                for (Long planVersionId : list) {
                    // Every plan of the policy gets the same RuleEngineConf instance; a plan
                    // linked to more than one policy keeps the one processed last.
                    confMap.put(planVersionId, ruleEngineConf);
                }
            }
        }
        initResultRule(resultList, initRequest, businessRuleMap);
    }

    /**
     * 初始化结果集规则
     */
    private static void initResultRule(List<String> resultList, InitParamRequest initRequest, Map<Long, Object> businessRuleMap) {
        List<ConditionDto> resList = new ArrayList<>(10);
        for (String resultStr : resultList) {
            Result result;
            try {
                // Any parse failure stops the whole initialization with a WtesBizException
                // wrapping the cause.
                result = (Result) SerializationUtils.fromJsonString(resultStr, Result.class);
            } catch (Exception e) {
                throw new WtesBizException(e, "parse error");
            }
            resList.addAll(result.getResultList());
        }
        //收集所有的业务规则类型与业务规则id
        Map<String, Set<Long>> modelNameToIdMap = new HashMap<>(16);
        for (ConditionDto conditionDto : resList) {
            // Only dynamicObject conditions name business-rule records; other types, and
            // conditions with a null value, are skipped.
            if (!"dynamicObject".equals(conditionDto.getParamType())) {
                continue;
            }
            //参数,格式为： flex_replctseton.prop_contrtrule.bindmastersid
            String param = conditionDto.getParam();
            //参数值,格式多样：1700801237536846848,1700801309695200256 ,目前不区分
            String idStr = conditionDto.getValue();
            if (null == idStr) {
                continue;
            }
            String[] idSplit = idStr.split(",");
            // For param flex_replctseton.prop_contrtrule.bindmastersid and value 1,2, split[1] is
            // prop_contrtrule and ids 1 and 2 join that model's set; a param with fewer than three
            // segments throws.
            String[] split = param.split("\\.");
            if (split.length < 3) {
                throw new WtesBizException(ResManager.loadKDString("结果集条件表达式格式错误", "RuleEngineInitHelper_0", "wtc-wtes-business", new Object[0]));
            }
            for (String id : idSplit) {
                // Long.parseLong throws NumberFormatException on any non-numeric piece, including
                // one with a space around it.
                Long value = Long.parseLong(id);
                //根据参数获取模型，目前一期用第二段就可以识别
                String modelName = split[1];
                // The per-model set drops ids repeated across conditions and policies.
                Set<Long> pkIds = modelNameToIdMap.computeIfAbsent(modelName, k -> new HashSet<>(16));
                pkIds.add(value);
            }
        }
        //根据result规则获取规则
        getAndCacheRule(modelNameToIdMap, initRequest, businessRuleMap);
    }

    /**
     * 执行逻辑
     *
     * @param modelNameToIdMap 模型名称
     */
    private static void getAndCacheRule(Map<String, Set<Long>> modelNameToIdMap, InitParamRequest initRequest, Map<Long, Object> businessRuleMap) {
        for (Map.Entry<String, Set<Long>> entry : modelNameToIdMap.entrySet()) {
            Set<Long> ruleIds = entry.getValue();
            // Ids already in businessRuleMap are skipped, including ones just added for an earlier
            // model in this loop; the remaining set may be empty.
            Set<Long> collect = ruleIds.stream().filter(e -> !businessRuleMap.containsKey(e)).collect(Collectors.toSet());
            //业务规则提前缓存
            queryRuleByNameAndId(entry.getKey(), collect, initRequest, businessRuleMap);
        }
    }

    private static void queryRuleByNameAndId(String modelName, Set<Long> ids, InitParamRequest initRequest, Map<Long, Object> businessRuleMap) {
        // A model name with no registered initializer is skipped without error, so its ids never
        // reach businessRuleMap.
        IRuleInitializer ruleInitializer = RuleInitializerFactory.getRuleInitializerByName(modelName);
        if (ruleInitializer != null) {
            // Rules are loaded for the request's date range and merged in, replacing any entry
            // with the same key.
            businessRuleMap.putAll(ruleInitializer.initRule(ids, initRequest.getStartDate(), initRequest.getEndDate()));
        }
    }
}
