// Stand-in for the base module's calculation-task detail as the time-calculation engine reports it.
package kd.wtc.wtbs.business.caltask.common.tie;

import kd.wtc.wtbs.business.caltask.common.WTCCalTaskDetailEntity;

public class TieCalTaskDetail extends WTCCalTaskDetailEntity {

    private static final long serialVersionUID = 1L;
}
