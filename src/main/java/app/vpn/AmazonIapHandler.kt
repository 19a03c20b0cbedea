/*
 * Tracks Amazon purchases, purchase-update pages and restores, and turns their answers into events
 * passed to eventSink. A purchase waits in pendingPurchases until its answer comes. A receipt from
 * an update page that matches such a purchase is held in pendingReceipts until onPurchaseResponse
 * releases it or a timer delivers it. Only one restore (pollCallbacks) runs at a time; further
 * requests merge into coalescedRestore, which finishRestore starts when the current restore ends.
 * handedOverReceipts keeps the same receipt id from being handed over again within two minutes.
 */
package app.vpn

import android.util.Log
import app.iap.IapConnection
import app.util2.appendJsonString
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.RequestId
import queue.RestoreRequestHandle
import restore.RequestSender

/**
 * Bookkeeping for the Amazon In-App-Purchasing SDK: purchases, purchase updates and restores,
 * reported to Dart through [eventSink].
 */
class AmazonIapHandler(
    @JvmField val channel: IapConnection,
    val eventSink: (String, Any?) -> Unit
) {

    companion object {
        private const val TAG = "AmazonIAPHandler"

        private const val HANDOVER_RETENTION_MS = 120_000L // matched receipts already handed to Dart
        private const val MATCH_WINDOW_MS = 120_000L // purchase→receipt correlation window
        /**
         * When this timeout expires, the page's request is dropped and its restore is finished as
         * if the last page had arrived.
         */
        private const val REQUEST_TIMEOUT_MS = 60_000L // any single getPurchaseUpdates response
    }

    /**
     * Once true, purchase and purchase-update answers are ignored and ensureReady fails every
     * caller with DISPOSED.
     */
    @JvmField
    var disposed = false

    /**
     * ensureReady rejects callers while this is NONE; completeInitialization sets it to DONE.
     */
    @JvmField
    var state = RequestState.NONE
    @JvmField
    var enabled = true
    /**
     * Fallbacks for sendReceipt when an answer carries no user id or marketplace; if both are
     * null, an empty string is sent.
     */
    var userId: String? = null
    var marketplace: String? = null

    /** Cancels the pending initialization timeout, if any. */
    @JvmField
    var initTimeoutCancel: (() -> Unit)? = null

    /** Callers waiting for initialization to finish. */
    @JvmField
    val initListeners = ArrayList<ResultForwarder>()

    /** Actions to run once initialization is done. */
    @JvmField
    val readyActions = ArrayList<() -> Unit>()

    val pendingProductRequests = HashMap<RequestId, ResultForwarder>()

    /** Purchases waiting for their answer, by request id. */
    val pendingPurchases = HashMap<RequestId, ServerRecord>()

    /** `getPurchaseUpdates` requests in flight, each with its timeout. */
    val pollRequests = HashMap<RequestId, RequestCallbacks>()

    /** The restore in progress, or null between restores. */
    var pollCallbacks: RequestSender? = null

    /**
     * A restore requested while another one was in progress; it starts once that one finishes,
     * carrying the union of the SKUs asked about.
     */
    var coalescedRestore: RestoreRequestHandle? = null

    /** Receipts from purchase updates that wait for the answer to a matching purchase. */
    val pendingReceipts = ArrayList<PendingPurchase>()

    /**
     * Receipt ids already handed to Dart with their hand-off time, so that a later purchase-updates
     * page does not hand them over again within [HANDOVER_RETENTION_MS] unless forced.
     */
    val handedOverReceipts = HashMap<String, Long>()

    /**
     * Builds the receipt JSON by hand, with every string field passed through quote and null
     * strings sent as empty ones. It records the hand-off time and emits onPurchaseComplete. In
     * the shown code every onPurchaseComplete event comes from here, so handedOverReceipts always
     * holds the latest hand-off for each receipt id.
     */
    fun sendReceipt(
        receipt: ReceiptInfo,
        productId: String,
        userId: String?,
        marketplace: String?,
        isRestore: Boolean
    ) {
        // A receipt without an id is never recorded, so offerReceipt cannot suppress it, and it is
        // handed over every time it is offered.
        val handedOverId = receipt.receiptId
        if (handedOverId != null) {
            handedOverReceipts[handedOverId] = elapsedRealtimeClock()
        }
        val receiptId = receipt.receiptId
        val receiptJson = "{\"receiptId\":" + quote(receiptId ?: "") +
            ",\"sku\":" + quote(receipt.sku ?: "") +
            ",\"termSku\":" + quote(receipt.termSku ?: "") +
            ",\"productType\":" + quote(receipt.productType ?: "") +
            ",\"purchaseDate\":" + receipt.purchaseDateMs +
            ",\"cancelDate\":" + receipt.cancelDateMs +
            ",\"isCanceled\":" + receipt.isCanceled + "}"
        val event = mutableMapOf<String, Any?>(
            "productId" to productId,
            "receiptId" to receiptId,
            "receipt" to receiptJson,
            "userId" to (userId ?: this.userId ?: ""),
            "marketplace" to (marketplace ?: this.marketplace ?: ""),
            "productType" to (receipt.productType ?: ""),
            "purchaseDate" to receipt.purchaseDateMs,
        )
        // The isRestore key appears only when true; for a direct purchase answer it is absent
        // rather than false.
        if (isRestore) {
            event["isRestore"] = true
        }
        eventSink("onPurchaseComplete", event)
    }

    /**
     * Acts only if restore is still the current one, so a second call for the same sender does
     * nothing. That happens when a page answer arrives after its timeout already finished the
     * restore. Each requested SKU that no non-canceled receipt covered gets an error: requested
     * {a, b} with fulfilled {a} reports b only.
     */
    fun finishRestore(restore: RequestSender) {
        if (pollCallbacks === restore) {
            pollCallbacks = null
            for (sku in restore.requestedSkus - restore.skusFulfilled) {
                eventSink(
                    "onPurchaseError",
                    mapOf(
                        "productId" to sku,
                        "error" to "Already purchased, but no active receipt was found"
                    )
                )
            }
            val next = coalescedRestore
            if (next != null) {
                coalescedRestore = null
                // responseCallback holds the merged SKU set that requestRestore stored in the
                // queued handle.
                startRestore(next.reset, next.responseCallback)
                return
            }
        }
    }

    /**
     * Sets DONE before notifying, so listeners and actions that call ensureReady pass. Both lists
     * are copied and cleared first, so anything added while they run stays queued and does not run
     * in this pass. Actions run even when available is false.
     */
    fun completeInitialization(available: Boolean) {
        state = RequestState.DONE
        initTimeoutCancel?.invoke()
        initTimeoutCancel = null
        val listeners = initListeners.toList()
        initListeners.clear()
        Log.i(TAG, "Amazon IAP: initialized, available=$available")
        for (listener in listeners) {
            listener.forward(available)
        }
        val actions = readyActions.toList()
        readyActions.clear()
        for (action in actions) {
            action()
        }
    }

    /**
     * Matches the answer to its recorded purchase and releases the receipts held for that SKU. On
     * success with a receipt, that receipt is sent first, then the other released ones. Otherwise
     * the released receipts are delivered, and the result ordinal decides the event and the
     * boolean forwarded to the caller.
     */
    fun onPurchaseResponse(
            requestId: RequestId,
            result: PurchaseResult,
            receipt: ReceiptInfo?,
            userId: String?,
            marketplace: String?
    ) {
        // After dispose, the answer is dropped and its pendingPurchases entry is left in place.
        if (disposed) return
        val record = pendingPurchases.remove(requestId)
        if (record != null) {
            val sku = record.label
            Log.i(TAG, "Amazon IAP: purchase of $sku answered $result")

            // Receipts from purchase updates that were waiting for this answer.
            val releasedReceipts = ArrayList<PendingPurchase>()
            for (pending in pendingReceipts) {
                // A held receipt belongs to this purchase when either its sku or its termSku
                // equals the purchased label.
                if (pending.receipt.sku != sku && pending.receipt.termSku != sku) {
                    continue
                }
                releasedReceipts.add(pending)
            }
            // Removing the receipts first makes their timers find nothing in pendingReceipts, so a
            // timer firing late cannot deliver them a second time.
            pendingReceipts.removeAll(releasedReceipts)
            for (pending in releasedReceipts) {
                pending.onDispose()
            }
            val sender = record.endpoint
            if (result == PurchaseResult.SUCCESSFUL && receipt != null) {
                sendReceipt(receipt, sku, userId, marketplace, false)
                for (item in releasedReceipts) {
                    // Skips the receipt just sent, so the same receipt id does not produce two
                    // events.
                    if (item.receipt.receiptId != receipt.receiptId) {
                        deliverPending(item)
                    }
                }
                sender.forward(true)
                return
            }
            for (item in releasedReceipts) {
                deliverPending(item)
            }
            // Ordinals of PurchaseResult; 0 is SUCCESSFUL without a receipt.
            when (result.ordinal) {
                // Starts a non-reset purchase-updates pass with an empty SKU set, so finishRestore
                // reports nothing as missing.
                0 -> {
                    requestRestore(null, false)
                    sender.forward(true)
                    return
                }
                // Asks for a reset restore of this SKU only when no receipt was held for it; if
                // that restore finds none, finishRestore reports the SKU as an error.
                3 -> {
                    if (releasedReceipts.isEmpty()) {
                        requestRestore(sku, true)
                    }
                    sender.forward(true)
                    return
                }
                4 -> {
                    eventSink("onPurchaseCancelled", mapOf("productId" to sku))
                    sender.forward(true)
                    return
                }
                // Same event as ordinal 4, but the caller is told false instead of true.
                1 -> {
                    eventSink("onPurchaseCancelled", mapOf("productId" to sku))
                    sender.forward(false)
                    return
                }
                2 -> {
                    eventSink(
                        "onPurchaseError",
                        mapOf("productId" to sku, "error" to "Invalid product ID")
                    )
                    sender.forward(false)
                    return
                }
                5 -> {
                    eventSink(
                        "onPurchaseError",
                        mapOf("productId" to sku, "error" to "Purchase failed: NOT_SUPPORTED")
                    )
                    sender.forward(false)
                    return
                }
                6 -> {
                    eventSink("onPurchaseCancelled", mapOf("productId" to sku))
                    sender.forward(false)
                    return
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // For an unknown request, a successful non-canceled receipt goes through offerReceipt
        // without force, so a receipt handed over less than two minutes ago is not sent again.
        Log.w(TAG, "Amazon IAP: purchase answer for an unknown request $requestId ($result)")
        if (result == PurchaseResult.SUCCESSFUL && receipt != null && !receipt.isCanceled) {
            offerReceipt(receipt, userId, marketplace, false)
        }
    }

    /**
     * Handles one page of a restore. Canceled receipts are skipped; the others mark their SKUs as
     * fulfilled and are offered. Force is off only for pages of a non-reset restore. Pages of a
     * reset restore, or whose request is unknown or timed out, re-send receipts even if recently
     * handed over.
     */
    fun onPurchaseUpdatesResponse(
            requestId: RequestId,
            result: SupportResult,
            receipts: ArrayList<ReceiptInfo>,
            hasMore: Boolean,
            userId: String?,
            marketplace: String?
    ) {
        if (disposed) return
        val request = pollRequests.remove(requestId)
        if (request != null) {
            // Invokes the handle that requestPurchaseUpdates stored from runDelayed for this
            // page's timeout.
            request.listener()
        }
        val restore: RequestSender? = request?.sender
        if (restore == null) {
            Log.w(TAG, "Amazon IAP: purchase updates for an unknown request $requestId")
        }
        if (result == SupportResult.SUCCESSFUL) {
            Log.i(TAG, "Amazon IAP: purchase updates page with ${receipts.size} receipts, hasMore=$hasMore")
            for (receipt in receipts) {
                if (receipt.isCanceled) {
                    Log.d(TAG, "Amazon IAP: canceled receipt ${receipt.receiptId} skipped")
                    continue
                }
                val found = restore?.skusFulfilled
                if (found != null) {
                    receipt.sku?.let { found.add(it) }
                    receipt.termSku?.let { found.add(it) }
                }
                val keepHandedOver = restore != null && !restore.reset
                offerReceipt(receipt, userId, marketplace, !keepHandedOver)
            }
            // The next page is fetched only for the current restore, always with reset false; for
            // a stale or unknown restore, paging stops here.
            if (hasMore && restore != null && restore === pollCallbacks) {
                requestPurchaseUpdates(restore, false)
                return
            }
        } else {
            Log.e(TAG, "Amazon IAP: getPurchaseUpdates answered $result", null)
        }
        // Runs after a failed page or the last page; on a failure, every requested SKU not found
        // on earlier pages is reported as missing.
        if (restore != null) {
            finishRestore(restore)
        }
    }

    /**
     * Overwrites pollCallbacks without finishing the old restore; its callers reach it only when
     * pollCallbacks is null.
     */
    fun startRestore(reset: Boolean, skus: Set<String>) {
        val restore = RequestSender(reset, skus, HashSet())
        pollCallbacks = restore
        requestPurchaseUpdates(restore, reset)
    }

    /**
     * Holds, suppresses or sends a receipt. Example: a purchase of SKU "a" started at t=0 and
     * unanswered, and a receipt for "a" arriving at t=30 s. The receipt is held and, without an
     * answer, delivered by its timer at t=150 s, since the timer counts from the moment the
     * receipt is held.
     */
    fun offerReceipt(receipt: ReceiptInfo, userId: String?, marketplace: String?, force: Boolean) {
        val receiptId = receipt.receiptId
        val now = elapsedRealtimeClock()
        val sku = receipt.sku
        for (record in pendingPurchases.values) {
            // Because && binds tighter than ||, a record is skipped when neither SKU matches its
            // label or when it is at least MATCH_WINDOW_MS old.
            if (record.label != sku && record.label != receipt.termSku || now - record.timestamp >= MATCH_WINDOW_MS) {
                continue
            }
            // A purchase of this SKU is still unanswered: hold the receipt until its answer comes.
            val waitingId = receipt.receiptId
            // A receipt id already held is dropped, so it gets only one timer and one later
            // delivery.
            if (waitingId != null && pendingReceipts.any { it.receipt.receiptId == waitingId }) {
                return
            }
            val pending = PendingPurchase(receipt, userId, marketplace)
            pendingReceipts.add(pending)
            pending.onDispose = MainThreadRunner.runDelayed(MATCH_WINDOW_MS) {
                if (pendingReceipts.remove(pending)) {
                    deliverPending(pending)
                }
            }
            Log.d(TAG, "Amazon IAP: receipt $waitingId waits for its purchase answer")
            return
        }
        val handedOverAt = if (receiptId != null) handedOverReceipts[receiptId] else null
        // Example: handed over at t=10 s and offered again unforced at t=100 s, it is dropped; at
        // t=130 s it is sent again.
        if (!force && handedOverAt != null && elapsedRealtimeClock() - handedOverAt < HANDOVER_RETENTION_MS) {
            Log.d(TAG, "Amazon IAP: receipt $receiptId is still with Dart; not handed over again")
            return
        }
        sendReceipt(receipt, sku ?: "", userId, marketplace, true)
    }

    /**
     * Reports the reason through sender.callback and returns false; the disposed check comes
     * first, and any state other than NONE passes.
     */
    fun ensureReady(sender: ResultForwarder): Boolean {
        if (disposed) {
            sender.callback.error("DISPOSED", "The Amazon IAP handler was disposed", null)
            return false
        }
        if (state == RequestState.NONE) {
            sender.callback.error("NOT_INITIALIZED", "Amazon IAP not initialized", null)
            return false
        }
        return true
    }

    /**
     * Held receipts are always sent as restores, with the receipt's own sku (or an empty string)
     * as productId.
     */
    fun deliverPending(pending: PendingPurchase) {
        val receipt = pending.receipt
        sendReceipt(receipt, receipt.sku ?: "", pending.userId, pending.marketplace, true)
    }

    /**
     * The timeout removes the request before finishing the restore, so a late answer for that id
     * counts as unknown, and its receipts are offered with force. If the call throws, the restore
     * finishes at once, reporting its requested SKUs as missing.
     */
    fun requestPurchaseUpdates(restore: RequestSender, reset: Boolean) {
        try {
            val requestId = PurchasingService.getPurchaseUpdates(reset)
            pollRequests[requestId] = RequestCallbacks(
                restore,
                MainThreadRunner.runDelayed(REQUEST_TIMEOUT_MS) {
                    val request = pollRequests.remove(requestId)
                    if (request != null) {
                        finishRestore(request.sender)
                    }
                }
            )
            Log.d(TAG, "Amazon IAP: purchase updates requested (reset=$reset, $requestId)")
        } catch (e: Exception) {
            Log.e(TAG, "Amazon IAP: getPurchaseUpdates failed", e)
            finishRestore(restore)
        }
    }

    /**
     * A failure is only logged; no caller is notified.
     */
    fun requestUserData() {
        try {
            PurchasingService.getUserData()
        } catch (e: Exception) {
            Log.e(TAG, "Amazon IAP: getUserData failed", e)
        }
    }

    /**
     * Starts a restore when none runs; otherwise merges this request into the queued one. A
     * request without a SKU is dropped unless it asks for a reset that the running restore lacks.
     * Example: running non-reset, queued {a} without reset, and a call with ("b", true) leaves
     * queued {a, b} with reset true.
     */
    fun requestRestore(sku: String?, reset: Boolean) {
        val active = pollCallbacks
        val none = emptySet<String>()
        if (active == null) {
            startRestore(reset, if (sku != null) setOf(sku) else none)
            return
        }
        if (sku == null && (!reset || active.reset)) {
            return
        }
        val queued = coalescedRestore
        val mergedReset = reset || queued != null && queued.reset
        val skus = (if (queued != null) queued.responseCallback else none) +
            (if (sku != null) setOf(sku) else none)
        coalescedRestore = RestoreRequestHandle(mergedReset, skus)
    }
}

/**
 * Encodes value with appendJsonString; sendReceipt uses it for every string field of the receipt
 * JSON.
 */
private fun quote(value: String) = buildString { appendJsonString(value) }
