package ir.tapsell.mediation.adapter.billboard.internal

/** Told, for each mediation request id of a load, of the billboard ad loaded for it or of the failure. */
internal interface MediationAdCallback {
    fun onSuccess(mediationRequestId: String, adId: String)
    fun onFailure(mediationRequestId: String, message: String)
}
