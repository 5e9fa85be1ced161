package in.msm.msmdonation.Common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in SharedPreferences: sign-in writes it, the splashes, the dashboard
 * and the profile read it, and logout clears it. An unset value reads as "".
 */
public class SharedClass {

    private static final String PREFS_NAME = "msm_user";
    private static final String USER_ID = "user_id";
    private static final String TYPE = "type";
    private static final String PAYMENT_STATUS = "payment_status";

    private final SharedPreferences preferences;

    public SharedClass(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every instance reads the same "msm_user"
        // file.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        // apply() writes to disk later, but reads through the same preferences see the new value
        // at once.
        preferences.edit().putString(USER_ID, userId).apply();
    }

    public String getType() {
        return preferences.getString(TYPE, "");
    }

    public void setType(String type) {
        preferences.edit().putString(TYPE, type).apply();
    }

    public String getPaymentStatus() {
        return preferences.getString(PAYMENT_STATUS, "");
    }

    public void setPaymentStatus(String paymentStatus) {
        preferences.edit().putString(PAYMENT_STATUS, paymentStatus).apply();
    }

    /**
     * Removes every key, so each getter returns its default again.
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
