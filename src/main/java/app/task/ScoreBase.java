package app.task;

public abstract class ScoreBase {
    // Never assigned, so always null; fills the first slot of each weight table.
    private Void value = null;

    private ScoreBase() {
    }

    /**
     * The marker argument is ignored; every subclass shown passes null.
     */
    public ScoreBase(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    protected final Void getValue() {
        return value;
    }
}
