/*
 * TimingStats subtype whose four timing methods do nothing, so close() never throws and no sample
 * is ever counted; placeholder is a shared instance.
 */
package app.registry;

public final class UnusedTagTimer extends TimingStats {
	public static final UnusedTagTimer placeholder = new UnusedTagTimer("unusedTag");
	public UnusedTagTimer(String tag) {
		super(tag);
	}

	@Override
	public final void start() {}

	@Override
	public final void record(long micros) {}

	@Override
	public final void recordSince(long sinceMicros) {}

	@Override
	public final void close() {}
}
