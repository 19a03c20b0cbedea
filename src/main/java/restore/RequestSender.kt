package restore

/**
 * A restore of the Amazon IAP handler: whether it started over ([reset]), the SKUs it was asked
 * about, and the SKUs that its pages showed an active receipt for.
 */
class RequestSender(
    val reset: Boolean,
    val requestedSkus: Set<String>,
    val skusFulfilled: HashSet<String>
)
