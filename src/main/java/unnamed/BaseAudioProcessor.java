package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Base class for audio processors that keep an output buffer and an internal buffer. */
public abstract class BaseAudioProcessor implements AudioEffect {

  /** The input format passed to the last {@link #configure} call. */
  public AudioFormat inputFormat;
  /** The output format returned by {@link #onConfigure} for that input. */
  public AudioFormat outputFormat;

  /** The input format in effect since the last flush. */
  public AudioFormat pendingInputFormat;
  /** The output format in effect since the last flush. */
  public AudioFormat pendingOutputFormat;

  public boolean inputEnded;

  /** Creates a new audio processor in the {@link AudioFormat#NOT_SET} state. */
  public BaseAudioProcessor() {
    // Every format starts as NOT_SET, so the processor is inactive until configure gets a
    // non-NOT_SET output format.
    inputFormat = AudioFormat.NOT_SET;
    outputFormat = AudioFormat.NOT_SET;
    pendingInputFormat = AudioFormat.NOT_SET;
    pendingOutputFormat = AudioFormat.NOT_SET;
  }

  @Override
  public boolean isActive() {
    return outputFormat != AudioFormat.NOT_SET;
  }

  /**
   * Returns the output format for the given input format. Returning {@link AudioFormat#NOT_SET}
   * leaves the processor inactive.
   */
  public abstract AudioFormat onConfigure(AudioFormat inputFormat)
      throws AudioProcessingException;

  @Override
  public final AudioFormat configure(AudioFormat inputFormat) throws AudioProcessingException {
    this.inputFormat = inputFormat;
    outputFormat = onConfigure(inputFormat);
    // inputFormat is stored even when onConfigure returns NOT_SET or throws. On a throw,
    // outputFormat keeps its previous value.
    return isActive() ? outputFormat : AudioFormat.NOT_SET;
  }

  @Override
  public boolean isEnded() {
    // Ended only after end of stream is queued and the last output was taken, because getOutput
    // swaps in EMPTY_BUFFER and this test compares by identity.
    return inputEnded && outputBuffer == EMPTY_BUFFER;
  }

  @Override
  public final void queueEndOfStream() {
    inputEnded = true;
    onQueueEndOfStream();
  }

  @Override
  public ByteBuffer getOutput() {
    ByteBuffer outputBuffer = this.outputBuffer;
    // Each output buffer is handed out once. A second call before new output returns EMPTY_BUFFER.
    this.outputBuffer = EMPTY_BUFFER;
    return outputBuffer;
  }

  @Override
  public final void flush(FlushRequest flushRequest) {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    // Flush promotes the formats from the last configure call to the pending ones. Until then, a
    // new configure does not change the pending formats.
    pendingInputFormat = inputFormat;
    pendingOutputFormat = outputFormat;
    onFlush();
  }

  @Override
  public final void reset() {
    outputBuffer = EMPTY_BUFFER;
    inputEnded = false;
    buffer = EMPTY_BUFFER;
    inputFormat = AudioFormat.NOT_SET;
    outputFormat = AudioFormat.NOT_SET;
    pendingInputFormat = AudioFormat.NOT_SET;
    pendingOutputFormat = AudioFormat.NOT_SET;
    onReset();
  }

  /**
   * Backing storage reused by replaceOutputBuffer. It only grows, and only reset drops it.
   */
  public ByteBuffer buffer = EMPTY_BUFFER;
  /** The current output buffer. */
  public ByteBuffer outputBuffer = EMPTY_BUFFER;

  /** Called when the end of the input stream is queued. */
  public void onQueueEndOfStream() {
  }

  /** Called after the processor is flushed. */
  public void onFlush() {
    
  }

  /** Called after the processor is reset. */
  public void onReset() {
  }

  /**
   * Replaces the current output buffer with a buffer of at least {@code size} bytes and returns it.
   */
  public final ByteBuffer replaceOutputBuffer(int size) {
    // Reuse when big enough. For example, capacity 4096 and size 1024 keeps the buffer, so its
    // limit after clear() is 4096, not 1024.
    if (this.buffer.capacity() < size) {
      // Direct and in native byte order. The returned buffer is also the new outputBuffer.
      this.buffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    } else {
      this.buffer.clear();
    }

    this.outputBuffer = this.buffer;
    return this.buffer;
  }
}
