/*
 * Line-stage check of one person's attendance periods, read from the AttPeriodTable stored under
 * "ATT_PERIOD". It fails when the person has no periods, when the periods sorted by begin date are
 * not back to back, or when they do not cover the subject's full start-to-end range. Each failure
 * throws a TieLineValidatorException naming the person.
 */
package kd.wtc.wtes.business.core.validator;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.login.utils.DateUtils;
import kd.wtc.wtbs.common.model.period.PerAttPeriod;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtes.business.model.AttPeriodTable;

public class AttPeriodValidator extends AbstractTieLineValidator {

    @Override
    public void validate() {
        AttPeriodTable attPeriodTable = (AttPeriodTable) this.initParams.get("ATT_PERIOD");
        List<PerAttPeriod> perAttPeriodList = attPeriodTable.getPerAttPeriodList(this.attSubject.getAttPersonId());
        // A null list and an empty list are treated the same, so the detail check below always
        // receives at least one period.
        if (null == perAttPeriodList || perAttPeriodList.isEmpty()) {
            throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]无有效考勤期间", "AttPeriodValidator_0", "wtc-wtes-business", this.attSubject.getAttPersonId()));
        }
        vialidateDetail(perAttPeriodList);
    }

    /**
     * 校验考勤期间首尾相接，且覆盖整个计算日期范围
     */
    private void vialidateDetail(List<PerAttPeriod> perAttPeriodList) {
        if (perAttPeriodList.size() >= 1) {
            // Sorted into a new list by begin date, so the caller's list order is untouched and
            // input order does not matter.
            perAttPeriodList = perAttPeriodList.stream().sorted(Comparator.comparing(PerAttPeriod::getPerAttBeginDate)).collect(Collectors.toList());
            Date firstBeginDate = perAttPeriodList.get(0).getPerAttBeginDate();
            Date lastEndDate = perAttPeriodList.get(0).getPerAttEndDate();
            for (int i = 1; i < perAttPeriodList.size(); i++) {
                // Periods are contiguous when each begin date minus one day equals the previous
                // end date; for example, a period ending on day 10 must be followed by one
                // beginning on day 11. Date.compareTo is exact, so a differing time of day also
                // counts as a break.
                Date tempDate = DateUtils.addDays(perAttPeriodList.get(i).getPerAttBeginDate(), -1);
                if (tempDate.compareTo(lastEndDate) != 0) {
                    throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]考勤期间不连续", "AttPeriodValidator_1", "wtc-wtes-business", this.attSubject.getAttPersonId()));
                }
                // Advances to this period's end date; after the loop it holds the end date of the
                // latest-starting period.
                lastEndDate = perAttPeriodList.get(i).getPerAttEndDate();
            }

            // The joined periods must begin on or before the subject's start date and end on or
            // after its end date; periods that extend past either side are allowed.
            if (WTCDateUtils.toLocalDate(firstBeginDate).compareTo(this.attSubject.getStartDate()) > 0
                    || WTCDateUtils.toLocalDate(lastEndDate).compareTo(this.attSubject.getEndDate()) < 0) {
                throw new TieLineValidatorException(ResManager.loadKDString("考勤人[{0}]的计算日期范围超出考勤期间", "AttPeriodValidator_2", "wtc-wtes-business", this.attSubject.getAttPersonId()));
            }
        }
    }
}
