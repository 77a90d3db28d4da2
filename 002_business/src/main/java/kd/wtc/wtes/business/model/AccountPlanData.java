/*
 * Holds accounting schemes as time sequences, one per bid, and answers which scheme is in force on
 * a given date. of groups the input schemes by bid and turns each group into a multi-version
 * sequence. The date lookups then scan those sequences in list order and take the first one that
 * has a version for the date.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqVersion;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.common.lang.NotNull;
import kd.wtc.wtes.common.util.CollectionUtils;

/**
 * 核算方案账页
 *
 */
public class AccountPlanData {
    /**
     * One sequence per bid, in the iteration order of the HashMap that Collectors.groupingBy
     * builds, so "first" in the date lookups is not the input order. It stays null when of
     * receives an empty list, and getBtbId2List then returns null.
     */
    private List<TimeSeqBo<TieScheme>> btbId2List;

    private AccountPlanData() {

    }

    public static AccountPlanData of(List<TieScheme> tieSchemeList) {
        AccountPlanData accountPlanData = new AccountPlanData();
        if (CollectionUtils.isEmpty(tieSchemeList)) {
            return accountPlanData;
        }
        Map<Long, List<TieScheme>> bo2His = tieSchemeList.stream().collect(Collectors.groupingBy(TimeSeqVersion::getBid));
        List<TimeSeqBo<TieScheme>> btbId2List = listTimeSeqBo(bo2His);
        accountPlanData.btbId2List = btbId2List;
        return accountPlanData;
    }

    private static List<TimeSeqBo<TieScheme>> listTimeSeqBo(Map<Long, List<TieScheme>> bo2His) {
        List<TimeSeqBo<TieScheme>> tieSchemeBoList = new ArrayList<>(bo2His.size());
        bo2His.forEach((bid, tieSchemes) -> {
            TimeSeqBo<TieScheme> timeSeqBo = TimeSeqBo.ofMultiTimeSeq(tieSchemes);
            tieSchemeBoList.add(timeSeqBo);
        });
        // This branch is reached only when the map has no groups; it then returns a shared
        // immutable empty list instead of the new one.
        if (CollectionUtils.isEmpty(tieSchemeBoList)) {
            return Collections.emptyList();
        }
        return tieSchemeBoList;
    }

    /*
     * 返回第一个在 inDate 有生效版本的核算方案时序，没有则返回空时序
     */
    private TimeSeqBo<TieScheme> getTimeSeqBoByinDate(LocalDate inDate) {
        if (btbId2List == null) {
            return TimeSeqBo.empty();
        }
        // The first sequence whose getVersionByDate gives a non-null scheme wins, and later
        // sequences are not checked even if they also cover inDate.
        for (TimeSeqBo<TieScheme> timeSeqBo : btbId2List) {
            TieScheme tieScheme = timeSeqBo.getVersionByDate(inDate);
            if (tieScheme == null) {
                continue;
            }
            return timeSeqBo;
        }
        return TimeSeqBo.empty();
    }

    /**
     * 根据 inDate 获取生效version
     *
     * @param inDate
     * @return
     */
    @NotNull
    public TieScheme getTieSchemeByPersonAndDate(final LocalDate inDate) {
        TimeSeqBo<TieScheme> timeSeqBo = getTimeSeqBoByinDate(inDate);
        return timeSeqBo.getVersionByDate(inDate);
    }

    /**
     * 根据 inDate 获取生效version
     *
     * @param personId
     * @param inDate
     * @return
     */
    @NotNull
    public TieScheme getTieSchemeByPersonAndDate(final Long personId, final LocalDate inDate) {
        // personId is checked only for null. Otherwise the result depends on inDate alone, so
        // every person gets the same scheme for a given date.
        if (personId == null) {
            return null;
        }
        return getTieSchemeByPersonAndDate(inDate);
    }

    public List<TimeSeqBo<TieScheme>> getBtbId2List() {
        return btbId2List;
    }
}
