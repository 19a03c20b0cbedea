// Stand-in for the video_player plugin's description of a video's source, which its player provider
// keeps; nothing here reads it.
package app.player;

public final class PlayerConfig {
}
