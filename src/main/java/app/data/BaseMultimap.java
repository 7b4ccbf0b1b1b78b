package app.data;

/**
 * Common base of the multimaps; the int only told merged subclasses apart, and nothing reads it.
 */
public abstract class BaseMultimap {
    public BaseMultimap(int kind) {
    }
}
