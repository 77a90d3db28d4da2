/*
 * Holds one dated version of the punch card tag config as a map from a composite key to a punch
 * card tag code. The key joins a time/card relation code, a shift time property code and an
 * exception type code, and relationKey is the single place that builds it. Keys in the map must be
 * written in that same form for lookups to succeed. getRelationByParam probes from the most
 * specific key to the loosest and falls back to OTHER, so it never returns null. Versions are made
 * through withTimeSeq and the builder, in the same way as other time sequence versions.
 */
package kd.wtc.wtes.business.model.rlra;

import java.util.Collections;
import java.util.Map;

import kd.wtc.wtbs.business.timeseq.AbstractTimeSeqVersion;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfo;

/**
 * 打卡点标签配置（一个版本）：时段与卡点的关系、班次时间属性、打卡异常分类三者对应的打卡标签。
 */
public class PunchCardTagEntity extends AbstractTimeSeqVersion {

    private static final long serialVersionUID = -6725812306467019155L;

    private static final char KEY_SEPARATOR = '#';

    /**
     * 关系键（见 relationKey）-> 打卡标签编码
     */
    private final Map<String, String> timeCardRelationMap;

    protected PunchCardTagEntity(Builder<?, ?> builder) {
        super(builder);
        // A null map becomes an empty map, so each lookup simply misses and ends at OTHER; a
        // non-null map is kept as the same reference.
        this.timeCardRelationMap = builder.timeCardRelationMap == null ? Collections.emptyMap()
                : builder.timeCardRelationMap;
    }

    public static Builder<?, ?> withTimeSeq(TimeSeqInfo timeSeqInfo) {
        return new BuilderImpl(timeSeqInfo);
    }

    /**
     * 关系键：时段与卡点的关系编码、班次时间属性编码与打卡异常分类编码；为空的部分写作空串，表示不限。
     */
    public static String relationKey(String timeCardRelation, String shiftTimeBucketProperty, String exceptionType) {
        // Worked example: ("A", null, " T ") gives "A##T", because null becomes an empty part and
        // every part is trimmed.
        return nullToEmpty(timeCardRelation) + KEY_SEPARATOR + nullToEmpty(shiftTimeBucketProperty) + KEY_SEPARATOR
                + nullToEmpty(exceptionType);
    }

    public Map<String, String> getTimeCardRelationMap() {
        return timeCardRelationMap;
    }

    /**
     * 取打卡标签编码。
     * The exact key wins; otherwise a row that leaves the exception type open, then the shift time
     * property open, then both. With no match the tag is OTHER.
     */
    public String getRelationByParam(String timeCardRelation, String shiftTimeBucketProperty, String exceptionType) {
        // The relation part is never left open. With relation "A", property "P" and type "T", the
        // keys tried are "A#P#T", "A#P#", "A##T" and "A##", in that order.
        String[] keys = {
            relationKey(timeCardRelation, shiftTimeBucketProperty, exceptionType),
            relationKey(timeCardRelation, shiftTimeBucketProperty, null),
            relationKey(timeCardRelation, null, exceptionType),
            relationKey(timeCardRelation, null, null)
        };
        for (String key : keys) {
            String tag = timeCardRelationMap.get(key);
            // A key mapped to an empty tag counts as no match, so the search moves on to the next,
            // looser key.
            if (tag != null && !tag.isEmpty()) {
                return tag;
            }
        }
        return PunchCardTagEnum.OTHER.code;
    }

    /**
     * Trimming here means " A" and "A" give the same key part.
     */
    private static String nullToEmpty(String text) {
        return text == null ? "" : text.trim();
    }

    @Override
    public String toString() {
        return "PunchCardTagEntity{" + "id=" + getId() + ", number='" + getNumber() + '\'' + ", timeCardRelationMap="
                + timeCardRelationMap + ", timeSeqInfo=" + getTimeSeqInfo() + '}';
    }

    public abstract static class Builder<E extends PunchCardTagEntity, B extends Builder<E, B>>
            extends AbstractTimeSeqVersion.Builder<E, B> {

        private Map<String, String> timeCardRelationMap;

        protected Builder(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        /**
         * The map is stored as given; its keys have to come from relationKey for
         * getRelationByParam to find them.
         */
        public B timeCardRelationMap(Map<String, String> timeCardRelationMap) {
            this.timeCardRelationMap = timeCardRelationMap;
            return self();
        }
    }

    private static final class BuilderImpl extends Builder<PunchCardTagEntity, BuilderImpl> {

        BuilderImpl(TimeSeqInfo timeSeqInfo) {
            super(timeSeqInfo);
        }

        @Override
        protected BuilderImpl self() {
            return this;
        }

        @Override
        protected PunchCardTagEntity building() {
            return new PunchCardTagEntity(this);
        }
    }
}
