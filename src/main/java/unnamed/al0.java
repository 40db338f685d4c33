package unnamed;

/** A media period (obfuscated library type): the part of a source that loads one timeline period. */
public interface al0 {
}
