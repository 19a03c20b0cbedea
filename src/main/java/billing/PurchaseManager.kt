package billing

/** A subscription offer's installment plan as Dart gets it: its commitment payment counts. */
data class PurchaseManager(val commitmentPaymentsCount: Int, val subsequentCommitmentPaymentsCount: Int)
