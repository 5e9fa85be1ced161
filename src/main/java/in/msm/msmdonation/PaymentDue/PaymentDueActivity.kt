/*
 * Opens the shared titled page with the header "Payment Due" and a back control.
 */
package `in`.msm.msmdonation.PaymentDue

import `in`.msm.msmdonation.Common.TitledScreenActivity

class PaymentDueActivity : TitledScreenActivity("Payment Due")
