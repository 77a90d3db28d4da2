/*
 * Builds a small three-phase plan in memory, runs one chain through TieChainExecutorStd with stub
 * collaborators, and checks which steps ran, the step and phase statuses, the collected data nodes
 * with their leaf flags, and the report tree. Each step's evaluator name is its step number, and
 * the factory passed to the chain uses that name to look up a stub in the evaluators map. Each
 * stub records its step number in ran and then hands over to a Body lambda. Alarms sent to the
 * exporter are collected as "LEVEL message" strings. The run helper wires everything together and
 * executes. The second test clears ran between its two runs but not alarms.
 */
package kd.wtc.wtes.business.core.chain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtbs.business.timeseq.TimeSeqBo;
import kd.wtc.wtbs.business.timeseq.TimeSeqInfoImpl;
import kd.wtc.wtes.business.core.TieMsgLevel;
import kd.wtc.wtes.business.core.TieStatus;
import kd.wtc.wtes.business.core.datanode.PhaseDataResult;
import kd.wtc.wtes.business.core.exporter.ITieLineExporter;
import kd.wtc.wtes.business.core.report.calreport.Label;
import kd.wtc.wtes.business.core.report.calreport.ReportNode;
import kd.wtc.wtes.business.core.scheme.DecisionConfig;
import kd.wtc.wtes.business.core.scheme.TiePhaseConfig;
import kd.wtc.wtes.business.core.scheme.TieScheme;
import kd.wtc.wtes.business.core.scheme.TieStepConfig;
import kd.wtc.wtes.business.std.TieMessageStd;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.chain.TieChainExecutorStd;
import kd.wtc.wtes.business.std.chain.TieDataResultStd;
import kd.wtc.wtes.business.std.datanode.AttItemValue;
import kd.wtc.wtes.business.std.datanode.TieDataNode;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeWrapperStd;
import kd.wtc.wtes.common.constants.CalcReportConstants;
import kd.wtc.wtes.common.enums.AccountStageTypeEnum;

/**
 * One calculation chain run the way TieLineDefault joins it, over a plan built as AccountPlanUtil
 * builds it (phase codes as tags, decision rows for the EXCLUSION status only).
 */
class TieChainDecisionTest {

    /**
     * Chain date of every run; the plan and each step config are valid from a year before to a
     * year after it, so every step resolves on this day.
     */
    private static final LocalDate DAY = LocalDate.of(2024, 3, 4);

    /**
     * Step numbers in the order the stub evaluators were called, so the asserts can see which
     * steps ran and which were skipped.
     */
    private final List<String> ran = new ArrayList<>();
    /**
     * One entry per alarm call, formatted as level, a space, then the message; it is never
     * cleared, so its count covers every run in a test.
     */
    private final List<String> alarms = new ArrayList<>();
    /**
     * Keyed by step number, which step() also sets as the evaluator name; registering the same
     * number again replaces the older stub.
     */
    private final Map<String, TieEvaluator<TieDataNodeStd, TieDataNode>> evaluators = new HashMap<>();

    /**
     * A step's work written as a lambda that may throw TieExecutionException, so a test can make a
     * step fail.
     */
    private interface Body {
        TieDataResultStd apply(TieContext<TieDataNodeStd> context) throws TieExecutionException;
    }

    @BeforeEach
    void context() {
        // Makes a fresh request context with org id 1 the current one before each test.
        RequestContext context = new RequestContext();
        context.setOrgId(1L);
        RequestContext.set(context);
    }

    @Test
    void stepsAndPhasesFollowStatusAndDecisionRows() {
        List<DecisionConfig> phaseRows = new ArrayList<>();
        List<TiePhaseConfig> phases = new ArrayList<>();
        TieScheme scheme = scheme(phaseRows, phases);
        // RA: a success is collected (NEXT), an exclusion without a row is passed over (CONTINUE).
        phases.add(phase(scheme, 0, AccountStageTypeEnum.DA_1010_S, Collections.emptyList(),
                step(1, "DA_1010_S", c -> node(Collections.emptyList())),
                step(2, "DA_1020_X", c -> TieDataResultStd.exclusion(new TieMessageStd(TieMsgLevel.WARNING, "no rule"))),
                step(3, "DA_1030_X", c -> node(c.getDataNodesInCurPhase()))));
        // OT: the row turns the exclusion into BREAK; the phase keeps the node gathered before it.
        phases.add(phase(scheme, 1, AccountStageTypeEnum.OT_1020_S,
                Collections.singletonList(new DecisionConfig("OT_1020_S", TieStatus.EXCLUSION, TiePointer.BREAK)),
                step(4, "OT_1010_S", c -> node(c.getDataNodesByPhaseNumber("RA"))),
                step(5, "OT_1020_S", c -> TieDataResultStd.exclusion(null)),
                step(6, "OT_1030_S", c -> node(Collections.emptyList()))));
        // The period summary phase never runs inside a day's chain.
        phases.add(phase(scheme, 2, AccountStageTypeEnum.PRRIOD_SUM_1100_S, Collections.emptyList(),
                step(7, "PS_1010_X", c -> node(Collections.emptyList()))));

        // The chain has fully executed when run returns; everything below reads its state.
        TieChainExecutorStd chain = run(scheme);

        // Step 3 still runs after step 2's exclusion because there is no row for it (CONTINUE).
        // Step 6 does not run because OT's row turns the OT_1020_S exclusion into BREAK. Step 7,
        // in the period summary phase, never runs.
        assertEquals(Arrays.asList("DA_1010_S", "DA_1020_X", "DA_1030_X", "OT_1010_S", "OT_1020_S"), ran);
        assertEquals(TieStatus.SUCCESS, chain.getResultStatus());
        // The phase number is the type's phase code, so DA_1010_S yields RA and OT_1020_S yields
        // OT. OT still ends SUCCESS after its BREAK.
        assertEquals(Arrays.asList("RA:SUCCESS", "OT:SUCCESS"), chain.getPhaseDataResults().stream()
                .map(p -> p.getNumber() + ":" + p.getResultStatus()).collect(Collectors.toList()));
        // Three nodes: the excluded steps give none and step 6 never ran.
        List<TieDataNodeStd> nodes = chain.getResultDataNodes();
        assertEquals(Arrays.asList("DA_1010_S", "DA_1030_X", "OT_1010_S"), nodes.stream()
                .map(n -> n.getStepIdentity().getNumber()).collect(Collectors.toList()));
        // A child in the same phase clears both leaf flags; one in a later phase only the leaf flag.
        assertFalse(nodes.get(0).isLeaf());
        assertFalse(nodes.get(0).isLeafInPhase());
        assertFalse(nodes.get(1).isLeaf());
        assertTrue(nodes.get(1).isLeafInPhase());
        assertTrue(nodes.get(2).isLeaf());
        // Confirms that step 3 saw only the node gathered before it, not its own or the excluded
        // step's.
        assertEquals(Collections.singletonList(nodes.get(0)), nodes.get(1).parentDataNodes());

        // The report holds one node per phase run, with a node per step naming its pointer.
        List<ReportNode> report = chain.getReportNodeList();
        // Each group is CALCULATE_PHASE with the phase type's name in brackets; there is no group
        // for the summary phase, which did not run.
        assertEquals(Arrays.asList(CalcReportConstants.CALCULATE_PHASE + "[" + AccountStageTypeEnum.DA_1010_S.getName() + "]",
                CalcReportConstants.CALCULATE_PHASE + "[" + AccountStageTypeEnum.OT_1020_S.getName() + "]"),
                report.stream().map(ReportNode::getGroup).collect(Collectors.toList()));
        // The CALCULATE_STEP_RESULT label of each RA step node names the pointer chosen for it.
        assertEquals(Arrays.asList("NEXT", "CONTINUE", "NEXT"), report.get(0).getChildren().stream()
                .map(s -> label(s, CalcReportConstants.CALCULATE_STEP_RESULT)).collect(Collectors.toList()));
        // The TIE_MESSAGE label shows the exclusion's message as "[LEVEL] text".
        assertEquals("[WARNING] no rule", label(report.get(0).getChildren().get(1), CalcReportConstants.TIE_MESSAGE));
        // OT has only two step nodes because step 6 was never reached.
        assertEquals(Arrays.asList("NEXT", "BREAK"), report.get(1).getChildren().stream()
                .map(s -> label(s, CalcReportConstants.CALCULATE_STEP_RESULT)).collect(Collectors.toList()));
    }

    @Test
    void terminateAndErrorStopTheChain() {
        // TERMINATE: the phase ends EXCLUSION although it gathered a node, and the plan's row for
        // the RA phase stops the chain instead of the default CONTINUE.
        List<DecisionConfig> phaseRows = new ArrayList<>();
        List<TiePhaseConfig> phases = new ArrayList<>();
        TieScheme scheme = scheme(phaseRows, phases);
        // This plan-level row is keyed by the phase number RA and applies to that phase's result,
        // not to a step.
        phaseRows.add(new DecisionConfig("RA", TieStatus.EXCLUSION, TiePointer.TERMINATE));
        // The step row stops the phase at DA_1020_X, so step 3 never runs.
        phases.add(phase(scheme, 0, AccountStageTypeEnum.DA_1010_S,
                Collections.singletonList(new DecisionConfig("DA_1020_X", TieStatus.EXCLUSION, TiePointer.TERMINATE)),
                step(1, "DA_1010_S", c -> node(Collections.emptyList())),
                step(2, "DA_1020_X", c -> TieDataResultStd.exclusion(null)),
                step(3, "DA_1030_X", c -> node(Collections.emptyList()))));
        phases.add(phase(scheme, 1, AccountStageTypeEnum.OT_1020_S, Collections.emptyList(),
                step(4, "OT_1010_S", c -> node(Collections.emptyList()))));

        TieChainExecutorStd chain = run(scheme);

        assertEquals(Arrays.asList("DA_1010_S", "DA_1020_X"), ran);
        // Both the chain and the phase end EXCLUSION, following the two TERMINATE rows.
        assertEquals(TieStatus.EXCLUSION, chain.getResultStatus());
        assertEquals(TieStatus.EXCLUSION, chain.getPhaseDataResults().get(0).getResultStatus());
        // Only one phase result, because OT was never reached.
        assertEquals(1, chain.getPhaseDataResults().size());
        // Step 1 produced a node, but the expected result list is still empty once the phase ends
        // EXCLUSION.
        assertTrue(chain.getResultDataNodes().isEmpty());

        // ERROR: a step failing with TieExecutionException is excluded with its warning; the row
        // makes that an ERROR, the phase ends ERROR and the chain, by default, ERROR too.
        ran.clear();
        phaseRows = new ArrayList<>();
        phases = new ArrayList<>();
        // Fresh lists and scheme; the evaluators map still holds the first scheme's stubs, but
        // step() replaces each number it registers again.
        scheme = scheme(phaseRows, phases);
        // The row maps the first step's exclusion to ERROR, so DA_1020_X never runs.
        phases.add(phase(scheme, 0, AccountStageTypeEnum.DA_1010_S,
                Collections.singletonList(new DecisionConfig("DA_1010_S", TieStatus.EXCLUSION, TiePointer.ERROR)),
                step(1, "DA_1010_S", c -> {
                    // Thrown from the Body through the stub, so the chain sees the evaluator
                    // itself fail.
                    throw new TieExecutionException("no shift");
                }),
                step(2, "DA_1020_X", c -> node(Collections.emptyList()))));
        // Id 4 reuses the number OT_1010_S, so its stub replaces the one from the first scheme.
        phases.add(phase(scheme, 1, AccountStageTypeEnum.OT_1020_S, Collections.emptyList(),
                step(4, "OT_1010_S", c -> node(Collections.emptyList()))));

        chain = run(scheme);

        assertEquals(Collections.singletonList("DA_1010_S"), ran);
        List<PhaseDataResult<TieDataNodeStd>> phaseResults = chain.getPhaseDataResults();
        assertEquals(1, phaseResults.size());
        // The step result itself stays EXCLUSION; ERROR comes only from the row's pointer, at
        // phase level.
        assertEquals(TieStatus.EXCLUSION, phaseResults.get(0).getStepDataResults().get(0).getResultStatus());
        assertEquals(TieStatus.ERROR, phaseResults.get(0).getResultStatus());
        assertEquals(TieStatus.ERROR, chain.getResultStatus());
        // alarms was not cleared after the first run, so exactly two alarms here means the
        // TERMINATE run raised none.
        assertEquals(2, alarms.size());
        // The exception's message, sent at WARNING level.
        assertEquals("WARNING no shift", alarms.get(0));
        // The chain-level alarm is only checked for its level, the chain date, the phase name and
        // ERROR, not for its full wording.
        assertTrue(alarms.get(1).startsWith("WARNING ") && alarms.get(1).contains("2024-03-04")
                && alarms.get(1).contains(AccountStageTypeEnum.DA_1010_S.getName()) && alarms.get(1).contains("ERROR"), alarms.get(1));
    }

    /**
     * Wires one chain for a fixed person (id 1001) and a file (id 11) whose single version covers
     * DAY only, with empty variable maps and init params, then executes it.
     */
    private TieChainExecutorStd run(TieScheme scheme) {
        AttSubject.AttFileBo fileBo = new AttSubject.AttFileBo(11L,
                Collections.singletonList(new AttSubject.AttFileVersion(12L, DAY, DAY, true)));
        TieChainExecutorStd chain = new TieChainExecutorStd();
        chain.setChainDate(DAY);
        chain.setEngineVariable(new HashMap<>());
        chain.setLineVariable(new HashMap<>());
        chain.setInitParams(new HashMap<>());
        chain.setAttSubjectEntry(new AttSubject.AttSubjectEntry(new AttSubject(1001L, Collections.singletonList(fileBo)), fileBo, DAY));
        chain.setTieRequest(new TieRequestStd());
        chain.setTieScheme(scheme);
        chain.setDataNodeWrapper(new TieDataNodeWrapperStd());
        // Ids for nodes and reports come from the in-memory service.
        chain.setIdService(new TieIdServiceMemory());
        // The exporter records alarms and reports no last calculation date for any file.
        chain.setLineExporter(new ITieLineExporter() {
            @Override
            public void alarm(TieMsgLevel msgLevel, String msg) {
                alarms.add(msgLevel + " " + msg);
            }

            @Override
            public Map<AttSubject.AttFileBo, LocalDate> getLastTieDateMap() {
                return Collections.emptyMap();
            }
        });
        // No filter is supplied for any name; an evaluator name without a stub gets null.
        chain.setStepExecutorUnitFactory(new TieStepExecutorUnitFactory<TieDataNodeStd>() {
            @Override
            public TieFilter<TieDataNodeStd> createFilter(String filterName, String filterType) {
                return null;
            }

            @Override
            public TieEvaluator<TieDataNodeStd, TieDataNode> createEvaluator(String evaluatorName, String evaluatorType) {
                return evaluators.get(evaluatorName);
            }
        });
        chain.execute();
        return chain;
    }

    /** The lists are filled after build, as AccountPlanUtil fills them. */
    private static TieScheme scheme(List<DecisionConfig> phaseRows, List<TiePhaseConfig> phases) {
        // Plan with time-sequence id 100, valid from a year before to a year after DAY; both lists
        // go in empty and are filled by the caller.
        return TieScheme.withTimeSeq(new TimeSeqInfoImpl(100L, 100L, "PLAN", DAY.minusYears(1), DAY.plusYears(1)))
                .phaseDecisions(phaseRows).phaseProperties(phases).build();
    }

    @SafeVarargs
    private static TiePhaseConfig phase(TieScheme scheme, int index, AccountStageTypeEnum type,
                                        List<DecisionConfig> stepRows, TimeSeqBo<TieStepConfig>... steps) {
        // The phase number and name come from the stage type, the step rows become its executor
        // decisions, and index is stored as given.
        return TiePhaseConfig.with()
                .number(type.getPhaseCode())
                .name(type.getName())
                .executorDecision(stepRows)
                .executorProperties(Arrays.asList(steps))
                .planProperties(scheme)
                .index(index)
                .build();
    }

    /**
     * Registers a recording stub under the number and returns a one-version step config whose id,
     * number, name and evaluator name all follow the arguments.
     */
    private TimeSeqBo<TieStepConfig> step(long id, String number, Body body) {
        evaluators.put(number, new TieEvaluator<TieDataNodeStd, TieDataNode>() {
            @Override
            public TieDataResult<TieDataNode> evaluate(TieContext<TieDataNodeStd> context) throws TieExecutionException {
                ran.add(number);
                return body.apply(context);
            }

            @Override
            public TieDataResult<TieDataNode> evaluate(TieContext<TieDataNodeStd> context, List<TieDataNodeStd> dataNodes)
                    throws TieExecutionException {
                // The two-argument form ignores the nodes and delegates, so a step is recorded
                // once whichever form the chain calls.
                return evaluate(context);
            }
        });
        TieStepConfig config = TieStepConfig.withTimeSeq(new TimeSeqInfoImpl(id, id, number, DAY.minusYears(1), DAY.plusYears(1)))
                .name(number)
                .evaluatorName(number)
                .build();
        return TimeSeqBo.ofMultiTimeSeq(Collections.singletonList(config));
    }

    /**
     * A success holding one item value whose parents are the given nodes; an empty list gives a
     * node with no parent.
     */
    private static TieDataResultStd node(List<TieDataNodeStd> parents) {
        return TieDataResultStd.success(Collections.singletonList(AttItemValue.builder().parentDataNodes(parents).build()));
    }

    /**
     * Value of the first label with the key, or null when the node has none.
     */
    private static String label(ReportNode node, String key) {
        for (Label label : node.getLabels()) {
            if (key.equals(label.getKey())) {
                return label.getValue();
            }
        }
        return null;
    }
}
