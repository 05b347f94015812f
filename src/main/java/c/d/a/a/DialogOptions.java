/*
 * A plain mutable holder with public fields and no logic. RateHelper keeps one instance, which
 * defaults to a titled dialog with all three buttons and the app's rate strings.
 */
package c.d.a.a;

import android.view.View;

import com.tornetra.pythondocumentation.R;

/** The rate dialog's options. A text that is set wins over its string id. */
public final class DialogOptions {
    /**
     * Defaults to false, unlike the three show flags, which default to true.
     */
    public boolean cancelable;
    public boolean showNegativeButton = true;
    public boolean showNeutralButton = true;
    public boolean showTitle = true;
    public int messageResId = R.string.rate_dialog_message;
    public int negativeTextResId = R.string.rate_dialog_no;
    public int neutralTextResId = R.string.rate_dialog_cancel;
    public int positiveTextResId = R.string.rate_dialog_ok;
    public int titleResId = R.string.rate_dialog_title;
    /** The dialog's theme, 0 for the default. */
    public int themeResId;
    public String message;
    public String negativeText;
    public String neutralText;
    public String positiveText;
    public String title;
    public View view;
}
