/*
 * A process-wide holder of the rate dialog's thresholds, options and last dialog. getInstance
 * creates it lazily on the application context, and tests reset it through the public instance
 * field. Its fields are public settings read elsewhere. Its only behaviour is dismissing the last
 * dialog through a weak reference and a clock comparison. Tests change settings such as
 * maxDialogsIn365Days or askAgainOnNewVersionCode on the live instance, and the next launch then
 * sees them.
 */
package c.d.a.a;

import android.app.AlertDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The rate helper: the conditions of the rate dialog and the dialog last shown. */
public final class RateHelper {
    /**
     * Tests set this to null before each test, so the next getInstance builds a fresh helper.
     */
    public static RateHelper instance;

    public final Map<String, Short> customEventThresholds = new HashMap<>();
    public final Context context;
    public final DialogOptions dialogOptions = new DialogOptions();
    public final StoreOptions storeOptions = new StoreOptions();
    /** Show the dialog without checking the conditions. */
    public boolean alwaysShow;
    public boolean askAgainOnNewVersionCode;
    public boolean askAgainOnNewVersionName;
    /** Time since install, in ms. */
    public long installInterval;
    public short launchTimes;
    /** Time since "remind me later", in ms. */
    public long remindInterval;
    /** Launches since "remind me later". */
    public short remindLaunches;
    public short everyNthLaunch = 1;
    /** Short.MAX_VALUE is no limit. */
    public short maxDialogsIn365Days = Short.MAX_VALUE;
    /**
     * Weak, so a dialog from a closed activity can be collected; dismissDialog then finds null and
     * does nothing.
     */
    public WeakReference<AlertDialog> dialog;
    public DialogManager.Factory dialogManagerFactory = new DefaultDialogManager.Factory();

    private RateHelper(Context context) {
        // The application context is kept, not the caller's activity, so this long-lived singleton
        // never holds on to a destroyed activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads cannot build two helpers. Once one exists, the context argument
     * is ignored.
     */
    public static synchronized RateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RateHelper(context);
        }
        return instance;
    }

    /** Dismisses the dialog last shown, if any. */
    public void dismissDialog() {
        AlertDialog shown = dialog == null ? null : dialog.get();
        if (shown != null) {
            shown.dismiss();
        }
    }

    /** Whether threshold ms have passed since date. */
    public boolean hasPassed(long date, long threshold) {
        // For example, a date 6 days ago with a threshold of 5 days gives 6 − 5 ≥ 0, so true. A
        // date in the future gives a negative difference, so false for any threshold above it.
        return new Date().getTime() - date >= threshold;
    }
}
