/*
 * Robolectric tests that drive MainActivity as a user would: launching it, picking drawer items
 * and pressing Back. They check the fragment in the container, the web view's URL and the intents
 * started. launch() gives each test a fresh activity and a fresh RateHelper singleton. choose()
 * and settle() run the main looper and finish the drawer's slide, so state is final before
 * asserting.
 */
package com.tornetra.pythondocumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.docs.AboutFragment;
import app.docs.WebFragment;

import c.d.a.a.RateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The same URL WebFragment loads when it has no arguments.
     */
    static final String HOME = "file:///android_asset/docs/index.html";
    static final String STORE = "details?id=com.tornetra.pythondocumentation";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private DrawerLayout drawer;

    @Before
    public void launch() {
        // Clears the singleton, so settings changed by another test do not carry over and the
        // helper binds to this test's application.
        RateHelper.instance = null;
        // Launched as Android launches it: the launcher intent of the package.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start, resume and visible, so the first
        // fragment is already attached.
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The drawer is opened without animation. The item is performed as a tap in the menu would do
     * it. The second settle lets the drawer close and the fragment transaction commit.
     */
    private void choose(int item) {
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
    }

    // Robolectric draws no frames: computeScroll ends the drawer's slide once its time is up.
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both halves are sent, because Activity treats Back as pressed on key up after a tracked key
     * down.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void startsOnTheHomePage() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.nav_header_title), toolbar.getTitle());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_home).isChecked());
        assertEquals(HOME, shadowOf(((WebFragment) shown()).webView).getLastLoadedUrl());
        // Passes only if MainActivity called AdView.loadAd, which logs "Ad requested" under the
        // tag Ads.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("Ad requested")));
        // Prints a summary only; nothing here is asserted.
        System.out.println("Started " + activity.getLocalClassName() + ": toolbar \"" + toolbar.getTitle()
                + "\", drawer " + activity.navigationView.getMenu().size() + " items, page "
                + ((WebFragment) shown()).webView.getUrl());
    }

    @Test
    public void drawerHomeShowsTheHomePage() {
        WebFragment start = (WebFragment) shown();
        choose(R.id.nav_home);
        // A new fragment instance, so Home replaces the page even when Home is already shown.
        assertTrue(shown() != start);
        assertEquals(HOME, shadowOf(((WebFragment) shown()).webView).getLastLoadedUrl());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerAboutShowsTheAboutScreen() {
        choose(R.id.nav_about);
        assertTrue(shown() instanceof AboutFragment);
        assertTrue(((TextView) shown().getView()).getText().toString().startsWith(activity.getString(R.string.app_name)));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerShareSendsTheStoreLink() {
        choose(R.id.nav_share);
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("Offline Docs", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the subject, a space, then the web store URL.
        assertEquals("Offline Docs https://play.google.com/store/apps/" + STORE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerRateOpensTheStorePage() {
        choose(R.id.nav_rate);
        assertEquals(Uri.parse("market://" + STORE), shadowOf(app).getNextStartedActivity().getData());

        // Where no app takes market:// links, the web page opens.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        choose(R.id.nav_rate);
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void backStepsThroughTheWebHistoryFirst() {
        // Two history entries: the first Back goes back to HOME, and the second, with no history
        // left, finishes the activity.
        WebFragment home = (WebFragment) shown();
        // The page engine records each page followed; Robolectric's web view is told of them.
        shadowOf(home.webView).pushEntryToHistory(HOME);
        shadowOf(home.webView).pushEntryToHistory("file:///android_asset/docs/tutorial.html");
        pressBack();
        assertEquals(HOME, home.webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        WebFragment home = (WebFragment) shown();
        shadowOf(home.webView).pushEntryToHistory(HOME);
        shadowOf(home.webView).pushEntryToHistory("file:///android_asset/docs/tutorial.html");
        // The drawer is opened over a page that has history. Back must close the drawer and leave
        // the history alone, so the page stays on the tutorial.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        pressBack();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("file:///android_asset/docs/tutorial.html", home.webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
    }
}
