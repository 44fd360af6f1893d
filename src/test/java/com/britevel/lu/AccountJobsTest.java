/*
 * Drives the account screens end to end under Robolectric, one signed-in phone number per test so
 * records in the shared server store never collide. Each test opens a row from the My tab, types
 * into views, clicks, and then compares the toast, the labels, the "autoLogin" preferences and the
 * server's user record. Refusals a screen decides by itself are read at once, while anything that
 * waits on a server reply goes through waitUntil, which idles the main looper. A sub-screen that
 * saves finishes first, and back then hands its result to the profile, which relabels only after
 * that.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;


import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.LoginActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.ResetpasswordActivity;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.UserModel;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The profile and its QR code, the bound phone, the password change and reset, settings. */
public class AccountJobsTest extends AppTest {

    @Test
    public void profileEditsAreStoredOnTheServerAndInThePreferences() throws Exception {
        // signIn returns the id the preferences hold, and the store's record for that id is what
        // every edit below is checked against.
        JSONObject user = server.store.user(signIn("13900038001"));
        Activity profile = fromMyTab(R.id.rl1);
        // The server key and the preference key differ for the same field (the nickname is
        // "nickename" on the server but "nickname" in the preferences), so both columns are
        // needed.
        Object[][] edits = { // row, what is typed, server key, preference, where the profile shows it
                { R.id.rl3, "老王", "nickename", "nickname", R.id.textView13 },
                { R.id.rl8, "朝阳路8号", "address", "address", R.id.textView14 },
                { R.id.rl11, "wang@example.com", "email", "email", R.id.editText1 },
                { R.id.rl12, "wang_wx", "wei_code", "weixin", R.id.editText2 },
                { R.id.rl13, "10001", "qq_code", "qq", R.id.editText3 } };
        // The row is final because the waitUntil lambda captures it.
        for (final Object[] edit : edits) {
            Activity screen = open(profile, (Integer) edit[0]);
            type(screen, R.id.editText1, (String) edit[1]);
            click(screen, R.id.button1);
            // back asserts the editing screen is already finishing, so the save must close it on
            // the click itself, before the server has answered.
            back(profile, screen);
            // The preference is written only once the reply arrives, so this wait is what makes
            // the next three checks see the saved state.
            waitUntil(() -> edit[1].equals(prefs().getString((String) edit[3], "")));
            // endsWith rather than equals lets the stored value and the label carry text in front
            // of the typed value.
            assertTrue(user.getString((String) edit[2]).endsWith((String) edit[1]));
            assertTrue(text(profile, (Integer) edit[4]).endsWith((String) edit[1]));
            // Read after the wait, so the latest toast is this save's and not an earlier row's.
            assertEquals("修改成功", toast());
        }
        Activity sex = open(profile, R.id.rl4);
        // imageView2 picks the option that is stored as "2"; the label then shows its name.
        click(sex, R.id.imageView2);
        click(sex, R.id.button1);
        back(profile, sex);
        waitUntil(() -> "2".equals(prefs().getString("sex", "")));
        assertEquals("2", user.getString("sex"));
        assertEquals("女", text(profile, R.id.textView15));
    }

    @Test
    public void avatarFromTheCameraOrTheGalleryIsCroppedAndUploaded() throws Exception {
        final JSONObject user = server.store.user(signIn("13900038002"));
        Activity profile = fromMyTab(R.id.rl1);
        click(profile, R.id.rl1);
        // The first tap on the avatar row asks for the camera permission before any choice is
        // offered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code 25 is passed by hand, as the system would after the grant; the choice
        // dialog used on the first pass appears then.
        profile.onRequestPermissionsResult(25, new String[] { Manifest.permission.CAMERA },
                new int[] { PackageManager.PERMISSION_GRANTED });
        for (int choice = 0; choice < 2; choice++) {
            // The first pass reuses the dialog opened after the grant; the second must tap the row
            // again.
            if (choice == 1) {
                click(profile, R.id.rl1);
            }
            // Item 0 is the camera and item 1 the gallery, as the action checks below confirm.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            Intent photo = shadowOf(profile).getNextStartedActivity();
            Intent result = null; // the camera writes where it is asked to, the gallery answers with an address
            if (choice == 0) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
                // The camera result carries no data: the picture is written to the EXTRA_OUTPUT
                // file, so result stays null.
                jpeg(photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            } else {
                assertEquals(Intent.ACTION_PICK, photo.getAction());
                // jpeg writes a.jpg and returns its file Uri, which becomes the gallery's answer.
                result = new Intent().setData(jpeg(Uri.fromFile(new File(profile.getCacheDir(), "a.jpg"))));
            }
            shadowOf(profile).receiveResult(photo, Activity.RESULT_OK, result);
            // Both sources lead to a crop request once their result is received.
            Intent crop = shadowOf(profile).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            jpeg(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // Kept so the check at the end proves a new upload replaced the old path.
            String before = user.getString("path");
            // Without the reset, the first pass's success toast would satisfy the second pass's
            // wait at once.
            ShadowToast.reset();
            shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
            waitUntil(() -> "修改成功".equals(toast()));
            assertTrue(user.getString("path").endsWith(".jpg"));
            assertFalse(user.getString("path").equals(before));
        }
    }

    @Test
    public void emptyProfileValuesAreRefused() throws Exception {
        signIn("13900038003");
        Activity profile = fromMyTab(R.id.rl1);
        int[] rows = { R.id.rl3, R.id.rl11, R.id.rl12, R.id.rl13 };
        String[] toasts = { "请输入昵称!", "请填写邮箱!", "请填写微信账号!", "请填写qq账号!" };
        for (int i = 0; i < rows.length; i++) {
            Activity screen = open(profile, rows[i]);
            // Two spaces count as empty, so these screens trim the input before checking it.
            type(screen, R.id.editText1, "  ");
            click(screen, R.id.button1);
            // No wait: these refusals come from the screen itself, before any request.
            assertEquals(toasts[i], toast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeAndInviteCodeAreTheServers() throws Exception {
        final JSONObject user = server.store.user(signIn("13900038004"));
        final Activity profile = fromMyTab(R.id.rl1);
        assertEquals(user.getString("one_code"), text(profile, R.id.textView17));
        // the QR row hands on what the server's profile brought, once it has come
        final Intent[] started = new Intent[1];
        // The click is repeated inside the wait because the row passes "erweima" only once the
        // server's profile reply has come; getNextStartedActivity consumes each earlier, empty
        // intent.
        waitUntil(() -> {
            click(profile, R.id.rl7);
            started[0] = shadowOf(profile).getNextStartedActivity();
            return started[0].getStringExtra("erweima") != null;
        });
        Activity qr = launch(started[0]);
        assertEquals("邀请码：" + user.getString("one_code"), text(qr, R.id.textView1));
        // the picture the screen loads is a QR code of that invite code
        final ImageView code = (ImageView) qr.findViewById(R.id.my_qrcode);
        // The code image loads asynchronously, so it is awaited before being read.
        waitUntil(() -> code.getDrawable() != null);
        Drawable shown = code.getDrawable();
        // The drawable is drawn at its intrinsic size into an ARGB bitmap, whose pixels feed
        // ZXing's luminance source; HybridBinarizer and QRCodeReader then recover the text.
        Bitmap bitmap = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shown.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals(user.getString("one_code"),
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void boundPhoneIsChangedWithTheSmsCode() throws Exception {
        JSONObject user = server.store.user(signIn("13900038005"));
        Activity profile = fromMyTab(R.id.rl1);
        Activity phone = open(profile, R.id.rl9);
        type(phone, R.id.editText1, "13900038095");
        // button1 asks for the code; smsCode reads it back from the SMSSDK log for that number.
        click(phone, R.id.button1);
        waitUntil(() -> "发送验证码成功".equals(toast()));
        type(phone, R.id.editText2, smsCode("13900038095"));
        click(phone, R.id.button2);
        // The change completes only after the server accepts the code, so finishing is awaited.
        waitUntil(phone::isFinishing);
        back(profile, phone);
        assertEquals("13900038095", text(profile, R.id.textView23));
        assertEquals("13900038095", user.getString("mobile"));
    }

    @Test
    public void phoneChangeRefusesAShortNumberAWrongCodeAndATakenNumber() throws Exception {
        // Registering this number first makes it taken; signing in with the other one last leaves
        // that user in the preferences.
        signIn("13900038011");
        signIn("13900038010");
        Activity phone = open(fromMyTab(R.id.rl1), R.id.rl9);
        // Confirming before any code was requested is refused locally.
        click(phone, R.id.button2);
        assertEquals("请先获取验证码", toast());
        // Seven digits fail the screen's length check.
        type(phone, R.id.editText1, "1390003");
        click(phone, R.id.button1);
        assertEquals("请填写正确位数的手机号", toast());
        type(phone, R.id.editText1, "13900038011");
        click(phone, R.id.button1);
        waitUntil(() -> "发送验证码成功".equals(toast()));
        click(phone, R.id.button2);
        assertEquals("请输入验证码", toast());
        // A wrong code is only caught by the server, hence the wait.
        type(phone, R.id.editText2, "0000");
        click(phone, R.id.button2);
        waitUntil(() -> "验证码错误".equals(toast()));
        // The right code for a number another user already holds is refused by the server, and the
        // screen stays open.
        type(phone, R.id.editText2, smsCode("13900038011"));
        click(phone, R.id.button2);
        waitUntil(() -> "该手机号已被使用".equals(toast()));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void passwordIsChangedWithTheSmsCodeAndOnlyTheNewOneLogsIn() throws Exception {
        JSONObject user = server.store.user(signIn("13900038006"));
        Activity change = open(fromMyTab(R.id.itemShezhi), R.id.rl_Change_password);
        // getCode types the number, confirms it in the dialog and waits for the code to be sent.
        getCode(change, "13900038006");
        type(change, R.id.editText2, smsCode("13900038006"));
        // "123456" is the password signIn registered, so it passes as the old one.
        type(change, R.id.editText3, "123456");
        type(change, R.id.editText4, "654321");
        type(change, R.id.editText6, "654321");
        click(change, R.id.button2);
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("654321", user.getString("password"));
        // login returns the server's message on failure and the stored mobile on success, so these
        // two lines show the old password is refused and the new one works.
        assertEquals("密码错误", login("13900038006", "123456"));
        assertEquals("13900038006", login("13900038006", "654321"));
    }

    @Test
    public void passwordChangeRefusesWhatTheScreenAndTheServerCheck() throws Exception {
        signIn("13900038007");
        Activity change = open(fromMyTab(R.id.itemShezhi), R.id.rl_Change_password);
        click(change, R.id.button1);
        assertEquals("电话不能为空", toast());
        type(change, R.id.editText1, "1390003");
        click(change, R.id.button1);
        assertEquals("请填写正确位数的手机号", toast());
        getCode(change, "13900038007");
        click(change, R.id.button2);
        assertEquals("请输入验证码", toast());
        // With a code present but the passwords empty, the screen refuses before asking the
        // server.
        type(change, R.id.editText2, "0000");
        click(change, R.id.button2);
        assertEquals("密码不能为空!", toast());
        // "111111" is a wrong old password; the server reports the wrong code first, then the old
        // password once the code is right.
        type(change, R.id.editText3, "111111");
        type(change, R.id.editText4, "654321");
        type(change, R.id.editText6, "654321");
        click(change, R.id.button2);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(change, R.id.editText2, smsCode("13900038007"));
        click(change, R.id.button2);
        waitUntil(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCode() throws Exception {
        JSONObject user = server.store.user(signIn("13900038008"));
        Activity find = open(fromMyTab(R.id.itemShezhi), R.id.rl_zhaohui_passwrd);
        getCode(find, "13900038008");
        type(find, R.id.editText2, smsCode("13900038008"));
        click(find, R.id.button2);
        // A single idle is enough here; the verification toast is asserted straight after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证成功!", toast());
        // A successful check starts the reset screen, launched here from the intent it asked for.
        ResetpasswordActivity reset = next(find);
        click(reset, R.id.button2);
        assertEquals("密码不能为空!", toast());
        type(reset, R.id.editText1, "777777");
        type(reset, R.id.editText2, "777778");
        click(reset, R.id.button2);
        waitUntil(() -> "两次输入的密码不一致".equals(toast()));
        type(reset, R.id.editText2, "777777");
        click(reset, R.id.button2);
        waitUntil(reset::isFinishing);
        assertEquals("密码修改成功", toast());
        assertEquals("777777", user.getString("password"));
    }

    @Test
    public void settingsShowAndClearTheCacheShowTheVersionAndKeepTheMessageSetting() throws Exception {
        signIn("13900038009");
        MainFragmentActivity main = mainScreen();
        // 2048 bytes in the cache directory make the size label non-zero.
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // settle lets pending replies land before the settings screen measures the cache.
        settle();
        Activity set = fromMyTab(main, R.id.itemShezhi);
        // The label must start with a non-zero digit and end in KB, for example "2.0KB"; the exact
        // figure depends on whatever else is cached.
        assertTrue(text(set, R.id.textView13).matches("[1-9][0-9.]*KB"));
        assertEquals("V1.0.1", text(set, R.id.textView12));
        click(set, R.id.rl_clear_cache);
        // button1 of the confirmation dialog clears the cache.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button1).performClick());
        assertEquals("缓存已清除", toast());
        assertEquals("0.0B", text(set, R.id.textView13));
        assertFalse(cached.exists());
        Activity messages = open(set, R.id.rl_message_set);
        assertTrue(((CheckBox) messages.findViewById(R.id.checkBox1)).isChecked());
        click(messages, R.id.checkBox1);
        // A freshly opened screen shows the box unchecked, so the setting outlives the screen that
        // changed it.
        assertFalse(((CheckBox) open(set, R.id.rl_message_set).findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void loggedOutUserGetsTheLoginScreenNotTheProfileOrSettings() throws Exception {
        MainFragmentActivity main = mainScreen();
        // With nobody signed in, the settings row opens nothing and toasts instead.
        assertEquals(null, fromMyTab(main, R.id.itemShezhi));
        assertEquals("请登录账号！！！", toast());
        // The profile row sends a logged-out user to the login screen.
        assertEquals(LoginActivity.class, fromMyTab(main, R.id.rl1).getClass());
    }

    @Test
    public void sexSavedWithoutAChangeStaysMale() throws Exception {
        JSONObject user = server.store.user(signIn("13900038012"));
        Activity profile = fromMyTab(R.id.rl1);
        // The first pass taps imageView3 and saves; the second saves with no tap, and both must
        // leave "1".
        for (boolean pick : new boolean[] {true, false}) { // 男 picked, then saved as it shows
            Activity sex = open(profile, R.id.rl4);
            if (pick) {
                click(sex, R.id.imageView3);
            }
            click(sex, R.id.button1);
            back(profile, sex);
            // Reset in each pass so the wait sees this save's toast, not the previous one.
            ShadowToast.reset();
            waitUntil(() -> "修改成功".equals(toast()));
        }
        assertEquals("1", user.getString("sex"));
        assertEquals("男", text(profile, R.id.textView15));
    }

    private static Activity fromMyTab(int row) throws Exception {
        // A new main screen each time, so an earlier test's screen stack plays no part.
        return fromMyTab(mainScreen(), row);
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private static void back(Activity caller, Activity screen) {
        assertTrue(screen.isFinishing());
        // The finished screen's own intent is passed as the request, letting the caller match the
        // result to what it started.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** Asks for a code and confirms the number in the dialog. */
    private static void getCode(Activity screen, String phone) throws Exception {
        type(screen, R.id.editText1, phone);
        click(screen, R.id.button1);
        // btn_ok confirms the number shown in the dialog; only then is the code sent.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick());
        waitUntil(() -> "发送验证码成功".equals(toast()));
    }

    private static Uri jpeg(Uri uri) throws Exception {
        // uri.getPath is opened as a file, so only file Uris work here.
        try (FileOutputStream out = new FileOutputStream(uri.getPath())) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    /** Logs in through UserModel; the mobile it stored, or the server's message. */
    private static String login(String mobile, String password) throws Exception {
        final Object[] result = new Object[1];
        new UserModel().login(mobile, password, new Imodel.AsyncCallback() {
            @Override
            public void onSuccess(Object object) {
                // On success the mobile is read from the preferences, proving the login also
                // stored the user.
                result[0] = prefs().getString("mobile", "");
            }

            @Override
            public void onError(Object object) {
                result[0] = object;
            }
        });
        waitUntil(() -> result[0] != null);
        // The error object is cast to String, so the server's message must be text.
        return (String) result[0];
    }

    @Test
    public void serviceCallAsksForThePhonePermissionAndCallsOnceItIsGranted() throws Exception {
        MainFragmentActivity main = mainScreen();
        // The service row opens no screen; it shows a confirmation dialog instead.
        assertEquals(null, fromMyTab(main, R.id.itemKehu));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.btn_ok).performClick());
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is delivered with the request's own code, so the activity's handler recognises
        // it and places the call.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });
        Intent call = shadowOf(main).getNextStartedActivity();
        // Action and data are joined so a single assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:13000000000", call.getAction() + " " + call.getDataString());
    }
}
