package ad.bridge;

/** Accepts every found value. */
public final class QueryParams implements ItemFilter {
    public final int kind;

    public QueryParams(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(ItemInfo item) {
        return true;
    }
}
