/*
 * Reads this app's version from the package manager once, when the object is built; the final
 * fields do not follow later changes.
 */
package c.d.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** This app's version code and version name. */
public final class AppVersion {
    public final long code;
    public final String name;

    private AppVersion(PackageInfo info) {
        // getLongVersionCode needs API level 28 or higher.
        code = info.getLongVersionCode();
        name = info.versionName;
    }

    public static AppVersion of(Context context) {
        try {
            return new AppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so the checked exception is
            // rethrown unchecked rather than handled.
            throw new IllegalStateException(e);
        }
    }
}
