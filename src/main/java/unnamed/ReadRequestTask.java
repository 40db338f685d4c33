/*
 * On the main thread, asks Dart for one chunk of a session's media through the plugin's channel.
 * The reply is routed to the given ReadCompletion, which releases the waiting reader.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** On the main thread: asks Dart for one chunk of a session's media; the answer goes to the completion. */
public final class ReadRequestTask implements Runnable {
    public final VideoControl messenger;
    public final ReadCompletion completion;
    public final VideoPlayerPlugin host;
    public final long requestId;
    public final long offset;
    public final int length;

    public ReadRequestTask(VideoControl messenger, ReadCompletion completion, VideoPlayerPlugin host, long requestId,
            long offset, int length) {
        this.messenger = messenger;
        this.completion = completion;
        this.host = host;
        this.requestId = requestId;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public void run() {
        // If the timer closed before this task ran, no request is sent. The completion fails at
        // once with sourceClosed, so the waiting reader is not left blocked.
        if (completion.timer.closed) {
            completion.error("sourceClosed", null, null);
            return;
        }
        // Offset and length give the byte range asked for. For example, offset 65536 with length
        // 32768 asks for bytes 65536 through 98303.
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("id", messenger.playerId);
        args.put("requestId", requestId);
        args.put("offset", offset);
        args.put("length", length);
        host.channel.invokeMethod(VideoDartMethods.READ_CHUNK, args, completion);
    }
}
