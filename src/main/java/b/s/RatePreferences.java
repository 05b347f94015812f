/*
 * Static accessors for the rate dialog's shared-preferences file, opened in private mode (0).
 * DefaultDialogManager and the tests read and write the same file and keys directly, so a renamed
 * key must change everywhere.
 */
package b.s;

import android.content.Context;
import android.content.SharedPreferences;

/** The rate dialog's preferences, in the file "androidrate_pref_file". */
public final class RatePreferences {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("androidrate_pref_file", 0);
    }

    /** Stores whether the rate dialog may still be shown. */
    public static void setAgreeShowDialog(Context context, boolean agreeShowDialog) {
        // apply() writes to disk in the background, but later reads in this process already see
        // the new value.
        preferences(context).edit().putBoolean("androidrate_is_agree_show_dialog", agreeShowDialog).apply();
    }

    /**
     * Stored as an int and cut to short, so counts above 32767 wrap to negative.
     */
    public static short getLaunchTimes(Context context) {
        return (short) preferences(context).getInt("androidrate_launch_times", 0);
    }

    /** The time the rate dialog was first shown, 0 before that. */
    public static long getDialogFirstLaunchTime(Context context) {
        return preferences(context).getLong("androidrate_dialog_first_launch_time", 0L);
    }
}
