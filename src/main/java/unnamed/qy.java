package unnamed;

/** DelayedRunner's callback (obfuscated library interface, no members called). */
public interface qy {}
