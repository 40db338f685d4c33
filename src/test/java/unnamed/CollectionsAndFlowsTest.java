/*
 * Drives the internal collection, future, flow and data-store types directly under Robolectric,
 * asserting exact results case by case. Lists and iterators are checked for refusing changes, for
 * views that share a backing array through an offset and a length, and for bounds; map and
 * multimap views are checked for write-through and change detection. SettableFuture and its
 * compare-and-set helper are checked for one-shot completion and listener order, and
 * SharedValueFlow for conflation and for releasing its collector on cancel. The StoreEngine tests
 * run update coroutines against a temp file: read, transform, write, start-up init tasks, in-place
 * mutation, corruption recovery and re-reads after another engine writes. The preference migration
 * and small helpers close the file, and each test builds its own fixtures.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collections, futures, flow and data-store internals, used directly. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndFlowsTest {

    @Test
    public void immutableListsRefuseChangesAndShareTheirArray() {
        ImmutableList list = ImmutableList.of("a", "b", "c", "d");
        assertEquals(List.of("a", "b", "c", "d"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("e"));
        // copyOf rejects a null element with NullPointerException instead of storing it.
        assertThrows(NullPointerException.class, () -> ImmutableList.copyOf(Arrays.asList("a", null)));
        // subList(1, 3) is a partial view over parent indices 1 and 2, so its own subList(1, 2)
        // maps back to parent index 2, "c", while middle.get(2) is out of its bounds even though
        // the parent has that index.
        ImmutableList middle = list.subList(1, 3);
        assertTrue(middle.isPartialView());
        assertEquals(List.of("b", "c"), middle);
        assertEquals(List.of("c"), middle.subList(1, 2));
        assertThrows(IndexOutOfBoundsException.class, () -> middle.get(2));
        // copyIntoArray(1, into) writes the four elements into slots 1 to 4 and returns 5, which
        // is the start offset 1 plus the 4 elements copied.
        Object[] into = new Object[5];
        assertEquals(5, list.copyIntoArray(1, into));
        assertEquals("d", into[4]);
        assertEquals(List.of("y", "z"), new ImmutableArrayList(new Object[] {"x", "y", "q", "z"}, 1, 2));
        assertEquals(List.of(1, 2), ImmutableList.builder().add(1).addAll(List.of(2)).build());
        // Copying the shared empty list returns that same instance instead of a new list.
        assertSame(RegularImmutableList.EMPTY, ImmutableList.copyOf(RegularImmutableList.EMPTY));

        // ImmutableArray walks the array as an iterator: it yields the elements in order, reports
        // no more after the last one, and refuses remove.
        ImmutableArray iterator = new ImmutableArray(new Object[] {1, 2});
        assertEquals(1, iterator.next());
        assertEquals(2, iterator.next());
        assertFalse(iterator.hasNext());
        assertThrows(UnsupportedOperationException.class, iterator::remove);

        List<Object> source = new ArrayList<>(List.of(1, 2, 3));
        // The function is applied on each read, doubling here, while remove(1) deletes 2 from the
        // source list and returns its transformed value, 4.
        TransformingList doubled = new TransformingList(source, v -> (Integer) v * 2);
        assertEquals(List.of(2, 4, 6), doubled);
        assertEquals(4, doubled.remove(1));
        assertEquals(List.of(1, 3), source);

        // A view of four elements where element i is i * 10, so the elements are 0, 10, 20 and 30.
        CollectionView base = new CollectionView(0) {
            @Override
            public int getSize() {
                return 4;
            }

            @Override
            public Object get(int index) {
                return index * 10;
            }
        };
        // Bounds 1 and 3 cover base indices 1 and 2, giving 10 and 20; index 2 of the sub-list is
        // out of range even though the base has an index 3.
        ImmutableSubList sub = new ImmutableSubList(base, 1, 3);
        assertEquals(List.of(10, 20), sub);
        assertThrows(IndexOutOfBoundsException.class, () -> sub.get(2));
        // A one-element list: the iterator hands out "only" once, and a second next throws.
        ListElementIterator walk = new ListElementIterator(new IndexedList() {
            @Override
            public int size() {
                return 1;
            }

            @Override
            public Object get(int index) {
                return "only";
            }
        });
        assertEquals("only", walk.next());
        assertThrows(RuntimeException.class, walk::next);
    }

    @Test
    public void mapViewsWriteThroughAndDetectChanges() {
        JsonBuilder map = new JsonBuilder();
        map.put("a", 1);
        map.put("b", 2);
        // The test relies on the entry set yielding the "a" mapping first.
        Map.Entry entry = map.entrySet().iterator().next();
        assertEquals("a=1", entry.toString());
        // setValue writes through to the map and returns the previous value, 1.
        assertEquals(1, entry.setValue(5));
        assertEquals(5, map.get("a"));
        Collection values = map.values();
        // Removing the value 2 through values() removes the whole "b" mapping, but adding through
        // that view is refused.
        assertTrue(values.remove(2));
        assertEquals(Map.of("a", 5), new HashMap<>(map));
        assertThrows(UnsupportedOperationException.class, () -> values.add(3));
        // Adding a key after the entry was obtained makes the entry stale, so its getValue throws
        // ConcurrentModificationException instead of answering from old state.
        map.put("c", 3);
        assertThrows(ConcurrentModificationException.class, entry::getValue);
        // Once build() has run, even clear on the values view is refused.
        map.build();
        assertThrows(UnsupportedOperationException.class, values::clear);

        Map<Object, Collection<Object>> backing = new HashMap<>();
        backing.put("k", new ArrayList<>(List.of(1, 2)));
        backing.put("j", new ArrayList<>(List.of(3)));
        Bucket multimap = new Bucket(backing);
        // The entry set has one entry per key, two here, and each entry pairs the key with its
        // whole value collection.
        Set entries = new MultiMap(multimap).entrySet();
        assertEquals(2, entries.size());
        // Removing an entry needs the key and the full collection to match; a key that is absent
        // returns false and leaves size unchanged.
        assertTrue(entries.remove(Map.entry("k", List.of(1, 2))));
        assertEquals(1, multimap.size);
        assertFalse(entries.remove(Map.entry("zz", List.of())));
        // clear through the entry set empties the multimap itself, so its size falls to 0.
        entries.clear();
        assertEquals(0, multimap.size);
    }

    @Test
    public void settableFutureCompletesOnceAndRunsListeners() throws Exception {
        SettableFuture future = new SettableFuture();
        List<String> ran = new ArrayList<>();
        // Listeners added before completion wait; once the value is set, they run on the direct
        // executor in the order they were added.
        future.addListener(() -> ran.add("first"), Runnable::run);
        future.addListener(() -> ran.add("second"), Runnable::run);
        // With nothing set yet, a 1 ms timed get gives up with TimeoutException.
        assertThrows(TimeoutException.class, () -> future.get(1, TimeUnit.MILLISECONDS));
        // The value is set from another thread while this thread is blocked in get, which then
        // returns the null that was set.
        Thread setter = new Thread(() -> future.set(null));
        setter.start();
        assertNull(future.get());
        setter.join();
        // A later set is refused once the future is done, and the first value stays.
        assertFalse(future.set("late"));
        assertEquals(List.of("first", "second"), ran);
        // A listener added after completion runs straight away on its executor, so "after" is
        // already at index 2 when this line returns.
        future.addListener(() -> ran.add("after"), Runnable::run);
        assertEquals("after", ran.get(2));

        SettableFuture failed = new SettableFuture();
        // setException completes the future as well, and get wraps the cause in an
        // ExecutionException.
        assertTrue(failed.setException(new IllegalStateException("boom")));
        ExecutionException e = assertThrows(ExecutionException.class, failed::get);
        assertEquals("boom", e.getCause().getMessage());

        AbstractFuture plain = new SettableFuture();
        // casValue succeeds only while the stored value equals the expected one; the second call
        // expects null but finds "v", so it fails.
        AtomicHelperImpl helper = new AtomicHelperImpl();
        assertTrue(helper.casValue(plain, null, "v"));
        assertFalse(helper.casValue(plain, null, "w"));
        // The swap returns the listeners that were stored before it: null the first time, since
        // none were added, and then the tombstone itself.
        assertNull(helper.swapListenersForTombstone(plain));
        assertSame(FutureListener.TOMBSTONE, helper.swapListenersForTombstone(plain));
    }

    /** Collects into a list; suspends nothing. */
    static final class Sink implements ValueSink {
        final List<Object> values = new ArrayList<>();

        @Override
        public Object emit(Object value, Continuation<Object> continuation) {
            // Returning Unit rather than the suspended marker tells the caller that emit finished
            // without suspending.
            values.add(value);
            return kotlin.Unit.INSTANCE;
        }
    }

    @Test
    public void sharedValueFlowConflatesAndResumesCollectors() throws Exception {
        SharedValueFlow flow = new SharedValueFlow("a");
        Sink sink = new Sink();
        Object[] done = new Object[1];
        // A real Job serves as the caller's context, so cancelling it later reaches the suspended
        // collector.
        kotlinx.coroutines.Job job = kotlinx.coroutines.JobKt.Job(null);
        Continuation<Object> caller = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return job;
            }

            @Override
            public void resumeWith(Object result) {
                done[0] = result;
            }
        };
        // invokeSuspend hands its result straight through, so whatever the collector is resumed
        // with ends up in done[0].
        BaseContinuation outer = new BaseContinuation(caller) {
            @Override
            public Object invokeSuspend(Object result) {
                return result;
            }
        };
        // collect emits the current value "a" at once, then suspends while holding one slot.
        assertSame(CoroutineState.COROUTINE_SUSPENDED, flow.collect(sink, outer));
        assertEquals(List.of("a"), sink.values);
        assertEquals(1, flow.slotCount);
        // Setting "b" twice emits it once because an equal value is conflated; the compare-and-set
        // expecting "x" fails because the value is "b", so "c" is the next emission.
        flow.setValue("b");
        flow.setValue("b");
        assertFalse(flow.compareAndSetValue("x", "c"));
        flow.setValue("c");
        assertEquals(List.of("a", "b", "c"), sink.values);
        assertEquals("c", flow.currentValue());
        // Cancelling the Job frees the collector's slot and resumes the caller with a failure
        // result.
        job.cancel(null);
        assertEquals(0, flow.slotCount);
        assertTrue(done[0] instanceof kotlin.Result.Failure);
    }

    @Test
    public void dataStoreUpdateReadsTransformsAndWritesTheFile() throws Exception {
        // The file does not exist yet, so the first read finds no value.
        File file = Files.createTempDirectory("store").resolve("prefs").toFile();
        StoreEngine store = new StoreEngine(file);
        // The transform turns null into "1" and appends "1" to any other value.
        kotlin.jvm.functions.Function2<Object, Object, Object> append = (value, continuation) -> value == null ? "1" : value + "1";
        // The first update sees null, writes "1" and raises the engine's version from 0 to 1.
        Object written = new DataStoreUpdateCoroutine(store, EmptyCoroutineContext.INSTANCE, append, null).invokeSuspend(kotlin.Unit.INSTANCE);
        assertEquals("1", written);
        assertEquals(1, store.version);
        // The second update reads "1" and writes "11"; new engines on the same file read it back,
        // and readState wraps it in StoredData.
        assertEquals("11", new DataStoreUpdateCoroutine(store, EmptyCoroutineContext.INSTANCE, append, null).invokeSuspend(kotlin.Unit.INSTANCE));
        assertEquals("11", new StoreEngine(file).readData(null));
        assertEquals("11", ((StoredData) StoreEngine.readState(new StoreEngine(file), false, null)).value);

        // Store start-up: each init task updates the value once, then the value is returned with hash and version.
        StoreEngine starting = new StoreEngine(file);
        // Each task calls updateData through the InitializerApi it is handed, so the two tasks
        // take the file's "11" to "111" and then "1111"; the version counts those two writes and
        // valueHash is the value's hashCode.
        kotlin.jvm.functions.Function2<Object, Object, Object> task = (api, continuation) -> ((InitializerApi) api).updateData(append, continuation);
        StoredData started = (StoredData) new StartupSuspendLambda(starting, new InitDataStore(List.of(task, task)), null).invokeSuspend(kotlin.Unit.INSTANCE);
        assertEquals("1111", started.value);
        assertEquals(2, started.version);
        assertEquals("1111".hashCode(), started.valueHash);

        // A value changed in place after it was read is refused.
        StoreEngine mutable = new StoreEngine(file);
        // The cached entry records the hashCode of the empty list; adding "x" changes the list's
        // hashCode, so it no longer matches the recorded one.
        ArrayList<Object> list = new ArrayList<>();
        mutable.cached = new StoredData(list, list.hashCode(), 0);
        list.add("x");
        assertThrows(IllegalStateException.class, () -> new DataStoreUpdateCoroutine(mutable, EmptyCoroutineContext.INSTANCE, append, null).invokeSuspend(kotlin.Unit.INSTANCE));

        // A corrupt file is rewritten with the value read so far (none).
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The empty ref supplies null as the value read so far; running the step writes that null
        // back and moves the version holder from 0 to 1.
        Ref.ObjectRef<Object> ref = new Ref.ObjectRef<>();
        IntHolder version = new IntHolder(0);
        StoreEngine corrupt = new StoreEngine(file);
        new DataStoreUpdateCoroutine(ref, corrupt, version, null).invokeSuspend(kotlin.Unit.INSTANCE);
        assertEquals(1, version.value);
        // A new engine then reads null from the rewritten file instead of failing on the three
        // stray bytes.
        assertNull(new StoreEngine(file).readData(null));
    }

    @Test
    public void storeStepsReadStartCollectorAndFollowOtherWriters() throws Exception {
        File file = Files.createTempDirectory("steps").resolve("prefs").toFile();
        StoreEngine store = new StoreEngine(file);
        // A continuation that discards whatever it is resumed with; each step below returns its
        // result directly.
        Continuation<Object> done = new Continuation<Object>() {
            public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            public void resumeWith(Object result) { }
        };
        Object scope = kotlinx.coroutines.GlobalScope.INSTANCE;
        // With 3 and a PreferenceStore around the engine, the step returns an empty map while the
        // file does not exist.
        assertEquals(Map.of(), new MultiStepSuspendLambda(new PreferenceStore(store), null, 3).invoke(scope, done));
        // Another engine writes "a"; clearing cached forces the next read to go to the file, so
        // the step with 2 returns StoredData holding "a".
        new StoreEngine(file).writeData("a", false, null);
        store.cached = null;
        assertEquals("a", ((StoredData) new MultiStepSuspendLambda(store, null, 2).invoke(scope, done)).value);
        // A data collector's start runs the update collector once; a notification then re-reads what another writer wrote.
        new MultiStepSuspendLambda(store, null, 0).invoke((ValueSink) (value, continuation) -> value, done);
        // The write by a second engine is not seen on its own: cached keeps "a" until notify(2) on
        // the session's updates prompts the re-read that brings in "b".
        new StoreEngine(file).writeData("b", false, null);
        assertEquals("a", store.cached.value);
        StoreSessionKt.getSession(store).updates.notify(2);
        assertEquals("b", store.cached.value);
        // Once the session holds a FinalState, the step with 2 returns that state instead of
        // reading the file.
        StoreSessionKt.getSession(store).finalState = new FinalState(new IllegalStateException("closed"));
        assertTrue(new MultiStepSuspendLambda(store, null, 2).invoke(scope, done) instanceof FinalState);
    }

    @Test
    public void preferencesStoreMigratesSharedPreferencesAndHandlesCorruption() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Seeds the "heartbeat" shared preferences with one string and one long for the migration
        // to find.
        context.getSharedPreferences("heartbeat", 0).edit().putString("fire-global", "2024-01-01").putLong("fire-count", 3).commit();
        DataStoreOwner owner = new DataStoreOwner("heartbeat");
        // The handler with 1 turns the context into a list of migrations, and the first of them
        // reads the shared preferences seeded above.
        List migrations = (List) new DataStoreHandler(owner, 1).invoke(context);
        DataStoreFactory migration = (DataStoreFactory) migrations.get(0);
        MutablePreferences current = new MutablePreferences();
        current.set(new PreferencesKey("fire-count"), 9L);
        // shouldMigrate is true while the shared preferences still hold keys, and false after
        // cleanUp has emptied them.
        assertTrue(migration.shouldMigrate(current));
        // The migration copies keys the store lacks but keeps a value already present, so
        // fire-count stays 9 rather than taking the shared 3.
        MutablePreferences migrated = migration.migrate(current);
        assertEquals("2024-01-01", migrated.get(new PreferencesKey("fire-global")));
        assertEquals(9L, migrated.get(new PreferencesKey("fire-count")));
        migration.cleanUp();
        assertTrue(context.getSharedPreferences("heartbeat", 0).getAll().isEmpty());
        assertFalse(migration.shouldMigrate(migrated));

        // The handler with 0 answers a corruption exception with replacement preferences that are
        // read-only, so set throws.
        MutablePreferences replacement = (MutablePreferences) new DataStoreHandler(owner, 0).invoke(new DataCorruptionException("bad", null));
        assertThrows(IllegalStateException.class, () -> replacement.set(new PreferencesKey("k"), 1));
    }

    @Test
    public void smallHoldersDoTheirPart() {
        // SingleUseSequence hands out one iterator only; asking for a second throws
        // IllegalStateException.
        SingleUseSequence once = new SingleUseSequence(kotlin.sequences.SequencesKt.sequenceOf(1, 2));
        assertEquals(1, once.iterator().next());
        assertThrows(IllegalStateException.class, once::iterator);
        // getSimpleName gives int[] the Kotlin name IntArray, while String keeps its Java name.
        assertEquals("IntArray", new ClassReference(int[].class).getSimpleName());
        assertEquals("String", new ClassReference(String.class).getSimpleName());
        assertEquals(new ClassReference(String.class), new ClassReference(String.class));
        // kotlinClassMap maps a function interface to its arity, 3 for Function3.
        assertEquals(3, ClassReference.kotlinClassMap.get(kotlin.jvm.functions.Function3.class));
        // The comparator orders by the extracted key from high to low, so 3 and 7 sort as 7 then
        // 3.
        assertEquals(List.of(7, 3), sorted(new KeyOrderComparator(o -> (Integer) o), 3, 7));
        assertEquals(2, ((SegmentNode) CreateSegmentFunction.INSTANCE.invoke(2L, null)).id);
        assertEquals(new ValueKey("k"), new ValueKey("k"));

        // Heartbeat dates: the 30th stored date drops the oldest one first.
        MutablePreferences store = new MutablePreferences();
        // The loop makes 30 calls with day strings 10 to 39; the oldest date is dropped when the
        // 30th arrives, so 29 dates remain, the count key says 29 and the last-date key holds the
        // final day.
        ExpiryPolicy storage = new ExpiryPolicy();
        PreferencesKey agent = new PreferencesKey("agent");
        for (int day = 10; day < 40; day++) {
            new TokenCleanupFunction(storage, "2024-01-" + day, "agent", agent).invoke(store);
        }
        Set dates = (Set) store.get(agent);
        assertEquals(29, dates.size());
        assertFalse(dates.contains("2024-01-10"));
        assertEquals(29L, store.get(ExpiryPolicy.COUNT_KEY));
        assertEquals("2024-01-39", store.get(ExpiryPolicy.LAST_DATE_KEY));
    }

    /**
     * Copies the values into an ArrayList so that sorting never writes into the varargs array that
     * Arrays.asList wraps.
     */
    static List<Object> sorted(java.util.Comparator comparator, Object... values) {
        List<Object> list = new ArrayList<>(Arrays.asList(values));
        list.sort(comparator);
        return list;
    }
}
