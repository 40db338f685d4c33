/*
 * Context element whose onCancel receives the cancellation cause; NO_OP gives a shared instance.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellationHandler extends ContextElement {
	void onCancel(CancellationException cause);

	public static final NoOpHandler NO_OP = NoOpHandler.INSTANCE;

}
