package unnamed;

import java.util.NoSuchElementException;

/** A row that is gone: throws NoSuchElementException (reported to Dart as not_found). */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    /** Throws NoSuchElementException(prefix + id + suffix), e.g. "event 12 is gone". */
    public static void report(String prefix, Object id, String suffix) {
        throw new NoSuchElementException(prefix + id + suffix);
    }
}
