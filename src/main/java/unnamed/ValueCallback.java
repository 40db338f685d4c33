/*
 * Single-method callback that receives a value of any type.
 */
package unnamed;

public interface ValueCallback {
	void onValue(Object value);
}
