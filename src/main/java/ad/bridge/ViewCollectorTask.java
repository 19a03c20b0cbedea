package ad.bridge;

/** Gathers the root views of the app's windows. */
public interface ViewCollectorTask {
    void collectViews();
}
