/*
 * Robolectric tests of the app's start: the splash screen's server ad and countdown, the main
 * screen's five tabs, the double back to leave, the no-network dialog, the home tab's receiver,
 * and screens left before their server answers come. Tests build SplashActivity or
 * MainFragmentActivity and drive them with clicks, key events and lifecycle calls. They read
 * started activities, dialogs, toasts and registered receivers through Robolectric's shadows. Some
 * tests change shared state before building screens, such as the proxy port or the active network.
 * The static shown helper returns the single visible fragment and fails when more than one is
 * visible.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.Fragment.HomeFragment;
import com.britevel.lu.Fragment.InforMationFragment;
import com.britevel.lu.Fragment.MessageFragment;
import com.britevel.lu.Fragment.MyFragment;
import com.britevel.lu.Fragment.PublishFragment;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** The splash ad, the skip or countdown into the main screen, its five tabs and the exit. */
public class StartTest extends AppTest {

    @Test
    public void tappingTheServersAdOpensItsPageOverTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // a tap before the ad has come does nothing
        waitUntil(() -> splash.findViewById(R.id.iv_splash).performClick()
                && shadowOf(splash).peekNextStartedActivity() != null);
        // the last started comes first: the page, over the main screen started before it
        Intent page = shadowOf(splash).getNextStartedActivity();
        // The ad opens WebViewActivity with the page's URL in its "result" extra, taken from the
        // seed's splash entry.
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.store.seed.getJSONObject("splash").getString("url"), page.getStringExtra("result"));
        // The main screen is started as well, so leaving the ad page leads there rather than back
        // to the splash.
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCountdownOpensTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a tap, the only activity started comes from the countdown, so this wait ends
        // when the countdown runs out.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        waitUntil(splash::isFinishing); // the countdown's thread finishes the splash just after starting the main screen
    }

    @Test
    public void skipOpensTheHomeTabEachTabButtonShowsItsFragmentAndBackTwiceLeaves() throws Exception {
        // The main screen starts on the home tab, which must be its one visible fragment.
        MainFragmentActivity main = mainScreen();
        assertEquals(HomeFragment.class, shown(main).getClass());
        // The order ends on the home tab, so the loop also checks a return to a tab that was
        // already shown.
        int[] tabs = {R.id.rb_tab_menu_release, R.id.rb_tab_menu_message, R.id.rb_tab_menu_information,
                R.id.rb_tab_menu_my, R.id.rb_tab_menu_shouye};
        Class<?>[] fragments = {PublishFragment.class, MessageFragment.class, InforMationFragment.class,
                MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            // Tab clicks post their fragment change; idling commits it before shown reads
            // visibility.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
        // Only an ACTION_DOWN is sent, and dispatchKeyEvent returning true shows that the screen
        // handled it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.dispatchKeyEvent(back));
        // The first back only shows the toast and keeps the screen open.
        assertEquals("在按一次退出程序", toast());
        assertFalse(main.isFinishing());
        // The second back, sent right after the first, finishes the screen.
        assertTrue(main.dispatchKeyEvent(back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutANetworkTheMainScreenOffersTheNetworkSettings() throws Exception {
        // A null active network makes the connectivity manager report no connection to the app.
        shadowOf((ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainFragmentActivity main = mainScreen();
        Dialog dialog = ShadowDialog.getLatestDialog();
        mainScreen(); // checked again while the first dialog is up: each dialog's buttons close that dialog
        // The first dialog is read after the second check, so its text and buttons must still be
        // its own.
        assertEquals("检测到当前无网络，请设置网络连接", text(dialog, R.id.textView2));
        assertEquals("打开", text(dialog, R.id.button1));
        // The open button starts the wireless settings and closes its own dialog.
        assertTrue(dialog.findViewById(R.id.button1).performClick());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no fragment is visible; finding a second visible fragment fails the
     * assertion inside the loop.
     */
    static Fragment shown(MainFragmentActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Null entries are skipped, since the support fragment manager's list can hold them.
            if (fragment != null && fragment.isVisible()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void backOnTheSplashStopsItsCountdownAndAnAdTapLeavesIt() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed during the countdown, and then the screen goes through pause, stop and
        // destroy.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(5500); // past the countdown
        // The destroyed splash must not have started anything after its countdown would have
        // ended.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        // A fresh splash shows that tapping the ad also finishes the splash when it opens the
        // page.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.findViewById(R.id.iv_splash).performClick()
                && shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing()); // back from the main screen does not come back to it
    }

    @Test
    public void theHomeTabListensForTheLocatedCityOnceHoweverOftenItResumes() throws Exception {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // setup brings the first resume, restart-start-resume the second and the final
        // pause-resume the third, yet only one receiver for "android.intent.location" may be
        // registered.
        controller.pause().stop().restart().start().resume().pause().resume();
        assertEquals(1, shadowOf(controller.get().getApplication())
                .getReceiversForIntent(new Intent("android.intent.location")).size());
    }

    @Test
    public void withoutTheServerAtStartTheAdsWaitAndAPickedCityStillShowsItsFleets() throws Exception {
        // The socket takes a free port and closes at the end of the try, leaving that port with no
        // listener, so requests sent through it as the proxy port fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        MainFragmentActivity main = mainScreen();
        settle(); // the ads and the fleets do not come
        // No ad has arrived, so a tap on the offer image starts nothing.
        assertTrue(main.findViewById(R.id.ivFavorable).performClick());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The server's port is restored before the city is picked, so only the requests made at
        // start fail.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        click(main, R.id.rl8);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The city picker's answer is delivered by hand with the "hotcity" extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("hotcity", "广州"));
        final ListView fleets = (ListView) main.findViewById(R.id.lv_company);
        // The fleet list is polled until its adapter is set and holds two rows for the picked
        // city.
        waitUntil(() -> fleets.getAdapter() != null && fleets.getCount() == 2);
    }

    @Test
    public void leavingTheMainScreenBeforeTheRentCarCheckAnswersOpensNothing() throws Exception {
        // signIn gives the rent-car check an account to run for.
        signIn("13900001001");
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        click(main, R.id.rb_tab_menu_release);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.rl_rent_car);
        // The screen is destroyed right after the click, before the check's answer can come.
        controller.destroy();
        settle(); // the answer comes to a fragment that has left
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFragmentExtraOpensThePublishTabOnceAndTheTabsStillSwitch() throws Exception {
        // The "fragment" extra of 1 asks for the publish tab at start.
        ActivityController<MainFragmentActivity> screen = Robolectric.buildActivity(MainFragmentActivity.class,
                new Intent(MyApplication.getContext(), MainFragmentActivity.class).putExtra("fragment", 1)).setup();
        MainFragmentActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PublishFragment.class, shown(main).getClass());
        click(main, R.id.rb_tab_menu_shouye);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, shown(main).getClass());
        // After switching to the home tab, the publish button is no longer selected, so the
        // extra's choice does not stick.
        assertFalse(main.findViewById(R.id.rb_tab_menu_release).isSelected());
        click(main, R.id.rb_tab_menu_my);
        screen.pause().resume(); // back from a screen opened on the My tab
        shadowOf(Looper.getMainLooper()).idle();
        // After a pause and a resume, the My tab is still the one shown, not the tab the extra
        // named.
        assertEquals(MyFragment.class, shown(main).getClass());
    }
}
