package ir.tapsell.mediation.billboard.ad.load

/** Told of each ad a load gives, or of each ad it could not give. */
interface AdLoadListener {
    fun onLoad(adId: String)
    fun onFailure(message: String)
}
