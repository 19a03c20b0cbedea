/*
 * Holds one ActionDelegate in a final field for other code to reach.
 */
package ad.bridge;

public final class DelegateHolder {

    public final ActionDelegate delegate;

    public DelegateHolder(ActionDelegate delegate) {
        this.delegate = delegate;
    }
}
