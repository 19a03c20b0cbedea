package ad.bridge;

/** A value found by searching an object's fields. */
public interface ItemInfo {
}
