package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.britevel.lu.Fragment.HomeFragment;
import com.britevel.lu.Fragment.InforMationFragment;
import com.britevel.lu.Fragment.MessageFragment;
import com.britevel.lu.Fragment.MyFragment;
import com.britevel.lu.Fragment.PublishFragment;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1 and 2: the splash ad, the skip into the main screen and its five tabs. */
public class StartTest extends AppTest {

    @Test
    public void tappingTheServersAdOpensItsPageOverTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // a tap before the ad has come does nothing
        waitUntil(() -> splash.findViewById(R.id.iv_splash).performClick()
                && shadowOf(splash).peekNextStartedActivity() != null);
        // the last started comes first: the page, over the main screen started before it
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.store.seed.getJSONObject("splash").getString("url"), page.getStringExtra("result"));
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipOpensTheHomeTabAndEachTabButtonShowsItsFragment() throws Exception {
        MainFragmentActivity main = mainScreen();
        assertEquals(HomeFragment.class, shown(main).getClass());
        int[] tabs = {R.id.rb_tab_menu_release, R.id.rb_tab_menu_message, R.id.rb_tab_menu_information,
                R.id.rb_tab_menu_my, R.id.rb_tab_menu_shouye};
        Class<?>[] fragments = {PublishFragment.class, MessageFragment.class, InforMationFragment.class,
                MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    static Fragment shown(MainFragmentActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                assertEquals(null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
