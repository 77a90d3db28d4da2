// Stand-in for the base module's attendance-person model: the person (bid is the attendance person id).
package kd.wtc.wtbs.business.model.attendperson;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;

public class Person extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = 1L;

    private String name;

    private boolean hrCreate;

    public Person(long id, String number) {
        super(id, number);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHrCreate() {
        return hrCreate;
    }

    public void setHrCreate(boolean hrCreate) {
        this.hrCreate = hrCreate;
    }

    @Override
    public String toString() {
        return "Person{bid=" + getBid() + ", number='" + getNumber() + "', name='" + name + "', hrCreate=" + hrCreate + '}';
    }
}
