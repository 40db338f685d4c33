package unnamed;

/** A media period: the part of a source that loads one timeline period. */
public interface MediaPeriod {
}
