package unnamed;

/** One entry of a format's Menu (media3 Metadata.Entry). */
public interface MetadataEntry {}
