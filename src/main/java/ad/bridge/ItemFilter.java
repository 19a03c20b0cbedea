/*
 * Predicate over ItemInfo values: accept returns true when an item passes the filter.
 */
package ad.bridge;

public interface ItemFilter {
  boolean accept(ItemInfo item);
}
