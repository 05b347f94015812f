/*
 * Builds the about screen in code, with no layout file: one padded text view holding the app name,
 * a blank line, then the about text.
 */
package app.docs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornetra.pythondocumentation.R;

public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        // setPadding takes raw pixels, so this margin does not scale with screen density.
        text.setPadding(48, 48, 48, 48);
        text.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about_text));
        return text;
    }
}
