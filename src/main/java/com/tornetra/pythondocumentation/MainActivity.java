/*
 * Runs a documentation viewer in which a drawer menu swaps fragments inside one container, a
 * toolbar toggle opens the drawer, and a banner ad loads at startup. Before the layout is
 * inflated, onCreate updates launch-tracking values in the rate helper's preference file. It then
 * checks the stored counters, dates, custom event thresholds and a 365-day dialog tally to decide
 * whether to build and show a rating dialog. Back presses close the drawer first, then step back
 * through the web fragment's history. The share and rate menu entries leave through intents
 * instead of replacing the fragment.
 */
package com.tornetra.pythondocumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b.s.RatePreferences;

import c.d.a.a.AppVersion;
import c.d.a.a.DefaultDialogManager;
import c.d.a.a.DialogOptions;
import c.d.a.a.RateHelper;

import app.docs.AboutFragment;
import app.docs.MainHandler;
import app.docs.WebFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own drawer listener, so every menu tap comes back to onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in onCreate and exposed through getRateHelper; the dialog decision itself reads
     * RateHelper.instance, not this field.
     */
    public RateHelper rateHelper;
    public AdView adView;
    public NavigationView navigationView;

    /**
     * Built with this activity when the field is initialised, before onCreate runs; onCreate posts
     * message 0 to it after a delay.
     */
    public Handler handler = new MainHandler(this);

    /**
     * Home and About replace the container's fragment and close the drawer. Share and Rate start
     * an intent and return early, which leaves both the fragment and the drawer as they were.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment = null;
        Class fragmentClass = null;

        Bundle bundle = new Bundle();
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // Only the Home entry passes a start URL, and it points at the bundled index page
            // under the app's assets.
            bundle.putString("start_url", "file:///android_asset/docs/index.html");
            fragmentClass = WebFragment.class;
        } else if (id == R.id.nav_share) {
            shareApp();
            return true;
        } else if (id == R.id.nav_about) {
            fragmentClass = AboutFragment.class;
        } else if (id == R.id.nav_rate) {
            openPlayStore();
            return true;
        }

        try {
            // Reflection needs a public no-argument constructor; any failure is printed and
            // fragment stays null.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bundle is attached even when empty, so About receives an argument bundle with no
        // keys.
        fragment.setArguments(bundle);
        // replace removes whatever fragment the container holds, which is why onKeyDown can take
        // the first fragment in the list as the current page.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container, fragment)
                .commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        // Fields are set on the helper right after it is obtained, so the launch checks below use
        // 3 launches, 5 days since install, 1 day and 1 launch between reminders.
        rateHelper = RateHelper.getInstance(this);
        rateHelper.dialogOptions.themeResId = R.style.AppAlertDialogTheme;
        // Rate dialog conditions: time since install, launch count, remind interval and remind launch count
        rateHelper.installInterval = 5 * DateUtils.DAY_IN_MILLIS;
        // With 3, the condition check blocks while the stored launch count is below 3, so the
        // dialog can first appear on the third launch.
        rateHelper.launchTimes = 3;
        rateHelper.remindInterval = DateUtils.DAY_IN_MILLIS;
        rateHelper.remindLaunches = 1;

        // Record this launch in the rate preferences
        if (rateHelper.context.getSharedPreferences("androidrate_pref_file", 0).getLong("androidrate_install_date", 0L) == 0L) {
            Context context = rateHelper.context;
            context.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:")
                    .putLong("androidrate_dialog_first_launch_time", 0L)
                    .putLong("androidrate_install_date", new Date().getTime())
                    .putInt("androidrate_launch_times", 1)
                    .putLong("androidrate_remind_interval", 0L)
                    .putInt("androidrate_remind_launches_number", 0)
                    .putLong("androidrate_version_code", AppVersion.of(context).code)
                    .putString("androidrate_version_name", AppVersion.of(context).name)
                    .apply();
            // The agree flag defaults to true when absent, so on a first run it is written out as
            // true unless it was already stored as false.
            if (context.getSharedPreferences("androidrate_pref_file", 0).getBoolean("androidrate_is_agree_show_dialog", true)) {
                RatePreferences.setAgreeShowDialog(context, true);
            }
        } else {
            Context context = rateHelper.context;
            // The stored int is read, incremented and truncated to a short before it is written
            // back.
            short launchTimes = (short) (RatePreferences.getLaunchTimes(context) + 1);
            context.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putInt("androidrate_launch_times", launchTimes).apply();
            // The stored version code is rewritten whenever it differs, so this branch runs once
            // per version change. The dialog is allowed again only when askAgainOnNewVersionCode is set.
            if (AppVersion.of(rateHelper.context).code
                    != rateHelper.context.getSharedPreferences("androidrate_pref_file", 0).getLong("androidrate_version_code", 0L)) {
                if (rateHelper.askAgainOnNewVersionCode) {
                    RatePreferences.setAgreeShowDialog(rateHelper.context, true);
                }
                context.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putLong("androidrate_version_code", AppVersion.of(context).code).apply();
            }
            // Same pattern for the version name, gated by rateHelper.askAgainOnNewVersionName.
            if (!AppVersion.of(rateHelper.context).name.equals(
                    rateHelper.context.getSharedPreferences("androidrate_pref_file", 0).getString("androidrate_version_name", ""))) {
                if (rateHelper.askAgainOnNewVersionName) {
                    RatePreferences.setAgreeShowDialog(rateHelper.context, true);
                }
                context.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putString("androidrate_version_name", AppVersion.of(context).name).apply();
            }
        }

        // Decide whether the rate dialog should be shown now
        boolean showDialog;
        // With no RateHelper instance the dialog is never shown. With alwaysShow set, it is shown
        // without checking any condition.
        if (RateHelper.instance != null) {
            if (!RateHelper.instance.alwaysShow) {
                RateHelper rate = RateHelper.instance;
                boolean conditionsMet = false;
                // Two gates come first: the agree flag, which defaults to true, and a launch count
                // of at least launchTimes. A launchTimes of 0 skips the count check.
                if (rate.context.getSharedPreferences("androidrate_pref_file", 0).getBoolean("androidrate_is_agree_show_dialog", true)
                        && !(rate.launchTimes != 0 && RatePreferences.getLaunchTimes(rate.context) < rate.launchTimes)) {
                    // An everyNthLaunch of 1 passes every launch. Any other nonzero value passes only on
                    // multiples, e.g. 3 passes launches 3, 6, 9. A 0 never passes.
                    if ((rate.everyNthLaunch == 1 || (rate.everyNthLaunch != 0 && RatePreferences.getLaunchTimes(rate.context) % rate.everyNthLaunch == 0))
                            && !(rate.installInterval != 0L && !rate.hasPassed(rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                    .getLong("androidrate_install_date", 0L), rate.installInterval))
                            && !(rate.remindInterval != 0L
                                    && rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                            .getLong("androidrate_remind_interval", 0L) != 0L
                                    && !rate.hasPassed(rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                            .getLong("androidrate_remind_interval", 0L), rate.remindInterval))
                            && !(rate.remindLaunches != 0
                                    && (short) rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                            .getInt("androidrate_remind_launches_number", 0) != 0
                                    && RatePreferences.getLaunchTimes(rate.context) - (short) rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                            .getInt("androidrate_remind_launches_number", 0) < rate.remindLaunches)) {
                        boolean customEventsMet = true;
                        // Every custom event counter must reach its threshold, and a counter that
                        // was never stored reads as 0. The loop stops at the first one below its
                        // threshold.
                        for (Map.Entry<String, Short> entry : rate.customEventThresholds.entrySet()) {
                            if ((short) rate.context.getSharedPreferences("androidrate_pref_file", 0)
                                    .getInt("androidrate_custom_event_prefix_" + entry.getKey(), 0)
                                    < entry.getValue()) {
                                customEventsMet = false;
                                break;
                            }
                        }
                        if (customEventsMet) {
                            // Limit on dialog launches within the last 365 days
                            boolean periodLimitMet = true;
                            // Short.MAX_VALUE stands for no limit, which skips the whole 365-day
                            // tally.
                            if (rate.maxDialogsIn365Days != Short.MAX_VALUE) {
                                Context context = rate.context;
                                // Whole days since the first dialog, e.g. 400 days gives
                                // year 1 and day-in-year 35.
                                short days = (short) ((new Date().getTime() - RatePreferences.getDialogFirstLaunchTime(context)) / DateUtils.DAY_IN_MILLIS);
                                // Entries in the stored string take the form colon, day, "y",
                                // year, "-", count, as the regexes below show.
                                byte year = (byte) (days / 365);
                                String stored = context.getSharedPreferences("androidrate_pref_file", 0)
                                        .getString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:");
                                String periods;
                                if (stored != null) {
                                    // Stripping the day and year prefix from entries of the
                                    // current year keeps their counts, because the later strip
                                    // removes only entries that still have a prefix.
                                    periods = stored.replaceAll(":[0-9][0-9]*y" + year + "-", ":");
                                } else {
                                    periods = ":0y0-0:";
                                }
                                // For the previous year, only entries dated on or after today's
                                // day-in-year are kept. With days = 400, entries of year 0 from
                                // day 35 to 364 keep their counts, since they fall within the last
                                // 365 days.
                                if (year > 0) {
                                    for (short day = (short) (days % 365); day < 365; day++) {
                                        periods = periods.replaceAll(":" + day + "y" + (year - 1) + "-", ":");
                                    }
                                }
                                // Removes every entry that still has its day/year prefix, which
                                // drops launches older than 365 days and leaves only the counts to
                                // sum. The closing colon is left to the next entry, which starts with it.
                                String counts = periods.replaceAll(":[0-9][0-9]*y[0-9][0-9]*-[0-9][0-9]*(?=:)", "");
                                // Removes the outer colons when the string is longer than two
                                // characters, then splits the remaining counts. The seed value
                                // ":0y0-0:" ends up as "0", which sums to 0.
                                String[] parts = (counts.length() > 2 ? counts.substring(1, counts.length() - 1) : counts)
                                        .split(":");
                                short launchCount = 0;
                                for (String part : parts) {
                                    launchCount = (short) (Short.parseShort(part) + launchCount);
                                }
                                // Strictly less than the limit: with maxDialogsIn365Days of 2, two
                                // shown dialogs in the window block a third.
                                periodLimitMet = launchCount < rate.maxDialogsIn365Days;
                            }
                            conditionsMet = periodLimitMet;
                        }
                    }
                }
                showDialog = conditionsMet;
            } else {
                showDialog = true;
            }
        } else {
            showDialog = false;
        }

        if (showDialog) {
            RateHelper rate = RateHelper.instance;
            // Any dialog the helper already holds is dismissed before a new one is built.
            rate.dismissDialog();
            DefaultDialogManager dialogManager =
                    (DefaultDialogManager) rate.dialogManagerFactory.create(this, rate.dialogOptions, rate.storeOptions);
            Context dialogContext = dialogManager.context;
            int themeResId = dialogManager.dialogOptions.themeResId;
            AlertDialog.Builder builder;
            if (dialogContext == null) {
                Log.i("ANDROIDRATE", "Failed to create AlertDialog.Builder");
                builder = null;
            } else if (themeResId == 0) {
                builder = new AlertDialog.Builder(dialogContext);
            } else {
                builder = new AlertDialog.Builder(dialogContext, themeResId);
            }
            AlertDialog dialog;
            if (builder == null) {
                dialog = null;
            } else {
                DialogOptions options = dialogManager.dialogOptions;
                // Each text uses its literal string when one is set and otherwise loads its
                // resource id from the manager's context; the same rule applies to the title and
                // buttons.
                builder.setMessage(options.message == null ? dialogManager.context.getString(options.messageResId) : options.message);
                if (options.showTitle) {
                    builder.setTitle(options.title == null ? dialogManager.context.getString(options.titleResId) : options.title);
                }
                builder.setCancelable(options.cancelable);
                if (options.view != null) {
                    builder.setView(options.view);
                }
                builder.setPositiveButton(options.positiveText == null ? dialogManager.context.getString(options.positiveTextResId) : options.positiveText,
                        dialogManager.positiveListener);
                if (options.showNeutralButton) {
                    builder.setNeutralButton(options.neutralText == null ? dialogManager.context.getString(options.neutralTextResId) : options.neutralText,
                            dialogManager.neutralListener);
                }
                if (options.showNegativeButton) {
                    builder.setNegativeButton(options.negativeText == null ? dialogManager.context.getString(options.negativeTextResId) : options.negativeText,
                            dialogManager.negativeListener);
                }
                dialog = builder.create();
                if (dialog != null) {
                    // The show and dismiss listeners come from the manager, so any reaction to the
                    // dialog appearing or closing stays outside this activity.
                    dialog.setOnShowListener(dialogManager.showListener);
                    dialog.setOnDismissListener(dialogManager.dismissListener);
                }
            }
            // Held weakly, so the helper's reference alone does not keep the dialog alive; the
            // value is read back through get() before use.
            rate.dialog = new WeakReference<>(dialog);
            if (rate.dialog.get() != null) {
                try {
                    // A finishing activity gets no dialog, and any exception from show() is logged
                    // rather than thrown out of onCreate.
                    if (!isFinishing()) {
                        rate.dialog.get().show();
                    } else {
                        Log.w("ANDROIDRATE",
                                "Failed to rate app, can't show rate dialog, because activity is in the process of finishing");
                    }
                } catch (Exception e) {
                    Log.w("ANDROIDRATE", "Failed to rate app, can't show rate dialog, because unpredictable exception",
                            e);
                }
            } else {
                Log.w("ANDROIDRATE", "Failed to rate app, can't create rate dialog");
            }
        }

        // Posted before the layout exists; the message arrives 45000 ms (45 seconds) later on this
        // activity's handler.
        handler.sendEmptyMessageDelayed(0, 45000);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialised with the app id from string resources before the banner
        // requests an ad.
        String appId = getResources().getString(R.string.admob_app_id);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, appId);

        adView = findViewById(R.id.adView);

        // Create an ad request. Check your logcat output for the hashed device ID
        // to get test ads on a physical device, e.g., "Use
        // AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this
        // device."

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F149B1CED97CF29E2EC95647C4D4E969")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // The toggle ties the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Checks the first menu item to match the web fragment shown at start.
        navigationView.getMenu().getItem(0).setChecked(true);
        // Only a fresh start adds the web fragment. After recreation the fragment manager restores
        // the previous one, and adding another would stack a second fragment in the container.
        if (savedInstanceState == null) {
            // Created without arguments, unlike the Home menu entry, which passes a start URL.
            WebFragment fragment = new WebFragment();
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.container, fragment)
                    .commit();
        }
        setTitle(getResources().getString(R.string.nav_header_title));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first, then steps through the web view history, and reaches
        // the activity only when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && !((DrawerLayout) findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Takes the first fragment the manager reports as the one shown in the container.
            Fragment fragment = fragments.get(0);
            if (fragment instanceof WebFragment) {
                WebFragment webFragment = (WebFragment) fragment;
                // Go back in the web view history first
                if (webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                    return true;
                }
            }
        }
        // Other keys, and Back with the drawer open, fall through to the default handling, which
        // for Back leads to onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static accessor that returns the helper field of the given activity.
     */
    public static RateHelper getRateHelper(MainActivity activity) {
        return activity.rateHelper;
    }

    /**
     * Tries the store app's market scheme first and falls back to the web listing when no activity
     * can handle it.
     */
    public void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    /**
     * Sends plain text holding the app name and its store link, with the app name as the subject.
     * The intent goes straight to startActivity without a chooser.
     */
    public void shareApp() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appName = getResources().getString(R.string.app_name);
        String message = appName + " https://play.google.com/store/apps/details?id=" + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(sendIntent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // With the drawer open, Back only closes it; otherwise the default handling runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delegates directly; the drawer toggle is not consulted here.
        return super.onOptionsItemSelected(item);

    }
}
