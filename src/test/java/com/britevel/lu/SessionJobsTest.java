/*
 * Robolectric tests of the account flows, run against the server object and its store that the
 * AppTest base class provides. Each test seeds what it needs through signIn or server.store,
 * drives the screens by typing and clicking, and hands activity results back by hand. It then
 * checks toasts, the app's preferences, the chat client's current user, started services and the
 * store's records. Asynchronous answers are awaited with waitUntil or settle, while work already
 * posted to the main thread is run by idling the main looper. The private helpers at the end
 * select the My tab, read its header texts and look a user up by mobile number in the store.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.Service.TraceService;
import com.britevel.lu.activity.LoginActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.RegistActivity;
import com.britevel.lu.activity.SetActivity;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;


/** Log in, register, chat sign-in and tracing at start, the attestation notice, log out. */
public class SessionJobsTest extends AppTest {

    @Test
    public void loggingInFromTheMyTabShowsTheUserInItsHeader() throws Exception {
        // signIn returns the account's id as a string, which is compared below with the saved "id"
        // preference and with the chat client's user.
        String id = signIn("13907070001");
        // The store spells the key "nickename", while the checks below expect the app to keep the
        // name under "nickname" in its preferences.
        server.store.user(id).put("nickename", "小七");
        server.store.user(id).put("path", server.store.image("grey"));
        // Clearing the preferences leaves the account on the server but nothing saved on the
        // device, so the My tab opens signed out and its header row leads to the login screen.
        prefs().edit().clear().commit();
        MainFragmentActivity main = mainScreen();
        Fragment my = myTab(main);
        // performClick returns true only when a click listener is set, so the assertion also
        // proves that the header row reacts to taps.
        assertTrue(my.getView().findViewById(R.id.rl1).performClick());
        // The same intent is handed to receiveResult below, which is how Robolectric finds the
        // request code the My tab used.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = launch(intent);
        type(login, R.id.et_name, "13907070001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_submit);
        // The login answer comes asynchronously, so the test waits for the screen to finish rather
        // than checking right after the click.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        // The header is read only after the login's result code reaches the main screen through
        // the original request intent.
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        assertEquals("小七", header(my, R.id.textView1));
        assertEquals("13907070001", header(my, R.id.textView2));
        ImageView avatar = (ImageView) my.getView().findViewById(R.id.imageView1);
        // The avatar is loaded in the background from the path set above, so the test polls until
        // the image view holds the loader's circular drawable.
        waitUntil(() -> avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        assertEquals(id, prefs().getString("id", ""));
        assertEquals("小七", prefs().getString("nickname", ""));
        // The chat client signs in under the account id, not the mobile number, and this is polled
        // because it need not be done when the login screen closes.
        waitUntil(() -> id.equals(EMClient.getInstance().getCurrentUser()));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        // The first test logs a signIn account in with 123456, so 654321 below is the wrong
        // password.
        signIn("13907070002");
        prefs().edit().clear().commit();
        LoginActivity login = launch(new Intent(MyApplication.getContext(), LoginActivity.class));
        // The two empty-field toasts are checked straight after each click: with both fields empty
        // only the mobile message shows, and once the mobile is typed the password message shows.
        click(login, R.id.btn_submit);
        assertEquals("请输入手机号", toast());
        type(login, R.id.et_name, "13907070002");
        click(login, R.id.btn_submit);
        assertEquals("请输入密码", toast());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_submit);
        // Unlike the empty-field checks, the wrong-password answer comes from the server and has
        // to be awaited.
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A refused login saves nothing: the "id" preference keeps the default empty string.
        assertEquals("", prefs().getString("id", ""));
    }

    @Test
    public void registeringWithTheSmsCodeMakesAnAccountThatLogsIn() throws Exception {
        // No account is signed in here, so the My tab's header row starts the login screen for a
        // result.
        MainFragmentActivity main = mainScreen();
        assertTrue(myTab(main).getView().findViewById(R.id.rl1).performClick());
        LoginActivity login = launch(shadowOf(main).getNextStartedActivityForResult().intent);
        // The register button starts RegistActivity with a plain start, read with
        // getNextStartedActivity rather than as a request for a result.
        click(login, R.id.btn_regist);
        ActivityController<RegistActivity> screen =
                Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        RegistActivity regist = screen.get();
        type(regist, R.id.et_name, "13907070003");
        click(regist, R.id.btn_send);
        // Idling the main looper runs the posted answer, so the send-code toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送验证码成功", toast());
        // smsCode gives the code issued for this number, so the registration passes the server's
        // code check.
        type(regist, R.id.et_code, smsCode("13907070003"));
        type(regist, R.id.et_password, "654321");
        // 100002 is 100000 plus 2, the invite code the server gives user id 2, so the new
        // account's recommender must come out as 2.
        type(regist, R.id.editText1, "100002");
        click(regist, R.id.btn_regist);
        waitUntil(regist::isFinishing);
        assertEquals("注册成功", toast());
        // The register screen is destroyed, and the login screen it was started from is used again
        // to log the new account in.
        screen.destroy();
        // byMobile returns null when no record has this mobile; here the record must exist and
        // keep the typed password unchanged.
        JSONObject user = byMobile("13907070003");
        assertEquals("654321", user.getString("password"));
        assertEquals(2, user.getIntValue("recommender"));
        type(login, R.id.et_name, "13907070003");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_submit);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        // The register screen is built on its own, with no login screen behind it.
        ActivityController<RegistActivity> screen = Robolectric.buildActivity(RegistActivity.class).setup();
        RegistActivity regist = screen.get();
        // Registering before any code was sent is refused at once with a toast.
        click(regist, R.id.btn_regist);
        assertEquals("请先获取验证码", toast());
        // Ten digits, one short of the eleven in the numbers used elsewhere, so no code is
        // requested.
        type(regist, R.id.et_name, "1390707000");
        click(regist, R.id.btn_send);
        assertEquals("请填写正确位数的手机号", toast());
        type(regist, R.id.et_name, "13907070004");
        click(regist, R.id.btn_send);
        // The error toast below shows that 0000 is not the code sent for this number.
        type(regist, R.id.et_code, "0000");
        type(regist, R.id.et_password, "654321");
        click(regist, R.id.btn_regist);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码错误", toast());
        // settle lets any late answer arrive before checking that the screen stayed open and no
        // account was created.
        settle();
        assertFalse(regist.isFinishing());
        assertNull(byMobile("13907070004"));
        screen.destroy();
    }

    @Test
    public void aSignedInUsersMainScreenSignsInToChatAndStartsTracing() throws Exception {
        // The account is signed in before the main screen opens, so the screen starts chat and
        // tracing for it.
        String id = signIn("13907070005");
        MainFragmentActivity main = mainScreen();
        waitUntil(() -> id.equals(EMClient.getInstance().getCurrentUser()));
        settle();
        assertFalse(main.isFinishing());
        // The tracing service's intent carries the account id in its "imei" extra.
        Intent trace = shadowOf(main).getNextStartedService();
        assertEquals(TraceService.class.getName(), trace.getComponent().getClassName());
        assertEquals(id, trace.getStringExtra("imei"));
    }

    @Test
    public void anAttestationNoticeShowsUntilEitherButtonDeletesIt() throws Exception {
        String id = signIn("13907070006");
        // The two notices have different kinds, real-name and company attestation, and each
        // opening of the main screen is expected to show one of them in the order they were added.
        server.store.addNotice(Integer.parseInt(id), "auth_info", "您的实名认证已通过");
        server.store.addNotice(Integer.parseInt(id), "company_info", "您的企业认证未通过");
        String[] messages = {"您的实名认证已通过", "您的企业认证未通过"};
        int[] buttons = {R.id.button1, R.id.button2};
        for (int i = 0; i < 2; i++) {
            // ShadowDialog keeps returning the last dialog shown, even one from an earlier screen,
            // so the test remembers it and waits for a different one.
            Dialog before = ShadowDialog.getLatestDialog();
            mainScreen();
            waitUntil(() -> ShadowDialog.getLatestDialog() != before);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(messages[i], ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
            // The first notice is closed with button1 and the second with button2, so each button
            // is shown to delete its notice.
            assertTrue(dialog.findViewById(buttons[i]).performClick());
            // After the first pass 1 - 0 = 1 notice is left, after the second 1 - 1 = 0.
            int left = 1 - i;
            // Notices are matched by their "login_id" string against the id signIn returned.
            waitUntil(() -> server.store.notices.stream().filter(n -> n.getString("login_id").equals(id)).count() == left);
        }
        // With no notice left, another main screen must show no dialog, so the latest dialog stays
        // the very same object.
        Dialog last = ShadowDialog.getLatestDialog();
        mainScreen();
        settle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loggingOutInSettingsStopsTracingAndShowsTheSignedOutHeader() throws Exception {
        signIn("13907070007");
        MainFragmentActivity main = mainScreen();
        // Building the service from the intent the main screen sent and running one start command
        // gives a live instance whose stopping can be checked.
        TraceService service = Robolectric.buildService(TraceService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1).get();
        Fragment my = myTab(main);
        settle(); // the profile's answer has come before the user goes to the settings
        assertTrue(my.getView().findViewById(R.id.itemShezhi).performClick());
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        SetActivity set = launch(intent);
        // The exit button finishes the settings screen straight away, before the result is handed
        // back.
        click(set, R.id.btn_exit_login);
        assertTrue(set.isFinishing());
        // Handing the result back over the original request intent is what the My tab's signed-out
        // header is checked after.
        shadowOf(main).receiveResult(intent, shadowOf(set).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Logging out empties every preference, not only the id.
        assertTrue(prefs().getAll().isEmpty());
        assertNull(EMClient.getInstance().getCurrentUser());
        // isStoppedBySelf is true only when the service called stopSelf itself.
        assertTrue(((ShadowService) shadowOf(service)).isStoppedBySelf());
        assertEquals("", header(my, R.id.textView1));
        ImageView avatar = (ImageView) my.getView().findViewById(R.id.imageView1);
        // The signed-out avatar is checked by the drawable resource it was created from, mylogin.
        assertEquals(R.drawable.mylogin, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // signed out, the rows ask for a login and the header opens the login screen
        assertTrue(my.getView().findViewById(R.id.itemShezhi).performClick());
        assertEquals("请登录账号！！！", toast());
        assertTrue(my.getView().findViewById(R.id.rl1).performClick());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void onAndroid14TheMainScreenAndItsTraceStartAndARestartWithoutTheIntentTracesTheSignedInUser() throws Exception {
        String id = signIn("13907070009");
        System.setProperty("robolectric.validateReceiverExportFlags", "true"); // as Android 14 registers receivers
        try {
            Intent trace = shadowOf(mainScreen()).getNextStartedService();
            // The first service starts from the main screen's intent and is destroyed before a
            // second one is built.
            Robolectric.buildService(TraceService.class, trace).create().startCommand(0, 1).destroy();
            // The second service gets an intent with no extras, like a restart without the
            // original intent.
            Robolectric.buildService(TraceService.class).create().startCommand(0, 1); // no imei extra
            // The static trace object's entityName must still be the signed-in id, which cannot
            // have come from the missing extra.
            assertEquals(id, ReflectionHelpers.getField(TraceService.trace, "entityName"));
        } finally {
            // Clearing the property in finally keeps the receiver check out of the tests that run
            // after this one.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /**
     * Clicking the tab posts the fragment change, and idling the main looper commits it before the
     * static getMyFragment is read.
     */
    private static Fragment myTab(MainFragmentActivity main) {
        click(main, R.id.rb_tab_menu_my);
        shadowOf(Looper.getMainLooper()).idle();
        return MainFragmentActivity.getMyFragment();
    }

    /**
     * Reads the text of a TextView in the My fragment's layout, found by view id.
     */
    private static String header(Fragment my, int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns the first store user whose "mobile" equals the given number, or null when none does.
     */
    private static JSONObject byMobile(String mobile) {
        return server.store.users.values().stream().filter(u -> mobile.equals(u.getString("mobile")))
                .findFirst().orElse(null);
    }
}
