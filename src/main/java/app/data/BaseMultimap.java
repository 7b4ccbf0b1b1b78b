package app.data;

/**
 * Common base of the multimaps; the int only tells merged subclasses apart.
 */
public abstract class BaseMultimap {
    public final int kind;

    public BaseMultimap(int kind) {
        this.kind = kind;
    }
}
