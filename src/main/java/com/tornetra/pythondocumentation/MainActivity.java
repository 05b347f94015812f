package com.tornetra.pythondocumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import b.s.Q;

import c.d.a.a.c_2;
import c.d.a.a.d;
import c.d.a.a.h;
import c.d.a.a.i;
import c.d.a.a.j;
import c.d.a.a.n;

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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public d rateHelper;
    public AdView adView;
    public NavigationView navigationView;

    public Handler handler = new MainHandler(this);

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Fragment fragment = null;
        Class fragmentClass = null;

        Bundle bundle = new Bundle();
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            // The home page is passed to the new WebFragment as its start_url argument.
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
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // About also receives a bundle, which is empty.
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.container, fragment)
                .commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        rateHelper = d.a(this);
        rateHelper.d.j = R.style.AppAlertDialogTheme;
        // Rate dialog conditions: time since install, launch count, remind interval and remind launch count
        rateHelper.i = 5 * 86400000L;
        rateHelper.j = 3;
        rateHelper.k = 86400000L;
        rateHelper.l = 1;

        // Record this launch in the rate preferences
        if (rateHelper.c.getSharedPreferences("androidrate_pref_file", 0).getLong("androidrate_install_date", 0L) == 0L) {
            Context context = rateHelper.c;
            context.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:")
                    .putLong("androidrate_dialog_first_launch_time", 0L)
                    .putLong("androidrate_install_date", new Date().getTime())
                    .putInt("androidrate_launch_times", 1)
                    .putLong("androidrate_remind_interval", 0L)
                    .putInt("androidrate_remind_launches_number", 0)
                    .putLong("androidrate_version_code", c_2.a(context).b)
                    .putString("androidrate_version_name", c_2.a(context).d)
                    .apply();
            if (context.getSharedPreferences("androidrate_pref_file", 0).getBoolean("androidrate_is_agree_show_dialog", true)) {
                Q.a(context, true);
            }
        } else {
            Context context = rateHelper.c;
            // The stored count is read back and narrowed to 16 bits before being incremented.
            short launchTimes = (short) (Q.b(context) + 1);
            context.getSharedPreferences("androidrate_pref_file", 0).edit()
                    .putInt("androidrate_launch_times", launchTimes).apply();
            // The stored version code is rewritten whenever it differs, so this branch runs once
            // per version change. Q.a is called only when rateHelper.g is set.
            if (c_2.a(rateHelper.c).b
                    != rateHelper.c.getSharedPreferences("androidrate_pref_file", 0).getLong("androidrate_version_code", 0L)) {
                if (rateHelper.g) {
                    Q.a(rateHelper.c, true);
                }
                context.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putLong("androidrate_version_code", c_2.a(context).b).apply();
            }
            // Same pattern for the version name, gated by rateHelper.h.
            if (!c_2.a(rateHelper.c).d.equals(
                    rateHelper.c.getSharedPreferences("androidrate_pref_file", 0).getString("androidrate_version_name", ""))) {
                if (rateHelper.h) {
                    Q.a(rateHelper.c, true);
                }
                context.getSharedPreferences("androidrate_pref_file", 0).edit()
                        .putString("androidrate_version_name", c_2.a(context).d).apply();
            }
        }

        // Decide whether the rate dialog should be shown now
        boolean showDialog;
        // With no d.a instance the dialog is never shown. When d.a.f is set, it is shown without
        // checking any condition.
        if (d.a != null) {
            if (!d.a.f) {
                d rate = d.a;
                boolean conditionsMet = false;
                if (rate.c.getSharedPreferences("androidrate_pref_file", 0).getBoolean("androidrate_is_agree_show_dialog", true)
                        && !(rate.j != 0 && Q.b(rate.c) < rate.j)) {
                    // An m of 1 passes every launch. Any other nonzero m passes only on multiples,
                    // e.g. m = 3 passes launches 3, 6, 9. An m of 0 never passes.
                    if ((rate.m == 1 || (rate.m != 0 && Q.b(rate.c) % rate.m == 0))
                            && !(rate.i != 0L && !rate.a(rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                    .getLong("androidrate_install_date", 0L), rate.i))
                            && !(rate.k != 0L
                                    && rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                            .getLong("androidrate_remind_interval", 0L) != 0L
                                    && !rate.a(rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                            .getLong("androidrate_remind_interval", 0L), rate.k))
                            && !(rate.l != 0
                                    && (short) rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                            .getInt("androidrate_remind_launches_number", 0) != 0
                                    && Q.b(rate.c) - (short) rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                            .getInt("androidrate_remind_launches_number", 0) < rate.l)) {
                        boolean customEventsMet = true;
                        // Every custom event counter must reach its threshold. A counter never
                        // stored is read as 0.
                        for (Map.Entry<String, Short> entry : rate.b.entrySet()) {
                            if ((short) rate.c.getSharedPreferences("androidrate_pref_file", 0)
                                    .getInt("androidrate_custom_event_prefix_".concat(String.valueOf(entry.getKey())), 0)
                                    < entry.getValue().shortValue()) {
                                customEventsMet = false;
                                break;
                            }
                        }
                        if (customEventsMet) {
                            // Limit on dialog launches within the last 365 days
                            boolean periodLimitMet = true;
                            // 32767 is Short.MAX_VALUE, treated here as no limit, so the period
                            // string is not parsed at all.
                            if (rate.n != 32767) {
                                Context context = rate.c;
                                // Whole days since the timestamp from Q.a, e.g. 400 days gives
                                // year 1 and day-in-year 35.
                                short days = (short) (int) ((new Date().getTime() - Q.a(context)) / 86400000L);
                                byte year = (byte) (days / 365);
                                String stored = context.getSharedPreferences("androidrate_pref_file", 0)
                                        .getString("androidrate_365_day_period_dialog_launch_times", ":0y0-0:");
                                String periods;
                                if (stored != null) {
                                    // Entries look like ":<day>y<year>-<count>:". Entries in the
                                    // current year are cut down to a bare ":<count>" so they are
                                    // counted below.
                                    periods = stored.replaceAll(":[0-9][0-9]*y" + (int) year + "-", ":");
                                } else {
                                    periods = ":0y0-0:";
                                }
                                if (year > 0) {
                                    // Keeps the previous year's entries from the current
                                    // day-in-year onward, i.e. the last 365 days. With days = 400
                                    // this keeps year 0 days 35..364.
                                    for (short day = (short) (days % 365); day < 365; day++) {
                                        periods = periods.replaceAll(":" + day + "y" + String.valueOf(year - 1) + "-", ":");
                                    }
                                }
                                // Removes every entry that still has its day/year prefix, which
                                // drops launches older than 365 days and leaves only the counts to
                                // sum. The closing colon is left to the next entry, which starts with it.
                                String counts = periods.replaceAll(":[0-9][0-9]*y[0-9][0-9]*-[0-9][0-9]*(?=:)", "");
                                // Strips the leading and trailing colon before splitting, so
                                // ":3:2:" yields ["3", "2"].
                                String[] parts = (counts.length() > 2 ? counts.substring(1, counts.length() - 1) : counts)
                                        .split(":");
                                short launchCount = 0;
                                for (String part : parts) {
                                    launchCount = (short) (Short.valueOf(part).shortValue() + launchCount);
                                }
                                periodLimitMet = launchCount < rate.n;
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
            d rate = d.a;
            rate.a();
            i.a_2 dialogManagerFactory = rate.p;
            j dialogOptions = rate.d;
            n storeOptions = rate.e;
            h dialogManager = (h) ((h.a_2) dialogManagerFactory).a(this, dialogOptions, storeOptions);
            Context dialogContext = dialogManager.e;
            int themeResId = dialogManager.d_3.j;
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
                j options = dialogManager.d_3;
                // For message, title and buttons, a non-null text in the options wins over the
                // string resource id.
                builder.setMessage(options.k == null ? dialogManager.e.getString(options.e) : options.k);
                if (options.d) {
                    builder.setTitle(options.o == null ? dialogManager.e.getString(options.i) : options.o);
                }
                builder.setCancelable(options.a);
                if (options.p != null) {
                    builder.setView(options.p);
                }
                builder.setPositiveButton(options.n == null ? dialogManager.e.getString(options.h) : options.n,
                        dialogManager.h_3);
                if (options.c_4) {
                    builder.setNeutralButton(options.m_2 == null ? dialogManager.e.getString(options.g) : options.m_2,
                            dialogManager.j);
                }
                if (options.b) {
                    builder.setNegativeButton(options.l == null ? dialogManager.e.getString(options.f) : options.l,
                            dialogManager.i);
                }
                dialog = builder.create();
                if (dialog != null) {
                    dialog.setOnShowListener(dialogManager.f);
                    dialog.setOnDismissListener(dialogManager.g);
                }
            }
            // The dialog is held only weakly, so get() is checked before use.
            rate.o = new WeakReference<>(dialog);
            if (rate.o.get() != null) {
                try {
                    // Showing a dialog for an activity that is finishing can fail, so that case is
                    // only logged.
                    if (!isFinishing()) {
                        rate.o.get().show();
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

        // 45000 ms = 45 s. The message is queued before the layout is set.
        handler.sendEmptyMessageDelayed(0, 45000);
        setContentView(R.layout.activity_main);

        String appId = getResources().getString(R.string.admob_app_id);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, appId);

        adView = findViewById(R.id.adView);

        // Create an ad request. Check your logcat output for the hashed device ID
        // to get test ads on a physical device, e.g., "Use
        // AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this
        // device."

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("F124316BFD0DA3E6E46C8A692256C884")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // Matches the drawer selection to the WebFragment added as the start screen.
        navigationView.getMenu().getItem(0).setChecked(true);
        // After recreation the FragmentManager restores the existing fragment, so adding one here
        // again would stack a duplicate.
        if (savedInstanceState == null) {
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
            // Only the first fragment held by the manager is checked for web history.
            Fragment fragment = fragments.get(0);
            boolean handled = false;
            if (fragment != null && WebFragment.class.isInstance(fragment)) {
                WebFragment webFragment = (WebFragment) fragment;
                // Go back in the web view history first
                if (keyCode == KeyEvent.KEYCODE_BACK && webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                    handled = true;
                }
                if (handled) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static d getRateHelper(MainActivity activity) {
        return activity.rateHelper;
    }

    public void openPlayStore() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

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
        // Back closes an open drawer before any other back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);

    }
}
