/*
 * Opens the shared titled page with the header "Paid List" and a back control.
 */
package `in`.msm.msmdonation.PaidList

import `in`.msm.msmdonation.Common.TitledScreenActivity

class PaidListActivity : TitledScreenActivity("Paid List")
