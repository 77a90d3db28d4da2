/*
 * Exercises TieCalReportUtil on ReportNode trees. Nested nodes opened with try-with-resources get
 * a start label and, on close, an elapsed label. markElapsedTop colours the slowest siblings at
 * each level separately. saveCalculateReport moves labels too long for the tree into extension
 * rows of the in-memory EntityStore and cuts them in place.
 */
package kd.wtc.wtes.business.core.report.calreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.EntityStore;
import kd.wtc.wtes.business.util.TieCalReportUtil;
import kd.wtc.wtes.common.constants.CalcReportConstants;

/**
 * The calculation report tree as the engine builds, marks and saves it through TieCalReportUtil.
 */
class CalReportTreeTest {

    @Test
    void nestedNodesCarryStartAndElapsedLabels() {
        // The root is not opened in a try block, so it is never closed.
        ReportNode root = TieCalReportUtil.startReportNode("engine");
        // Closing at the end of each try adds the elapsed label after any label added inside, so
        // "person" sits between start and elapsed.
        try (ReportNode line = TieCalReportUtil.startReportNode(root, "line")) {
            try (ReportNode chain = TieCalReportUtil.startReportNode(line, "chain")) {
                chain.appendLabel(TieCalReportUtil.newLabel("person", 1001L));
            }
        }
        ReportNode chain = root.getChildren().get(0).getChildren().get(0);
        assertEquals("line", root.getChildren().get(0).getGroup());
        assertEquals(Arrays.asList(CalcReportConstants.START_TIME, "person", CalcReportConstants.ELAPSED_MILLISECOND),
                chain.getLabels().stream().map(Label::getKey).collect(Collectors.toList()));
        // The start label holds a wall-clock time as two-digit hours, minutes and seconds.
        assertTrue(chain.getLabels().get(0).getValue().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1001", chain.getLabels().get(1).getValue());
        assertEquals(String.valueOf(chain.getElapsedMilliSecond()), chain.getLabels().get(2).getValue());
        // The root was never closed: it has its start label only and no elapsed time.
        assertEquals(1, root.getLabels().size());
        assertNull(root.getElapsedMilliSecond());

        // A second or more is shown as h : m : s under its own key, whole seconds only.
        Label hours = TieCalReportUtil.generalElapsedLabel(3725_999L);
        assertEquals(CalcReportConstants.ELAPSED + "=1 : 2 : 5", hours.toString());
        // Below one second the value stays in milliseconds, under ELAPSED_MILLISECOND.
        assertEquals(CalcReportConstants.ELAPSED_MILLISECOND + "=999", TieCalReportUtil.generalElapsedLabel(999L).toString());
    }

    @Test
    void slowestSiblingsAreColouredPerLevel() {
        ReportNode line = new ReportNode("line");
        // Siblings taking 50, 120, 80 and 200 ms; "open" has no start or end time, and step is the
        // 50 ms chain's only child.
        List<ReportNode> chains = Arrays.asList(timed(line, 50), timed(line, 120), timed(line, 80), timed(line, 200));
        line.appendChildren(new ReportNode("open"));
        ReportNode step = timed(chains.get(0), 5);

        TieCalReportUtil.markElapsedTop(line, 2);

        // With two places, the 200 and 120 ms chains get the first and second colours; the untimed
        // node gets none.
        assertEquals(Arrays.asList(null, "#FF8000", null, "#DC143C"),
                chains.stream().map(ReportNode::getColor).collect(Collectors.toList()));
        assertNull(line.getChildren().get(4).getColor());
        // A lone child is the slowest at its own level, so it gets the first colour whatever its
        // parent's rank.
        assertEquals("#DC143C", step.getColor());

        // More places than colours: only the three slowest get one.
        ReportNode other = new ReportNode("line");
        List<ReportNode> others = Arrays.asList(timed(other, 10), timed(other, 40), timed(other, 30), timed(other, 20));
        // Five places but only three colours: 40, 30 and 20 ms are coloured, 10 ms is not.
        TieCalReportUtil.markElapsedTop(other, 5);
        assertEquals(Arrays.asList(null, "#DC143C", "#FF8000", "#FFD52E"),
                others.stream().map(ReportNode::getColor).collect(Collectors.toList()));
    }

    @Test
    void longLabelsMoveToExtensionRowsWhenSaved() {
        // Starts from an empty store so the row counts below come from this save alone.
        EntityStore.clear();
        // A 250-character value, long enough to be moved to an extension row.
        String longText = StringUtils.repeat("0123456789", 25);
        ReportNode root = new ReportNode("engine");
        root.appendLabel(TieCalReportUtil.newLabel("short", "ok"));
        ReportNode step = new ReportNode("step");
        step.appendLabel(TieCalReportUtil.newLabel("dataNode", longText));
        root.appendChildren(step);

        // Returns the id of the saved report row.
        Long reportId = TieCalReportUtil.saveCalculateReport("v1", root);

        List<DynamicObject> extRows = EntityStore.rows("wtte_calreportex");
        assertEquals(1, extRows.size());
        DynamicObject ext = extRows.get(0);
        assertEquals(longText, ext.getString("labelinfo_tag"));
        assertEquals(reportId.longValue(), ext.getLong("calreportid"));
        Label moved = step.getLabels().get(0);
        // The moved label becomes type "click" with a vid pointing at the extension row's id, and
        // its value is cut to the first 200 characters.
        assertEquals("click", moved.getType());
        assertEquals(String.valueOf(ext.getLong("id")), moved.getVid());
        assertEquals(longText.substring(0, 200), moved.getValue());
        Label kept = root.getLabels().get(0);
        // A short label stays type "view" with no vid.
        assertEquals(Arrays.asList("view", null, "ok"), Arrays.asList(kept.getType(), kept.getVid(), kept.getValue()));
        // The saved tree holds the cut value and the reference, not the full text.
        List<DynamicObject> reports = EntityStore.rows("wtte_calreport");
        assertEquals(Collections.singletonList(reportId), reports.stream().map(r -> r.getLong("id")).collect(Collectors.toList()));
        String json = reports.get(0).getString("jsontext_tag");
        // The JSON holds the reference and not the 250-character text.
        assertTrue(json.contains(moved.getVid()) && !json.contains(longText), json);
    }

    /**
     * Start fixed at 1000 and end at 1000 + elapsed, so the node's elapsed time equals the
     * argument; the node is appended to the parent.
     */
    private static ReportNode timed(ReportNode parent, long elapsed) {
        ReportNode node = new ReportNode("n" + elapsed);
        node.setStartTime(1_000L);
        node.setEndTime(1_000L + elapsed);
        parent.appendChildren(node);
        return node;
    }
}
