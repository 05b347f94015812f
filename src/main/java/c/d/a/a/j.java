package c.d.a.a;

import android.view.View;

import com.tornetra.pythondocumentation.R;

/** The rate dialog's options. A text that is set wins over its string id. */
public final class j {
    /** Cancelable. */
    public boolean a;
    /** Show the negative button. */
    public boolean b = true;
    /** Show the neutral button. */
    public boolean c_4 = true;
    /** Show the title. */
    public boolean d = true;
    public int e = R.string.rate_dialog_message;
    public int f = R.string.rate_dialog_no;
    public int g = R.string.rate_dialog_cancel;
    public int h = R.string.rate_dialog_ok;
    public int i = R.string.rate_dialog_title;
    /** The dialog's theme, 0 for the default. */
    public int j;
    /** Message. */
    public String k;
    /** Negative button. */
    public String l;
    /** Neutral button. */
    public String m_2;
    /** Positive button. */
    public String n;
    /** Title. */
    public String o;
    /** A custom view. */
    public View p;
}
