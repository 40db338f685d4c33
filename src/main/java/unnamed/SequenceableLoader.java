package unnamed;

/**
 * A loader that loads in sequence (media3 SequenceableLoader; also named b31): a() is loading, e() next load
 * position, k(info) continue loading, l() buffered position, p(positionUs) re-evaluate the buffer.
 * Long.MIN_VALUE means end of source.
 */
public interface SequenceableLoader {
    boolean a();

    long e();

    boolean k(LoadingInfo loadingInfo);

    long l();

    void p(long positionUs);
}
