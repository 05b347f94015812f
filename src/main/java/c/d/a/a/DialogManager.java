/*
 * Declares only a factory type, which RateHelper holds to build a manager from its dialog and
 * store options.
 */
package c.d.a.a;

import android.content.Context;

/** A rate dialog manager. */
public interface DialogManager {
    interface Factory {
        DialogManager create(Context context, DialogOptions options, StoreOptions storeOptions);
    }
}
