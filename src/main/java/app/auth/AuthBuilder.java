package app.auth;

public interface AuthBuilder {
    AuthCallbackHandler build();

    /**
     * This returns an AuthBuilder, so configuration can be chained before build.
     */
    AuthBuilder configure();
}
