// Stand-in for the video_player plugin's rotation of a video's frames, in quarter turns.
package app.player;

public enum VideoRotation {
    ROTATE_0(0), ROTATE_90(90), ROTATE_180(180), ROTATE_270(270);

    private final int degrees;

    VideoRotation(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    public static VideoRotation fromDegrees(int degrees) {
        for (VideoRotation rotation : values()) {
            if (rotation.degrees == degrees) {
                return rotation;
            }
        }
        throw new IllegalArgumentException("Invalid video rotation degrees: " + degrees);
    }
}
