package com.britevel.lu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.UserModel;
import com.britevel.lu.server.FreightServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** Starts the stand-in server once a sandbox, points the app's HTTP at it, and drives screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static FreightServer server;

    /** Each sandbox (a graphics mode) has its own server: the proxy is pointed at it before every test. */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = FreightServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Screens of earlier tests are never destroyed: their SMS handlers must not hear this test's codes. */
    @After
    public void forgetSmsHandlers() {
        SMSSDK.unregisterAllEventHandler();
    }

    /** Idles the main looper, where Volley answers, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            met = condition.call();
        }
        assertTrue(met);
    }

    /** Lets pending replies arrive when nothing on screen tells that they have. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last. */
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return launch(intent);
    }

    /** The splash screen's skip, then the main screen (a countdown that ran out first is dropped). */
    protected static MainFragmentActivity mainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.tv_skip);
        MainFragmentActivity main = next(splash);
        while (shadowOf(splash).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /**
     * A user of this phone number with password "123456", registered and signed in through the
     * app's UserModel, so that the preferences hold the user as after a login; returns the user id.
     */
    protected static String signIn(String mobile) throws Exception {
        final UserModel users = new UserModel();
        final Object[] result = new Object[1];
        final Imodel.AsyncCallback callback = new Imodel.AsyncCallback() {
            @Override
            public void onSuccess(Object object) {
                result[0] = object;
            }

            @Override
            public void onError(Object object) {
                result[0] = object;
            }
        };
        users.regist(mobile, "", "123456", "", callback);
        waitUntil(() -> result[0] != null);
        result[0] = null;
        users.login(mobile, "123456", callback);
        waitUntil(() -> result[0] != null);
        return prefs().getString("id", "");
    }

    /** Clicks a row of the My tab; returns the screen it opens, or null. */
    protected static Activity fromMyTab(MainFragmentActivity main, int row) throws Exception {
        click(main, R.id.rb_tab_menu_my);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartTest.shown(main).getView().findViewById(row).performClick());
        return shadowOf(main).peekNextStartedActivity() == null ? null : next(main);
    }

    protected static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next(from);
    }

    /** The signed-in user as the app keeps it. */
    protected static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("autoLogin", 0);
    }

    /** The code the SMS stand-in last "sent" to this phone: its log line ends with it. */
    protected static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.contains(phone)) {
                return logs.get(i).msg.substring(logs.get(i).msg.lastIndexOf(' ') + 1);
            }
        }
        throw new AssertionError("no code sent to " + phone);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
