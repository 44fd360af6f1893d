package com.britevel.lu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britevel.lu.activity.MainFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host does, against the stand-in server: SplashActivity, then, when its
 * countdown ends, the screen it opens, whose five tabs are then shown in turn.
 * Run: mvn test -Dtest=Host
 */
public class Host extends AppTest {

    @Test
    public void start() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + splash.getLocalClassName());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainFragmentActivity main = next(splash);
        System.out.println("started " + main.getLocalClassName());
        for (int tab : new int[] {R.id.rb_tab_menu_shouye, R.id.rb_tab_menu_release, R.id.rb_tab_menu_message,
                R.id.rb_tab_menu_information, R.id.rb_tab_menu_my}) {
            click(main, tab);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("tab " + main.getResources().getResourceEntryName(tab) + ": "
                    + StartTest.shown(main).getClass().getSimpleName());
        }
    }
}
