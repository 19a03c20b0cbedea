package ad.bridge;

/** The result an activity tracker hands back, with its detail. */
public final class ResultPair {
    public Object first;
    public Object second;
}
