// Stand-in for the video_player plugin's player options, under the name this build gives them:
// whether the video's sound mixes with other apps' sound.
package app.request;

public final class RequestLimiter {
    public boolean mixWithOthers;
}
