/*
 * Callback interface whose onChanged receives a timestamped exception.
 */
package unnamed;

public interface Listener {
	void onChanged(TimestampedException error);
}
