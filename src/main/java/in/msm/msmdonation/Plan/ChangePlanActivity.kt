/*
 * Opens the shared titled page with the header "Change Plan" and a back control.
 */
package `in`.msm.msmdonation.Plan

import `in`.msm.msmdonation.Common.TitledScreenActivity

class ChangePlanActivity : TitledScreenActivity("Change Plan")
