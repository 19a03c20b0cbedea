// Stand-in for the video_player plugin's callbacks to Dart of one player, under the name this build
// gives them: payload is the event queue that the player's events wait in.
package ad.bridge;

public final class VideoEventStream {
    public final Object payload;

    public VideoEventStream(Object payload) {
        this.payload = payload;
    }
}
