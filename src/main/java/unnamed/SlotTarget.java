package unnamed;

/** What a SlotRef points at. */
public interface SlotTarget {}
