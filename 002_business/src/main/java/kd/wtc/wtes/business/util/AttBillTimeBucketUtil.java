/*
 * Produces leave time buckets for a set of attendance persons over a date range.
 * listByAttPersonIdAndRangeDate first initialises the persons' shift table through the roster
 * initializer. It then loads the matching leave bills and, only when some are found, has the split
 * service cut them into time buckets against that shift table. getVaBillInfo selects the bills and
 * replaces each bill whose status is not C with the record its parentid points to.
 */
package kd.wtc.wtes.business.util;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.init.TieInitializerRoster;
import kd.wtc.wtes.business.model.AttBillTimeBucket;
import kd.wtc.wtes.business.model.ShiftTable;
import kd.wtc.wtes.business.service.impl.BillTimeBuckSplitEnum;
import kd.wtc.wtes.business.service.impl.BillTimeBuckSplitServiceImpl;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.common.util.CollectionUtils;

public class AttBillTimeBucketUtil {

    private static final Log logger = LogFactory.getLog(AttBillTimeBucketUtil.class);

    /**
     * Returns an empty list, never null, when no bills match or splitting yields nothing; the
     * shift table is loaded even when no bills are found.
     */
    public static List<AttBillTimeBucket> listByAttPersonIdAndRangeDate(Collection<Long> attPersonIds,
                                                                        LocalDate fromDate,
                                                                        LocalDate toDate) {
        ShiftTable shiftTable = getShiftTable(attPersonIds, fromDate, toDate);
        List<AttBillTimeBucket> attBillTimeBucketList = null;
        BillTimeBuckSplitServiceImpl buckSplitService = new BillTimeBuckSplitServiceImpl();
        List<DynamicObject> vaDyLists = getVaBillInfo(attPersonIds, fromDate, toDate);
        // Logs the bill count, the person ids as JSON and the date range.
        logger.info("\u67e5\u8be2\u51fa\u7684\u4f11\u5047\u5355\u4e2a\u6570{},\u8003\u52e4\u4ebaid{},\u5f00\u59cb\u65f6\u95f4{},\u7ed3\u675f\u65f6\u95f4{}", vaDyLists.size(), JSON.toJSON(attPersonIds), fromDate, toDate);
        if (!vaDyLists.isEmpty()) {
            // Splitting uses the VA_BILL_PRAM mode of the split service with the shift table
            // loaded above.
            attBillTimeBucketList = buckSplitService.splitTimeBucket4Bustrip(shiftTable, vaDyLists, BillTimeBuckSplitEnum.VA_BILL_PRAM);
            logger.info("\u62c6\u5206\u540e\u7684\u4f11\u5047\u5355{}", JSON.toJSON(attBillTimeBucketList));
        }
        if (attBillTimeBucketList == null) {
            attBillTimeBucketList = new ArrayList<>(16);
        }
        return CollectionUtils.isEmpty(attBillTimeBucketList) ? Collections.emptyList() : attBillTimeBucketList;
    }

    private static List<DynamicObject> getVaBillInfo(Collection<Long> attPersonIds,
                                                     LocalDate fromDate,
                                                     LocalDate toDate) {
        // Collects the bills with status C first, then the parent records loaded by the second
        // query.
        List<DynamicObject> dyLists = new LinkedList<>();
        // The person, isnotleave "0", ishavechange "0" and date overlap filters are all applied
        // together in one load.
        QFilter attPersonIdsFilter = new QFilter("personid", "in", attPersonIds);
        // An entry matches if it starts on or before toDate and ends on or after fromDate, i.e. it
        // overlaps fromDate..toDate inclusive.
        QFilter fromDateFilter = new QFilter("entryentity.entrystartdate", "<=", WTCDateUtils.toDate(toDate));
        QFilter toDateDateFilter = new QFilter("entryentity.entryenddate", ">=", WTCDateUtils.toDate(fromDate));
        QFilter isChangeFilter = new QFilter("ishavechange", "=", "0"); // 变更
        QFilter isNotLeave = new QFilter("isnotleave", "=", "0");
        HRBaseServiceHelper leavesServiceHelper = new HRBaseServiceHelper("wtabm_vaapply");

        DynamicObject[] dynamicObjects = leavesServiceHelper.loadDynamicObjectArray(new QFilter[]{attPersonIdsFilter, isNotLeave, fromDateFilter, toDateDateFilter, isChangeFilter});
        Set<Long> realIds = new HashSet<>(dynamicObjects.length);
        // 状态为 C 的单据直接使用，其余单据改为加载 parentid 对应的单据
        for (DynamicObject dy : dynamicObjects) {
            if ("C".equals(dy.getString("billstatus"))) {
                dyLists.add(dy);
            } else {
                // The set drops duplicate parent ids, so two non-C bills sharing a parent load
                // that parent once.
                realIds.add(dy.getLong("parentid"));
            }
        }

        // This second load runs even when realIds is empty, and its results are appended after the
        // C bills.
        dyLists.addAll(Arrays.asList(leavesServiceHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("id", "in", realIds)})));
        return dyLists;
    }

    private static ShiftTable getShiftTable(Collection<Long> personIds, LocalDate startDate, LocalDate endDate) {

        // Person ids are copied into a new ArrayList for the request, which is given a default
        // TieRequestStd; the initializer's data is cast to ShiftTable.
        InitParamRequest request = new InitParamRequest(new ArrayList<>(personIds), startDate, endDate, new TieRequestStd());
        ShiftTable shiftTable = (ShiftTable) new TieInitializerRoster().init(request).getInitData();

        // The assert is only evaluated when JVM assertions are enabled; otherwise a null table is
        // returned as is.
        assert shiftTable != null;

        return shiftTable;
    }

}
