/*
 * Exposes the shared DefaultsHolder.INSTANCE to implementers as the constant DEFAULT.
 */
package billing;

public interface Defaults {

    DefaultsHolder DEFAULT = DefaultsHolder.INSTANCE;
}
