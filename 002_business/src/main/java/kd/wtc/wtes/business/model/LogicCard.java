/*
 * Immutable record of one punch for an attendance person: the effective punch time and the
 * supposed punch time, plus an optional time zone id and offset. Values are fixed by the
 * constructors, and only getters follow.
 */
package kd.wtc.wtes.business.model;

import java.time.LocalDateTime;

public class LogicCard {
    private long attPersonId;//考勤档案id

    /**
     * 有效刷卡时间点
     */
    private LocalDateTime effectiveCardPoint;

    /**
     * 刷卡时间点
     */
    private LocalDateTime cardPointSupposed;

    /**
     *  区域id
     */
    private Long timeZoneId;

    /**
     * 时区偏移
     */
    private int timeDiff;


    /**
     * 刷卡时间点
     */
    @Deprecated
    private LocalDateTime checkDateTime;

    /**
     * The primitive timeZoneId argument is boxed into the Long field, so cards built here always
     * carry a non-null zone id.
     */
    public LogicCard(long attPersonId, LocalDateTime effectiveCardPoint, LocalDateTime cardPointSupposed, long timeZoneId, int timeDiff) {
        this.attPersonId = attPersonId;
        this.effectiveCardPoint = effectiveCardPoint;
        this.cardPointSupposed = cardPointSupposed;
        this.timeZoneId = timeZoneId;
        this.timeDiff = timeDiff;
    }

    /**
     * Leaves timeZoneId null and timeDiff 0, so getTimeZoneId on such a card returns null and must
     * not be unboxed unchecked.
     */
    public LogicCard(long attPersonId, LocalDateTime effectiveCardPoint, LocalDateTime cardPointSupposed) {
        this.attPersonId = attPersonId;
        this.effectiveCardPoint = effectiveCardPoint;
        this.cardPointSupposed = cardPointSupposed;
    }

    public long getAttPersonId() {
        return attPersonId;
    }

    public LocalDateTime getEffectiveCardPoint() {
        return effectiveCardPoint;
    }

    public LocalDateTime getCardPointSupposed() {
        return cardPointSupposed;
    }

    @Deprecated
    public LocalDateTime getCheckDateTime(){return checkDateTime;}

    public Long getTimeZoneId() {
        return timeZoneId;
    }


    public int getTimeDiff() {
        return timeDiff;
    }

    /**
     * Prints only the person and the two time points; time zone and offset are left out.
     */
    @Override
    public String toString() {
        return "LogicCard{" +
                "attPersonId=" + attPersonId +
                ", effectiveCardPoint=" + effectiveCardPoint +
                ", cardPointSupposed=" + cardPointSupposed +
                '}';
    }
}
