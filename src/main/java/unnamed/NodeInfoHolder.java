package unnamed;

/** Receives an accessibility node's info (PreviewCodec.onNodeInfo answers nothing). */
public interface NodeInfoHolder {
}
