// Stands in for Inneractive's unit controller (com.fyber.inneractive.sdk.external.InneractiveUnitController): only what the ad-quality SDK calls.
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    public Object selectedContentController;
    public Object getSelectedContentController() { return selectedContentController; }
}
