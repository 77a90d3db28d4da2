// Stand-in for the base module's entity contract (an object known by id and number).
package kd.wtc.wtbs.business;

public interface IEntity {

    long getId();

    String getNumber();
}
