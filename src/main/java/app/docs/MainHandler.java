/*
 * A handler bound to the main looper, so the dismissal runs on the UI thread whichever thread
 * sends the message.
 */
package app.docs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tornetra.pythondocumentation.MainActivity;

import java.lang.ref.WeakReference;

/** Dismisses the rate dialog when message 0 arrives, while the activity is still there. */
public class MainHandler extends Handler {
    /**
     * Weak, so a message still queued does not keep a finished activity alive; get() then returns
     * null and the message is dropped.
     */
    private final WeakReference<MainActivity> activity;

    public MainHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        MainActivity mainActivity = activity.get();
        // Any other message code is ignored.
        if (message.what == 0 && mainActivity != null) {
            MainActivity.getRateHelper(mainActivity).dismissDialog();
        }
    }
}
