/*
 * Successful task result wrapping a possibly null value of type T, with equality, hash and text
 * all based on that value.
 */
package app.task;

import kotlin.jvm.internal.Intrinsics;

public final class TaskSuccess<T> extends TaskResult {
    private final T data;

    public TaskSuccess(T data) {
        super(null);
        this.data = data;
    }

    public final T getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object other) {

        if (this != other) {

            boolean result;

            // The raw instanceof check ignores T, so two TaskSuccess objects with equal data match
            // whatever type arguments they were declared with; areEqual treats two nulls as equal.
            if (other instanceof TaskSuccess) {

                TaskSuccess otherSuccess = (TaskSuccess) other;

                if (Intrinsics.areEqual(this.data, otherSuccess.data)) {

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

        Object value = this.data;

        // Null data hashes to 0, which agrees with equals counting two null values as equal.
        return value != null ? value.hashCode() : 0;

    }

    @Override
    public String toString() {

        return "TaskSuccess(data=" + this.data + ")";

    }
}
