package app.data;

/**
 * Common base of the multimaps; nothing reads the int.
 */
public abstract class BaseMultimap {
    /**
     * kind is ignored, so subclasses may pass any value.
     */
    public BaseMultimap(int kind) {
    }
}
