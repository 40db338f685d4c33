package unnamed

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

// The data-store engine the DataStoreUpdateCoroutine / SharedStateContinuation frames run against
// (androidx.datastore DataStoreImpl, in continuation-passing form; these steps finish without suspending).

/** The context a transform runs in (kotlin CoroutineContext). */
typealias ExecutionContext = CoroutineContext

/** A mutable int a frame writes its result into (the data version). */
class IntHolder(@JvmField var value: Int = 0)

/** The store's current value with the hash it had when read (to detect in-place mutation) and its version. */
class StoredData(@JvmField val value: Any?, @JvmField val valueHash: Int, @JvmField val version: Int)

/** Runs a transform (value, continuation) on the data's value (kind 4: update transform). */
class TransformBlock(
    @JvmField val transform: Function2<Any?, Any?, Any?>,
    @JvmField val data: StoredData,
    @JvmField val extra: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(continuation: Any?): Any? = transform.invoke(data.value, continuation)
}

/**
 * A single-value store in a file (androidx.datastore DataStoreImpl): values are Java-serialized; each write replaces
 * the file atomically and bumps the version. readState caches what was read.
 */
class StoreEngine(@JvmField val file: File) {
    @JvmField var version = 0
    @JvmField var cached: StoredData? = null

    /** The stored value (null when there is no file); a file that does not parse is a DataCorruptionException. */
    fun readData(continuation: Any?): Any? {
        if (!file.exists()) return null
        return try {
            ObjectInputStream(ByteArrayInputStream(file.readBytes())).use { it.readObject() }
        } catch (e: Exception) {
            throw DataCorruptionException("Unable to parse ${file.name}", e)
        }
    }

    fun versionCounter(): StoreEngine = this

    fun getVersion(): Any? = version

    /** Writes value (through a temp file renamed over the store); returns the new version. */
    fun writeData(value: Any?, updateCache: Boolean, continuation: Any?): Any? {
        val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(value) } }.toByteArray()
        val scratch = File(file.path + ".tmp")
        scratch.writeBytes(bytes)
        if (!scratch.renameTo(file)) throw IOException("Unable to rename $scratch to $file")
        version++
        if (updateCache) cached = StoredData(value, value?.hashCode() ?: 0, version)
        return version
    }

    companion object {
        /** The cached state, reading data and version first (DataStoreUpdateCoroutine kind 0) when nothing is cached. */
        @JvmStatic
        fun readState(owner: StoreEngine, requireLock: Boolean, continuation: Any?): Any? {
            owner.cached?.let { return it }
            val ref = Ref.ObjectRef<Any?>()
            val version = IntHolder()
            DataStoreUpdateCoroutine(ref, owner, version, continuation as TaskContinuation?).invokeSuspend(Unit)
            return StoredData(ref.element, ref.element?.hashCode() ?: 0, version.value).also { owner.cached = it }
        }
    }
}

/** The store's init lock (kotlinx Mutex): lock(continuation) locks, unlock(owner) unlocks; neither suspends (it blocks). */
class InitLock {
    private val permit = java.util.concurrent.Semaphore(1)

    fun lock(continuation: Any?): Any? {
        permit.acquire()
        return Unit
    }

    fun unlock(owner: Any?) {
        permit.release()
    }
}

/** The store's pending init tasks (androidx.datastore InitDataStore): initTasks is the list of (api, continuation) tasks. */
class InitDataStore(@JvmField var initTasks: List<Any?>?)

/**
 * What an init task may do (androidx.datastore InitializerApi): updateData runs a transform on the value read at
 * start and writes a changed result; only until initialization is done.
 */
class InitializerApi(
    @JvmField val lock: InitLock,
    @JvmField val done: Ref.BooleanRef,
    @JvmField val snapshot: Ref.ObjectRef<Any?>,
    @JvmField val owner: StoreEngine,
) {
    fun updateData(transform: Function2<Any?, Any?, Any?>, continuation: Any?): Any? {
        check(!done.element) { "InitializerApi.updateData should not be called after initialization is complete." }
        lock.lock(continuation)
        try {
            val current = snapshot.element
            val updated = transform.invoke(current, continuation)
            if (updated != current) {
                owner.writeData(updated, false, continuation)
                snapshot.element = updated
            }
            return snapshot.element
        } finally {
            lock.unlock(null)
        }
    }
}
