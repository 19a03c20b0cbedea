package ad.bridge;

/** Asks a frame dispatcher's host to stop hearing the activities. */
public final class ReloadRequest {
    public final ResponseCallback holder;

    public ReloadRequest(ResponseCallback holder) {
        this.holder = holder;
    }
}
