package c.d.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** This app's version code (b) and version name (d). */
public final class c_2 {
    public final long b;
    public final String d;

    private c_2(PackageInfo info) {
        b = info.getLongVersionCode();
        d = info.versionName;
    }

    public static c_2 a(Context context) {
        try {
            return new c_2(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
