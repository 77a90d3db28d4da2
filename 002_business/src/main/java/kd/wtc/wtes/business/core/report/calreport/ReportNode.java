/*
 * Forms a tree of report groups. Labels and children are kept in copy-on-write lists, so appends
 * from several threads do not need a lock, and readers iterate over a snapshot. The start and end
 * times are boxed, so an unset time stays null. close stamps the end time and adds the elapsed
 * label when a start time exists.
 */
package kd.wtc.wtes.business.core.report.calreport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.wtc.wtes.business.util.TieCalReportUtil;

/**
 * 计算报告树的节点：分组名、标签、子节点、起止时间.
 * <p>
 * 标签与子节点可由多个线程同时追加。用try-with-resources使用时，关闭即记下结束时间并追加耗时标签。
 */
public class ReportNode implements AutoCloseable {

    private final String group;
    private final List<Label> labels = new CopyOnWriteArrayList<>();
    /**
     * This field is not final because setChildren replaces the list.
     */
    private List<ReportNode> children = new CopyOnWriteArrayList<>();
    /**
     * A null value means not yet set; this is what getElapsedMilliSecond relies on.
     */
    private Long startTime;
    private Long endTime;
    private String color;
    private String remark;
    private String version;
    private long createId;

    public ReportNode(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void appendLabel(Label label) {
        // A null label is ignored, so callers can pass the result of a label helper without
        // checking it.
        if (label != null) {
            labels.add(label);
        }
    }

    public List<ReportNode> getChildren() {
        // The live list is returned, so changes made by the caller show up in the node.
        return children;
    }

    public void setChildren(List<ReportNode> children) {
        // The given list is copied into a new copy-on-write list, so later changes to the caller's
        // list do not reach the node; a null list becomes an empty one.
        this.children = children == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(children);
    }

    public void appendChildren(ReportNode child) {
        if (child != null) {
            children.add(child);
        }
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return 结束时间减开始时间（毫秒），任一未设置时为null
     */
    public Long getElapsedMilliSecond() {
        if (startTime == null || endTime == null) {
            return null;
        }
        // For example, start 1000 and end 1250 give 250.
        return endTime - startTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getCreateId() {
        return createId;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    /**
     * 结束节点：记下结束时间，有开始时间时追加耗时标签
     */
    @Override
    public void close() {
        // The end time is always overwritten with the current clock, even when setEndTime was
        // called before.
        this.endTime = System.currentTimeMillis();
        Long elapsed = getElapsedMilliSecond();
        // Without a start time there is no elapsed value, so no label is added.
        if (elapsed != null) {
            appendLabel(TieCalReportUtil.generalElapsedLabel(elapsed));
        }
    }

    @Override
    public String toString() {
        // Only the number of children is printed, which keeps the output from walking the subtree.
        return "ReportNode{" +
                "group=" + group +
                ", labels=" + labels +
                ", children=" + children.size() +
                '}';
    }
}
