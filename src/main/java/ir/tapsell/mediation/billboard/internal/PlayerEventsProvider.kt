/*
 * Builds a new PlayerEvents from the player's exoPlayer and listeners on each invocation.
 */
package ir.tapsell.mediation.billboard.internal

internal class PlayerEventsProvider(
    private val player: VideoPlayer
) : () -> PlayerEvents {
    override fun invoke(): PlayerEvents = PlayerEvents(
        player.exoPlayer,
        player.listeners
    )

}
