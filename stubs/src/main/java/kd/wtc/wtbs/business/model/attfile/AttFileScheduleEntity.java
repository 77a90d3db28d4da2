// Stand-in for the base module's attendance-file schedule entry: a value valid from startDate to endDate (inclusive).
package kd.wtc.wtbs.business.model.attfile;

import java.io.Serializable;
import java.time.LocalDate;

public class AttFileScheduleEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private LocalDate startDate;

    private LocalDate endDate;

    private T entity;

    protected AttFileScheduleEntity() {
    }

    public static <T> Builder<T> with() {
        return new Builder<>();
    }

    public long getId() {
        return id;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        return "AttFileScheduleEntity{id=" + id + ", startDate=" + startDate + ", endDate=" + endDate + ", entity=" + entity + '}';
    }

    public static class Builder<T> {

        private final AttFileScheduleEntity<T> scheduleEntity = new AttFileScheduleEntity<>();

        public Builder<T> id(long id) {
            scheduleEntity.id = id;
            return this;
        }

        public Builder<T> startDate(LocalDate startDate) {
            scheduleEntity.startDate = startDate;
            return this;
        }

        public Builder<T> endDate(LocalDate endDate) {
            scheduleEntity.endDate = endDate;
            return this;
        }

        public Builder<T> entity(T entity) {
            scheduleEntity.entity = entity;
            return this;
        }

        public AttFileScheduleEntity<T> build() {
            AttFileScheduleEntity<T> built = new AttFileScheduleEntity<>();
            built.id = scheduleEntity.id;
            built.startDate = scheduleEntity.startDate;
            built.endDate = scheduleEntity.endDate;
            built.entity = scheduleEntity.entity;
            return built;
        }
    }
}
