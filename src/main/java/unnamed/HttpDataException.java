package unnamed;

import java.io.IOException;

/** An HTTP data source failed for a request (media3 HttpDataSourceException): the request and the error code. */
public class HttpDataException extends IOException {
    public final DataSpec dataSpec;
    public final int errorCode;

    public HttpDataException(String message, DataSpec dataSpec, int errorCode) {
        super(message);
        this.dataSpec = dataSpec;
        this.errorCode = errorCode;
    }
}
