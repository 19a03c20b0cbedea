package ad.bridge;

/** How the SDK watches an activity's views. */
public enum ViewState {
    DEFAULT, ACTIVE, IGNORED;

    public static ViewState parse(String name) {
        for (ViewState state : values()) {
            if (state.name().equalsIgnoreCase(name)) {
                return state;
            }
        }
        return DEFAULT;
    }
}
