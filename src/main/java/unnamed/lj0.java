package unnamed;

/** A store DelayedRunner holds (obfuscated library interface, no members called). */
public interface lj0 {}
