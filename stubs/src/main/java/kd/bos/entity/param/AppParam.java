// Stand-in for the host platform's application parameter key: an app id and an org id.
package kd.bos.entity.param;

public class AppParam {

    private final String appId;

    private final Long orgId;

    public AppParam(String appId, Long orgId) {
        this.appId = appId;
        this.orgId = orgId;
    }

    public String getAppId() {
        return appId;
    }

    public Long getOrgId() {
        return orgId;
    }

    @Override
    public String toString() {
        return appId + "/" + orgId;
    }
}
