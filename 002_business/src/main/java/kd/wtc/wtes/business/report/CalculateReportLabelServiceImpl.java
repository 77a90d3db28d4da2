/*
 * Saves calculation-report trees with their long label texts and reads them back.
 * saveCalculateReport walks the ReportNode tree depth-first through process and processLabel. Each
 * label value longer than LABEL_LENGTH moves into a new wtte_calreportex row, and the label keeps
 * a truncated display value plus that row's id. The edited tree is then serialized to JSON on one
 * wtte_calreport row, and both kinds of row are saved in a single transaction. queryReportOne
 * returns that JSON, and queryLabelOne and queryLabelList fetch the full texts by id so a reader
 * can restore what was cut.
 */
package kd.wtc.wtes.business.report;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtes.business.core.ocenum.LabelTypeEnum;
import kd.wtc.wtes.business.core.report.calreport.Label;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.report.service.ICalculateReportLabelService;
import kd.wtc.wtes.common.constants.CalculateReportConstants;
import kd.wtc.wtes.common.util.CollectionUtils;

/***
 * @Description 计算轨迹管理服务
 */
public class CalculateReportLabelServiceImpl implements ICalculateReportLabelService {
    private final static Log logger = LogFactory.getLog(CalculateReportLabelServiceImpl.class);

    /**
     * 标签属性集
     */
    private static final String LABEL_PROPERTIES = "id ,labelinfo_tag ,labelinfo";
    /**
     * 标签模型服务助手，缓存，避免多次创建
     */
    private final HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreportex");


    /**
     * @param labelText 标签文本
     * @return 标签的id
     * @description 单个保存"标签"文本信息
     */
    @Override
    public Long saveLabel(String labelText) {
        // Uses the shared serviceHelper field, whereas the other public methods each build their
        // own local helper for the entity.
        DynamicObject dynamicObject = serviceHelper.generateEmptyDynamicObject("wtte_calreportex");
        dynamicObject.set("labelinfo_tag", labelText);
        // labelinfo keeps only the text after the first FILE_TEXT_TAG_LENGTH characters. Math.min
        // stops substring from throwing on shorter text, which yields an empty labelinfo, while
        // labelinfo_tag holds the whole text.
        dynamicObject.set("labelinfo", labelText.substring(Math.min(CalculateReportConstants.FILE_TEXT_TAG_LENGTH, labelText.length())));
        DynamicObject saveOne = (DynamicObject) serviceHelper.saveOne(dynamicObject);
        // No id is set before saving, so the key is read from the saved object.
        return (Long) saveOne.getPkValue();
    }

    /**
     * @param dynamicObjects 标签动态对象列表
     * @return 保存的个数
     * @description 批量保存"标签"
     */
    @Override
    public Integer saveLabelList(List<DynamicObject> dynamicObjects) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreportex");
        // The count returned is the length of the array that save hands back.
        Object[] save = serviceHelper.save(dynamicObjects.toArray(new DynamicObject[]{}));
        return save.length;
    }


    /**
     * @param fid 单据Id
     * @description 查询单个"标签"的value字段
     */
    @Override
    public String queryLabelOne(Long fid) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreportex");
        QFilter qFilter = new QFilter("id", "=", fid);
        DynamicObject dynamicObject = serviceHelper.queryOne(LABEL_PROPERTIES, new QFilter[]{qFilter});
        // A missing row yields an empty string instead of null, matching the @NotNull contract on
        // the interface.
        return null == dynamicObject ? "" : dynamicObject.getString("labelinfo_tag");
    }

    /**
     * @param fidList 需要恢复的报告
     * @return 单据Id对应的标签value | id:value
     */
    @Override
    public Map<Long, String> queryLabelList(List<Long> fidList) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreportex");
        QFilter qFilter = new QFilter("id", "in", fidList);
        DynamicObject[] dynamicObject = serviceHelper.query(LABEL_PROPERTIES, new QFilter[]{qFilter});
        // Ids with no row are absent from the map rather than mapped to empty text;
        // Collectors.toMap would throw IllegalStateException if two rows shared an id.
        return Arrays.stream(dynamicObject).collect(Collectors.toMap(key -> key.getLong("id"),
                value -> value.getString("labelinfo_tag")));
    }

    /**
     * @param planVersionId 计划版本
     * @param subTaskId     分组Ids
     * @param serialNum     流水号
     * @param reportNode    计算报告对象
     * @return 报告主键
     */
    @Override
    public Long saveCalculateReport(String planVersionId, Long taskId, Long subTaskId, Integer serialNum, ReportNode reportNode, Long calculatorId) {
        //主表
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreport");
        // The key is generated before saving so processLabel can stamp it into each extension
        // row's calreportid ahead of the insert.
        long entryid = ORM.create().genLongId("wtte_calreport");
        DynamicObject dynamicObject = serviceHelper.generateEmptyDynamicObject("wtte_calreport");
        dynamicObject.set("name", planVersionId);
        dynamicObject.set("totaltaskid", taskId);
        dynamicObject.set("subtaskid", subTaskId);
        dynamicObject.set("serialnum", serialNum);
        dynamicObject.set("id", entryid);
        dynamicObject.set("createtime", new Date());
        dynamicObject.set("creator", calculatorId);

        //构建简化树
        ReportNode menu = reportNode;
        List<DynamicObject> saveLabels = Lists.newArrayList();
        // process edits the caller's tree in place, so the JSON below, and the caller's own
        // object, hold truncated label values and vids instead of the full texts.
        process(menu, saveLabels, entryid);
        String jsonString = JSONObject.toJSONString(menu);
        dynamicObject.set("jsontext_tag", jsonString);

        //事务
        TXHandle required = TX.required();
        // The main row and the extension rows are saved under one transaction handle, so a failure
        // in either rolls back both.
        try {
            DynamicObject saveOne = (DynamicObject) serviceHelper.saveOne(dynamicObject);
            //子表
            saveLabelList(saveLabels);
            return (Long) saveOne.getPkValue();
        } catch (Exception e) {
            // The failure is logged, the transaction marked for rollback, and the exception
            // rethrown so callers still see it; close in finally runs on both paths.
            logger.error("CalculateReportLabelServiceImpl_save_error_{},{}", e.getMessage(), e);
            required.markRollback();
            throw e;
        } finally {
            required.close();
        }
    }

    /**
     * @param version 版本
     * @return Json报告
     */
    @Override
    public String queryReportOne(Long version) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtte_calreport");
        QFilter qFilter = new QFilter("id", "=", version);
        String properties = "id ,jsontext_tag";
        DynamicObject dynamicObject = serviceHelper.queryOne(properties, new QFilter[]{qFilter});
        // An absent row or an absent jsontext_tag property both yield an empty string.
        if (null != dynamicObject && dynamicObject.containsProperty("jsontext_tag")) {
            return dynamicObject.getString("jsontext_tag");
        }
        return "";
    }

    /**
     * @param reportNode  计算过程树
     * @param saveLabels 需要保存进数据库的长文本标签
     * @param calReportId 主表Id
     */
    private void process(ReportNode reportNode, List<DynamicObject> saveLabels, long calReportId) {

        //长文本标签处理
        processLabel(reportNode, saveLabels, calReportId);
        //子节点处理
        if (CollectionUtils.isNotEmpty(reportNode.getChildren())) {
            // Preorder recursion: a node's labels are handled before its children's, so extension
            // rows are queued in tree order.
            for (ReportNode child : reportNode.getChildren()) {
                process(child, saveLabels, calReportId);
            }
        }
    }

    /**
     * @param reportNode 计算过程树
     * @param saveLabels 需要保存进数据库的长文本标签
     * @param calReportId 主表Id
     * @description 长文本标签处理
     */
    private void processLabel(ReportNode reportNode, List<DynamicObject> saveLabels, long calReportId) {

        List<Label> labels = reportNode.getLabels();
        //标签过滤=>切割并写入扩展表
        //批量生成主键
        if (CollectionUtils.isNotEmpty(labels)) {
            // One id is reserved per label up front, but index advances only for labels that are
            // split off, so it never runs past the array and ids for short or null labels go
            // unused.
            long[] ids = ORM.create().genLongIds("wtte_calreportex", labels.size());
            int index = 0;
            for (Label label : labels) {
                Object value = label.getValue();
                // Null values stay null and consume no id.
                if (null == value) {
                    continue;
                }
                String valueStr = value.toString();
                //如果值的长度大于指定长度, 需要单独保存到扩展表
                if (HRStringUtils.isNotEmpty(valueStr) && valueStr.length() > CalculateReportConstants.LABEL_LENGTH) {
                    DynamicObject dynamicObject = serviceHelper.generateEmptyDynamicObject("wtte_calreportex");
                    dynamicObject.set("labelinfo_tag", valueStr);
                    dynamicObject.set("id", ids[index]);
                    dynamicObject.set("calreportid", calReportId);
                    // Same split as saveLabel: labelinfo holds the tail after FILE_TEXT_TAG_LENGTH
                    // characters, empty when the text is no longer than that.
                    dynamicObject.set("labelinfo", valueStr.substring(Math.min(CalculateReportConstants.FILE_TEXT_TAG_LENGTH, valueStr.length())));
                    saveLabels.add(dynamicObject);
                    // Marks the label clickable and points vid at the extension row, whose full
                    // text queryLabelOne or queryLabelList can later return by that id.
                    label.setType(LabelTypeEnum.CLICK.getType());
                    label.setVid(String.valueOf(ids[index]));
                    //截取前几位作为标签的展示值
                    label.setValue(valueStr.substring(0, CalculateReportConstants.LABEL_LENGTH));
                    index++;
                } else {
                    //过滤后的文本
                    label.setValue(valueStr);
                }
            }
        }

    }
}
