package unnamed;

/** A media buffer allocator (obfuscated library type); nothing here allocates from it. */
public interface w3 {
}
