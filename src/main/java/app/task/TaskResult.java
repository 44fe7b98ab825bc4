package app.task;

/**
 * This represents a task result.
 */
public abstract class TaskResult {

    private TaskResult() {
    }

    /**
     * The marker argument is ignored; TaskFail and TaskSuccess pass null.
     */
    public TaskResult(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
