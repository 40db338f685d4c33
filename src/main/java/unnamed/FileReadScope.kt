package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

open class FileReadScope(
    val file: File,
) : ReadScope {
    val closed = AtomicBoolean(false)

    final override fun close() {
        closed.set(true)
    }

    /**
     * Throws IllegalStateException once closed. A file that cannot be opened and no longer exists yields a
     * canceled result rather than an exception.
     */
    override suspend fun readBytes(): FileResult? {
        if (closed.get()) {
            io.sentry.ThrowHelpers.checkFailed("This scope has already been closed.")
            return null
        }

        // A missing file is tolerated here; it is checked again below.
        try {
            return FileInputStream(file).use { readFileResult(it) }
        } catch (e: FileNotFoundException) {
        }

        return if (file.exists()) {
            file.inputStream().use { readFileResult(it) }
        } else {
            FileResult(canceled = true)
        }
    }
}
