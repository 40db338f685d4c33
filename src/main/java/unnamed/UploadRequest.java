package unnamed;

import java.net.URL;

/** One log upload: the endpoint, the optional API key and the batch to send. */
public final class UploadRequest {
    public final URL url;
    public final String apiKey;
    public final Object batch;

    public UploadRequest(URL url, String apiKey, Object batch) {
        this.url = url;
        this.apiKey = apiKey;
        this.batch = batch;
    }
}
