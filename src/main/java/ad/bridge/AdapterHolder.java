/*
 * Immutable wrapper that holds a single Adapter reference.
 */
package ad.bridge;

public final class AdapterHolder {
  public final Adapter adapter;

  public AdapterHolder(Adapter adapter) {
    this.adapter = adapter;
  }
}
