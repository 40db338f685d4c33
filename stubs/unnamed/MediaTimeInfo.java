// Stand-in for a media3 timing object (AAR-only) that codec configurations and sample streams carry along
// without reading it.
package unnamed;

public class MediaTimeInfo {}
