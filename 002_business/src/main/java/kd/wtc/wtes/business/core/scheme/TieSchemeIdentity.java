/*
 * Identifies a scheme by id and number, together with a nationality id and nationality number. All
 * four values are set in the constructor and then only read. equals and hashCode are not
 * overridden, so instances compare by reference.
 */
package kd.wtc.wtes.business.core.scheme;

public class TieSchemeIdentity {

    private  long id;
    private  String number;
    private  long nationalityId;
    private  String nationalityNumber;

    public TieSchemeIdentity(long id, String number, long nationalityId, String nationalityNumber) {
        this.id = id;
        this.number = number;
        this.nationalityId = nationalityId;
        this.nationalityNumber = nationalityNumber;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getNationalityId() {
        return nationalityId;
    }


    public String getNationalityNumber() {
        return nationalityNumber;
    }

}
