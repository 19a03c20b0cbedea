package queue

/**
 * A restore of the Amazon IAP handler queued behind the running one: whether it starts over and
 * the SKUs it asks about.
 */
class RestoreRequestHandle(
    val reset: Boolean,
    val responseCallback: Set<String>
)
