/*
 * Robolectric tests drive the app's publish screens from sign-in to the stored result. Each test
 * opens a form from the main screen's release tab or launches it directly, fills it through the
 * helpers below, submits, and checks the listing the test server stored last, plus how the list
 * and detail screens show it. openForResult records the intent that started each screen in
 * requests, and answer later uses that intent to hand the finished screen's result back, so
 * openForResult must come before answer for the same screen. Pickers, dialogs and grids are found
 * by their shown text, and waitUntil polls wherever the work finishes asynchronously.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.*;
import com.britevel.lu.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/** Publishing goods, vehicle sources and moving, with photos and a description. */
public class PublishJobsTest extends AppTest {
    /**
     * Maps each screen started through openForResult to the intent that started it; answer passes
     * that same intent to receiveResult so the result matches its request. JUnit makes a new test
     * instance per test method, so entries never carry over between tests.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    @Test
    public void goodsPublishedFromThePublishTabShowInTheGoodsListAndDetail() throws Exception {
        signIn("13911290001");
        MyApplication.getContext().setLocationCity("杭州");
        MainFragmentActivity main = mainScreen();
        tab(main, R.id.rb_tab_menu_release);
        Activity form = openForResult(main, R.id.tv_publishHuoYuan);
        type(form, R.id.textView3, "整车茶叶29");
        pickCity(form, R.id.rl2, "浙江", "杭州", "西湖区");
        pickCity(form, R.id.rl3, "广东", "广州", "天河区");
        // The kind is whatever the picker's textView1 shows, so the later type_name check follows
        // the app's own first choice.
        String kind = pick(form, R.id.rl15, R.id.textView1);
        type(form, R.id.textView26, "12");
        type(form, R.id.textView20, "王五");
        type(form, R.id.textView16, "13911290001");
        Activity describe = openForResult(form, R.id.rl7);
        type(describe, R.id.editText1, "草稿");
        // Clicking textView3 asks for confirmation in a dialog; confirming with button1 must empty
        // the draft text.
        click(describe, R.id.textView3);
        shown(R.id.button1).performClick();
        assertEquals("", text(describe, R.id.editText1));
        // The spaces around the text are expected to be trimmed: both the form and the stored
        // listing hold "明早装车".
        type(describe, R.id.editText1, "  明早装车  ");
        click(describe, R.id.textView2);
        answer(form, describe);
        assertEquals("明早装车", text(form, R.id.etContent));
        JSONObject listing = publish(form, "goods");
        assertEquals("整车茶叶29", listing.getString("good_name"));
        assertEquals("西湖区", listing.getString("address_set"));
        assertEquals(kind, listing.getString("type_name"));
        assertEquals("明早装车", listing.getString("context"));
        tab(main, R.id.rb_tab_menu_shouye);
        Activity list = openForResult(main, R.id.HuoSource_message);
        tap(() -> list.findViewById(R.id.lv_city), "整车茶叶29");
        Activity detail = next(list);
        // The detail screen fills in after a load, so the contact name is polled before the other
        // fields are read.
        waitUntil(() -> "王五".equals(text(detail, R.id.textView13)));
        assertEquals("12吨", text(detail, R.id.textView11));
        assertEquals("13911290001", text(detail, R.id.textView6));
    }

    @Test
    public void vehicleSourcesOfEachCategoryShowInTheirListAndASecondRentCarIsRefused() throws Exception {
        signIn("13911300001");
        MyApplication.getContext().setLocationCity("杭州");
        MainFragmentActivity main = mainScreen();
        // The three arrays are parallel by index: row i on the release tab publishes category
        // names[i], and its listing must show up behind home tile tiles[i].
        int[] rows = {R.id.rl_special, R.id.rl_renren, R.id.rl_rent_car, R.id.rl_transport, R.id.rl_peisong};
        int[] tiles = {R.id.special_line, R.id.renren, R.id.rent_car, R.id.transport, R.id.sent_car};
        String[] names = {"专线物流", "人人快递", "租车货运", "特种运输", "回头车"};
        // the screens started so far are left, so that only the rent-car check starts the form below
        while (shadowOf(main).getNextStartedActivity() != null) { }
        for (int i = 0; i < rows.length; i++) {
            tab(main, R.id.rb_tab_menu_release);
            click(main, rows[i]);
            // The row may run a check before it starts the form, so the loop waits until a screen
            // is queued; openForResult with id 0 then takes that screen without clicking.
            waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
            Activity form = openForResult(main, 0);
            assertEquals(names[i], text(form, R.id.textView1));
            String title = names[i] + "直达广州30";
            type(form, R.id.textView12, title);
            pickCity(form, R.id.rl3, "浙江", "杭州", "上城区");
            pickCity(form, R.id.rl11, "广东", "广州", "越秀区");
            click(form, R.id.rl8);
            tap(() -> shown(R.id.gridView1), "冷藏车");
            click(form, R.id.rl15);
            tap(() -> shown(R.id.gridView1), "9.6米");
            type(form, R.id.textView16, "13911300001");
            type(form, R.id.textView20, "赵六");
            JSONObject listing = publish(form, "car");
            // For i = 0 the three fields must join to "专线物流冷藏车9.6米": the category name, then the
            // two dialog choices.
            assertEquals(names[i] + "冷藏车9.6米", listing.getString("type_name") + listing.getString("car_type")
                    + listing.getString("car_lange"));
            tab(main, R.id.rb_tab_menu_shouye);
            Activity list = openForResult(main, tiles[i]);
            waitUntil(() -> position(list.findViewById(R.id.lv_city), title) >= 0);
        }
        // The count is taken after the one rent-car listing exists, so a second publish of that
        // kind would raise it.
        int count = server.store.listings.size();
        Activity hub = Robolectric.buildActivity(PublishCarSourceActivity.class).setup().get();
        click(hub, R.id.rl_rent_car);
        // The refusal shows only as a toast; no screen is started and the store keeps the same
        // number of listings.
        waitUntil(() -> "只能发布一条租车货运噢!".equals(toast()));
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(count, server.store.listings.size());
    }

    @Test
    public void movingWithTownsPickedOverEventBusShowsInTheMovingList() throws Exception {
        signIn("13911310001");
        MyApplication.getContext().setLocationCity("北京");
        MainFragmentActivity main = mainScreen();
        tab(main, R.id.rb_tab_menu_release);
        Activity form = openForResult(main, R.id.rl_move);
        // The choice made at rl16 must be copied into textView36 on the form.
        assertEquals(pick(form, R.id.rl16, R.id.textView1), text(form, R.id.textView36));
        pickTown(form, R.id.rl3, "朝阳区", "S", "三里屯街道");
        pickTown(form, R.id.rl11, "海淀区", null, "全海淀区");
        assertEquals("三里屯街道", text(form, R.id.textView24));
        // Picking the whole-district entry puts only the district name in the destination field.
        assertEquals("海淀区", text(form, R.id.etSonghuoaddress));
        type(form, R.id.textView12, "小件搬家31");
        type(form, R.id.textView16, "13911310001");
        type(form, R.id.textView20, "钱七");
        JSONObject listing = publish(form, "car");
        assertEquals("1", listing.getString("type"));
        assertEquals("1010202", listing.getString("set_aid"));
        assertEquals("北京", listing.getString("city_name"));
        tab(main, R.id.rb_tab_menu_shouye);
        Activity list = openForResult(main, R.id.move_house);
        waitUntil(() -> position(list.findViewById(R.id.lv_move), "小件搬家31") >= 0);
    }

    @Test
    public void photosFromTheMediaStoreAndCameraReachTheServerAsTheListingsImages() throws Exception {
        signIn("13911320001");
        // Both permissions are granted up front, so the picture screen can read the media rows and
        // open the camera without a prompt.
        shadowOf(MyApplication.getContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ContentResolver media = MyApplication.getContext().getContentResolver();
        // Each media row gets a real PNG at its DATA path, 40 and 50 pixels wide. The widths
        // differ so an uploaded image can later be matched to its source by width alone.
        for (int width : new int[] {40, 50}) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, width + ".png");
            Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), null, null, null, null);
            assertTrue(row.moveToFirst());
            png(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)), width);
        }
        MainFragmentActivity main = mainScreen();
        tab(main, R.id.rb_tab_menu_release);
        Activity form = openForResult(main, R.id.tv_publishHuoYuan);
        Activity select = openForResult(form, R.id.iv_pai);
        AdapterView<?> grid = select.findViewById(R.id.gridview);
        grid.getAdapter().getView(1, null, (ViewGroup) grid).performClick();
        grid.getAdapter().getView(2, null, (ViewGroup) grid).performClick();
        assertEquals("完成2/8", text(select, R.id.btn_ok));
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(select).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writing a 60-wide PNG at the camera intent's output path stands in for the photo the
        // camera app would save there.
        String shot = png(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 60);
        // After the album deletes its first entry (grid item 1), the pictures left are grid item 2
        // and the shot, in that order; these become img1 and img2.
        String[] kept = {(String) grid.getAdapter().getItem(2), shot};
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        // Receiving the camera result makes the picture screen start the album, which lists the
        // two picks plus the shot.
        Activity album = openForResult(select, 0);
        assertEquals("3张", text(album, R.id.textView1));
        AdapterView<?> shown = album.findViewById(R.id.gridView1);
        shown.getAdapter().getView(0, null, (ViewGroup) shown).findViewById(R.id.delete).performClick();
        assertEquals("2张", text(album, R.id.textView1));
        withText(album.getWindow().getDecorView(), "完成").performClick();
        answer(select, album);
        answer(form, select);
        assertEquals("已选择2张图片", text(form, R.id.parkmsg_picnumber));

        type(form, R.id.textView3, "带图货物32");
        type(form, R.id.textView16, "13911320001");
        type(form, R.id.textView20, "孙八");
        pickCity(form, R.id.rl2, "北京", "北京", "东城区");
        pickCity(form, R.id.rl3, "上海", "上海", "黄浦区");
        JSONObject listing = publish(form, "goods");
        for (int i = 0; i < 2; i++) {
            String url = listing.getString("img" + (i + 1));
            assertTrue(url, url.matches(Store.HOST + "/upload/\\d+\\.png"));
            // The image id is the URL's file name without ".png": for ".../upload/7.png" the regex
            // strips everything up to the last slash and the suffix, leaving 7.
            byte[] stored = server.store.images.get(Integer.parseInt(url.replaceAll(".*/|\\.png", "")));
            assertEquals(ImageIO.read(new File(kept[i])).getWidth(), ImageIO.read(new ByteArrayInputStream(stored)).getWidth());
        }
        // Only two pictures were kept, so the third image slot is sent as an empty string.
        assertEquals("", listing.getString("img3"));
    }

    @Test
    public void screensThatNothingOpensAreRegisteredAndOpen() throws Exception {
        // None of these screens is reached through the UI in the other tests, so this test
        // launches each one directly.
        Class<?>[] screens = {SentCarActivity.class, TransportActivity.class, PublishPeisongActivity.class,
                PublishRenrenActivity.class, PublishRentCarActivity.class, PublishTransportActivity.class};
        for (Class<?> screen : screens) {
            ComponentName name = new ComponentName(MyApplication.getContext(), screen);
            // getActivityInfo throws NameNotFoundException for an activity that is not declared in
            // the manifest, so this line fails unless the screen is registered.
            assertNotNull(MyApplication.getContext().getPackageManager().getActivityInfo(name, 0));
            Activity shown = launch(new Intent().setComponent(name));
            // Only screens that have textView4 are checked to open PublishCarSourceActivity from
            // it.
            if (shown.findViewById(R.id.textView4) != null) {
                click(shown, R.id.textView4);
                assertEquals(PublishCarSourceActivity.class, next(shown).getClass());
            }
        }
    }

    @Test
    public void formsRefuseMissingInputInTheCodesOrderAndLoggedOutUsers() throws Exception {
        MainFragmentActivity main = mainScreen();
        tab(main, R.id.rb_tab_menu_release);
        // Signed out, each publish row on the release tab refuses with the login toast instead of
        // opening its form.
        for (int row : new int[] {R.id.tv_publishHuoYuan, R.id.rl_special, R.id.rl_move}) {
            click(main, row);
            assertEquals("请登录账号!", toast());
        }
        Activity loggedOut = launch(new Intent(main, PublishHuoyuanActivity.class));
        Activity login = openForResult(loggedOut, 0);
        assertEquals(LoginActivity.class, login.getClass());
        login.finish();
        // Finishing the login screen without signing in must also finish the goods form that
        // started it.
        answer(loggedOut, login);
        assertTrue(loggedOut.isFinishing());

        signIn("13911330001");
        int count = server.store.listings.size();
        // The toasts must appear in this order; after each of the first three refusals, the
        // matching field is filled so the next check is reached.
        refuses(launch(new Intent(main, PublishHuoyuanActivity.class)), new int[] {R.id.textView3, R.id.textView16, R.id.textView20},
                "请给宝贝定个标题吧！", "请输入您的联系方式！", "请输入联系人姓名！", "请选择出发地或到达地!");
        // The special-line form checks places before its text fields, so places are refused first
        // and then picked; refuses returns the form so it can be used again at 243.
        Activity special = refuses(launch(new Intent(main, SpecialActivity.class)), new int[0], "请选择出发地或到达地!");
        pickCity(special, R.id.rl3, "北京", "北京", "东城区");
        pickCity(special, R.id.rl11, "上海", "上海", "黄浦区");
        refuses(special, new int[] {R.id.textView12, R.id.textView16, R.id.textView20},
                "请给宝贝定个标题吧！", "请正确输入您的收货电话！", "请输入联系人姓名！");
        refuses(launch(new Intent(main, PublishMoveActivity.class)), new int[0], "请选择出发地!");
        // None of the refused submits may add a listing.
        assertEquals(count, server.store.listings.size());

        Activity select = launch(new Intent(main, SelectPictureActivity.class));
        click(select, R.id.btn_ok);
        assertEquals("请选择图片", toast());
    }

    @Test
    public void aPublishRefusedAfterLogoutCanBeSentAgainWithItsPhotoTakenOff() throws Exception {
        signIn("13911340001");
        MyApplication.getContext().setLocationCity("北京");
        MainFragmentActivity main = mainScreen();
        String photo = png(main.getCacheDir() + "/p.png", 40);
        // The "show" extra opens each form with the photo already attached.
        Activity goods = launch(new Intent(main, PublishHuoyuanActivity.class).putExtra("show", new ArrayList<>(Arrays.asList(photo))));
        type(goods, R.id.textView3, "退图货物");
        pickCity(goods, R.id.rl2, "北京", "北京", "东城区");
        pickCity(goods, R.id.rl3, "上海", "上海", "黄浦区");
        Activity special = launch(new Intent(main, SpecialActivity.class).putExtra("show", new ArrayList<>(Arrays.asList(photo))));
        type(special, R.id.textView12, "退图专线");
        pickCity(special, R.id.rl3, "北京", "北京", "东城区");
        pickCity(special, R.id.rl11, "上海", "上海", "黄浦区");
        Activity move = launch(new Intent(main, PublishMoveActivity.class).putExtra("show", new ArrayList<>(Arrays.asList(photo))));
        type(move, R.id.textView12, "退图搬家");
        pickTown(move, R.id.rl3, "朝阳区", null, "三里屯街道");
        Activity[] forms = {goods, special, move};
        for (Activity form : forms) {
            type(form, R.id.textView16, "13911340001");
            type(form, R.id.textView20, "周九");
        }
        prefs().edit().clear().commit(); // as a logout does, while the forms stay open
        for (Activity form : forms) {
            // Resetting clears the previous form's failure toast, so the wait below sees only this
            // form's toast.
            ShadowToast.reset();
            click(form, R.id.button1);
            waitUntil(() -> "发布失败".equals(toast()));
            // After a failed publish, the submit button must be clickable again so the user can
            // resend.
            assertTrue(form.findViewById(R.id.button1).isClickable());
        }
        signIn("13911340001");
        String[] kinds = {"goods", "car", "car"};
        for (int i = 0; i < forms.length; i++) {
            // Deleting the only photo in the album and confirming must make the resent listing
            // carry no image.
            Activity album = openForResult(forms[i], R.id.parkmsg_select_two);
            AdapterView<?> shown = album.findViewById(R.id.gridView1);
            shown.getAdapter().getView(0, null, (ViewGroup) shown).findViewById(R.id.delete).performClick();
            withText(album.getWindow().getDecorView(), "完成").performClick();
            answer(forms[i], album);
            assertEquals("", publish(forms[i], kinds[i]).getString("img1"));
        }
    }

    @Test
    public void movingStartRepickedInACityOfTheOtherKindSendsOnlyTheNewPlace() throws Exception {
        signIn("13911350001");
        MyApplication.getContext().setLocationCity("杭州");
        Activity form = launch(new Intent(MyApplication.getContext(), PublishMoveActivity.class));
        pickTown(form, R.id.rl3, "西湖区", null, "北山街道");
        // The location city changes between the two start picks, so the second start lies in a
        // different city from the first.
        MyApplication.getContext().setLocationCity("北京");
        pickTown(form, R.id.rl3, "朝阳区", null, "三里屯街道");
        type(form, R.id.textView12, "改起点搬家");
        type(form, R.id.textView16, "13911350001");
        type(form, R.id.textView20, "吴十");
        JSONObject listing = publish(form, "car");
        // Only the new start is sent: the town id from the first pick is cleared and the city is
        // the one in use at the second pick.
        assertEquals("", listing.getString("set_tid"));
        assertEquals("北京", listing.getString("city_name"));
    }

    private static void tab(MainFragmentActivity main, int id) {
        click(main, id);
        // Idling runs the work the tab click posted to the main thread before the caller looks for
        // views on that tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Submits the form once per message, filling in the next of the fields after each refusal. */
    private static Activity refuses(Activity form, int[] fields, String... messages) {
        // Example with four messages and three fields: submit, see message 0, fill field 0 with
        // "填0"; the same for 1 and 2; then submit once more and see message 3 with nothing filled.
        for (int i = 0; i < messages.length; i++) {
            click(form, R.id.button1);
            assertEquals(messages[i], toast());
            if (i < fields.length) {
                type(form, fields[i], "填" + i);
            }
        }
        return form;
    }

    /** Clicks a view that starts a screen for its result (id 0: one already started), and starts it. */
    private <T extends Activity> T openForResult(Activity from, int id) throws Exception {
        // Id 0 skips the click and takes a screen that was already started, as after a received
        // result.
        if (id != 0) {
            click(from, id);
        }
        // Peeking leaves the intent queued for next(from) while keeping the exact object that
        // answer needs later.
        Intent request = shadowOf(from).peekNextStartedActivity();
        T to = next(from);
        requests.put(to, request);
        return to;
    }

    /** Hands a finished screen's result to the screen that started it, as the system does. */
    private void answer(Activity from, Activity to) {
        // A screen that has not finished has no final result to hand back.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(requests.get(to), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Opens a picker from the form's row, taps a choice there and hands back its answer; returns the choice. */
    private String pick(Activity form, int row, int choice) throws Exception {
        Activity picker = openForResult(form, row);
        click(picker, choice);
        answer(form, picker);
        // The text is read from the picker after it has answered; the finished screen still holds
        // its views.
        return text(picker, choice);
    }

    /** CityActivity from a form's row: province, then city and district in its dialogs. */
    private void pickCity(Activity form, int row, String... names) throws Exception {
        Activity city = openForResult(form, row);
        // The province is chosen in the city screen's own grid; the city and district come from
        // dialogs, and shown finds the newest dialog for each.
        tap(() -> city.findViewById(R.id.gv_contryCity), names[0]);
        for (String name : Arrays.copyOfRange(names, 1, names.length)) {
            tap(() -> shown(R.id.gridView1), name);
        }
        // The city screen finishes once the last pick is made, possibly after a delay, and only
        // then is its result handed back.
        waitUntil(city::isFinishing);
        answer(form, city);
    }

    /** The area screen, then the town screen, whose pick comes back over EventBus. */
    private void pickTown(Activity form, int row, String area, String letter, String town) throws Exception {
        Activity areas = openForResult(form, row);
        tap(() -> areas.findViewById(R.id.lv_area), area);
        // The town screen's pick returns over EventBus, so it is never passed to answer.
        Activity towns = next(areas);
        ListView rows = towns.findViewById(R.id.lv_town);
        if (letter != null) {
            View bar = towns.findViewById(R.id.cityLetterListView);
            // The bar is split into 27 equal slots from 'A', and the touch falls in the middle of
            // the letter's slot. For "S" on a bar 540 pixels high: (18 + 0.5) * 540 / 27 = 370.
            float y = bar.getHeight() * (letter.charAt(0) - 'A' + 0.5f) / 27;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
            // Touching the letter must scroll the list so the town's row is selected.
            assertEquals(position(rows, town), rows.getSelectedItemPosition());
        }
        tap(() -> rows, town);
        assertTrue(towns.isFinishing());
    }

    /** The view of the last dialog on screen that has one of this id. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(int id) {
        // The last matching dialog wins because later ones overwrite earlier ones; the result is
        // null if no showing dialog has the id.
        T view = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                view = (T) dialog.findViewById(id);
            }
        }
        return view;
    }

    /** Taps the row that shows the text, once the list has it. */
    private static void tap(Supplier<AdapterView<?>> list, String text) throws Exception {
        // Polling repeats until the row exists and performItemClick returns true, which it does
        // only when a click listener ran. The supplier is asked again each time, so a view that is
        // rebuilt is found.
        waitUntil(() -> position(list.get(), text) >= 0
                && list.get().performItemClick(null, position(list.get(), text), 0));
    }

    /** Position of the row that shows the text, or -1. */
    private static int position(AdapterView<?> list, String text) {
        // A null list, a missing adapter or an empty adapter gives -1. Each row is built fresh by
        // getView and searched for an exact text match.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (withText(list.getAdapter().getView(i, null, (ViewGroup) list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches depth first and returns the first view whose whole text equals the given text, or
     * null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Submits the form: the success toast, the main screen, and the listing the server holds last. */
    private static JSONObject publish(Activity form, String kind) throws Exception {
        // Resetting first means an older success toast cannot end the wait.
        ShadowToast.reset();
        click(form, R.id.button1);
        waitUntil(() -> "恭喜发布成功".equals(toast()));
        // A successful publish sends the app back to the main screen.
        assertEquals(MainFragmentActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject listing = server.store.listings.get(server.store.listings.size() - 1);
        assertEquals(kind, listing.getString("kind"));
        return listing;
    }

    /** A photo file of the given width, 30 pixels high. */
    private static String png(String path, int width) throws Exception {
        File file = new File(path);
        // The parent directory may not exist yet, such as a cache subfolder, and ImageIO.write
        // would fail without it.
        file.getParentFile().mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", file));
        return file.getPath();
    }

    @Test
    public void theAlbumGivesThePathOfAPictureAndNoneForTheAddCell() throws Exception {
        // "album" is a file-name prefix here, so the two files are album1.png and album2.png in
        // the cache directory.
        String cache = RuntimeEnvironment.getApplication().getCacheDir() + "/album";
        ArrayList<String> two = new ArrayList<>(Arrays.asList(png(cache + "1.png", 40), png(cache + "2.png", 40)));
        Activity album = launch(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("show", two));
        AdapterView<?> grid = album.findViewById(R.id.gridView1);
        assertEquals(two.get(1), grid.getItemAtPosition(1));
        // After two pictures the album's grid has the add cell at position 2, which must give no
        // path.
        assertNull(grid.getItemAtPosition(2));
    }
}
