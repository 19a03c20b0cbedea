/*
 * A no-argument callback type whose single method run returns nothing.
 */
package ad.bridge;

public interface Action {
    void run();
}
