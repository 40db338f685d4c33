package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/** Microphone capture on a dedicated thread. */
public final class AudioCapture {
  private static final int SAMPLE_RATE = 48_000;

  public final int index;

  public final DeferredAction sink;

  public final CaptureCallback callback;

  public final boolean useVoiceCommunication;

  public volatile boolean recording;

  public AudioRecord recorder;

  public Thread recordThread;

  public AudioCapture(int index, boolean useVoiceCommunication, CaptureCallback callback, DeferredAction sink) {
    this.index = index;
    this.useVoiceCommunication = useVoiceCommunication;
    this.callback = callback;
    this.sink = sink;
  }

  /**
   * Any failure releases the recorder built so far and throws AudioException: "unavailable" when
   * setup fails, "busy" when recording cannot start.
   */
  public final void start() throws AudioException {
    int minimum =
        AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    // failure: ERROR (-1) is non-positive too.
    if (minimum <= 0) throw new AudioException("unavailable");
    // VOICE_COMMUNICATION when requested, else the plain MIC source.
    int source =
        useVoiceCommunication
            ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
            : MediaRecorder.AudioSource.MIC;
    AudioRecord candidate;
    try {
      // Buffer: twice the larger of the minimum and 9600 bytes (100 ms of
      // 16-bit mono audio at 48 kHz).
      candidate =
          new AudioRecord(
              source,
              SAMPLE_RATE,
              AudioFormat.CHANNEL_IN_MONO,
              AudioFormat.ENCODING_PCM_16BIT,
              2 * Math.max(minimum, 9600));
    } catch (IllegalArgumentException invalidParameters) {
      throw new AudioException("unavailable");
    }
    // state uninitialized -- never enters recording state.
    if (candidate.getState() != AudioRecord.STATE_INITIALIZED) {
      candidate.release();
      throw new AudioException("unavailable");
    }
    try {
      candidate.startRecording();
    } catch (IllegalStateException busy) {
      candidate.release();
      throw new AudioException("busy");
    }
    // The platform can refuse without throwing.
    if (candidate.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
      candidate.release();
      throw new AudioException("busy");
    }
    // The fields are assigned only after recording has started, so a failed start leaves them as
    // they were.
    recorder = candidate;
    // recording is volatile and is set before the thread starts.
    recording = true;
    // The thread is handed the recorder directly rather than reading the field.
    Thread t = new Thread(new DispatchTask(3, this, candidate), ThreadNames.format(index, "comon-audio-capture-"));
    t.start();
    recordThread = t;
  }
}
