/*
 * Builds the listeners the rate dialog is wired to; each stores its outcome in the rate
 * preferences file, which later launches read when deciding whether to show the dialog again. Rate
 * now and No, thanks both clear the agree-to-show flag. Remind me later records the current time
 * and launch count. The show listener adds to a per-day tally string of showings, which the
 * 365-day limit reads back. The nested Factory is how a manager gets built, so another
 * DialogManager.Factory can replace this one.
 */
package c.d.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.util.Log;

import b.s.RatePreferences;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rate dialog manager: its context, its options and the dialog's listeners. */
public final class DefaultDialogManager implements DialogManager {
    public final Context context;
    public final DialogOptions dialogOptions;
    /** Rate now: opens this app's store page and asks no more. */
    public final DialogInterface.OnClickListener positiveListener;
    /** Remind me later: stores the time and the launch count of now. */
    public final DialogInterface.OnClickListener neutralListener;
    /** No, thanks: asks no more. */
    public final DialogInterface.OnClickListener negativeListener;
    /** Counts each showing. */
    public final DialogInterface.OnShowListener showListener;
    public final DialogInterface.OnDismissListener dismissListener;

    /**
     * Package-private: outside this package, instances come only through Factory.
     */
    DefaultDialogManager(Context context, DialogOptions options, StoreOptions storeOptions) {
        this.context = context;
        dialogOptions = options;
        // The flag is saved before the store opens, so it stays cleared even if openStore throws.
        positiveListener = (dialog, which) -> {
            RatePreferences.setAgreeShowDialog(context, false);
            storeOptions.openStore(context);
        };
        // The key androidrate_remind_interval holds the click time in ms, not a span. The launch
        // count is the one already including this launch; after installed(6, 2) and one launch it
        // is 3.
        neutralListener = (dialog, which) -> preferences().edit()
                .putLong("androidrate_remind_interval", new Date().getTime())
                .putInt("androidrate_remind_launches_number", RatePreferences.getLaunchTimes(context))
                .apply();
        negativeListener = (dialog, which) -> RatePreferences.setAgreeShowDialog(context, false);
        showListener = dialog -> countShowing();
        // Dismissal only logs and changes no stored state.
        dismissListener = dialog -> Log.i("ANDROIDRATE", "Rate dialog dismissed");
    }

    /**
     * The same file and mode as RatePreferences.preferences.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences("androidrate_pref_file", 0);
    }

    /**
     * Stores the time of the first dialog when none is stored, and adds this showing to the
     * entry ":<day>y<year>-<count>:" of today, days counted from the first dialog.
     */
    private void countShowing() {
        long now = new Date().getTime();
        long first = RatePreferences.getDialogFirstLaunchTime(context);
        // On the first showing, now becomes the first time, so that showing falls on day 0.
        if (first == 0L) {
            first = now;
            preferences().edit().putLong("androidrate_dialog_first_launch_time", first).apply();
        }
        // Whole days since the first dialog, cut to short. For example, a first dialog 400 days
        // ago gives 400.
        short days = (short) ((now - first) / DateUtils.DAY_IN_MILLIS);
        // Day within the year, then the year. For example, 400 days gives ":35y1-".
        String entry = ":" + days % 365 + "y" + days / 365 + "-";
        // With nothing stored, the default already holds a day-0 entry with count 0, so the first
        // showing turns it into ":0y0-1:".
        String times = preferences().getString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:");
        // quote makes the entry match literally. Its leading colon stops ":5y0-" from matching
        // inside ":15y0-".
        Matcher today = Pattern.compile(Pattern.quote(entry) + "([0-9]+):").matcher(times);
        // If found, only the count digits (group 1) are replaced by count+1. Otherwise the entry
        // is appended without its leading colon, since the string already ends in one. For
        // example, ":0y0-4:3y0-1:40y0-1:" becomes ":0y0-4:3y0-1:40y0-1:35y1-1:".
        times = today.find()
                ? times.substring(0, today.start(1)) + (Integer.parseInt(today.group(1)) + 1) + times.substring(today.end(1))
                : times + entry.substring(1) + "1:";
        // The whole string is rewritten each time and never trimmed, so it gains one entry per day
        // with a showing.
        preferences().edit().putString("androidrate_365_day_period_dialog_launch_times", times).apply();
    }

    public static final class Factory implements DialogManager.Factory {
        @Override
        public DialogManager create(Context context, DialogOptions options, StoreOptions storeOptions) {
            return new DefaultDialogManager(context, options, storeOptions);
        }
    }
}
