/*
 * Test fixture for one person's calculation line. It loads rows from a JSON resource into the
 * in-memory EntityStore and runs the engine's param initializers over the date range widened by
 * two days. It also serves as both TieContext and TieVariable behind one TieContextStd, so
 * evaluators and services can be called without a chain. The initializers run in the constructor,
 * so tests call load() and set() before building a line, then call on(date) for each day.
 * Variables are kept per scope in memory.
 */
package kd.wtc.wtes.business.executor;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.orm.EntityStore;
import kd.wtc.wtbs.business.subject.AttSubject;
import kd.wtc.wtes.business.core.TieRequest;
import kd.wtc.wtes.business.core.VScope;
import kd.wtc.wtes.business.core.chain.TieContext;
import kd.wtc.wtes.business.core.chain.TieVariable;
import kd.wtc.wtes.business.core.datanode.DataPackage;
import kd.wtc.wtes.business.core.init.InitParamRequest;
import kd.wtc.wtes.business.core.init.TieParamInitializer;
import kd.wtc.wtes.business.core.scheme.TieStepIdentity;
import kd.wtc.wtes.business.init.LogicCardDataInitializer;
import kd.wtc.wtes.business.init.PunchCardPairInitializer;
import kd.wtc.wtes.business.init.ShiftPeriodInitializer;
import kd.wtc.wtes.business.init.TieInitializerAttFile;
import kd.wtc.wtes.business.init.TieInitializerRoster;
import kd.wtc.wtes.business.std.TieRequestStd;
import kd.wtc.wtes.business.std.chain.TieContextStd;
import kd.wtc.wtes.business.std.datanode.DataPackageStd;
import kd.wtc.wtes.business.std.datanode.TieDataNodeStd;
import kd.wtc.wtes.business.std.datanode.TimeBucket;

/**
 * One calculation line of Li Ming for the tests: the rows of rawtime.json in the store, the init
 * params that the engine's initializers build from them (over the range widened by two days, as
 * the engine does), and a step context whose chain date moves day by day.
 */
public final class RawTimeLine implements TieContext<TieDataNodeStd>, TieVariable {

    /**
     * Person id used for the subject, the request and the data package.
     */
    public static final long LI_MING = 2001L;

    private static final DateTimeFormatter HH_MM = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * Init data keyed by initializer category; an extra initializer with an existing category
     * replaces the earlier data.
     */
    private final Map<String, Object> initParams = new HashMap<>();

    /**
     * One map per VScope, created the first time that scope is read or written.
     */
    private final Map<VScope, Map<String, Object>> variables = new EnumMap<>(VScope.class);

    /**
     * Data package whose chain date on() moves.
     */
    private final DataPackageStd dataPackage = new DataPackageStd();

    private final AttSubject.AttSubjectEntry entry;

    /**
     * The one context handed out by on(); it wraps this fixture.
     */
    private final TieContextStd context = new TieContextStd(this);

    /**
     * A fresh store with the test data.
     */
    public static void load() {
        // Empties the store first so rows or edits from an earlier test do not remain.
        EntityStore.clear();
        // rawtime.json is read from this class's package on the classpath.
        EntityStore.load(RawTimeLine.class.getResourceAsStream("rawtime.json"));
    }

    /**
     * Changes one field of a stored row.
     */
    public static void set(String entity, long id, String field, Object value) {
        // Edits the stored row in place; only lines built afterwards see the change.
        EntityStore.find(entity, id).set(field, value);
    }

    /**
     * The line from start to end, with the roster, attendance file, card, shift period and punch
     * pair params plus those of the extra initializers.
     */
    public RawTimeLine(LocalDate start, LocalDate end, TieParamInitializer... extra) {
        // File 3001 with a single version 3101 spanning exactly start to end.
        AttSubject.AttFileBo fileBo = new AttSubject.AttFileBo(3001L,
                Collections.singletonList(new AttSubject.AttFileVersion(3101L, start, end, true)));
        entry = new AttSubject.AttSubjectEntry(new AttSubject(LI_MING, Collections.singletonList(fileBo)), fileBo, start);
        TieRequestStd request = new TieRequestStd();
        request.setAttPersonIds(Collections.singletonList(LI_MING));
        request.setStartDate(start);
        request.setEndDate(end);
        // Two days are added on each side, so a one-day line on day D initializes D-2 to D+2.
        InitParamRequest initRequest = new InitParamRequest(Collections.singletonList(LI_MING),
                start.minusDays(2), end.plusDays(2), request);
        // The five standard initializers run in this order, then the extra ones in the order
        // given.
        TieParamInitializer[] initializers = {new TieInitializerAttFile(), new TieInitializerRoster(),
                new LogicCardDataInitializer(), new ShiftPeriodInitializer(), new PunchCardPairInitializer()};
        try {
            for (TieParamInitializer initializer : initializers) {
                initParams.put(initializer.category(), initializer.init(initRequest).getInitData());
            }
            for (TieParamInitializer initializer : extra) {
                initParams.put(initializer.category(), initializer.init(initRequest).getInitData());
            }
        } catch (Exception e) {
            // Any failure of an initializer is rethrown unchecked, so callers need not handle
            // checked exceptions.
            throw new IllegalStateException(e);
        }
        dataPackage.setAttPersonId(LI_MING);
        dataPackage.setVersion("1");
        // The chain date is start until on() moves it.
        dataPackage.setChainDate(start);
    }

    /**
     * The context an evaluator of this line gets on the chain date.
     */
    public TieContextStd on(LocalDate chainDate) {
        // The package and context are shared, so every context this line returned sees the date
        // set last.
        dataPackage.setChainDate(chainDate);
        return context;
    }

    /**
     * "start-end property position relation" of each bucket.
     */
    public static List<String> describe(List<TimeBucket> buckets) {
        // One string per bucket: its times, shift property, position and punch relation, in list
        // order.
        return buckets.stream().map(bucket -> times(bucket) + " " + bucket.getShiftTimeBucketProperty() + " "
                + bucket.getTimeBucketPosition() + " " + bucket.getTimeBucketPunchCardRelation()).collect(Collectors.toList());
    }

    /**
     * "HH:mm-HH:mm" of a bucket.
     */
    public static String times(TimeBucket bucket) {
        return bucket.getStartTime().format(HH_MM) + "-" + bucket.getEndTime().format(HH_MM);
    }

    @Override
    public AttSubject.AttSubjectEntry getAttSubjectEntry() {
        return entry;
    }

    @Override
    public TieRequest getRequest() {
        // No request, no earlier nodes and no step identity are offered to evaluators.
        return null;
    }

    @Override
    public DataPackage<TieDataNodeStd> getDataPackage() {
        return dataPackage;
    }

    @Override
    public List<TieDataNodeStd> getAllDataNodes() {
        return Collections.emptyList();
    }

    @Override
    public TieVariable getTieVariable() {
        // The fixture is its own variable store.
        return this;
    }

    @Override
    public Map<String, Object> getInitParams() {
        return initParams;
    }

    @Override
    public TieStepIdentity getTieStepIdentity() {
        return null;
    }

    @Override
    public Object getVariable(String key, VScope scope) {
        // A read creates the scope's map if missing, so an unknown key gives null instead of
        // failing.
        return variables.computeIfAbsent(scope, s -> new HashMap<>()).get(key);
    }

    @Override
    public void setVariable(String key, Object value, VScope scope) {
        variables.computeIfAbsent(scope, s -> new HashMap<>()).put(key, value);
    }

    @Override
    public boolean containsVariable(String key, VScope scope) {
        return variables.computeIfAbsent(scope, s -> new HashMap<>()).containsKey(key);
    }
}
