/*
 * Robolectric tests of the rate dialog's launch bookkeeping and show conditions. Each test seeds
 * androidrate_pref_file through installed(), starts from a fresh RateHelper singleton, and
 * launches MainActivity, whose startup records the launch and may show the dialog. dialog()
 * reports the latest dialog only while it is still showing. In these cases, the dialog appears on
 * the third launch 6 days after install. It does not appear on the second launch, 4 days after
 * install, after No, thanks, or half a day after Remind me later.
 */
package com.tornetra.pythondocumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateUtils;

import c.d.a.a.RateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    static final long DAY = DateUtils.DAY_IN_MILLIS;

    /**
     * Survives across launches within a test, so each launch sees what the previous one stored.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("androidrate_pref_file", 0);

    @Before
    public void resetHelper() {
        RateHelper.instance = null;
    }

    private MainActivity launch() {
        // Built without an intent, unlike MainActivityTest; nothing here depends on the launcher
        // intent.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Installed daysAgo days ago and launched launches times, this version. */
    private SharedPreferences.Editor installed(long daysAgo, int launches) {
        // The launch under test adds one: installed(6, 2) followed by launch() is the third
        // launch. Version code 1 and name "1.0" match what launchesAreRecorded shows the app
        // storing, so no version change is seen.
        return preferences.edit()
                .putLong("androidrate_install_date", System.currentTimeMillis() - daysAgo * DAY)
                .putInt("androidrate_launch_times", launches)
                .putLong("androidrate_version_code", 1)
                .putString("androidrate_version_name", "1.0");
    }

    private AlertDialog dialog() {
        // The latest dialog may already be dismissed; that counts as no dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void launchesAreRecorded() {
        long before = System.currentTimeMillis();
        launch();
        // The first launch stores the install time, a launch count of 1 and the app's version.
        assertTrue(preferences.getLong("androidrate_install_date", 0) >= before);
        assertEquals(1, preferences.getInt("androidrate_launch_times", 0));
        assertEquals(1, preferences.getLong("androidrate_version_code", 0));
        assertEquals("1.0", preferences.getString("androidrate_version_name", null));
        launch();
        assertEquals(2, preferences.getInt("androidrate_launch_times", 0));
        assertNull(dialog());
    }

    @Test
    public void newVersionAsksAgainOnlyWhenSet() {
        // Version code 0 differs from the app's 1, and the agree flag is off. Without
        // askAgainOnNewVersionCode no dialog shows, but the new code is still stored.
        installed(6, 2).putLong("androidrate_version_code", 0).putBoolean("androidrate_is_agree_show_dialog", false).apply();
        launch();
        assertNull(dialog());
        assertEquals(1, preferences.getLong("androidrate_version_code", 0));
        // Set on the live singleton, which the next launch reuses because @Before runs only once
        // per test.
        RateHelper.instance.askAgainOnNewVersionCode = true;
        // The agree flag is still false from the first seeding, so the dialog shows only because
        // the new version code re-enabled asking.
        installed(6, 2).putLong("androidrate_version_code", 0).apply();
        launch();
        assertTrue(dialog() != null);
    }

    @Test
    public void dialogShowsOnTheThirdLaunchFiveDaysAfterInstall() {
        installed(6, 2).apply();
        launch();
        AlertDialog dialog = dialog();
        assertEquals("Rate this app", shadowOf(dialog).getTitle());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_dialog_message),
                shadowOf(dialog).getMessage());
        assertEquals("Rate it now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals("No, thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // The showing is counted on day 0 of the first dialog.
        assertEquals(":0y0-1:", preferences.getString("androidrate_365_day_period_dialog_launch_times", null));
        assertTrue(preferences.getLong("androidrate_dialog_first_launch_time", 0) > 0);
    }

    @Test
    public void dialogWaitsForItsConditions() {
        // Each case breaks one condition of the passing setup installed(6, 2).
        installed(6, 1).apply();
        launch();
        assertNull("2nd launch", dialog());
        installed(4, 2).apply();
        launch();
        assertNull("4 days after install", dialog());
        installed(6, 2).putBoolean("androidrate_is_agree_show_dialog", false).apply();
        launch();
        assertNull("after no thanks", dialog());
        // Remind me later was clicked 12 hours ago at launch 2.
        installed(6, 2).putBoolean("androidrate_is_agree_show_dialog", true)
                .putLong("androidrate_remind_interval", System.currentTimeMillis() - DAY / 2)
                .putInt("androidrate_remind_launches_number", 2).apply();
        launch();
        assertNull("half a day after remind me later", dialog());
    }

    private void click(int button) {
        dialog().getButton(button).performClick();
        // The dialog delivers button clicks through a posted message, so the looper must run
        // before the listener's writes can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsDoTheirPart() {
        installed(6, 2).apply();
        launch();
        // Remind me later records the click time and launch 3, and leaves the agree flag alone.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(preferences.getLong("androidrate_remind_interval", 0) > System.currentTimeMillis() - DAY);
        assertEquals(3, preferences.getInt("androidrate_remind_launches_number", 0));
        assertTrue(preferences.getBoolean("androidrate_is_agree_show_dialog", true));

        // The remind values are reset so they do not block the next launch.
        installed(6, 2).putLong("androidrate_remind_interval", 0).putInt("androidrate_remind_launches_number", 0).apply();
        launch();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(preferences.getBoolean("androidrate_is_agree_show_dialog", true));

        // The flag is re-enabled so the dialog can show a third time.
        installed(6, 2).putBoolean("androidrate_is_agree_show_dialog", true).apply();
        launch();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(preferences.getBoolean("androidrate_is_agree_show_dialog", true));
        assertEquals(Uri.parse("market://details?id=com.tornetra.pythondocumentation"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        // Three showings on day 0.
        assertEquals(":0y0-3:", preferences.getString("androidrate_365_day_period_dialog_launch_times", null));
    }

    @Test
    public void limitCountsDialogsOfTheLast365Days() {
        // Creates the singleton before launch, so the launch uses this limit.
        RateHelper.getInstance(RuntimeEnvironment.getApplication()).maxDialogsIn365Days = 2;
        // First dialog 400 days ago: day 35 of year 1. Of year 0 only days 35 to 364 are within 365 days.
        installed(500, 2).putLong("androidrate_dialog_first_launch_time", System.currentTimeMillis() - 400 * DAY)
                .putString("androidrate_365_day_period_dialog_launch_times", ":0y0-4:3y0-1:40y0-1:").apply();
        launch();
        // No ":35y1-" entry existed, so one with count 1 is appended.
        assertEquals(":0y0-4:3y0-1:40y0-1:35y1-1:",
                preferences.getString("androidrate_365_day_period_dialog_launch_times", null));
        // Dismissed so that dialog() cannot report this first dialog for the next launch.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        launch();
        // Now ":40y0-1:" and ":35y1-1:" make 2, which reaches the limit.
        assertNull("2 dialogs within 365 days", dialog());
    }

    @Test
    public void dialogIsDismissedAfter45Seconds() {
        installed(6, 2).apply();
        launch();
        // On the looper's fake clock the dialog is still up at 44 seconds and gone by 45.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertTrue(dialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialog());
    }
}
