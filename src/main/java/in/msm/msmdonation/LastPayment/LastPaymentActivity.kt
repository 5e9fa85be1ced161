/*
 * Opens the shared titled page with the header "Last Payment" and a back control.
 */
package `in`.msm.msmdonation.LastPayment

import `in`.msm.msmdonation.Common.TitledScreenActivity

class LastPaymentActivity : TitledScreenActivity("Last Payment")
