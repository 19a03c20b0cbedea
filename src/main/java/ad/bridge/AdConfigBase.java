package ad.bridge;

import java.util.List;

/** What an ad unit's config says about its ads, and until when it holds. */
public abstract class AdConfigBase {
    public String clickUrl;
    public boolean skippable;
    public boolean trackable;
    public boolean closeable;
    public boolean fullscreen;
    public List tags;
    public boolean autoPlay;
    public boolean muted;
    public boolean clickable;
    public boolean repeatable;
    public List extras;
    public long expiresAt;

    public synchronized boolean isExpired() {
        return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
    }
}
