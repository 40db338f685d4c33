package unnamed;

/** Play services' Tasks over the Response task: waiting for a task, and a task already finished. */
public final class Tasks {
    private Tasks() {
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
