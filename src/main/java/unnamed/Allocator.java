package unnamed;

/** A media buffer allocator; nothing here allocates from it. */
public interface Allocator {
}
