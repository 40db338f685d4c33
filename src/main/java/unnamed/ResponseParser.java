package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the log upload response: how long the server asks to wait before the next request. */
public final class ResponseParser {
    public final long value;

    private ResponseParser(long value) {
        this.value = value;
    }

    public static ResponseParser parse(BufferedReader reader) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            body.append(line);
        }
        try {
            return new ResponseParser(new JSONObject(body.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Bad upload response", e);
        }
    }
}
