/*
 * ThreadFactory that names every new thread threadName. Mode 0 and any other value fall into the
 * same branch, so mode never changes the result.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
	public final String threadName;
    public final int mode;

	public NamedThreadFactory(String threadName, int mode) {
        this.mode = mode;
        this.threadName = threadName;
	}

	@Override
    public final Thread newThread(Runnable r) {
        switch (mode) {
            default:
            case 0:
                return new Thread(r, threadName);
        }
    }
}
