package unnamed;

/** A log request sent to the log-upload backend (datatransport CCT BatchedLogRequest's base). */
public abstract class LogRequestBase {
}
