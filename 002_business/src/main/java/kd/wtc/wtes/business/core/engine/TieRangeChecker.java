/*
 * Contract for checking the calculation range before it runs: it takes a TieRequest, runs check(),
 * and exposes included subjects, excluded subjects and an exclusion message.
 */
package kd.wtc.wtes.business.core.engine;

import java.util.List;

import kd.wtc.wtbs.business.subject.AttExcludeSubject;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;

/**
 * 核算范围前置检查器
 */
public interface TieRangeChecker {

    void setTieRequest(TieRequest tieRequest);

    void check();

    String getExcludeMessage();

    List<AttSubject> getAttSubjects();

    List<AttExcludeSubject> getAttExcludeSubject();
}
