/*
 * Watches for content changes on the given handler and reads the music stream volume as a fraction
 * from 0 to 1. When the fraction differs from the last value seen, it is stored in the
 * VolumeTracker. It is then sent to each registered session's web view through ScriptBridge as a
 * setDeviceVolume call carrying the volume and the publisher's id.
 */
package app.volume;

import clock.ElapsedClock;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import java.util.Collection;
import java.util.Collections;

import session.Session;

import tracking.ScriptBridge;
import tracking.SessionRegistry;
import tracking.VolumeTracker;

import publisher.SessionPublisher;

public final class VolumeObserver extends ContentObserver {

    public final VolumeTracker state;
    /**
     * Last fraction pushed. It starts at 0, so a first reading of 0 pushes nothing.
     */
    public float currentVolume;
    public final AudioManager audioManager;
    public final ElapsedClock callback;
    public final Context context;

    public VolumeObserver( final Handler handler, final Context context, final ElapsedClock callback, final VolumeTracker state ) {
        super(handler);

        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
        this.callback = callback;
        this.state = state;
    }

    public final float getVolumeFraction() {
        final AudioManager manager = this.audioManager;
        final int current = manager.getStreamVolume( AudioManager.STREAM_MUSIC );
        final int max = manager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
        // Serves only as a null check: a null callback throws NullPointerException here.
        callback.getClass();
        // Zero or negative readings give 0. For example, 7 of 15 gives about 0.467, and the clamp
        // caps any reading above max at 1.
        if ( max <= 0 || current <= 0 ) { return 0.0F; }

        final float volume = (float) current / (float) max;
        return volume > 1.0F ?  1.0F : volume;
    }

    public final void applyVolume() {
        final float volume = this.currentVolume;
        final VolumeTracker localState = this.state;
        localState.volume = volume;
        // Falls back to the shared SessionRegistry once and stores it, so later calls reuse the
        // stored registry.
        final SessionRegistry reg = localState.registry != null ? localState.registry : ( localState.registry = SessionRegistry.instance );
        // A read-only view, not a copy, so the loop sees the live set of sessions.
        final Collection<Session> contexts = Collections.unmodifiableCollection( reg.sessions );

        // Push the new volume to the script side of every registered session.
        for ( final Session context : contexts ) {
            final SessionPublisher frame = context.publisher;
            ScriptBridge.instance.callFunction( frame.getWebView(),  "setDeviceVolume", new Object[] { volume, frame.id } );
        }
    }

    @Override
    public final void onChange( final boolean selfChange ) {
        super.onChange(selfChange);
        final float volume = getVolumeFraction();
        // Exact float comparison: an unchanged reading skips the push.
        if ( volume != this.currentVolume ) {
            this.currentVolume = volume;
            applyVolume();
        }
    }

}
