/*
 * Robolectric tests for the detail screens of car and goods listings and the features reached from
 * them: calling, favourites, the map, the rent-car trace, chat, evaluations, sharing and scanning.
 * Most tests sign a user in, publish a listing through PublishModel against the test server, then
 * launch the detail by id and wait for its title. Results are checked in three ways: in the server
 * store's listings, favourites and comments, in toasts, and in the intents the screens start. The
 * map checks read BaiduMap's private overlay list by reflection. The trace tests run TraceService
 * by hand, feed GPS fixes through moveTo, and end the map's polling thread by destroying the
 * screen.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.britevel.lu.Service.TraceService;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.ChatActivity;
import com.britevel.lu.activity.EvaluateActivity;
import com.britevel.lu.activity.HuoSourceDetailActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.MoveDetailActivity;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.PublishModel;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zbar.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Car and goods detail, favourite, map, rent-car tracking, chat, evaluations, share, scan. */
public class DetailJobsTest extends AppTest {

    @Test
    public void recommendedFleetOpensItsDetailWhereTheUserCallsAndFavouritesIt() throws Exception {
        // signIn returns the user id that the store's favourites are keyed by.
        String me = signIn("13900090001");
        MainFragmentActivity main = mainScreen();
        final ListView fleets = (ListView) main.findViewById(R.id.lv_company);
        waitUntil(() -> fleets.getAdapter() != null && fleets.getCount() > 0);
        int row = 0;
        // Finds the row of company 1 by its id rather than assuming a position.
        while (!"1".equals(((RecommendCompany) fleets.getAdapter().getItem(row)).getId())) {
            row++;
        }
        // A null view is enough here; the position doubles as the item id.
        fleets.performItemClick(null, row, row);
        final CarSourceDetailActivity detail = next(main);
        waitUntil(() -> text(detail, R.id.tvName).equals("广州至北京专线 天天发车"));
        // Six labels joined by spaces. The view count comes from the store, and the evaluation
        // count is that of type-2 comments on car 1.
        assertEquals("顺达物流 公司已认证 9.6米 1/2 已有" + server.store.listing("car", "1").getString("num") + "人浏览 评价("
                + comments(2, "1") + ")", texts(detail, R.id.textView3, R.id.textView11, R.id.textView22, R.id.tv_progress,
                R.id.tvLook, R.id.textView50));

        click(detail, R.id.rlPhone);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", ((TextView) call.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(call.findViewById(R.id.btn_ok).performClick()); // without the permission it is asked for
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(detail).getNextStartedActivity(); // the system's permission request
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same confirm button now dials.
        assertTrue(call.findViewById(R.id.btn_ok).performClick());
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13800000002", dial.getAction() + " " + dial.getDataString());

        click(detail, R.id.ivShoucang);
        waitUntil(() -> "收藏成功".equals(toast()));
        // A car favourite is stored with type 1, and the box stops taking clicks once it succeeds.
        assertTrue(favourite(me, 1, "1") && !detail.findViewById(R.id.ivShoucang).isClickable());
    }

    @Test
    public void goodsDetailHidesTheEmptyWeightAndTypeAndIsFavouritedAsGoods() throws Exception {
        String me = signIn("13900090002");
        // With a null type name the helper publishes goods with no weight or type.
        String id = publish(null, "测试无重量货物");
        HuoSourceDetailActivity detail = detail(HuoSourceDetailActivity.class, id, "测试无重量货物");
        assertEquals(View.GONE, detail.findViewById(R.id.rl_huoLoad).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_huoType).getVisibility());
        // Contact name and certification label, joined by a space.
        assertEquals("赵六 未认证", texts(detail, R.id.textView13, R.id.textView4));
        click(detail, R.id.ivShoucang);
        waitUntil(() -> "收藏成功".equals(toast()));
        // Goods favourites use type 2, and no type-1 record may be made for the same id.
        assertTrue(favourite(me, 2, id) && !favourite(me, 1, id));
    }

    @Test
    public void mapRowMarksTheListingsPlace() throws Exception {
        signIn("13900090003");
        String id = publish("专线物流", "测试地图车源");
        CarSourceDetailActivity detail = detail(CarSourceDetailActivity.class, id, "测试地图车源");
        click(detail, R.id.rl_mapView);
        MapViewActivity map = next(detail);
        JSONObject car = server.store.listing("car", id);
        assertEquals("西湖路1号", text(map, R.id.textView1));
        // The map centres exactly on the coordinates the store holds for the listing.
        assertTrue(at(map.baiduMap, car.getDoubleValue("lat"), car.getDoubleValue("lng")));
        assertEquals(1, overlays(map.baiduMap, "MarkerOptions"));
    }

    @Test
    public void rentCarMapFollowsThePublishersTraceOnceItRuns() throws Exception {
        signIn("13900090004");
        String id = publish("租车货运", "测试租车");
        MainFragmentActivity main = mainScreen();
        // Takes the service the main screen started; its intent is used below to run TraceService.
        Intent trace = shadowOf(main).getNextStartedService();
        // The device position is passed as a list row passes it for a rent car.
        CarSourceDetailActivity detail = detail(CarSourceDetailActivity.class, id, "测试租车", 30.27, 120.15);
        click(detail, R.id.rl_mapView);
        // Built through a controller so the screen and its polling can be destroyed in the finally
        // block.
        ActivityController<RentcarMapViewActivity> controller = Robolectric.buildActivity(
                RentcarMapViewActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        final BaiduMap map = controller.get().baiduMap;
        try {
            assertEquals("西湖路1号", text(controller.get(), R.id.textView1));
            // Before any trace exists the screen toasts and places no marker.
            waitUntil(() -> "当前车辆未上传轨迹".equals(toast()));
            assertEquals(0, overlays(map, "MarkerOptions"));
            // the publisher's trace starts, the device's position is gathered
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Creating the service and delivering one start command begins the trace with the
            // permission already granted.
            ServiceController<TraceService> service = Robolectric.buildService(TraceService.class, trace)
                    .create().startCommand(0, 1);
            moveTo(30.25, 120.16);
            // The map centres on the first reported position.
            waitUntil(() -> at(map, 30.25, 120.16));
            moveTo(30.26, 120.17);
            // one marker, the last one, once the polling thread has moved it
            waitUntil(() -> at(map, 30.26, 120.17) && overlays(map, "PolylineOptions") > 0
                    && overlays(map, "MarkerOptions") == 1);
            // The service is stopped before the screen, so no further fixes are reported.
            service.destroy();
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void chatWithThePublisherSendsTextToThemButNotWithOneself() throws Exception {
        // The publisher also holds the chat login when the detail opens.
        String publisher = chatUser("13900090005");
        String id = publish("专线物流", "测试聊天车源");
        CarSourceDetailActivity detail = detail(CarSourceDetailActivity.class, id, "测试聊天车源");
        click(detail, R.id.rl_onLineService);
        assertEquals(detail.getString(R.string.Cant_chat_with_yourself), toast());
        // Chatting with oneself only toasts; the chat screen is not started.
        assertFalse(started(detail).contains(ChatActivity.class.getName()));

        // A second user now views the same listing, still owned by the first user.
        String me = chatUser("13900090015");
        detail = detail(CarSourceDetailActivity.class, id, "测试聊天车源");
        click(detail, R.id.rl_onLineService);
        ChatActivity chat = next(detail);
        assertEquals("测试聊天车源", text(chat, R.id.tv_title));
        type(chat, R.id.et_sendmessage, "你好，车还在吗？");
        click(chat, R.id.btn_send);
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        // The sent text shows as the only message row.
        assertEquals(1, messages.getCount());
        assertEquals("你好，车还在吗？", ((TextView) messages.getAdapter().getView(0, null, messages)).getText().toString());
        // The message is filed in the conversation keyed by the publisher's id, sent from the
        // second user.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(publisher).getAllMessages().get(0);
        assertEquals(me + ">" + publisher, sent.getFrom() + ">" + sent.getTo());
    }

    @Test
    public void evaluationsOfAListingAreListed() throws Exception {
        String publisher = signIn("13900090006");
        String id = publish(null, "测试评价货物");
        // Goods evaluations use type 1, while car evaluations are counted with type 2 elsewhere in
        // these tests.
        JSONObject comment = server.store.record(Integer.parseInt(publisher))
                .fluentPut("type", 1).fluentPut("info_id", id).fluentPut("comment", "货主很靠谱");
        server.store.comments.add(comment);
        HuoSourceDetailActivity detail = detail(HuoSourceDetailActivity.class, id, "测试评价货物");
        assertEquals("评价(1)", text(detail, R.id.textView50));
        click(detail, R.id.textView50);
        EvaluateActivity evaluate = next(detail);
        final ListView rows = (ListView) evaluate.findViewById(R.id.lv_evaluate);
        waitUntil(() -> rows.getAdapter() != null && rows.getCount() == 1);
        // The row shows the commenter's name, the text and the stored creation time.
        assertEquals("13900090006 货主很靠谱 " + comment.getString("create_time"), row(rows));
    }

    @Test
    public void writtenEvaluationIsStoredAndThenListedButNotAnEmptyOne() throws Exception {
        String me = signIn("13900090007");
        String id = publish("专线物流", "测试写评价车源");
        CarSourceDetailActivity detail = detail(CarSourceDetailActivity.class, id, "测试写评价车源");
        click(detail, R.id.textView50);
        EvaluateActivity evaluate = next(detail);
        final ListView rows = (ListView) evaluate.findViewById(R.id.lv_evaluate);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getCount());
        click(evaluate, R.id.tv_publishEvaluate);
        // Robolectric only records the start, so the form is launched from the captured intent.
        Intent write = shadowOf(evaluate).getNextStartedActivity();
        final Activity form = launch(write);
        // An empty submit is refused with a toast.
        click(form, R.id.textView2);
        assertEquals("请输入评论内容!", toast());
        type(form, R.id.editText1, "准时到达，车况很好");
        // The counter shows length out of 200; 准时到达，车况很好 is 9 characters, giving 9/200.
        assertEquals("9/200", text(form, R.id.textView3));
        click(form, R.id.textView2);
        waitUntil(form::isFinishing);
        assertEquals("评论成功!", toast());
        // The comment is stored as type 2 on the car, under the signed-in user.
        assertEquals(1L, comments(2, id));
        assertEquals(me, server.store.comments.get(server.store.comments.size() - 1).getString("login_id"));
        // Handing the form's result code back makes the list reload and show the new row.
        shadowOf(evaluate).receiveResult(write, shadowOf(form).getResultCode(), null);
        waitUntil(() -> rows.getCount() == 1);
        assertTrue(row(rows).contains(" 准时到达，车况很好 "));
    }

    @Test
    public void myTabSharesTheAppAndToastsTheResult() throws Exception {
        signIn("13900090008");
        MainFragmentActivity main = mainScreen();
        click(main, R.id.rb_tab_menu_my);
        // Lets the tab's content finish loading before the share item is clicked.
        settle();
        click(main, R.id.itemFenXiang);
        Dialog panel = ShadowDialog.getLatestDialog();
        settle();
        ViewGroup targets = (ViewGroup) panel.findViewById(R.id.myRecyclerView);
        // The second share target is expected to be QQ; clicking it toasts success and closes the
        // panel.
        TextView qq = (TextView) targets.getChildAt(1).findViewById(R.id.text);
        assertEquals("QQ", qq.getText().toString());
        assertTrue(qq.performClick());
        assertEquals("QQ恭喜分享成功", toast());
        assertFalse(panel.isShowing());
    }

    @Test
    public void scanAsksForTheCameraAndOpensTheScannerOnlyWhenGranted() throws Exception {
        MainFragmentActivity main = mainScreen();
        click(main, R.id.imageView1);
        // Denying the camera only toasts; the scanner is not started.
        answer(main, PackageManager.PERMISSION_DENIED);
        assertEquals("您已拒绝拍摄权限，请到系统设置打开权限！", toast());
        assertFalse(started(main).contains(CaptureActivity.class.getName()));
        click(main, R.id.imageView1);
        // The grant is recorded before the answer, so the screen's check passes and the scanner
        // opens.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answer(main, PackageManager.PERMISSION_GRANTED);
        assertTrue(started(main).contains(CaptureActivity.class.getName()));
    }

    @Test
    public void aSignedOutUserCanNeitherFavouriteNorEvaluate() throws Exception {
        CarSourceDetailActivity detail = detail(CarSourceDetailActivity.class, "1", "广州至北京专线 天天发车");
        // Counts favourites before the click, to show that none is added.
        int favourites = server.store.favourites.size();
        click(detail, R.id.ivShoucang);
        assertEquals("请先登录账号!", toast());
        assertFalse(((CheckBox) detail.findViewById(R.id.ivShoucang)).isChecked());
        // Lets any request finish before the count is compared.
        settle();
        assertEquals(favourites, server.store.favourites.size());
        click(detail, R.id.textView50);
        EvaluateActivity evaluate = next(detail);
        click(evaluate, R.id.tv_publishEvaluate);
        Activity form = next(evaluate);
        type(form, R.id.editText1, "没有登录");
        click(form, R.id.textView2);
        assertEquals("请登录账号!", toast());
        // The form stays open after refusing a signed-out submit.
        assertFalse(form.isFinishing());
    }

    @Test
    public void tapsOnAListingWhoseDetailHasNotComeDoNothing() throws Exception {
        signIn("13900090009");
        for (Class<?> type : new Class<?>[] {CarSourceDetailActivity.class, HuoSourceDetailActivity.class}) {
            // a listing its publisher has just taken down: its detail never comes
            Activity detail = launch(new Intent(app(), type).putExtra("id", 999));
            settle();
            // Each control is clicked before the detail has arrived, and none of them may act.
            for (int row : new int[] {R.id.rl_onLineService, R.id.textView50, R.id.rl_mapView, R.id.ivShoucang}) {
                click(detail, row);
            }
            assertFalse(((CheckBox) detail.findViewById(R.id.ivShoucang)).isChecked());
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void aFavouriteTheServerRefusesLeavesTheBoxClear() throws Exception {
        signIn("13900090010");
        String car = publish("专线物流", "测试下架车源");
        String goods = publish(null, "测试下架货物");
        Activity[] details = {detail(CarSourceDetailActivity.class, car, "测试下架车源"),
                detail(HuoSourceDetailActivity.class, goods, "测试下架货物")};
        // the publisher takes both down while they are open
        server.store.listings.remove(server.store.listing("car", car));
        server.store.listings.remove(server.store.listing("goods", goods));
        for (Activity detail : details) {
            final CheckBox box = (CheckBox) detail.findViewById(R.id.ivShoucang);
            click(detail, R.id.ivShoucang);
            // The box checks at once, then clears when the server refuses.
            assertTrue(box.isChecked());
            waitUntil(() -> !box.isChecked());
            assertEquals("该信息不存在", toast());
        }
    }

    @Test
    public void aReopenedMoveDetailExpandsItsTextOnTheFirstTap() throws Exception {
        // The second pass checks a reopened screen, not just the first one.
        for (int i = 0; i < 2; i++) {
            Activity move = launch(new Intent(app(), MoveDetailActivity.class));
            click(move, R.id.ivLook);
            // Max lines of Integer.MAX_VALUE means the text is fully expanded after one tap.
            assertEquals(Integer.MAX_VALUE, ((TextView) move.findViewById(R.id.tvDetail)).getMaxLines());
            move.finish();
        }
    }

    /** Signs the user in and waits until the main screen has signed them in to chat too; the user id. */
    private static String chatUser(String mobile) throws Exception {
        final String id = signIn(mobile);
        mainScreen();
        // Waits until the chat client reports this user as signed in.
        waitUntil(() -> id.equals(EMClient.getInstance().getCurrentUser()));
        return id;
    }

    /** The main screen; what the splash started besides it (its countdown, when starting was slow) is left aside. */
    private static MyApplication app() {
        // The application object, used as the context for intents, preferences and system
        // services.
        return MyApplication.getContext();
    }

    /** A detail as a list row opens it (id; a rent car also the device's position), once it shows the title. */
    private static <T extends Activity> T detail(Class<T> type, String id, final String title, double... position)
            throws Exception {
        // The id is sent as an int extra, parsed from the store's string id.
        Intent intent = new Intent(app(), type).putExtra("id", Integer.parseInt(id));
        // The position is optional; only its first two values are used, as latitude and longitude.
        if (position.length > 0) {
            intent.putExtra("latitude", position[0]).putExtra("longitude", position[1]);
        }
        final T detail = launch(intent);
        waitUntil(() -> text(detail, R.id.tvName).equals(title));
        return detail;
    }

    private static String texts(Activity screen, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int id : ids) {
            // Joins the labels with single spaces and no leading space.
            all.append(all.length() == 0 ? "" : " ").append(text(screen, id));
        }
        return all.toString();
    }

    /** Name, text and time of the first evaluation row. */
    private static String row(ListView rows) {
        // Draws only row 0, so this reads the first evaluation.
        View row = rows.getAdapter().getView(0, null, rows);
        return ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_body)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_time)).getText();
    }

    /** Answers the camera permission request, as the system's permission screen does. */
    private static void answer(Activity activity, int result) {
        Intent request;
        // Skips any other starts recorded before the system permission request.
        do {
            request = shadowOf(activity).getNextStartedActivity();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction()));
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertEquals(Manifest.permission.CAMERA, request.getStringArrayExtra(names)[0]);
        // Answers as the system's permission screen does, echoing the requested names with one
        // result for the camera.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Drains every recorded start. An intent with no component is listed by its action, such
        // as a dial.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    /** Some seconds on, the device reports a new GPS position. */
    private static void moveTo(double latitude, double longitude) {
        // Advances the main looper three seconds first, so each fix comes later than the one
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Wall-clock and elapsed times are stamped so the fix reads as current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    private static boolean at(BaiduMap map, double latitude, double longitude) {
        LatLng centre = map.getMapStatus().target;
        // A map with no target yet does not count as being at the point; otherwise both
        // coordinates must match exactly.
        return centre != null && centre.latitude == latitude && centre.longitude == longitude;
    }

    /** How many overlays of this kind (MarkerOptions, PolylineOptions) the map stand-in holds. */
    private static int overlays(BaiduMap map, String kind) throws Exception {
        // Reads the map's private overlays list and each overlay's private options field by
        // reflection.
        Field field = BaiduMap.class.getDeclaredField("overlays");
        field.setAccessible(true);
        int count = 0;
        // Locks the map while iterating, so a change from another thread does not interleave with
        // the count.
        synchronized (map) {
            for (Object overlay : (List<?>) field.get(map)) {
                Field options = overlay.getClass().getDeclaredField("options");
                options.setAccessible(true);
                // Compares the options' simple class name with kind, such as MarkerOptions.
                count += options.get(overlay).getClass().getSimpleName().equals(kind) ? 1 : 0;
            }
        }
        return count;
    }

    private static long comments(int type, String infoId) {
        return server.store.comments.stream()
                .filter(c -> c.getIntValue("type") == type && c.getString("info_id").equals(infoId)).count();
    }

    private static boolean favourite(String login, int type, String infoId) {
        // True if any favourite matches all of user, type and listing id.
        return server.store.favourites.stream().anyMatch(f -> f.getString("login_id").equals(login)
                && f.getIntValue("type") == type && f.getString("info_id").equals(infoId));
    }

    /** The signed-in user's listing as the form sends it: a car source from 杭州 西湖路1号, or (no type) goods with no weight and type. */
    private static String publish(String typeName, String title) throws Exception {
        // Publishes as the user stored under id in the autoLogin preferences, or an empty id if
        // none is stored.
        String me = app().getSharedPreferences("autoLogin", 0).getString("id", "");
        // Collects whichever callback fires; waitUntil polls until it is filled.
        final List<Object> done = new ArrayList<>();
        PublishModel.PublishGoodsCallback callback = new PublishModel.PublishGoodsCallback() {
            public void onSuccess(String message) {
                done.add(message);
            }

            public void onError(Object error) {
                done.add(error);
            }
        };
        // With no type name, goods go from 北京 to 上海 with empty weight and type fields.
        if (typeName == null) {
            new PublishModel().publishGoods(me, title, "北京", "上海", "101", "", "201", "", "", "赵六", "朝阳路9号",
                    "13800008888", "", "", "", "", "", "", "", "", "", "", callback);
        } else {
            // Otherwise a car listing of that type goes from 杭州 to 上海, with 西湖路1号 as its address.
            new PublishModel().publishCarGoods(0, me, typeName, "杭州", "上海", title, "1101", "", "201", "", "", "",
                    "13800009999", "钱七", "厢式货车", "9.6米", "测试", "西湖路1号", "", "", "", "", "", "", "", "", callback);
        }
        waitUntil(() -> !done.isEmpty());
        // The first callback must be the success message.
        assertEquals("恭喜发布成功", done.get(0));
        // The new listing is the last one in the store.
        return server.store.listings.get(server.store.listings.size() - 1).getString("id");
    }

    @Test
    public void rentCarMapKeepsOneTrackLineAndItsPollingEndsWithTheScreen() throws Exception {
        String me = signIn("13900090101");
        MainFragmentActivity main = mainScreen();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // TraceService runs from the service the main screen started, after the location
        // permission is granted.
        ServiceController<TraceService> service = Robolectric.buildService(TraceService.class,
                shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        moveTo(30.25, 120.16);
        ActivityController<RentcarMapViewActivity> controller = Robolectric.buildActivity(RentcarMapViewActivity.class,
                new Intent(app(), RentcarMapViewActivity.class).putExtra("trace", me)).setup();
        final BaiduMap map = controller.get().baiduMap;
        // The polling thread is captured before the screen is destroyed, so its end can be
        // awaited.
        Thread polling = controller.get().refreshThread;
        waitUntil(() -> overlays(map, "PolylineOptions") > 0);
        Thread.sleep(4500); // two more polls, each a point longer
        // The later polls must still leave a single track line.
        assertEquals(1, overlays(map, "PolylineOptions"));
        controller.destroy();
        service.destroy();
        // Waits up to five seconds for the polling thread to end after the screen is destroyed.
        polling.join(5000);
        assertFalse(polling.isAlive());
    }
}
