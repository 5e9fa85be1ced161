/*
 * Opens the shared titled page with the header "Select Plan" and a back control.
 */
package `in`.msm.msmdonation.Plan

import `in`.msm.msmdonation.Common.TitledScreenActivity

class SelectPlanActivity : TitledScreenActivity("Select Plan")
