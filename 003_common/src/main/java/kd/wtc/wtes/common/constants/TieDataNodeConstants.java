package kd.wtc.wtes.common.constants;

/**
 * <p>TIE 匹配结果 数据节点常量类</p>
 *
 */
public interface TieDataNodeConstants {
    /**
     * 时段
     */
    String TIME_BUCKET = "tb";

    /**
     * 考勤项目
     */
    String ATT_ITEM = "at";
}
