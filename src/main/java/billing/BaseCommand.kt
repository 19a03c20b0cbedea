package billing

/** A Play Billing result as Dart gets it: the response code and its debug message. */
data class BaseCommand(val responseCode: Int, val debugMessage: String)
