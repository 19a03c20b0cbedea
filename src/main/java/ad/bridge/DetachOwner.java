package ad.bridge;

/** What a detached root view is reported to. */
public final class DetachOwner {
    public final LayoutRegistry holder;

    public DetachOwner(LayoutRegistry holder) {
        this.holder = holder;
    }
}
