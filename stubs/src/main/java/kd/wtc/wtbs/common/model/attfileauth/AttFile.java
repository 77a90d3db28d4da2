// Stand-in for the base module's attendance file version with the records it refers to.
package kd.wtc.wtbs.common.model.attfileauth;

public class AttFile extends AttFileHistoryBase {

    private static final long serialVersionUID = 1L;

    private AttFileRef org;
    private AttFileRef empGroup;
    private AttFileRef dependency;
    private AttFileRef dependencyType;
    private AttFileRef affiliateAdminOrg;
    private AttFileRef workPlace;
    private AttFileRef empPosOrgRel;

    public AttFileRef getOrg() {
        return org;
    }

    public void setOrg(AttFileRef org) {
        this.org = org;
    }

    public AttFileRef getEmpGroup() {
        return empGroup;
    }

    public void setEmpGroup(AttFileRef empGroup) {
        this.empGroup = empGroup;
    }

    public AttFileRef getDependency() {
        return dependency;
    }

    public void setDependency(AttFileRef dependency) {
        this.dependency = dependency;
    }

    public AttFileRef getDependencyType() {
        return dependencyType;
    }

    public void setDependencyType(AttFileRef dependencyType) {
        this.dependencyType = dependencyType;
    }

    public AttFileRef getAffiliateAdminOrg() {
        return affiliateAdminOrg;
    }

    public void setAffiliateAdminOrg(AttFileRef affiliateAdminOrg) {
        this.affiliateAdminOrg = affiliateAdminOrg;
    }

    public AttFileRef getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(AttFileRef workPlace) {
        this.workPlace = workPlace;
    }

    public AttFileRef getEmpPosOrgRel() {
        return empPosOrgRel;
    }

    public void setEmpPosOrgRel(AttFileRef empPosOrgRel) {
        this.empPosOrgRel = empPosOrgRel;
    }
}
