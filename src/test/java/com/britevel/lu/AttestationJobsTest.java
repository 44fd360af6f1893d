/*
 * Tests the attestation centre reached from the My tab and its five forms: real name, company,
 * driver licence, vehicle licence and vehicle. centre opens a new main screen, waits until the My
 * tab has stored the statuses in the "renzheng" preferences, and opens the centre; open then taps
 * one of its rows. Forms are filled by typing, by photo, which answers the camera or gallery and
 * then the crop with a small JPEG, and by pick on grid dialogs. After a submit, sent checks that
 * the server record's status is 3 and returns the form kept under that kind. rejected drives a
 * server-side rejection back through a new main screen to a reopened, prefilled form; main and id
 * carry state between these helpers within one test.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.BusinessAttestationActivity;
import com.britevel.lu.activity.DriverLicenseActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.RealNameAttestationActivity;
import com.britevel.lu.activity.RenzhengActivity;
import com.britevel.lu.activity.VoitureMessageActivity;
import com.britevel.lu.activity.XingshizhengActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** The attestation centre and its five forms, from the My tab of the main screen. */
public class AttestationJobsTest extends AppTest {
    /**
     * Eighteen characters, accepted as a valid identity number; tests cut it to 14 or append "00"
     * to trigger the format refusal.
     */
    private static final String ID = "110101199001011234";
    /**
     * A field rather than a local because the wait lambdas in centre and rejected read it after it
     * is reassigned.
     */
    private MainFragmentActivity main;
    /**
     * Set by each test from signIn; sent and rejected look the user up by it.
     */
    private String id;

    @Test
    public void centreShowsEachStatusTheServerHoldsAndCallsTheSupportLine() throws Exception {
        id = signIn("13900140001");
        JSONObject user = server.store.user(id);
        // Written into the server's record before the centre opens, so the My tab fetches these
        // values: 1 passed, 2 rejected, 3 under review.
        user.put("user_is_auth", 1);
        user.put("company_is_auth", 2);
        user.put("drive_status", 3);
        RenzhengActivity centre = centre();
        // The status labels have imageView ids but are TextViews, read as text.
        assertEquals("通过", text(centre, R.id.imageView2));
        assertEquals("未通过", text(centre, R.id.imageView29));
        assertEquals("审核中", text(centre, R.id.imageView31));
        assertEquals("未认证", text(centre, R.id.imageView33));
        // passed and under review open nothing; rejected and none open their form
        click(centre, R.id.ll1);
        click(centre, R.id.ll3);
        // One check covers both clicks, since neither a passed nor an under-review row may start a
        // form.
        assertNull(shadowOf(centre).getNextStartedActivity());
        click(centre, R.id.ll2);
        assertEquals(BusinessAttestationActivity.class.getName(), started(centre).getComponent().getClassName());
        click(centre, R.id.ll4);
        assertEquals(XingshizhengActivity.class.getName(), started(centre).getComponent().getClassName());

        // Granting the permission beforehand lets the confirm start the call at once, with no
        // request in between.
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(centre, R.id.textView1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13000000000", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(dialog.findViewById(R.id.btn_ok).performClick());
        Intent call = started(centre);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13000000000"), call.getData());
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameIsSentForReviewAndARejectedOneReopensPrefilled() throws Exception {
        id = signIn("13900140002");
        RealNameAttestationActivity form = open(R.id.ll1);
        type(form, R.id.etName, "王五");
        type(form, R.id.etCard, ID);
        type(form, R.id.etAdress, "北京市朝阳路1号");
        // Photos mix camera and gallery so both paths reach the upload.
        photo(form, R.id.ivBenren, true);
        photo(form, R.id.ivZhengmian, false);
        photo(form, R.id.ivFanmian, true);
        submit(form);
        assertEquals("提交成功，请等待审核", toast());
        JSONObject user = server.store.user(id);
        assertEquals(3, user.getIntValue("user_is_auth"));
        // Forms are kept under "auth" by kind as a string, "1" for real name.
        JSONObject sent = user.getJSONObject("auth").getJSONObject("1");
        assertEquals("王五", sent.getString("name"));
        assertEquals(ID, sent.getString("id_card"));
        for (String image : new String[] {"img", "card_just", "card_back"}) {
            // the JPEG the crop gave back
            byte[] data = server.store.images.get(Integer.valueOf(sent.getString(image).replaceAll(".*/|\\..*", "")));
            // FF D8 starts every JPEG, so the upload holds the cropped picture.
            assertEquals((byte) 0xFF, data[0]);
            assertEquals((byte) 0xD8, data[1]);
        }

        RealNameAttestationActivity again = rejected(1, "user_is_auth", R.id.ll1, R.id.imageView2);
        // rl10 only shows on a form reopened after a rejection.
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl10).getVisibility());
        assertEquals("重新认证", text(again, R.id.button1));
        // The previous answers arrive from the server after the form opens, so the first field is
        // awaited.
        waitUntil(() -> text(again, R.id.etName).equals("王五"));
        assertEquals(ID, text(again, R.id.etCard));
        assertEquals("北京市朝阳路1号", text(again, R.id.etAdress));
    }

    @Test
    public void companyIsSentForReview() throws Exception {
        id = signIn("13900140003");
        BusinessAttestationActivity form = open(R.id.ll2);
        type(form, R.id.etName, "顺达物流有限公司");
        type(form, R.id.etAdress, "上海市浦东路2号");
        type(form, R.id.etContact, "赵六");
        for (int view : new int[] {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4}) {
            photo(form, view, false);
        }
        submit(form);
        assertEquals("提交成功，请等待审核", toast());
        JSONObject sent = sent(2, "company_is_auth");
        assertEquals("顺达物流有限公司", sent.getString("name"));
        assertEquals("赵六", sent.getString("contact"));
        // The licence is stored as a URL, not raw data.
        assertTrue(sent.getString("business_license").startsWith("http"));
    }

    @Test
    public void driverLicenceIsSentForReview() throws Exception {
        id = signIn("13900140004");
        licence(R.id.ll3);
        assertEquals("孙七", sent(3, "drive_status").getString("name"));
    }

    @Test
    public void vehicleLicenceIsSentForReview() throws Exception {
        id = signIn("13900140005");
        licence(R.id.ll4);
        assertEquals("孙七", sent(4, "travel_status").getString("name"));
        // Kinds 3 and 4 use separate status fields, so the vehicle licence leaves drive_status at
        // 0.
        assertEquals(0, server.store.user(id).getIntValue("drive_status"));
    }

    @Test
    public void vehicleIsSentForReview() throws Exception {
        id = signIn("13900140006");
        VoitureMessageActivity form = open(R.id.ll5);
        type(form, R.id.etName, "周八");
        // On this form etAdress takes the identity number, as the refusal at 795 shows.
        type(form, R.id.etAdress, ID);
        photo(form, R.id.ivBenren, true);
        // Position 19 of the province grid is the value checked at 692.
        pick(form, R.id.etContact, 19);
        type(form, R.id.editText1, "B12345");
        // Position 1 in the type grid and in the length grid gives the values checked at 694 and
        // 695.
        pick(form, R.id.rl6, 1);
        pick(form, R.id.rl7, 1);
        type(form, R.id.editText2, "10吨");
        submit(form);
        assertEquals("提交成功，请等待审核", toast());
        JSONObject sent = sent(5, "car_status");
        assertEquals("粤", sent.getString("province_number"));
        assertEquals("B12345", sent.getString("car_number"));
        assertEquals("平板车", sent.getString("car_type"));
        assertEquals("4.8米", sent.getString("car_long"));
        assertEquals("10吨", sent.getString("car_load"));

        VoitureMessageActivity again = rejected(5, "car_status", R.id.ll5, R.id.imageView35);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl15).getVisibility());
        waitUntil(() -> text(again, R.id.editText1).equals("B12345"));
        assertEquals("粤", text(again, R.id.etContact));
        assertEquals("平板车", text(again, R.id.textView5));
        assertEquals("4.8米", text(again, R.id.textView31));
        assertEquals("10吨", text(again, R.id.editText2));
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() throws Exception {
        main = mainScreen();
        click(main, R.id.rb_tab_menu_my);
        // settle, because with nobody signed in nothing on screen shows that the tab has finished
        // loading.
        settle();
        click(main, R.id.itemRenZheng);
        assertEquals("请登录账号！！！", toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void realNameNeedsNameIdAddressAndAPhoto() throws Exception {
        id = signIn("13900140007");
        RealNameAttestationActivity form = open(R.id.ll1);
        expect(form, "请输入个人姓名！");
        type(form, R.id.etName, "王五");
        // Fourteen characters fail the identity number format.
        type(form, R.id.etCard, "11010119900101");
        expect(form, "请正确输入第二代身份证号！");
        type(form, R.id.etCard, ID);
        expect(form, "请输入地址！");
        type(form, R.id.etAdress, "北京");
        expect(form, "请上传个人与证件照片！");
        // None of the refusals reached the server: the status is still 0.
        assertEquals(0, server.store.user(id).getIntValue("user_is_auth"));
    }

    @Test
    public void realNameNeedsAllThreePhotosAndShowsTheServersRefusal() throws Exception {
        id = signIn("13900140011");
        RealNameAttestationActivity form = open(R.id.ll1);
        type(form, R.id.etName, "王五");
        type(form, R.id.etCard, ID);
        type(form, R.id.etAdress, "北京");
        photo(form, R.id.ivBenren, true);
        expect(form, "请上传个人与证件照片！");
        photo(form, R.id.ivZhengmian, true);
        photo(form, R.id.ivFanmian, true);
        // Marking the user under review before the submit makes the server refuse, which is
        // awaited as a toast while the form stays open.
        server.store.user(id).put("user_is_auth", 3); // sent for review meanwhile
        click(form, R.id.button1);
        waitUntil(() -> "您的认证正在审核中".equals(toast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void companyNeedsEveryFieldAndEveryPhoto() throws Exception {
        id = signIn("13900140008");
        BusinessAttestationActivity form = open(R.id.ll2);
        expect(form, "请输入公司名称！");
        type(form, R.id.etName, "顺达物流");
        // The licence photo is checked before the address, so the order of refusals follows the
        // screen's checks.
        expect(form, "请上传营业执照！");
        photo(form, R.id.iv1, true);
        expect(form, "请输入公司地址！");
        type(form, R.id.etAdress, "上海");
        expect(form, "请输入联系人姓名！");
        type(form, R.id.etContact, "赵六");
        photo(form, R.id.iv2, true);
        photo(form, R.id.iv3, true);
        // iv4 is still empty, so the photo refusal comes last.
        expect(form, "请上传个人与证件照片！");
        assertEquals(0, server.store.user(id).getIntValue("company_is_auth"));
    }

    @Test
    public void licencesNeedBothPhotos() throws Exception {
        id = signIn("13900140009");
        RenzhengActivity centre = centre();
        click(centre, R.id.ll3);
        DriverLicenseActivity driver = next(centre);
        // Both forms are opened from the same centre, so its next started intent is popped between
        // the two clicks.
        click(centre, R.id.ll4);
        XingshizhengActivity travel = next(centre);
        for (Activity form : new Activity[] {driver, travel}) {
            expect(form, "请输入个人姓名！");
            type(form, R.id.etName, "孙七");
            type(form, R.id.etCard, ID + "00");
            expect(form, "请正确输入第二代身份证号！");
            type(form, R.id.etCard, ID);
            // Only one of the two photos, so each form refuses with its own message.
            photo(form, R.id.ivBenren, true);
        }
        expect(driver, "请上传头像与驾驶证照片！");
        expect(travel, "请上传头像与行驶证照片！");
        assertEquals(0, server.store.user(id).getIntValue("drive_status"));
        assertEquals(0, server.store.user(id).getIntValue("travel_status"));
    }

    @Test
    public void vehicleNeedsEveryField() throws Exception {
        id = signIn("13900140010");
        VoitureMessageActivity form = open(R.id.ll5);
        expect(form, "请输入个人姓名！");
        type(form, R.id.etName, "周八");
        expect(form, "请正确输入第二代身份证号！");
        type(form, R.id.etAdress, ID);
        expect(form, "请上传车辆照片！");
        photo(form, R.id.ivBenren, true);
        expect(form, "请选择省份代号！");
        pick(form, R.id.etContact, 19);
        expect(form, "请输入车牌号！");
        type(form, R.id.editText1, "B12345");
        expect(form, "请选择车型！");
        pick(form, R.id.rl6, 1);
        expect(form, "请选择车长！");
        pick(form, R.id.rl7, 1);
        expect(form, "请输入车辆载重！");
        assertEquals(0, server.store.user(id).getIntValue("car_status"));
    }

    /** The main screen's My tab once the attestation statuses have come, then the centre. */
    private RenzhengActivity centre() throws Exception {
        main = mainScreen();
        click(main, R.id.rb_tab_menu_my);
        // The centre decides by the stored statuses, so both the My tab's view and the "auth"
        // status preference must exist before the tap.
        waitUntil(() -> main.findViewById(R.id.itemRenZheng) != null
                && main.getSharedPreferences("renzheng", 0).contains("user_is_auth"));
        click(main, R.id.itemRenZheng);
        return next(main);
    }

    private <T extends Activity> T open(int row) throws Exception {
        RenzhengActivity centre = centre();
        click(centre, row);
        return next(centre);
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The photo for the tapped view, as the camera (or the gallery) and then the crop give it back. */
    private static void photo(Activity form, int view, boolean camera) throws Exception {
        click(form, view);
        // Item 0 is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(camera ? 0 : 1);
        Intent source = started(form);
        if (camera) {
            // Only the camera writes a file; the gallery answers with a content Uri instead.
            jpeg(source);
        }
        shadowOf(form).receiveResult(source, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(form);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's output file holds the picture the form then uploads.
        jpeg(crop);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Writes a small JPEG where the started camera or crop is told to put its picture. */
    private static void jpeg(Intent intent) throws Exception {
        // EXTRA_OUTPUT must be a Uri with a file path, which is opened directly.
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }

    private static void submit(Activity form) throws Exception {
        click(form, R.id.button1);
        // A successful submit closes the form only after the server replies.
        waitUntil(form::isFinishing);
    }

    private static void expect(Activity form, String toast) throws Exception {
        click(form, R.id.button1);
        // No wait: these refusals are shown by the form itself, before any request.
        assertEquals(toast, toast());
        assertFalse(form.isFinishing());
    }

    private void licence(int row) throws Exception {
        Activity form = open(row);
        type(form, R.id.etName, "孙七");
        type(form, R.id.etCard, ID);
        photo(form, R.id.ivBenren, true);
        photo(form, R.id.ivFanmian, false);
        submit(form);
        assertEquals("提交成功，请等待审核", toast());
    }

    /** Opens a picker and taps a cell of its grid. */
    private static void pick(Activity form, int view, int position) {
        click(form, view);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
        // performItemClick returns true only when the grid has an item listener, so the assertion
        // also proves the picker reacts.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position));
    }

    /** The form the server now holds for the kind, whose status is under review. */
    private JSONObject sent(int kind, String status) {
        JSONObject user = server.store.user(id);
        // 3 means under review; the form kept for this kind is returned only if the status is 3.
        assertEquals(3, user.getIntValue(status));
        return user.getJSONObject("auth").getJSONObject(String.valueOf(kind));
    }

    /**
     * The reviewer rejects the kind; the app's next start shows the notice, the My tab fetches the
     * status, and the centre's row opens the form again.
     */
    private <T extends Activity> T rejected(int kind, String status, int row, int label) throws Exception {
        // The request goes through the proxy AppTest sets, so it reaches the test server; status=2
        // marks the kind rejected.
        new URL("http://www.logistics.example/client/auth_review.php?login_id=" + id + "&type=" + kind
                + "&status=2&message=").openStream().close();
        main = mainScreen();
        // The rejection notice is a dialog shown on the new main screen's start, awaited until its
        // textView2 exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null);
        assertEquals("您的认证未通过，请重新提交",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView2)).getText().toString());
        click(main, R.id.rb_tab_menu_my);
        // The My tab stores the fetched status; the centre needs it to show the row as rejected
        // and open the form.
        waitUntil(() -> main.getSharedPreferences("renzheng", 0).getInt(status, 0) == 2);
        click(main, R.id.itemRenZheng);
        RenzhengActivity centre = next(main);
        assertEquals("未通过", text(centre, label));
        click(centre, row);
        return next(centre);
    }
}
