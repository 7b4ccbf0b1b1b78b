package navigation;

/** What a back callback tells about the destination it leads to; only NONE is used. */
public final class CallbackInfo {
    public static final CallbackInfo NONE = new CallbackInfo();

    /**
     * The constructor is private, so NONE is the only instance.
     */
    private CallbackInfo() {
    }
}
