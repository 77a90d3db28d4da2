/*
 * Loads wtbd_attitemmap records that match a date range and turns each into an
 * AttItemLabelConfigEntity carrying its version data and its entry rows. The static block fixes
 * the selected fields once, and listAttItemLabel queries with the filters from
 * CardPointUtil.getQueryCondition. Each row then goes through getAttItemLabelEntity with version
 * data, and builtAttItemLabelEntity converts its entry rows into AttItemLabelEntryPackage objects.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.krpc.common.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.rlra.AttItemLabelConfigEntity;
import kd.wtc.wtes.business.model.rlra.AttItemLabelEntryPackage;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 考勤项目标签匹配表帮助类
 */
public class AttItemLabelUtil {

    private static Log logger = LogFactory.getLog(AttItemLabelUtil.class);

    /**
     * This comma-joined field list is built once in the static block and used by every query.
     * Entry fields carry the entryentity. prefix so the sub-rows are read together with the header
     * fields.
     */
    private static String propertiesQuery = null;

    static {

        List<String> propertiedList = new ArrayList<String>();
        propertiedList.add("entryentity.dateattr");
        propertiedList.add("entryentity.shifttbprop");
        propertiedList.add("entryentity.attstsid");
        propertiedList.add("entryentity.projectid");
        propertiedList.add("entryentity.tblabelid");
        propertiedList.add("entryentity.timebucketidstr");
        propertiedList.add("entryentity.dateattridstr");
        propertiedList.add("countryid");
        propertiedList.add("id");
        propertiedList.add("boid");
        propertiedList.add("number");
        propertiedList.add("bsled");
        propertiedList.add("bsed");

        propertiesQuery = StringUtils.join(propertiedList, ",");
    }


    public static List<AttItemLabelConfigEntity> listValidVersionAttItemLabelInRangeDate(LocalDate fromDate, LocalDate toDate) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_attitemmap");
        List<AttItemLabelConfigEntity> attItemLabelList = listAttItemLabel(serviceHelper,fromDate,toDate);
        // An empty result is replaced by Collections.emptyList(), which is immutable, so callers
        // cannot add to the returned list.
        return CollectionUtils.isEmpty(attItemLabelList) ? Collections.emptyList() : attItemLabelList;
    }




    private static AttItemLabelConfigEntity getAttItemLabelEntity(DynamicObject dynamicObject,Boolean isTimeSeq){
        // Passing false builds the entity without version data; the only caller here passes TRUE.
        if (isTimeSeq) {
            TimeSeqInfoImpl timeSeqEntity = getTimeSeqEntity(dynamicObject);
            return builtAttItemLabelEntity(dynamicObject, AttItemLabelConfigEntity.withTimeSeq(timeSeqEntity));
        } else {
            return builtAttItemLabelEntity(dynamicObject,AttItemLabelConfigEntity.withNonTimeSeq());

        }
    }

    private static AttItemLabelConfigEntity builtAttItemLabelEntity(DynamicObject dynamicObject,AttItemLabelConfigEntity.Builder<?,?> builder) {
        List<AttItemLabelEntryPackage> itemLabelEntryList = new ArrayList<>();
        DynamicObjectCollection entryObjectCollection = dynamicObject.getDynamicObjectCollection("entryentity");
        // A null entry row is logged with the header id and skipped, and every other row yields
        // one package.
        for (DynamicObject entryPackageItem : entryObjectCollection) {
            if(entryPackageItem != null){
                AttItemLabelEntryPackage.AttItemLabelEntryPackageBuilder attLabelBuilder = AttItemLabelEntryPackage.AttItemLabelEntryPackageBuilder.anExConfigEntryPackage().dateType(entryPackageItem.getString("dateattr"))
                        .dateAttrIdStr(entryPackageItem.getString("dateattridstr"))
                        .timeBucketIdStr(entryPackageItem.getString("timebucketidstr"))
                        .shiftTimeBucketProperty(entryPackageItem.getString("shifttbprop"));
                DynamicObject attendanceStatus = entryPackageItem.getDynamicObject("attstsid");
                if(null != attendanceStatus){
                    attLabelBuilder.attStatus(attendanceStatus.getString("number"));
                }
                DynamicObjectCollection projectCollection = entryPackageItem.getDynamicObjectCollection("projectid");
                // Project references without a fbasedataid object are dropped, and the remaining
                // numbers are joined with commas. For example, projects A01 and A02 give
                // "A01,A02", and no projects give an empty string.
                String projectList = projectCollection.stream().filter(dy -> null != dy.getDynamicObject("fbasedataid")).map(dy -> dy.getDynamicObject("fbasedataid").getString("number")).collect(Collectors.joining(","));
                attLabelBuilder.attItem(projectList);
                DynamicObject timeLabel = entryPackageItem.getDynamicObject("tblabelid");
                if(null != timeLabel){
                    attLabelBuilder.pairLabel(timeLabel.getString("number"));
                }
                itemLabelEntryList.add(attLabelBuilder.build());
            } else {
                logger.warn("built_AttItem_Label_Entity_is_null_id: {}" ,dynamicObject.getLong("id"));
            }

        }
        DynamicObject countryEntry = dynamicObject.getDynamicObject("countryid");
        if (countryEntry != null){
            builder.country(countryEntry.getString("number"));
        }
        // The entity's id takes boid, while the row's own id is kept only in the time-sequence
        // info.
        return builder.attItemLabelRelationEntryPackageList(itemLabelEntryList)
                .id(dynamicObject.getLong("boid")).number(dynamicObject.getString("number")).build();


    }


    private static TimeSeqInfoImpl getTimeSeqEntity(DynamicObject dynamicObject) {
        LocalDate bsled = WTCDateUtils.toLocalDate(dynamicObject.getDate("bsled"));
        LocalDate bsed = WTCDateUtils.toLocalDate(dynamicObject.getDate("bsed"));
        // bsled is passed to blsed and bsed to bsed; both dates are first converted to LocalDate.
        return TimeSeqInfoImpl.with().blsed(bsled).bsed(bsed).bid(dynamicObject.getLong("boid")).id(dynamicObject.getLong("id")).number(dynamicObject.getString("number")).build();
    }

    private static List<AttItemLabelConfigEntity> listAttItemLabel(HRBaseServiceHelper serviceHelper, LocalDate fromDate, LocalDate toDate) {
        QFilter[] qFilter = CardPointUtil.getQueryCondition(fromDate, toDate);
        DynamicObject[] dynamicObjects = serviceHelper.query(propertiesQuery, qFilter);
        List<AttItemLabelConfigEntity> attItemLabelList = new ArrayList<>();
        // A null or empty query result leaves the list empty instead of failing.
        if (dynamicObjects != null && dynamicObjects.length > 0) {
            for (DynamicObject dynamicObject : dynamicObjects) {
                attItemLabelList.add(getAttItemLabelEntity(dynamicObject, Boolean.TRUE));
            }
        }
        return attItemLabelList;
    }

}
