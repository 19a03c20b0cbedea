/*
 * Reads and replaces listeners held in private fields of Android's View and MediaPlayer through
 * reflection. For views, it first fetches the view's listener-info holder and then reads the click
 * or touch listener stored in that holder. The Field objects for both steps are looked up once and
 * cached in static fields under a lock on KeyConstants.class. The MediaPlayer methods look up a
 * listener field on every call and replace the current listener with a wrapper that also holds the
 * given callback, skipping players that are already wrapped. Every method catches exceptions and
 * returns null or logs instead of throwing.
 */
package ad.bridge;

import android.media.MediaPlayer;
import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.Field;

public abstract class ListenerReflector {
    public static Class listenerClass;
    public static Object listenerTarget;
    public static Field listenerField;
    /**
     * Cached Field for the View's listener-info holder. It stays null until a lookup succeeds, so
     * a failed lookup is retried on the next call.
     */
    public static Field viewOwnerField;
    /**
     * Cached Fields inside the listener-info class. They are resolved from the class of the first
     * holder seen and then reused for every later view.
     */
    public static Field clickListenerField;
    public static Field touchListenerField;
    public static final String TAG = StringFog.decrypt("", "");
    public static final String ON_CLICK_LISTENER_FIELD = StringFog.decrypt("", "");
    public static final String ON_TOUCH_LISTENER_FIELD = StringFog.decrypt("", "");
    public static final String LISTENER_INFO_FIELD = StringFog.decrypt("", "");
    public static final String VIEW_LISTENER_INFO_FIELD = StringFog.decrypt("", "");
    public static final String VIEW_FIELD_NAME = StringFog.decrypt("", "");
    public static final String INSTANCE_METHOD_NAME = StringFog.decrypt("", "");
    public static final String INFO_LISTENER_NAME;
    public static final String COMPLETION_LISTENER_NAME;
    public static final String PREPARED_LISTENER_NAME;
    public static final String SEEK_COMPLETE_LISTENER_NAME;
    public static final String PLAYER_FIELD_NAME;

    static {
        StringFog.decrypt("", "");
        INFO_LISTENER_NAME = StringFog.decrypt("", "");
        COMPLETION_LISTENER_NAME = StringFog.decrypt("", "");
        PREPARED_LISTENER_NAME = StringFog.decrypt("", "");
        SEEK_COMPLETE_LISTENER_NAME = StringFog.decrypt("", "");
        PLAYER_FIELD_NAME = StringFog.decrypt("", "");
    }

    /**
     * Returns the view's touch listener, or null when the holder is absent, the field cannot be
     * resolved, or any reflective access fails.
     */
    public static View.OnTouchListener getTouchListener(View view) {
        try {
            View.OnTouchListener listener = null;
            Object listenerInfo = getListenerInfoObject(view);
            if (listenerInfo != null) {
                Class listenerInfoClass = listenerInfo.getClass();
                // The lookup and the cache write share one lock with the other lazy fields, so
                // concurrent first calls resolve the field only once; the field read itself
                // happens outside the lock.
                synchronized (KeyConstants.class) {
                    if (touchListenerField == null) {
                        touchListenerField = getDeclaredFieldSafe(listenerInfoClass, ON_TOUCH_LISTENER_FIELD);
                    }
                }
                // If the lookup failed, touchListenerField is null and this line throws
                // NullPointerException, which the catch below turns into a null result.
                listener = (View.OnTouchListener) touchListenerField.get(listenerInfo);
            }
            return listener;
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * Uses the same two-step read as getTouchListener, but for the click listener field.
     */
    public static View.OnClickListener getClickListener(View view) {
        try {
            View.OnClickListener listener = null;
            Object listenerInfo = getListenerInfoObject(view);
            if (listenerInfo != null) {
                Class listenerInfoClass = listenerInfo.getClass();
                synchronized (KeyConstants.class) {
                    if (clickListenerField == null) {
                        clickListenerField = getDeclaredFieldSafe(listenerInfoClass, ON_CLICK_LISTENER_FIELD);
                    }
                }
                listener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }

            return listener;
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * Returns the private holder object in which a View keeps its listeners, or null when the
     * field is missing or cannot be read.
     */
    public static Object getListenerInfoObject(View view) {
        try {
            synchronized (KeyConstants.class) {
                if (viewOwnerField == null) {
                    viewOwnerField = getDeclaredFieldSafe(View.class, VIEW_LISTENER_INFO_FIELD);
                }
            }
            // Field.get on a null view throws an exception, which is caught, so a null view yields
            // null.
            return viewOwnerField.get(view);
        } catch (Exception err) {
            return null;
        }
    }

    /**
     * Finds a field declared directly on the given class, not an inherited one, and makes it
     * accessible. On failure it logs the error and returns null, so callers must be ready for
     * null.
     */
    public static Field getDeclaredFieldSafe(Class cl, String fieldName) {
        try {
            Field field = cl.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Exception err) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), err, false);
            return null;
        }
    }

    /**
     * Replaces the player's info listener with a MediaInfoListener that holds both the previous
     * listener, possibly null, and errorListener.
     */
    public static void wrapInfoListener(MediaPlayer player, MediaErrorListener errorListener) {
        try {
            // The field is looked up again on every call rather than cached.
            Field infoListenerField = getDeclaredFieldSafe(MediaPlayer.class, INFO_LISTENER_NAME);
            MediaPlayer.OnInfoListener infoListener = (MediaPlayer.OnInfoListener) infoListenerField.get(player);
            // The instanceof check stops repeated calls on the same player from nesting wrappers;
            // a later call with a different errorListener leaves the first wrapper in place.
            if (!(infoListener instanceof MediaInfoListener)) {
                infoListenerField.set(player, new MediaInfoListener(infoListener, errorListener));
            }
        } catch (Exception err) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), err, false);
        }
    }

    /**
     * Uses the same wrap-once pattern as wrapInfoListener, applied to the completion listener with
     * MediaCompletionListener.
     */
    public static void wrapCompletionListener(MediaPlayer player, CompletionListener completionListener) {
        try {
            Field completionListenerField = getDeclaredFieldSafe(MediaPlayer.class, COMPLETION_LISTENER_NAME);
            MediaPlayer.OnCompletionListener completionListener1 = (MediaPlayer.OnCompletionListener) completionListenerField.get(player);
            if (!(completionListener1 instanceof MediaCompletionListener)) {
                completionListenerField.set(player, new MediaCompletionListener(completionListener1, completionListener));
            }
        } catch (Exception err) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), err, false);
        }
    }

    /**
     * Uses the same wrap-once pattern, applied to the seek-complete listener with
     * WrappedSeekListener.
     */
    public static void wrapSeekCompleteListener(MediaPlayer player, SeekListener seekListener) {
        try {
            Field seekCompleteListenerField = getDeclaredFieldSafe(MediaPlayer.class, SEEK_COMPLETE_LISTENER_NAME);
            MediaPlayer.OnSeekCompleteListener seekCompleteListener = (MediaPlayer.OnSeekCompleteListener) seekCompleteListenerField.get(player);
            if (!(seekCompleteListener instanceof WrappedSeekListener)) {
                seekCompleteListenerField.set(player, new WrappedSeekListener(seekCompleteListener, seekListener));
            }
        } catch (Exception err) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), err, false);
        }
    }

    /**
     * Uses the same wrap-once pattern, applied to the prepared listener with
     * WrappedPreparedListener.
     */
    public static void wrapPreparedListener(MediaPlayer player, PreparedListener preparedListener) {
        try {
            Field preparedListenerField = getDeclaredFieldSafe(MediaPlayer.class, PREPARED_LISTENER_NAME);
            MediaPlayer.OnPreparedListener preparedListener1 = (MediaPlayer.OnPreparedListener) preparedListenerField.get(player);
            if (!(preparedListener1 instanceof WrappedPreparedListener)) {
                preparedListenerField.set(player, new WrappedPreparedListener(preparedListener1, preparedListener));
            }
        } catch (Exception err) {
            AdLog.logError(TAG, StringFog.decrypt("", ""), err, false);
        }
    }
}
