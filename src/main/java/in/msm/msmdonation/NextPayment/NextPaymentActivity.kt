/*
 * Opens the shared titled page with the header "Next Payment" and a back control.
 */
package `in`.msm.msmdonation.NextPayment

import `in`.msm.msmdonation.Common.TitledScreenActivity

class NextPaymentActivity : TitledScreenActivity("Next Payment")
