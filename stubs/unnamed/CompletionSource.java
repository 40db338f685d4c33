// Stand-in for Play services' TaskCompletionSource (AAR-only), under the code's name: completes its task.
package unnamed;

public final class CompletionSource {
    public final PendingTask task = new PendingTask();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
