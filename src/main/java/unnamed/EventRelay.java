package unnamed;

/** Relays player updates to its owner's presenter (DispatchTask kinds 5 and 6). */
public final class EventRelay {
    public final RelayOwner owner;

    public EventRelay(RelayOwner owner) {
        this.owner = owner;
    }
}
