package c.d.a.a;

import android.app.AlertDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The rate helper: the conditions of the rate dialog and the dialog last shown. */
public final class d {
    public static d a;

    /** Custom event thresholds. */
    public final Map<String, Short> b = new HashMap<>();
    public final Context c;
    public final j d = new j();
    public final n e = new n();
    /** Show the dialog without checking the conditions. */
    public boolean f;
    /** Ask again after a version code change. */
    public boolean g;
    /** Ask again after a version name change. */
    public boolean h;
    /** Time since install, in ms. */
    public long i;
    /** Launches. */
    public short j;
    /** Time since "remind me later", in ms. */
    public long k;
    /** Launches since "remind me later". */
    public short l;
    /** Show on every m-th launch. */
    public short m = 1;
    /** Dialogs within 365 days; 32767 is no limit. */
    public short n = 32767;
    public WeakReference<AlertDialog> o;
    public i.a_2 p = new h.a_2();

    private d(Context context) {
        c = context.getApplicationContext();
    }

    public static synchronized d a(Context context) {
        if (a == null) {
            a = new d(context);
        }
        return a;
    }

    /** Dismisses the dialog last shown, if any. */
    public void a() {
        AlertDialog dialog = o == null ? null : o.get();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Whether threshold ms have passed since date. */
    public boolean a(long date, long threshold) {
        return new Date().getTime() - date >= threshold;
    }
}
