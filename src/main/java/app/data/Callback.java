package app.data;

/**
 * What a latency sample is recorded for; samples of one callback are aggregated together.
 */
public interface Callback {
}
