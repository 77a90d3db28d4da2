/*
 * Holds the inputs of one summary run: the per-person summary requests, the version string and the
 * attendance subjects, all set by the constructor.
 */
package kd.wtc.wtes.business.attperiod;

import java.util.List;

import kd.wtc.wtbs.business.subject.AttSubject;

public class SummaryPara {

    private List<AttPeriodSummaryRequest> summaryRequests;

    private String version;

    private List<AttSubject> attSubjects;

    /**
     * Keeps the given references as they are, with no null checks.
     */
    public SummaryPara(List<AttPeriodSummaryRequest> summaryRequests, String version, List<AttSubject> attSubjects) {
        this.summaryRequests = summaryRequests;
        this.version = version;
        this.attSubjects = attSubjects;
    }

    public List<AttPeriodSummaryRequest> getSummaryRequests() {
        return summaryRequests;
    }

    public void setSummaryRequests(List<AttPeriodSummaryRequest> summaryRequests) {
        this.summaryRequests = summaryRequests;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Subjects have only a getter, so they stay fixed after construction.
     */
    public List<AttSubject> getAttSubjects() {
        return attSubjects;
    }

}
