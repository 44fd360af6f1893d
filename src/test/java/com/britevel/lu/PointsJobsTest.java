/*
 * Robolectric tests for the "my" tab's points features: favourites, three-level invitations, the
 * points shop with its receiver address, daily sign-in and cash out, exchange records, and about
 * and feedback. Tests build state by calling the app's models directly (`HomeModel`, `UserModel`,
 * `ShopModel`) through helpers that block until a callback fires. They then drive screens and read
 * the user's JSON object from `server.store`, whose fields (jifen, orders, receiver_address,
 * alipay, feedback) change as the server answers. `rows` and `recycler` wait for a list's adapter
 * to reach an expected count, then idle the main looper so the rows are laid out before children
 * are read. Several tests point `http.proxyPort` at a port with no listener so that requests fail.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.ReceiverAddressActivity;
import com.britevel.lu.activity.ShopDetailActivity;
import com.britevel.lu.model.Imodel;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.ShopModel;
import com.britevel.lu.model.impl.UserModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.function.Consumer;

/** Favourites, invitations, the points shop, sign-in and cash out, about and feedback. */
public class PointsJobsTest extends AppTest {

    @Test
    public void favouritesOfEachKindOpenTheirDetailAndEditModeDeletesThemAll() throws Exception {
        final String me = signIn("13900050001");
        // One favourite of each type: news info 1 (type 1), goods info 9 (type 2) and car info 2
        // (type 3). The list shows them in that order, as the labels in `types` expect.
        collect(me, 1, 1);
        collect(me, 9, 2);
        collect(me, 2, 3);
        Activity collect = fromMyTab(R.id.itemShoucang);
        AbsListView list = rows(collect, R.id.lv_area, 3);
        assertEquals("冷链运输新规六月起实施", text(list.getChildAt(0), R.id.tv_name));
        String[] types = { "资讯风云", "货运物流", "车运物流" };
        // News details show the name in tv_title, while goods and car details use tvName.
        int[] titles = { R.id.tv_title, R.id.tvName, R.id.tvName }; // where each detail shows the name
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], text(list.getChildAt(i), R.id.tv_type));
            final String name = text(list.getChildAt(i), R.id.tv_name);
            final int title = titles[i];
            // The item click opens the matching detail screen. Its title must equal the row's
            // name.
            list.performItemClick(list.getChildAt(i), i, 0);
            final Activity detail = next(collect);
            waitUntil(() -> name.equals(text(detail, title)));
        }
        // textView2 toggles edit mode; its label "完成" confirms the mode is on.
        click(collect, R.id.textView2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("完成", text(collect, R.id.textView2));
        // button1 selects all rows and relabels itself "取消全选". Every row's checkbox must then be
        // ticked.
        click(collect, R.id.button1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消全选", text(collect, R.id.button1));
        for (int i = 0; i < 3; i++) {
            assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.check)).isChecked());
        }
        // Deleting everything that is ticked empties the list and removes every favourite of this
        // user from the store.
        click(collect, R.id.button2);
        waitUntil(() -> "删除成功".equals(toast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        assertTrue(server.store.favourites.stream().noneMatch(f -> me.equals(f.getString("login_id"))));
    }

    @Test
    public void invitationsShowThreeLevelsAndMyRecommender() throws Exception {
        // The first user registers with an empty invite code, so they have no recommender.
        String code = "";
        for (int i = 0; i < 5; i++) { // each one recommended by the one before
            // Each new user's own code becomes the next user's recommender code, forming a chain
            // 0→1→2→3→4.
            code = register("1390005100" + i, code);
        }
        // The user signed in is chain member 1. Members 2, 3 and 4 are their first-, second- and
        // third-level invitees, and member 0 is their recommender.
        String me = signIn("13900051001");
        final Activity invite = fromMyTab(R.id.itemWodeyaoqing);
        waitUntil(() -> "3".equals(text(invite, R.id.tv_number)));
        // Invitation points are 10 + 5 + 2 = 17 across the three levels. The shown total must
        // match the store's jifen.
        assertEquals("17", text(invite, R.id.tv_total));
        assertEquals(17, server.store.user(me).getIntValue("jifen"));
        int[] levels = { R.id.rl_myinviteOne, R.id.rl_myinviteTwo, R.id.rl_myinviteThree };
        int[] totals = { R.id.tv_onetotal, R.id.tv_twototal, R.id.tv_threetotal };
        String[] points = { "10", "5", "2" };
        for (int i = 0; i < 3; i++) {
            assertEquals(points[i], text(invite, totals[i]));
            Activity level = open(invite, levels[i]);
            assertEquals("邀请" + "一二三".charAt(i), text(level, R.id.tv_inviteNumber));
            // Level i's single row is chain member i + 2. For example, level one (i = 0) lists
            // 13900051002.
            assertEquals("1390005100" + (i + 2), text(recycler(level, 1).getChildAt(0), R.id.tv_name));
            assertEquals(points[i] + "积分", text(level, R.id.tv_total));
        }
        final Activity recommender = open(invite, R.id.rl_my_recommend);
        waitUntil(() -> "13900051000".equals(text(recommender, R.id.textView19)));
    }

    @Test
    public void shopShowsPointsAndGoodsAndRedeemingToTheAddressLowersThePoints() throws Exception {
        final JSONObject user = server.store.user(signIn("13900052001"));
        // The sign-in through ShopModel gives this user 10 points before the shop opens.
        answer(callback -> new ShopModel().SignIn(user.getString("id"), callback));
        final Activity shop = fromMyTab(R.id.itemShop);
        waitUntil(() -> "10".equals(text(shop, R.id.tv_jifen)));
        // The shop's grid holds three goods, and the full list (rl_allshop) holds four. The first
        // entry in each is the same item.
        assertEquals("钥匙扣", text(rows(shop, R.id.MygridView1, 3).getChildAt(0), R.id.tv_name));
        Activity all = open(shop, R.id.rl_allshop);
        assertTrue(recycler(all, 4).getChildAt(0).performClick());
        final Activity detail = next(all);
        waitUntil(() -> "钥匙扣".equals(text(detail, R.id.tvName)));
        // The detail shows a prompt while the user has no receiver address.
        assertEquals("收货地址：您还未填写收货地址，马上去填写..", text(detail, R.id.tv_receiver_address));
        Activity address = open(detail, R.id.tv_receiver_address);
        type(address, R.id.textView12, "王五");
        type(address, R.id.textView16, "13900052001");
        type(address, R.id.editText1, "北京市朝阳区建国路1号");
        click(address, R.id.button1);
        // Saving the address finishes the address screen and writes receiver_address into the
        // store's user object.
        waitUntil(address::isFinishing);
        assertEquals("保存成功", toast());
        assertEquals("北京市朝阳区建国路1号", user.getString("receiver_address"));
        // Robolectric does not hand a finished activity's result back by itself, so the address
        // screen's result is delivered to the detail explicitly.
        shadowOf(detail).receiveResult(address.getIntent(), shadowOf(address).getResultCode(),
                shadowOf(address).getResultIntent());
        assertEquals("北京市朝阳区建国路1号", text(detail, R.id.tv_receiver_address));
        click(detail, R.id.btnexchangeShop);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("兑换成功，我们会尽快为您发货", dialogText());
        // Redeeming the item takes 10 points: 10 → 0. The redeemed item appears as the first entry
        // of the user's orders.
        assertEquals(0, user.getIntValue("jifen"));
        assertEquals("钥匙扣", user.getJSONArray("orders").getJSONObject(0).getString("name"));
    }

    @Test
    public void signInAddsPointsOnceADayAndCashOutIsShownAndSubmitted() throws Exception {
        JSONObject user = server.store.user(signIn("13900053001"));
        Activity shop = fromMyTab(R.id.itemShop);
        Activity signIn = open(shop, R.id.tv_sign);
        click(signIn, R.id.qiandao);
        waitUntil(() -> "签到成功，积分+10".equals(toast()));
        assertEquals("已签到", text(signIn, R.id.qiandao));
        // After signing in, the button reads "已签到" and is disabled.
        assertFalse(signIn.findViewById(R.id.qiandao).isEnabled());
        // A new sign-in screen's click is refused with "already signed in today". jifen stays at
        // 10, so points are added once a day.
        click(open(shop, R.id.tv_sign), R.id.qiandao);
        waitUntil(() -> "今天已经签到过了".equals(toast()));
        assertEquals(10, user.getIntValue("jifen"));
        final Activity cash = open(shop, R.id.tv_exchangMoney);
        waitUntil(() -> "当前积分：10".equals(text(cash, R.id.tv_current_total)));
        // 10 points show as 0.10 available, so 100 points make one unit of currency.
        assertEquals("可提现：0.10", text(cash, R.id.tv_Canexchange));
        type(cash, R.id.editText1, "0.04");
        type(cash, R.id.imageView3, "wang@alipay.example");
        type(cash, R.id.imageView2, "王五");
        click(cash, R.id.button1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("提现申请已提交，0.04元将转入您的支付宝", dialogText());
        // Cashing out 0.04 costs 4 points: 10 − 4 = 6. The Alipay account given is stored on the
        // user.
        assertEquals(6, user.getIntValue("jifen"));
        assertEquals("wang@alipay.example", user.getString("alipay"));
    }

    @Test
    public void exchangeRecordsOpenTheOrdersLogisticsAndPointsDetailItsExplanation() throws Exception {
        // `earn` leaves the user with 10 points and an address, enough to redeem item "1" directly
        // through ShopModel.
        final String me = earn(signIn("13900053002"));
        answer(callback -> new ShopModel().ExchangeShop(me, "1", "王五", "13900050000", "建国路1号", callback));
        Activity records = open(open(fromMyTab(R.id.itemShop), R.id.rl_allshop), R.id.tv_exchangerecords);
        RecyclerView orders = recycler(records, 1);
        assertEquals("钥匙扣", text(orders.getChildAt(0), R.id.tv_name));
        assertEquals("共计：10积分", text(orders.getChildAt(0), R.id.tvJifen));
        assertTrue(orders.getChildAt(0).performClick());
        final Activity wuliu = next(records);
        // The logistics screen, opened from the first order, shows the pending state, the store's
        // order id and one status message.
        waitUntil(() -> "待发货".equals(text(wuliu, R.id.tv_state)));
        assertEquals(server.store.user(me).getJSONArray("orders").getJSONObject(0).getString("id"),
                text(wuliu, R.id.tv_ordernumber));
        assertEquals("订单已提交，等待发货", text(recycler(wuliu, 1).getChildAt(0), R.id.tv_message));
        Activity detail = open(records, R.id.iv_totaldetail);
        // The points log has two entries, newest first: the redemption at −10, then the daily
        // sign-in.
        RecyclerView log = recycler(detail, 2);
        assertEquals("兑换钥匙扣", text(log.getChildAt(0), R.id.tv_name));
        assertEquals("-10", text(log.getChildAt(0), R.id.tv_total));
        assertEquals("每日签到", text(log.getChildAt(1), R.id.tv_name));
        assertTrue(text(open(detail, R.id.iv_totalExplain), R.id.textView1).startsWith("1. 每天在积分商城签到"));
    }

    @Test
    public void aboutShowsTheServersTextsAndFeedbackIsStored() throws Exception {
        JSONObject user = server.store.user(signIn("13900054001"));
        Activity about = fromMyTab(R.id.itemGuanyu);
        final Activity intro = open(about, R.id.itemIntroduce);
        // Both texts come from the server and load asynchronously, so each test waits for its
        // opening words.
        waitUntil(() -> text(intro, R.id.textView2).startsWith("路路物流是车源、货源信息平台"));
        final Activity agreement = open(about, R.id.itemUser_agreement);
        waitUntil(() -> text(agreement, R.id.textView3).startsWith("用户须对发布的车源、货源信息的真实性负责"));
        Activity feedback = open(about, R.id.itemFeedback);
        type(feedback, R.id.editText1, "希望增加冷链车型");
        click(feedback, R.id.button1);
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈！", toast());
        // The submitted feedback becomes the first entry of the user's "feedback" array in the
        // store.
        assertEquals("希望增加冷链车型", user.getJSONArray("feedback").getJSONObject(0).getString("content"));
    }

    @Test
    public void emptyAddressFieldsAndEmptyFeedbackAreRefused() throws Exception {
        JSONObject user = server.store.user(signIn("13900054002"));
        // The address screen starts with all three fields empty.
        Activity address = launch(new Intent(MyApplication.getContext(), ReceiverAddressActivity.class)
                .putExtra("address", "").putExtra("name", "").putExtra("phone", ""));
        // Each save names the first empty field, checked in the order phone, address, name.
        // Filling that field with "x" lets the next click reach the next check.
        String[] toasts = { "手机号不能为空", "收货地址不能为空", "收货人姓名不能为空" };
        int[] fields = { R.id.textView16, R.id.editText1, R.id.textView12 };
        for (int i = 0; i < 3; i++) {
            click(address, R.id.button1);
            assertEquals(toasts[i], toast());
            type(address, fields[i], "x");
        }
        settle();
        // No save was clicked after the last field was filled, so the screen stays open and no
        // address reaches the store.
        assertFalse(address.isFinishing());
        assertEquals(null, user.getString("receiver_address"));
        Activity feedback = open(fromMyTab(R.id.itemGuanyu), R.id.itemFeedback);
        // Feedback of only spaces is refused like empty feedback.
        type(feedback, R.id.editText1, "  ");
        click(feedback, R.id.button1);
        assertEquals("请输入反馈意见！", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void withTooFewPointsNeitherRedeemingNorCashOutTakesPlace() throws Exception {
        JSONObject user = server.store.user(earn(signIn("13900053003")));
        // Item "2" is not affordable with the 10 points from `earn`. The detail still loads the
        // address given by `earn`.
        final Activity detail = launch(new Intent(MyApplication.getContext(), ShopDetailActivity.class).putExtra("id", "2"));
        waitUntil(() -> "建国路1号".equals(text(detail, R.id.tv_receiver_address)));
        assertEquals("保温杯", text(detail, R.id.tvName));
        click(detail, R.id.btnexchangeShop);
        settle();
        // The refused redemption opens no dialog and creates no orders array on the user.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(null, user.getJSONArray("orders"));
        Activity cash = open(fromMyTab(R.id.itemShop), R.id.tv_exchangMoney);
        type(cash, R.id.editText1, "1");
        type(cash, R.id.imageView3, "a@alipay.example");
        type(cash, R.id.imageView2, "王五");
        click(cash, R.id.button1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Asking for 1 unit with only 0.10 available is refused in a dialog, and jifen stays at
        // 10.
        assertEquals("可提现金额不足", dialogText());
        assertEquals(10, user.getIntValue("jifen"));
    }

    @Test
    public void loggedOutUserGetsNoFavouritesInvitationsOrShop() throws Exception {
        MainFragmentActivity main = mainScreen();
        for (int row : new int[] { R.id.itemShoucang, R.id.itemWodeyaoqing, R.id.itemShop }) {
            // While signed out, each of the three rows opens no screen and shows the "please sign
            // in" toast.
            assertEquals(null, fromMyTab(main, row));
            assertEquals("请登录账号！！！", toast());
        }
    }

    @Test
    public void anItemThatHasNotComeIsNeitherAddressedNorRedeemed() throws Exception {
        JSONObject user = server.store.user(earn(signIn("13900053004")));
        // an item the shop no longer has: its detail never comes
        Activity detail = launch(new Intent(MyApplication.getContext(), ShopDetailActivity.class).putExtra("id", "99"));
        settle();
        // While the item's detail is absent, neither the address row nor the redeem button starts
        // a screen.
        click(detail, R.id.tv_receiver_address);
        click(detail, R.id.btnexchangeShop);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        // as on a screen rebuilt while the address screen was open: its answer comes before the item
        shadowOf(detail).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("address", "建国路2号")
                .putExtra("name", "王五").putExtra("phone", "13900050000"));
        settle();
        assertEquals(null, user.getJSONArray("orders"));
    }

    private static Activity fromMyTab(int row) throws Exception {
        // Builds a new main screen for each call.
        return fromMyTab(mainScreen(), row);
    }

    /** The list once the server's rows have come and been laid out. */
    private static AbsListView rows(Activity screen, int id, final int count) throws Exception {
        final AbsListView list = (AbsListView) screen.findViewById(id);
        // Waits for the adapter to hold `count` rows, then idles the looper so the list lays them
        // out. The child-count check requires that all of them are laid out as children.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static RecyclerView recycler(Activity screen, final int count) throws Exception {
        // Same as `rows`, but for the screen's RecyclerView, which always has the id
        // myrecylerView.
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.myrecylerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // The dialog's message is read from textView2 in the latest dialog's window.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.textView2))
                .getText().toString();
    }

    /** Saves a favourite as the detail screens do, through the app's HomeModel. */
    private static void collect(String me, int info, int type) throws Exception {
        // A one-element array lets the anonymous callback hand its message back to this method.
        final String[] done = new String[1];
        new HomeModel().setCollect(Integer.parseInt(me), info, type, new HomeModel.MessageCalback() {
            @Override
            public void onSuccess(String message) {
                done[0] = message;
            }

            @Override
            public void onFaild(String message) {
                done[0] = message;
            }
        });
        // Only the success message ends the wait. A failure message is stored but does not satisfy
        // the condition.
        waitUntil(() -> "收藏成功".equals(done[0]));
    }

    /** Registers through the app's UserModel with a recommender's invite code; returns the new user's code. */
    private static String register(final String mobile, String code) throws Exception {
        final Object[] done = new Object[1];
        // Either callback stores its object, so the wait ends on success or error alike.
        new UserModel().regist(mobile, "", "123456", code, new Imodel.AsyncCallback() {
            @Override
            public void onSuccess(Object object) {
                done[0] = object;
            }

            @Override
            public void onError(Object object) {
                done[0] = object;
            }
        });
        waitUntil(() -> done[0] != null);
        // The new user's own invite code ("one_code") is read from the store by mobile number and
        // returned for the next registration.
        return server.store.users.values().stream().filter(u -> mobile.equals(u.getString("mobile")))
                .findFirst().get().getString("one_code");
    }

    /** Today's sign-in points and a receiver address, through the app's ShopModel. */
    private static String earn(final String me) throws Exception {
        // The sign-in adds the day's points, and the address is saved with fixed details. `me` is
        // returned so calls can be chained inside `signIn`.
        answer(callback -> new ShopModel().SignIn(me, callback));
        answer(callback -> new ShopModel().SubmitReceiverAddress(me, "王五", "13900050000", "建国路1号", callback));
        return me;
    }

    /** Waits for the answer to a ShopModel request. */
    private static String answer(Consumer<ShopModel.submitAddressCallback> request) throws Exception {
        // Both callbacks fill the same slot, so the answer is returned whether it succeeded or
        // failed.
        final String[] answer = new String[1];
        request.accept(new ShopModel.submitAddressCallback() {
            @Override
            public void onSuccess(String message) {
                answer[0] = message;
            }

            @Override
            public void onFaild(String message) {
                answer[0] = message;
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void editModeTicksSurviveARecycledRowAndADeleteThatFails() throws Exception {
        final String me = signIn("13900050101");
        collect(me, 1, 1);
        collect(me, 9, 2);
        Activity collect = fromMyTab(R.id.itemShoucang);
        AbsListView list = rows(collect, R.id.lv_area, 2);
        click(collect, R.id.textView2);
        shadowOf(Looper.getMainLooper()).idle();
        // Ticks the first row's checkbox in edit mode.
        list.getChildAt(0).findViewById(R.id.check).performClick(); // ticked
        // Rebinding the first row's view to item 1 mimics view recycling on a scroll. A fresh view
        // for item 0 must still be ticked, so the tick belongs to the item, not the view.
        list.getAdapter().getView(1, list.getChildAt(0), list); // the first row's view shows the second, as on a scroll
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).isChecked());
        // ServerSocket(0) binds a free port, and the try block releases it. Pointing
        // http.proxyPort at it makes the delete request fail, as the toast confirms.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        click(collect, R.id.button2);
        waitUntil(() -> "删除失败,请稍后再试!".equals(toast()));
        // Leaving edit mode rebinds the rows. After the failed delete, item 0 is still ticked.
        click(collect, R.id.textView2); // done: the rows are bound again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("编辑", text(collect, R.id.textView2));
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void favouritesThatCannotLoadIgnoreTheEditLabel() throws Exception {
        signIn("13900050102");
        MainFragmentActivity main = mainScreen();
        // Requests made after this point are sent to a port with nothing listening, so the
        // favourites never arrive.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        Activity collect = fromMyTab(main, R.id.itemShoucang);
        settle(); // the favourites do not come
        // With no favourites loaded, the edit label ignores the click and stays "编辑".
        click(collect, R.id.textView2);
        assertEquals("编辑", text(collect, R.id.textView2));
    }
}
