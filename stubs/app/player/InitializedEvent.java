// Stand-in for the video_player plugin's "initialized" event to Dart: the video's duration (ms),
// size and the rotation that Dart must apply.
package app.player;

public final class InitializedEvent {
    public final long duration;
    public final int width;
    public final int height;
    public final int rotationCorrection;

    public InitializedEvent(long duration, int width, int height, int rotationCorrection) {
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotationCorrection = rotationCorrection;
    }

    @Override
    public String toString() {
        return "InitializedEvent(duration=" + duration + ", width=" + width + ", height=" + height + ", rotationCorrection=" + rotationCorrection + ")";
    }
}
