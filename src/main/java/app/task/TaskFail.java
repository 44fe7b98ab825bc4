/*
 * Failed task result carrying a non-null message, with equality, hash and text all based on that
 * message.
 */
package app.task;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a failed task result.
 */
public final class TaskFail extends TaskResult {
    private final String message;

    /**
     * Creates a failed result.
     *
     * @param message The message
     */
    public TaskFail(String message) {
        super(null);
        // Throws before anything is stored if message is null, so message is never null
        // afterwards.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object other) {

        // Returns true at once for the same reference; otherwise only another TaskFail with an
        // equal message matches, and anything else, including null, gives false.
        if (this != other) {

            boolean result;

            if (other instanceof TaskFail) {

                TaskFail otherFail = (TaskFail) other;

                if (Intrinsics.areEqual(this.message, otherFail.message)) {

                    result = true;

                    return result;

                }
            }

            result = false;

            return result;

        } else {

            boolean result = true;

            return result;

        }
    }

    @Override
    public int hashCode() {

        String value = this.message;

        // The null branch cannot run because the constructor rejects null; the message's hash
        // keeps this consistent with equals.
        return value != null ? value.hashCode() : 0;

    }

    @Override
    public String toString() {

        return "TaskFail(message=" + this.message + ")";

    }
}
