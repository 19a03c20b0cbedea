/*
 * Declares no members beyond those inherited from BaseMarker.
 */
package app.util;

import app.core.BaseMarker;

public interface SealedMarker extends BaseMarker {
}
