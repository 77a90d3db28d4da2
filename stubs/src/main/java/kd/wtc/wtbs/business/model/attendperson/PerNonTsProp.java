// Stand-in for the base module's attendance-person model: the person's properties without versions.
package kd.wtc.wtbs.business.model.attendperson;

import java.util.Date;

import kd.wtc.wtbs.business.Entity;

public class PerNonTsProp extends Entity {

    private static final long serialVersionUID = 1L;

    private Long gender;

    private Date beginServiceDate;

    private Integer age;

    private Long folk;

    private Long nationality;

    public PerNonTsProp(long id, String number) {
        super(id, number);
    }

    public Long getGender() {
        return gender;
    }

    public void setGender(Long gender) {
        this.gender = gender;
    }

    public Date getBeginServiceDate() {
        return beginServiceDate;
    }

    public void setBeginServiceDate(Date beginServiceDate) {
        this.beginServiceDate = beginServiceDate;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Long getFolk() {
        return folk;
    }

    public void setFolk(Long folk) {
        this.folk = folk;
    }

    public Long getNationality() {
        return nationality;
    }

    public void setNationality(Long nationality) {
        this.nationality = nationality;
    }

    @Override
    public String toString() {
        return "PerNonTsProp{id=" + id + ", gender=" + gender + ", beginServiceDate=" + beginServiceDate + ", age=" + age
                + ", folk=" + folk + ", nationality=" + nationality + '}';
    }
}
