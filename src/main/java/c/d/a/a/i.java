package c.d.a.a;

import android.content.Context;

/** A rate dialog manager. */
public interface i {
    /** Makes a dialog manager. */
    interface a_2 {
        i a(Context context, j options, n storeOptions);
    }
}
