package unnamed

import java.io.InputStream

/** A closable scope that reads a whole file (androidx.datastore ReadScope); FileReadScope is the file one. */
interface ReadScope {
    fun close()

    suspend fun readBytes(): FileResult?
}

/** The bytes read from a file, or canceled when the file vanished. */
class FileResult(val bytes: ByteArray? = null, val canceled: Boolean = false)

/** Reads the stream to its end. */
fun readFileResult(input: InputStream): FileResult = FileResult(input.readBytes())
