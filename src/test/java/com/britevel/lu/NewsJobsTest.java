/*
 * Robolectric tests that run the news tab, a news detail, the information tab and the
 * system-notices screen against the in-memory server store, and check both the screens and what
 * the store holds afterwards. Each test signs in as its own mobile number where it needs a user,
 * reads or seeds `server.store`, and reaches screens through the main screen. The private helpers
 * open a tab or the notices screen, read a row's text from a freshly built adapter view, click a
 * row, and delete a notice through its long-press dialog.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.ChatActivity;
import com.britevel.lu.activity.DetailActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.SystemInformationActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The news tab and a news item, the information tab, the system notices. */
public class NewsJobsTest extends AppTest {

    @Test
    public void newsTabShowsTheServersBannerAndNewsAndAnItemLeadsToItsNeighboursAndIsFavourited() throws Exception {
        String user = signIn("13910260001");
        MainFragmentActivity main = mainScreen();
        View tab = tab(main, R.id.rb_tab_menu_message);
        ListView list = (ListView) tab.findViewById(R.id.lv_message);
        JSONArray news = server.store.seed.getJSONArray("news");
        // The news list is ready only when its adapter holds one row per entry in the seeded
        // "news" array.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == news.size());
        assertEquals(news.getJSONObject(1).getString("title"), row(list, 1, R.id.tv_title));
        // the banner's first picture is a car source (type "2")
        ViewPager banner = (ViewPager) tab.findViewById(R.id.vPager);
        waitUntil(() -> banner.getChildCount() > 0);
        // The banner's first page must have a click listener. Clicking it starts the car-source
        // detail, whose "id" extra is the "infoid" of the first "news_banner" seed entry.
        assertTrue(banner.getChildAt(0).performClick());
        Intent car = shadowOf(main).getNextStartedActivity();
        assertEquals(CarSourceDetailActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(server.store.seed.getJSONArray("news_banner").getJSONObject(0).getIntValue("infoid"),
                car.getIntExtra("id", 0));

        // Opening item 1 puts its neighbours in the navigation labels: item 0 in textView5
        // (previous) and item 2 in textView6 (next).
        clickRow(list, 1);
        DetailActivity detail = next(main);
        shows(detail, news.getJSONObject(1));
        assertEquals(news.getJSONObject(0).getString("title"), text(detail, R.id.textView5));
        assertEquals(news.getJSONObject(2).getString("title"), text(detail, R.id.textView6));
        // Following "next" finishes the current detail and starts a new one. On item 2, the last
        // seeded item, the "next" label is hidden.
        click(detail, R.id.textView6);
        assertTrue(detail.isFinishing());
        DetailActivity last = next(detail);
        shows(last, news.getJSONObject(2));
        assertEquals(news.getJSONObject(1).getString("title"), text(last, R.id.textView5));
        assertFalse(last.findViewById(R.id.textView6).isShown());

        // Favouriting from the detail stores one record with type 3, keyed by the news item's id.
        click(last, R.id.imageView1);
        waitUntil(() -> "收藏成功".equals(toast()));
        assertEquals(1, favourites(user, news.getJSONObject(2).getString("id")));
    }

    @Test
    public void aNewsItemIsFavouritedOnlyBySignedInUsersAndOnce() throws Exception {
        // The "message" extra "1" selects the first seeded news item. As the first item, it has no
        // "previous" label.
        Intent first = new Intent(MyApplication.getContext(), DetailActivity.class).putExtra("message", "1");
        DetailActivity detail = launch(first);
        shows(detail, server.store.seed.getJSONArray("news").getJSONObject(0));
        assertFalse(detail.findViewById(R.id.textView5).isShown());
        click(detail, R.id.imageView1);
        assertEquals("请先登录账号!", toast());

        String user = signIn("13910260002");
        // After signing in, the first click stores the favourite and the second gets the "already
        // favourited" toast. The store still holds exactly one record.
        click(detail, R.id.imageView1);
        waitUntil(() -> "收藏成功".equals(toast()));
        click(detail, R.id.imageView1);
        waitUntil(() -> "您已经收藏过了".equals(toast()));
        assertEquals(1, favourites(user, "1"));
    }

    @Test
    public void informationTabShowsTheSystemNoticesRowAndTheUsersConversations() throws Exception {
        String user = signIn("13910260011");
        MainFragmentActivity main = mainScreen();
        // The chat client must be signed in as this user before a message is sent, or the
        // conversation would not belong to them.
        waitUntil(() -> user.equals(EMClient.getInstance().getCurrentUser()));
        // a chat with the poster of goods 10, opened as its detail screen opens it
        ChatActivity chat = launch(new Intent(main, ChatActivity.class).putExtra("userId", "2")
                .putExtra("title", "电子产品 30箱"));
        type(chat, R.id.et_sendmessage, "货还在吗？");
        click(chat, R.id.btn_send);

        View tab = tab(main, R.id.rb_tab_menu_information);
        ListView list = (ListView) tab.findViewById(R.id.lv_message);
        // The single conversation row shows the peer id, a full-width colon, then the last message
        // text.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2：货还在吗？", row(list, 0, android.R.id.text1));
        clickRow(list, 0);
        assertEquals("2", next(main).getIntent().getStringExtra("userId"));
        // The 系统消息 row (rl_message) opens the notices screen, separately from the conversation
        // rows.
        assertTrue(tab.findViewById(R.id.rl_message).performClick());
        assertEquals(SystemInformationActivity.class, next(main).getClass());
    }

    @Test
    public void aLongPressDeletesASystemNoticeOnTheServer() throws Exception {
        String user = signIn("13910260021");
        // Notices added later appear higher in the list. The second one added is row 0.
        server.store.addMessage(Integer.parseInt(user), "您发布的「钢材」收到一条新评价");
        server.store.addMessage(Integer.parseInt(user), "实名认证已通过");
        SystemInformationActivity notices = notices();
        ListView list = (ListView) notices.findViewById(R.id.lv_area);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("实名认证已通过", row(list, 0, R.id.tv_name));

        // Deleting row 0 removes that notice from both the list and the store. Only the older
        // notice remains for this user.
        delete(list, 0);
        waitUntil(() -> "删除成功!".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("您发布的「钢材」收到一条新评价", row(list, 0, R.id.tv_name));
        assertEquals(1, server.store.messages.stream().filter(m -> m.getString("login_id").equals(user)).count());
    }

    @Test
    public void noticesAreTheSignedInUsersOwnAndAFailedDeleteKeepsTheRow() throws Exception {
        // signed out: not even the seed user's notice
        ListView none = (ListView) notices().findViewById(R.id.lv_area);
        // The adapter may still be null when nothing has loaded, so an empty list counts as zero
        // rows either way.
        settle();
        assertEquals(0, none.getAdapter() == null ? 0 : none.getAdapter().getCount());

        String user = signIn("13910260022");
        JSONObject gone = server.store.addMessage(Integer.parseInt(user), "认证未通过");
        ListView list = (ListView) notices().findViewById(R.id.lv_area);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The notice is removed from the store behind the app's back, so the server's delete
        // fails. The row must then stay in the list.
        server.store.messages.remove(gone);
        delete(list, 0);
        waitUntil(() -> "删除失败,请稍后再试!".equals(toast()));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aNewsItemOpenedWithoutAnIdCanStillBeLeft() throws Exception {
        // No "message" extra is given, so no item loads, yet the back button still finishes the
        // screen.
        DetailActivity detail = launch(new Intent(MyApplication.getContext(), DetailActivity.class));
        click(detail, R.id.iv_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noticesDeletedBeforeTheServerAnswersAreTheOnesChosen() throws Exception {
        String user = signIn("13910260023");
        for (String title : new String[] {"通知一", "通知二", "通知三", "通知四"}) {
            server.store.addMessage(Integer.parseInt(user), title);
        }
        ListView list = (ListView) notices().findViewById(R.id.lv_area);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // After the three deletions below, only the row now last in the list should remain.
        String kept = row(list, 3, R.id.tv_name);
        delete(list, 0);
        // Both deletions are chosen by position before either answer arrives. Positions 0 and 1
        // therefore still name the first two original rows.
        delete(list, 1);
        // the third row's dialog is open while the first two answers come
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(2, null, list), 2, 2);
        // Once the first two deletions have landed, the list has shifted. The third original row
        // is now at position 0, while its dialog was opened for position 2.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Confirming the stale dialog must delete the row that was long-pressed, not whatever now
        // sits at position 2. Only `kept` may remain, both in the list and in the store.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(kept, row(list, 0, R.id.tv_name));
        assertEquals(kept, server.store.messages.stream().filter(m -> m.getString("login_id").equals(user))
                .findFirst().get().getString("title"));
    }

    /** The tab's button, then the view of the fragment it shows. */
    private static View tab(MainFragmentActivity main, int button) {
        // Idling the main looper lets the tab's fragment switch run before its view is read.
        click(main, button);
        shadowOf(Looper.getMainLooper()).idle();
        return StartTest.shown(main).getView();
    }

    /** The notices screen as the information tab's 系统消息 row opens it. */
    private static SystemInformationActivity notices() throws Exception {
        // Each call builds a new main screen and opens the notices screen from its information
        // tab.
        MainFragmentActivity main = mainScreen();
        assertTrue(tab(main, R.id.rb_tab_menu_information).findViewById(R.id.rl_message).performClick());
        return next(main);
    }

    private static void shows(Activity detail, JSONObject news) throws Exception {
        // The title arrives asynchronously, so the test waits for it. The time and content are
        // then checked directly.
        waitUntil(() -> news.getString("title").equals(text(detail, R.id.tv_title)));
        assertEquals(news.getString("create_time"), text(detail, R.id.textView3));
        assertEquals(news.getString("content"), text(detail, R.id.textView4));
    }

    private static String row(ListView list, int position, int id) {
        // The row view is built fresh with no recycled view, so its text does not depend on what
        // the list has laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        // `performItemClick` returns true only when an item-click listener handled the click.
        assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position, position));
    }

    /** A long press on the row, then 删除该消息 in the dialog it opens. */
    private static void delete(ListView list, int position) {
        // The long-click listener is called directly with the row's view, position and id, instead
        // of simulating a touch.
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first item must be the delete action before it is clicked.
        assertEquals("删除该消息", shadowOf(dialog).getItems()[0]);
        shadowOf(dialog).clickOnItem(0);
    }

    private static long favourites(String user, String newsId) {
        // Counts store favourites of type 3 (news) for this user and news id. Duplicates show up
        // as a count above 1.
        return server.store.favourites.stream().filter(f -> f.getString("login_id").equals(user)
                && f.getIntValue("type") == 3 && f.getString("info_id").equals(newsId)).count();
    }
}
