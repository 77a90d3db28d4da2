/*
 * Loads wtbd_attitem records and maps each to an AttItemSpec holding its data type, precision,
 * unit, name and related settings. listValidHisVersionsInRangeDate queries with the date filters
 * from TimeSeqEntityGenerateUtils.getQueryCondition and attaches each row's version data.
 * listValidPrecutVersionsInRangeDate queries the same entity again, leaving out ids equal to the
 * bids already collected, and appends those rows to the caller's list without version data. Both
 * paths go through listAttItemSpec, where the isTimeSeq flag picks the filter and the builder.
 */
package kd.wtc.wtes.business.util;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.krpc.common.utils.StringUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttItemSpec;
import kd.wtc.wtes.business.model.attitem.DataType;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 考勤项目特征帮助类
 */
public class AttItemSpecUtil {

    private static Log logger = LogFactory.getLog(AttItemSpecUtil.class);
    private static final String WTBD_ATTITEM="wtbd_attitem";
    private static final String WTBD_ATTITEMHIS="wtbd_attitemhis";
    private static final String ATTRECORD_ATTITEMID="attitemid";

    /**
     * This comma-joined field list is built once in the static block and shared by both queries;
     * entryentity.attitemid reads the entry sub-rows along with the header.
     */
    private static String propertieQuery = null;

    static {

        List<String> propertiedList = new ArrayList<String>(30);
        propertiedList.add("entryentity.attitemid");
        propertiedList.add("dataaccuracy");
        propertiedList.add("datatype");
        propertiedList.add("id");
        propertiedList.add("itemtype");
        propertiedList.add("number");
        propertiedList.add("isorginattitem");
        propertiedList.add("issave");
        propertiedList.add("precisiontail");
        propertiedList.add("isnewbo");
        propertiedList.add("boid");
        propertiedList.add("datastatus");
        propertiedList.add("unit");
        propertiedList.add("bsled");
        propertiedList.add("bsed");
        propertiedList.add("name");

        propertieQuery = StringUtils.join(propertiedList, ",");
    }


    public static List<AttItemSpec> listValidHisVersionsInRangeDate(LocalDate fromDate, LocalDate toDate) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtbd_attitem");
        List<AttItemSpec> attItemSpecList = listAttItemSpec(serviceHelper,fromDate,toDate,Boolean.TRUE,null);
        // An empty result is replaced by Collections.emptyList(), which is immutable, so callers
        // cannot add to the returned list.
        return CollectionUtils.isEmpty(attItemSpecList) ? Collections.emptyList() : attItemSpecList;
    }

    /**
     * 获取实体对象
     * @param dynamicObject 数据库对象
     * @param isTimeSeq     是否是有版本数据
     * @return              考勤项目特征对象
     */
    private static AttItemSpec getAttItemSpecEntity(DynamicObject dynamicObject,Boolean isTimeSeq){
        if (isTimeSeq) {
            TimeSeqInfoImpl timeSeqEntity = getTimeSeqEntity(dynamicObject);
            return builtAttItemSpecEntity(dynamicObject, AttItemSpec.withTimeSeq(timeSeqEntity));
        } else {
            // Rows without version data get a builder seeded with 0L and an empty string in place
            // of the time-sequence info.
            return builtAttItemSpecEntity(dynamicObject,AttItemSpec.withNonTimeSeq(0L,""));
        }
    }

    private static AttItemSpec builtAttItemSpecEntity(DynamicObject dynamicObject, AttItemSpec.Builder<?,?> builter) {
        // id takes boid rather than the row id, datatype is converted by DataType.of, and name
        // takes the locale value of the multilingual name field.
        return builter.
                dataAccuracy(dynamicObject.getInt("dataaccuracy"))
                .dataType(DataType.of(dynamicObject.getString("datatype")))
                .id(dynamicObject.getLong("boid"))
                .itemType(dynamicObject.getString("itemtype"))
                .number(dynamicObject.getString("number"))
                .originalItem(dynamicObject.getBoolean("isorginattitem"))
                .persistence(dynamicObject.getBoolean("issave"))
                .precisionTail(dynamicObject.getString("precisiontail"))
                .unit(dynamicObject.getString("unit"))
                .name(dynamicObject.getLocaleString("name").getLocaleValue())
                .build();
    }

    private static TimeSeqInfoImpl getTimeSeqEntity(DynamicObject dynamicObject) {
        LocalDate bsled = WTCDateUtils.toLocalDate(dynamicObject.getDate("bsled"));
        LocalDate bsed = WTCDateUtils.toLocalDate(dynamicObject.getDate("bsed"));
        return TimeSeqInfoImpl.with().blsed(bsled).bsed(bsed).number(dynamicObject.getString("number")).id(dynamicObject.getLong("id")).bid(dynamicObject.getLong("boid")).build();
    }

    private static List<AttItemSpec> listAttItemSpec(HRBaseServiceHelper serviceHelper,LocalDate fromDate,LocalDate toDate,Boolean isTimeSeq,List<Long> bidList){
        List<AttItemSpec> attItemSpecList = new ArrayList<>();
        // The same isTimeSeq flag also chooses the builder for each row in getAttItemSpecEntity,
        // so the filter and the kind of spec built always agree.
        QFilter[] qFilter = isTimeSeq ? TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate) : getPrecutQueryCondition(fromDate, toDate,bidList);
        DynamicObject[] dynamicObjects = serviceHelper.query(propertieQuery, qFilter);
        if (dynamicObjects != null && dynamicObjects.length > 0) {
            for (DynamicObject dynamicObject : dynamicObjects) {
                attItemSpecList.add(getAttItemSpecEntity(dynamicObject, isTimeSeq));
            }
        }
        return attItemSpecList;
    }

    private static void listValidPrecutVersionsInRangeDate(LocalDate fromDate,LocalDate toDate,List<AttItemSpec> attHisItemSpecList) {

        List<Long> bidList = new ArrayList<>();
        // The bid read from each existing spec's time-sequence info becomes an exclusion key. The
        // new specs are added to the caller's list in place.
        attHisItemSpecList.forEach(attItemSpec -> bidList.add(attItemSpec.getTimeSeqInfo().getBid()));
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper(WTBD_ATTITEM);
        List<AttItemSpec> attItemSpecList = listAttItemSpec(serviceHelper,fromDate,toDate,Boolean.FALSE,bidList);
        attHisItemSpecList.addAll(attItemSpecList);
    }

    /**
     * 排除之前已经存在历史表数据的版本
     * @param fromDate  开始时间
     * @param toDate    结束时间
     * @param bidList   历史表bid
     * @return          查询条件
     */
    private static QFilter[] getPrecutQueryCondition(LocalDate fromDate, LocalDate toDate,List<Long> bidList) {
        List<QFilter> qFilters = new ArrayList<>(10);
        QFilter[] queryCondition = TimeSeqEntityGenerateUtils.getQueryCondition(fromDate, toDate);
        qFilters.addAll(Arrays.asList(queryCondition));
        // Leaves out rows whose id equals any collected bid, on top of the date conditions copied
        // above.
        QFilter notHisFilter = new QFilter("id", "not in", bidList);
        qFilters.add(notHisFilter);
        return qFilters.toArray(new QFilter[0]);

    }
}
