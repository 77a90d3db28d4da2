// Stand-in for the base module's person-filter judge result: which data rows met the conditions.
package kd.wtc.wtbs.business.personfilter.utils;

import java.util.Set;

public class JudgeResult {

    private final boolean matched;

    private final Set<Long> matchedIds;

    private final Set<Long> unmatchedIds;

    JudgeResult(boolean matched, Set<Long> matchedIds, Set<Long> unmatchedIds) {
        this.matched = matched;
        this.matchedIds = matchedIds;
        this.unmatchedIds = unmatchedIds;
    }

    /**
     * True when every data row met the conditions.
     */
    public boolean isMatched() {
        return matched;
    }

    @Override
    public String toString() {
        return "JudgeResult{matched=" + matched + ", matchedIds=" + matchedIds + ", unmatchedIds=" + unmatchedIds + '}';
    }
}
