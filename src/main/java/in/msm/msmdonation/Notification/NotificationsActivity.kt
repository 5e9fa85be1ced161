/*
 * Opens the shared titled page with the header "Notifications" and a back control.
 */
package `in`.msm.msmdonation.Notification

import `in`.msm.msmdonation.Common.TitledScreenActivity

class NotificationsActivity : TitledScreenActivity("Notifications")
