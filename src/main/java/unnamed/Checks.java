package unnamed;

/**
 * Generic checks called under this name: the argument, requirement and not-null checks. (Area members of this grab-bag name are listed in its requests.)
 */
public final class Checks {
    private Checks() {
    }

    /** Play services' Tasks.await: blocks until the task is done; its result, or its failure as ExecutionException. */
    public static Object await(Response task) throws java.util.concurrent.ExecutionException, InterruptedException {
        return task.await();
    }

    /** Play services' Tasks.forResult: a task already finished with the value. */
    public static Response forResult(Object value) {
        Response task = new Response();
        task.setResult(value);
        return task;
    }
}
