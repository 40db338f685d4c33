/*
 * Bundles several unrelated two-argument functions into one Function2, picking the body by
 * selector and casting target to whatever that body needs. Selector 0 forwards an audio-device
 * change to the WebRTC plugin. Selector 1 is a fold step that checks an emitting coroutine context
 * against a collector's context. Selectors 2 and 3 search text from a start index and return
 * (index, match length) or null. Any other selector turns a video file into JPEG renditions and a
 * metadata map. A caller must pair each selector with the matching target and argument types, or
 * the casts throw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class ComputationFunction implements Function2 {
    /**
     * Chooses the branch of invoke. target is reinterpreted per branch: plugin, collector, char
     * array, string list or file.
     */
    public final int selector;
    public final Object target;

    /**
     * Stores selector 4, which no case names, so invoke runs the default media branch. The
     * preparer argument is not stored.
     */
    public ComputationFunction(MediaPreparer preparer, File file) {
        this.selector = 4;
        this.target = file;
    }

    public ComputationFunction(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.selector) {
            case 0:
                return FlutterWebRTCPlugin.onAudioDevicesChanged((FlutterWebRTCPlugin) this.target, (List) first, (AudioDeviceBase) second);
            case 1: {
                // first is the running count and second the current context element. The step adds
                // one when the element agrees with the collector's context and returns
                // Integer.MIN_VALUE on a mismatch, which keeps the final total negative for any
                // realistic element count.
                CheckedFlowCollector collector = (CheckedFlowCollector) this.target;
                int intValue = (Integer) first;
                CoroutineContext.Element element = (CoroutineContext.Element) second;
                CoroutineContext.Key key = element.getKey();
                CoroutineContext.Element collectElement = collector.collectContext.get(key);
                if (key == Job.Key) {
                    JobHandle collectJob = (JobHandle) collectElement;
                    JobHandle current = (JobHandle) element;
                    JobHandle emissionParent = null;
                    // Walk up through scoped jobs to find the job that really emits
                    while (current != null) {
                        if (current == collectJob || !(current instanceof ScopedJob)) {
                            emissionParent = current;
                            break;
                        }
                        // The parent comes from the PARENT_HANDLE field. A scoped job with no link
                        // ends the walk with emissionParent left null.
                        ParentLink link = (ParentLink) ScopedJobFields.PARENT_HANDLE.get((ScopedJob) current);
                        if (link != null) {
                            current = link.getParent();
                            continue;
                        }
                        current = null;
                    }
                    // Example: a child job that is not a ScopedJob stops the walk at itself, which
                    // differs from collectJob, so this throws. When both values are null, the
                    // check passes.
                    if (emissionParent != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " + emissionParent + ", expected child of " + collectJob + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'").toString());
                    }
                    // When the collector's context has no job, the Job element is not counted.
                    if (collectJob != null) {
                        intValue++;
                    }
                } else if (element != collectElement) {
                    intValue = Integer.MIN_VALUE;
                } else {
                    intValue++;
                }
                return intValue;
            }
            case 2: {
                char[] chars = (char[]) this.target;
                CharSequence text = (CharSequence) first;
                int startIndex = (Integer) second;
                // Exact, case-sensitive search for any of the chars. The result is the index
                // paired with length 1, or null when no char occurs.
                int index = StringsKt.indexOfAny(text, chars, startIndex, false);
                KeyValuePair match = null;

                if (index >= 0) {
                    match = new KeyValuePair(index, 1);
                }
                return match;
            }
            case 3: {
                List strings = (List) this.target;
                CharSequence text = (CharSequence) first;
                int startIndex = (Integer) second;
                KeyValuePair found = null;
                // A single candidate uses a plain substring search. Several candidates use the
                // position-by-position scan below.
                if (strings.size() == 1) {
                    int size = strings.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        io.sentry.ThrowHelpers.requireFailed("List has more than one element.");
                        return null;
                    }
                    final String single = (String) strings.get(0);
                    int index = StringSplitter.indexOfWithDefaults(text, single, startIndex, false, 4);
                    if (index >= 0) {
                        found = new KeyValuePair(index, single);
                    }
                } else {
                    // A negative start is clamped to 0. Positions are then tried from startIndex
                    // up to range.last inclusive.
                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                    IndexProgression range = new IndexRange(startIndex, text.length(), 1);
                    final int last = range.last;
                    if (text instanceof String) {
                        if (startIndex <= last) {
                            while (true) {
                                String matched = null;
                                // At each position the first string in list order that matches
                                // wins. With ["a", "ab"] searching "ab", position 0 yields "a",
                                // length 1, not "ab".
                                for (Object candidate : strings) {
                                    String str = (String) candidate;
                                    if (str.regionMatches(0, (String) text, startIndex, str.length())) {
                                        matched = str;
                                        break;
                                    }
                                }
                                if (matched != null) {
                                    found = new KeyValuePair(startIndex, matched);
                                    break;
                                }
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex++;
                            }
                        }
                    } else {
                        if (startIndex <= last) {
                            while (true) {
                                String matched = null;
                                for (Object candidate : strings) {
                                    String str = (String) candidate;
                                    if (StringSplitter.regionMatches(str, text, startIndex, str.length(), false)) {
                                        matched = str;
                                        break;
                                    }
                                }
                                if (matched != null) {
                                    found = new KeyValuePair(startIndex, matched);
                                    break;
                                }
                                if (startIndex == last) {
                                    break;
                                }
                                startIndex++;
                            }
                        }
                    }
                }
                KeyValuePair result = null;
                if (found != null) {
                    // Replaces the matched string with its length, so both search branches return
                    // (index, length) pairs.
                    result = new KeyValuePair(found.first, ((String) found.second).length());
                }
                return result;
            }
            default: {
                File file = (File) this.target;
                VideoInfo metadata = (VideoInfo) first;
                MediaMetadataRetriever mediaMetadataRetriever = (MediaMetadataRetriever) second;
                // One frame is pulled from the video with the bound 1280, and both renditions
                // below are scaled from it.
                final Bitmap frame = MediaPreparer.extractFrame(mediaMetadataRetriever, metadata, 1280);
                try {
                    KeyValuePair[] elements = new KeyValuePair[2];
                    elements[0] = new KeyValuePair("mini", 96);
                    elements[1] = new KeyValuePair("display", 1280);

                    Iterable sizes = CollectionsKt.listOf(elements);
                    ArrayList representations = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sizes, 10));
                    for (Object sizeObj : sizes) {
                        final KeyValuePair size = (KeyValuePair) sizeObj;
                        final String role = (String) size.first;
                        final Bitmap scaled = MediaPreparer.scaleDown(frame, ((Number) size.second).intValue());
                        Map representation;
                        try {
                            // Each rendition is written beside the video as mini.jpg or
                            // display.jpg, replacing any file of that name.
                            final File imageFile = new File(file.getParentFile(), role + ".jpg");
                            // encodeBitmap gets 32768 for the mini image and 524288 for the display
                            // one.
                            final byte[] bytes = MediaPreparer.encodeBitmap(scaled, Intrinsics.areEqual(role, "mini") ? 32768 : 524288);
                            FilesKt.writeBytes(imageFile, bytes);
                            representation = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("role", role), new KeyValuePair("path", imageFile.getPath()), new KeyValuePair("width", scaled.getWidth()), new KeyValuePair("height", scaled.getHeight())});
                        } finally {
                            // scaleDown may return frame itself. That object must survive for the
                            // next size and for describeBitmap, so only a separate copy is
                            // recycled here.
                            if (scaled != frame) {
                                scaled.recycle();
                            }
                        }
                        representations.add(representation);
                    }
                    final File parentFile = file.getParentFile();
                    final File[] listFiles = parentFile.listFiles();
                    ArrayList mediaFiles = new ArrayList();

                    // Only files whose extension is exactly "mp4" or "jpg" are counted,
                    // case-sensitively. The JPEGs just written are included.
                    for (File candidate : listFiles) {
                        List extensions = CollectionsKt.listOf(new String[]{"mp4", "jpg"});
                        if (extensions.contains(kotlin.io.FilesKt.getExtension(candidate))) {
                            mediaFiles.add(candidate);
                        }
                    }
                    // Example: a 120 MiB mp4 plus 9 MiB of JPEGs totals 129 MiB, so the request
                    // fails even though the renditions are already on disk.
                    long totalFileSize = 0;
                    for (Object mediaFile : mediaFiles) {
                        totalFileSize += ((File) mediaFile).length();
                    }
                    // Reject when the stored media exceeds 128 MiB
                    if (totalFileSize > 134217728L) {
                        throw new PluginException("tooLarge");
                    }
                    Map details = MapUtils.mapOf(new KeyValuePair[]{new KeyValuePair("primary", file.getPath()), new KeyValuePair("width", metadata.width), new KeyValuePair("height", metadata.height), new KeyValuePair("durationMs", metadata.durationMs), new KeyValuePair("hasAudio", metadata.hasAudio), new KeyValuePair("representations", representations)});
                    Map frameDetails = MediaPreparer.describeBitmap(frame);
                    // Frame details are merged last, so any key they share with details overrides
                    // the video value.
                    LinkedHashMap linkedHashMap = new LinkedHashMap(details);
                    linkedHashMap.putAll(frameDetails);
                    return linkedHashMap;
                } finally {
                    // Runs after describeBitmap has read the frame, and also when any step above
                    // throws.
                    frame.recycle();
                }
            }
        }
    }
}
