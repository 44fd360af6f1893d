/*
 * Tests the screens reached from the My tab's vehicle and goods rows against the records in
 * server.store. Each test signs in, publishes listings through PublishModel, opens the list screen
 * and then opens, refreshes, deletes or edits rows. publish returns the server's own JSONObject
 * for a listing, so a test can backdate create_time before a screen loads and can read back what
 * an edit wrote. The helpers chain as fromMyTab, then rows (wait for the adapter, lay it out),
 * then edit (popup, then edit button) and next. Network failure is simulated by setting the
 * http.proxyPort system property to 1 and restoring server.port() afterwards.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.EditMoveActivity;
import com.britevel.lu.activity.EditMyHuoSourceActivity;
import com.britevel.lu.activity.HuoSourceDetailActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.MoveDetailActivity;
import com.britevel.lu.activity.MyCarSourceActivity;
import com.britevel.lu.activity.MyGoodsSourceActivity;
import com.britevel.lu.activity.SelectPictureActivity;
import com.britevel.lu.model.impl.PublishModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The user's own vehicle, moving and goods listings: list, open, refresh, delete, edit. */
public class MyListingsJobsTest extends AppTest {
    /**
     * The kinds of listing publish can create: CAR and MOVE both appear on the vehicle screen
     * (itemCheyuan), GOODS on the goods screen (itemHuoyuan).
     */
    private static final int CAR = 0, MOVE = 1, GOODS = 2;

    @Test
    public void myVehicleAndMovingSourcesOpenRefreshAndDelete() throws Exception {
        String me = signIn("13900033001");
        JSONObject car = publish(me, CAR, "京沪专线33", "");
        JSONObject move = publish(me, MOVE, "朝阳搬家33", "");
        move.put("create_time", "2020-01-01 00:00"); // the older one is listed last
        Activity screen = fromMyTab(mainScreen(), R.id.itemCheyuan);
        // Two rows: the vehicle source, newer, runs from 北京; the backdated moving listing,
        // arriving at 海淀区, comes second.
        ListView list = rows(screen, R.id.lv_area, 2);
        assertEquals("北京", text(list.getChildAt(0), R.id.tvStart));
        assertEquals("海淀区", text(list.getChildAt(1), R.id.tvArrive));
        // Tapping the vehicle row must open CarSourceDetailActivity, whose title fills in only
        // once its own load returns.
        list.performItemClick(list.getChildAt(0), 0, 0);
        final Activity detail = next(screen);
        assertEquals(CarSourceDetailActivity.class, detail.getClass());
        waitUntil(() -> "京沪专线33".equals(text(detail, R.id.tvName)));
        // Refreshes the vehicle row and deletes the moving row.
        refreshFirstDeleteLast(screen, list, car, move);
    }

    @Test
    public void editingAVehicleSourceBringsDownItsImagesAndUpdatesTheServer() throws Exception {
        String me = signIn("13900034001");
        // Published with two image URLs, so the editor has two pictures to download before it can
        // save.
        final JSONObject car = publish(me, CAR, "京沪专线34", server.store.image("blue"), server.store.image("red"));
        String firstImage = car.getString("img1");
        Activity screen = fromMyTab(mainScreen(), R.id.itemCheyuan);
        final Activity edit = edit(screen, rows(screen, R.id.lv_area, 1), 0);
        assertEquals("京沪专线34", text(edit, R.id.textView12));
        assertEquals("上海", text(edit, R.id.etSonghuoaddress));
        // Downloaded pictures land in this folder under the public Pictures directory; two files
        // mean both images have arrived.
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
        waitUntil(() -> saved.list() != null && saved.list().length == 2);
        type(edit, R.id.textView12, "京沪专线34 每日发车");
        type(edit, R.id.textView16, "13900034999");
        click(edit, R.id.button1);
        waitUntil(edit::isFinishing);
        assertEquals("恭喜更新成功", toast());
        // The record now holds the new title and phone, out_area_id keeps its published 20101,
        // both pictures were uploaded again (new img1, img2 under /upload/) and the unused img3 is
        // empty.
        assertEquals("京沪专线34 每日发车", car.getString("car_title"));
        assertEquals("13900034999", car.getString("iphone"));
        assertEquals("20101", car.getString("out_area_id"));
        assertTrue(car.getString("img2").contains("/upload/"));
        assertNotEquals(firstImage, car.getString("img1"));
        assertEquals("", car.getString("img3"));
    }

    @Test
    public void editingAMovingListingPicksTheStartAndDestinationOverEventBus() throws Exception {
        String me = signIn("13900035001");
        JSONObject move = publish(me, MOVE, "朝阳搬家35", "");
        Activity screen = fromMyTab(mainScreen(), R.id.itemCheyuan);
        Activity edit = edit(screen, rows(screen, R.id.lv_area, 1), 0);
        assertEquals(EditMoveActivity.class, edit.getClass()); // type 1 opens the moving editor
        assertEquals("朝阳区", text(edit, R.id.textView24));
        // rl3 opens the area picker; district row 3 opens the town list, and its first row, the
        // whole district, finishes the picker and shows 海淀区 in the editor's textView24.
        click(edit, R.id.rl3);
        Activity areas = next(edit);
        ListView districts = rows(areas, R.id.lv_area, 4); // 北京 as a whole, then its three districts
        districts.performItemClick(districts.getChildAt(3), 3, 0);
        Activity towns = next(areas);
        assertEquals("海淀区", text(towns, R.id.textView50));
        ListView streets = rows(towns, R.id.lv_town, 2);
        streets.performItemClick(streets.getChildAt(0), 0, 0); // 全海淀区
        assertTrue(towns.isFinishing());
        assertEquals("海淀区", text(edit, R.id.textView24));
        type(edit, R.id.textView12, "海淀搬家35");
        click(edit, R.id.button1);
        waitUntil(edit::isFinishing);
        assertEquals("恭喜更新成功", toast());
        assertEquals("海淀搬家35", move.getString("car_title"));
        // Choosing 海淀区 as the start sets address_set and set_aid to 10103; out_aid was already
        // 10103, and type stays 1 for a moving listing.
        assertEquals("海淀区", move.getString("address_set"));
        assertEquals("10103", move.getString("set_aid"));
        assertEquals("10103", move.getString("out_aid"));
        assertEquals("1", move.getString("type"));
        move.put("city_name", "广州"); // a province's city: its towns come as type 2
        screen = fromMyTab(mainScreen(), R.id.itemCheyuan);
        edit = edit(screen, rows(screen, R.id.lv_area, 1), 0);
        System.setProperty("http.proxyPort", "1"); // no server there: the towns cannot load
        click(edit, R.id.rl11);
        next(edit);
        // The failed town load only shows a toast, so the editor stays usable and rl11 is tapped
        // again once the port is restored.
        waitUntil(() -> "加载失败,请稍后再试!".equals(toast()));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        click(edit, R.id.rl11);
        areas = next(edit);
        districts = rows(areas, R.id.lv_area, 3); // 广州 as a whole, 天河区, 越秀区
        districts.performItemClick(districts.getChildAt(2), 2, 0);
        streets = rows(next(areas), R.id.lv_town, 2);
        streets.performItemClick(streets.getChildAt(1), 1, 0); // 农林街道, a town with no "全"
        // Picking a specific town fills etSonghuoaddress with its name, and saving stores it as
        // address_out.
        assertEquals("农林街道", text(edit, R.id.etSonghuoaddress));
        click(edit, R.id.button1);
        waitUntil(edit::isFinishing);
        assertEquals("农林街道", move.getString("address_out"));
    }

    @Test
    public void moveDetailOpensWithItsPictures() throws Exception {
        // Launched with an Intent that carries no extras; moving to page index 2 must show 3/4,
        // the zero-based index plus one over four pages.
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), MoveDetailActivity.class));
        ((ViewPager) detail.findViewById(R.id.vp)).setCurrentItem(2);
        assertEquals("3/4", text(detail, R.id.tv_progress));
    }

    @Test
    public void myGoodsSourcesOpenRefreshAndDelete() throws Exception {
        String me = signIn("13900036001");
        JSONObject steel = publish(me, GOODS, "钢材36", "");
        JSONObject wood = publish(me, GOODS, "木材36", "");
        // Backdating wood makes steel the newer listing, so steel is row 0 and wood row 1.
        wood.put("create_time", "2020-01-01 00:00");
        Activity screen = fromMyTab(mainScreen(), R.id.itemHuoyuan);
        ListView list = rows(screen, R.id.lv_area, 2);
        assertEquals("钢材36", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("木材36", text(list.getChildAt(1), R.id.tv_name));
        // The goods row starts HuoSourceDetailActivity with the listing's server id as the int
        // extra id; the intent is only read, and no detail screen is built.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HuoSourceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(wood.getIntValue("id"), detail.getIntExtra("id", 0));
        refreshFirstDeleteLast(screen, list, steel, wood);
    }

    @Test
    public void editingAGoodsSourceWithAndWithoutNewImages() throws Exception {
        String me = signIn("13900037001");
        JSONObject goods = publish(me, GOODS, "钢材37", "");
        MainFragmentActivity main = mainScreen();
        Activity screen = fromMyTab(main, R.id.itemHuoyuan);
        Activity edit = edit(screen, rows(screen, R.id.lv_area, 1), 0);
        // This first edit changes only text, with no picture chosen, so img1 must stay empty.
        type(edit, R.id.etSonghuoaddress, "浦东路9号");
        type(edit, R.id.textView26, "15");
        click(edit, R.id.button1);
        waitUntil(edit::isFinishing);
        assertEquals("恭喜更新成功!", toast());
        assertEquals("浦东路9号", goods.getString("address_pick_down"));
        assertEquals("15", goods.getString("weight"));
        assertEquals("", goods.getString("img1"));

        screen = fromMyTab(main, R.id.itemHuoyuan);
        final Activity again = edit(screen, rows(screen, R.id.lv_area, 1), 0);
        assertEquals("浦东路9号", text(again, R.id.etSonghuoaddress));
        // iv_pai asks SelectPictureActivity for pictures; the result is fed straight back as an
        // ArrayList of paths under the extra show.
        click(again, R.id.iv_pai);
        Intent pick = shadowOf(again).getNextStartedActivity();
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture());
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("show", chosen));
        // One returned path gives the count 已选择1张图片, and saving then uploads it, so img1 points
        // under /upload/.
        assertEquals("已选择1张图片", text(again, R.id.parkmsg_picnumber));
        click(again, R.id.button1);
        waitUntil(again::isFinishing);
        assertTrue(goods.getString("img1").contains("/upload/"));
    }

    @Test
    public void myListingsNeedASignedInUserAndEditsRefuseEmptyFields() throws Exception {
        MainFragmentActivity main = mainScreen();
        // Before sign-in, both rows refuse to open a screen (fromMyTab gives null) and show the
        // sign-in toast.
        for (int row : new int[] { R.id.itemCheyuan, R.id.itemHuoyuan }) {
            assertNull(fromMyTab(main, row));
            assertEquals("请登录账号！！！", toast());
        }
        String me = signIn("13900033901");
        JSONObject car = publish(me, CAR, "京沪专线39", "");
        JSONObject goods = publish(me, GOODS, "钢材39", "");
        publish(me, MOVE, "朝阳搬家39", "");
        main = mainScreen();
        Activity cars = fromMyTab(main, R.id.itemCheyuan);
        ListView list = rows(cars, R.id.lv_area, 2); // the moving listing, newer, then the vehicle source
        Activity goodsScreen = fromMyTab(main, R.id.itemHuoyuan);
        ListView goodsList = rows(goodsScreen, R.id.lv_area, 1);
        Object[][] cases = { // screen, field emptied, toast
                { edit(cars, list, 1), R.id.textView12, "请给宝贝定个标题吧！" },
                { edit(cars, list, 1), R.id.textView16, "请正确输入您的收货电话！" },
                { edit(cars, list, 1), R.id.textView20, "请输入联系人姓名！" },
                { edit(cars, list, 0), R.id.textView16, "请输入您的收货电话！" },
                { edit(cars, list, 0), R.id.textView20, "请输入联系人姓名！" },
                { edit(goodsScreen, goodsList, 0), R.id.textView3, "请给宝贝定个标题吧！" },
                { edit(goodsScreen, goodsList, 0), R.id.etQuhuoaddress, "请输入取货地址" },
                { edit(goodsScreen, goodsList, 0), R.id.etSonghuoaddress, "请输入送货地址！" },
                { edit(goodsScreen, goodsList, 0), R.id.textView26, "请输入货物重量!" } };
        // Each case empties one field in its own editor, and the save must stop with that case's
        // toast and keep the editor open; the vehicle editor (row 1) and the moving editor (row 0)
        // expect different phone messages.
        for (Object[] c : cases) {
            Activity edit = (Activity) c[0];
            if (edit instanceof EditMyHuoSourceActivity) { // the published goods source has no delivery address
                type(edit, R.id.etSonghuoaddress, "浦东路9号");
            }
            type(edit, (Integer) c[1], "");
            click(edit, R.id.button1);
            assertEquals(c[2], toast());
            assertFalse(edit.isFinishing());
        }
        // The records still hold the published titles, so none of the refused saves reached the
        // server.
        settle();
        assertEquals("京沪专线39", car.getString("car_title"));
        assertEquals("钢材39", goods.getString("good_name"));
    }

    /**
     * Each of the four editors first saves with the server unreachable, expecting its own failure
     * message, then saves again successfully.
     */
    @Test
    public void anUpdateThatCannotReachTheServerSaysSoAndCanBeSentAgain() throws Exception {
        String me = signIn("13900039301");
        JSONObject car = publish(me, CAR, "京沪专线38", "");
        JSONObject move = publish(me, MOVE, "朝阳搬家38", "");
        JSONObject steel = publish(me, GOODS, "钢材38", server.store.image("blue"));
        JSONObject wood = publish(me, GOODS, "木材38", "");
        String blue = steel.getString("img1");
        wood.put("create_time", "2020-01-01 00:00");
        MainFragmentActivity main = mainScreen();
        Activity cars = fromMyTab(main, R.id.itemCheyuan);
        ListView list = rows(cars, R.id.lv_area, 2);
        Activity goodsScreen = fromMyTab(main, R.id.itemHuoyuan);
        ListView goodsList = rows(goodsScreen, R.id.lv_area, 2);
        Object[][] cases = { // screen, listing, title field and key, message
                { edit(cars, list, 1), car, R.id.textView12, "car_title", "更新失败失败，请稍后再试" },
                { edit(cars, list, 0), move, R.id.textView12, "car_title", "更新失败，请稍后再试" },
                { edit(goodsScreen, goodsList, 0), steel, R.id.textView3, "good_name", "更新失败，请稍后再试!" },
                { edit(goodsScreen, goodsList, 1), wood, R.id.textView3, "good_name", "更新失败，请稍后再试!" } };
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
        waitUntil(() -> saved.list() != null && saved.list().length == 1); // 钢材38's picture has come
        for (final Object[] c : cases) {
            final Activity edit = (Activity) c[0];
            if (edit instanceof EditMyHuoSourceActivity) {
                type(edit, R.id.etSonghuoaddress, "浦东路9号");
            }
            type(edit, (Integer) c[2], "改过38");
            // Cleared so the wait matches only the toast from this attempt, not one left by the
            // previous case.
            ShadowToast.reset();
            System.setProperty("http.proxyPort", "1"); // no server there
            click(edit, R.id.button1);
            waitUntil(() -> c[4].equals(toast()));
            // After the failure, button1 must be clickable again so that the second tap, with the
            // port restored, can send the same update.
            assertTrue(edit.findViewById(R.id.button1).isClickable());
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            click(edit, R.id.button1);
            waitUntil(edit::isFinishing);
            assertEquals("改过38", ((JSONObject) c[1]).getString((String) c[3]));
        }
        assertNotEquals(blue, steel.getString("img1")); // sent again with the update
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editsSendTheListingsPicturesBackInTheirOrder() throws Exception {
        String me = signIn("13900039401");
        String blue = server.store.image("blue"), red = server.store.image("red");
        JSONObject[] listings = { publish(me, MOVE, "朝阳搬家394", blue, red), publish(me, CAR, "京沪专线394", blue, red),
                publish(me, GOODS, "钢材394", blue, red) };
        Activity[] edits = editors();
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
        // Three listings with two pictures each: all six files must be present before any editor
        // saves.
        waitUntil(() -> saved.list() != null && saved.list().length == 6);
        for (int i = 0; i < 3; i++) {
            click(edits[i], R.id.button1);
            waitUntil(edits[i]::isFinishing);
            // The first upload must be mostly blue and the second mostly red, so the pictures went
            // back in their published order, not swapped.
            int first = colour(listings[i].getString("img1")), second = colour(listings[i].getString("img2"));
            assertTrue(Color.blue(first) > Color.red(first) && Color.red(second) > Color.blue(second));
        }
    }

    @Test
    public void anEditSentBeforeTheListingsPicturesHaveAllComeKeepsThem() throws Exception {
        String me = signIn("13900039501");
        // gone names an upload number the server is not expected to hold, so that picture does not
        // arrive.
        String blue = server.store.image("blue"), gone = "http://www.logistics.example/upload/99999.png";
        JSONObject[] listings = { publish(me, MOVE, "朝阳搬家395", blue, gone), publish(me, CAR, "京沪专线395", blue, gone),
                publish(me, GOODS, "钢材395", blue, gone) };
        Activity[] edits = editors();
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "新建文件夹");
        waitUntil(() -> saved.list() != null && saved.list().length == 3); // the second pictures never come
        for (int i = 0; i < 2; i++) { // a vehicle or moving update replaces the pictures: it waits for them
            click(edits[i], R.id.button1);
            assertEquals("图片加载中，请稍后再提交", toast());
        }
        click(edits[2], R.id.button1); // a goods update without images keeps them
        waitUntil(edits[2]::isFinishing);
        // Before the records are checked, all three must still hold both original URLs: the
        // refused vehicle and moving updates sent nothing, and the goods update left its pictures
        // alone.
        settle();
        for (JSONObject l : listings) {
            assertEquals(blue, l.getString("img1"));
            assertEquals(gone, l.getString("img2"));
        }
    }

    /** Refreshes the first row's listing and deletes the last row's, each after its confirm dialog. */
    private static void refreshFirstDeleteLast(Activity screen, final ListView list, final JSONObject first, JSONObject last)
            throws Exception {
        // Backdating the first record makes the refresh observable: a successful refresh must
        // replace this create_time.
        first.put("create_time", "2020-01-01 00:00");
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_refresh).performClick());
        confirm();
        waitUntil(() -> "刷新成功".equals(toast()));
        assertNotEquals("2020-01-01 00:00", first.getString("create_time"));
        // count is read before the delete; the wait then needs exactly one row fewer, and the last
        // record must also be gone from server.store.listings.
        final int count = list.getCount();
        assertTrue(list.getChildAt(count - 1).findViewById(R.id.iv_edit).performClick());
        // In the row's popup, button1 starts the delete and button2 opens the editor (see edit);
        // the delete still needs the dialog's confirmation.
        popupButton(R.id.button1);
        confirm();
        waitUntil(() -> list.getCount() == count - 1);
        assertEquals("删除成功", toast());
        assertFalse(server.store.listings.contains(last));
    }

    /** The editors of the user's moving, vehicle and goods listings, published in that order. */
    private static Activity[] editors() throws Exception {
        // The moving listing, published first and so older, is row 1 and the vehicle one row 0;
        // the goods editor gets a delivery address typed in, since the published goods record has
        // none.
        MainFragmentActivity main = mainScreen();
        Activity cars = fromMyTab(main, R.id.itemCheyuan);
        ListView list = rows(cars, R.id.lv_area, 2);
        Activity goodsScreen = fromMyTab(main, R.id.itemHuoyuan);
        Activity[] edits = { edit(cars, list, 1), edit(cars, list, 0), edit(goodsScreen, rows(goodsScreen, R.id.lv_area, 1), 0) };
        type(edits[2], R.id.etSonghuoaddress, "浦东路9号");
        return edits;
    }

    /** The row's edit popup, then its edit button: the edit screen it opens. */
    private static Activity edit(Activity screen, ListView list, int row) throws Exception {
        // The edit icon must handle the click; it shows the popup whose button2 opens this row's
        // editor.
        assertTrue(list.getChildAt(row).findViewById(R.id.iv_edit).performClick());
        popupButton(R.id.button2);
        return next(screen);
    }

    private static void popupButton(int id) {
        // Takes the newest popup the application has shown, so this must follow directly after the
        // click that opens it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView().findViewById(id).performClick());
    }

    private static void confirm() {
        // Accepts the newest alert dialog by clicking its button1.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.button1).performClick());
    }

    /** The list once the server's rows have come and been laid out. */
    private static ListView rows(Activity screen, int id, final int count) throws Exception {
        final ListView list = (ListView) screen.findViewById(id);
        // Waits until the adapter holds exactly count rows, then idles the main looper so the
        // ListView lays them out; the child-count check fails if not all rows are laid out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getChildCount());
        return list;
    }

    /** A listing of the user's, published through PublishModel; the server's record of it. */
    private static JSONObject publish(String me, int kind, String title, String... images) throws Exception {
        final List<String> done = new ArrayList<>();
        PublishModel.PublishGoodsCallback callback = new PublishModel.PublishGoodsCallback() {
            public void onSuccess(String message) {
                done.add(message);
            }

            public void onError(Object error) {
                done.add("error");
            }
        };
        // Pads the given image URLs into the eight image slots the publish calls take, with empty
        // strings for unused slots; any URLs past the eighth are ignored.
        String[] img = new String[8];
        for (int i = 0; i < 8; i++) {
            img[i] = i < images.length ? images[i] : "";
        }
        // Goods and vehicle sources both run 北京 to 上海; moving listings run 朝阳区 to 海淀区, with a
        // first argument of 1 where vehicle sources pass 0.
        if (kind == GOODS) {
            new PublishModel().publishGoods(me, title, "北京", "上海", "101", "10101", "201", "20101", "12", "张三",
                    "朝阳路1号", "13800000001", "急运", img[0], img[1], img[2], img[3], img[4], img[5], img[6], img[7],
                    "建材五金", callback);
        } else if (kind == CAR) {
            new PublishModel().publishCarGoods(0, me, "专线物流", "北京", "上海", title, "101", "10101", "201", "20101",
                    "", "", "13800000002", "李四", "厢式车", "9.6米", "天天发车", "西湖路2号", img[0], img[1], img[2],
                    img[3], img[4], img[5], img[6], img[7], callback);
        } else {
            new PublishModel().publishMoveGoods(1, me, "居民搬家", "朝阳区", "海淀区", title, "101", "10102", "101",
                    "10103", "", "", "13800000003", "王五", "厢式车", "4.2米", "两名搬运工", "建国路", img[0], img[1],
                    img[2], img[3], img[4], img[5], img[6], img[7], callback);
        }
        // Success and failure both end the wait; the first record whose good_name (goods) or
        // car_title (otherwise) equals the title is returned, so titles must differ between
        // listings.
        waitUntil(() -> !done.isEmpty());
        for (JSONObject l : server.store.listings) {
            if (title.equals(l.getString(kind == GOODS ? "good_name" : "car_title"))) {
                return l;
            }
        }
        // Reached when no record carries the title, for example after a failed publish.
        throw new AssertionError("not published: " + title);
    }

    /** A photo on the device, as the picture screen hands back its path. */
    private static String picture() throws Exception {
        // Writes a blank 120x90 bitmap as a quality-90 JPEG into the cache directory and returns
        // its absolute path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo37.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The uploaded picture's middle pixel. */
    private static int colour(String url) {
        // The regex removes everything up to the last slash and from the next dot on, so
        // .../upload/12.png yields 12, the key into server.store.images; pixel (8, 8) of the
        // decoded bytes is returned.
        byte[] data = server.store.images.get(Integer.parseInt(url.replaceAll(".*/|\\..*", "")));
        return BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(8, 8);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myListingsOpenedWithoutANetworkFillOnReturn() throws Exception {
        String me = signIn("13900039601");
        publish(me, CAR, "京沪专线40", "");
        publish(me, GOODS, "钢材40", "");
        // Each screen is first built with the proxy port at 1, so its first load fails; pausing
        // and resuming with the port restored must then load the one published row.
        for (Class<? extends Activity> screen : Arrays.asList(MyCarSourceActivity.class, MyGoodsSourceActivity.class)) {
            System.setProperty("http.proxyPort", "1"); // no network as the screen opens
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen).setup();
            settle();
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            shown.pause().resume(); // back from another screen, online
            rows(shown.get(), R.id.lv_area, 1);
        }
    }
}
