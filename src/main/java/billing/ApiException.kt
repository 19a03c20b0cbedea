package billing

/** An error with Pigeon's code, message and details, as Dart raises them. */
class ApiException(val code: String, override val message: String?, val details: Any?) : Exception(message)
