// Stand-in for the Flutter engine's io.flutter.view.TextureRegistry: only its SurfaceProducer, the
// surface that the engine hands a plugin to draw a texture on, and that producer's callback.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        Surface getSurface();

        /** Whether the engine crops and rotates what is drawn, so the plugin needn't. */
        boolean handlesCropAndRotation();

        void setCallback(Callback callback);

        void release();

        interface Callback {
            /** A surface is there again (getSurface gives it) after a cleanup. */
            void onSurfaceAvailable();

            /** The surface is about to go away: stop drawing on it. */
            void onSurfaceCleanup();
        }
    }
}
