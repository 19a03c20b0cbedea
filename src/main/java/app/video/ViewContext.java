package app.video;

import android.content.Context;

import app.player.PlayerConfig;

/**
 * This is a plain holder, and kind is stored as given with no behaviour attached here.
 */
public final class ViewContext {

    public final int kind;
    public final Context context;

    public final PlayerConfig config;

    public ViewContext(Context context, PlayerConfig config, int kind) {
        this.kind = kind;
        this.context = context;
        this.config = config;
    }
}
