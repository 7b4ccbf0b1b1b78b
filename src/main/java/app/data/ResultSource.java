/*
 * Declares one accessor through which an implementation supplies a ResultValue.
 */
package app.data;

public interface ResultSource {
    ResultValue getResult();
}
