package ir.tapsell.mediation.ad

enum class AdType { BANNER, INTERSTITIAL, NATIVE, REWARDED, PRE_ROLL, APP_OPEN }
