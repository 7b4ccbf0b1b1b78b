package app.data;

/**
 * What a ResultSource supplies.
 */
public interface ResultValue {
}
