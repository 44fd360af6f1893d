/*
 * Robolectric tests that drive the app's browse screens against the test server inherited from
 * AppTest, whose store the tests read and extend. Each test opens a screen, polls with waitUntil
 * until a list or label shows the expected data, then taps rows or buttons and checks the intent
 * that was started. The static helpers do the work shared across tests: rows and tap draw and
 * click adapter rows, pick walks the city picker and its dialogs, choose taps an option in a grid
 * dialog, and scrollToEnd triggers the next page. CityGeocoder replaces the platform Geocoder and
 * answers with a static city name, which locatedAt sets before simulating a GPS fix. Some tests
 * point http.proxyPort at port 1 so a screen's requests fail, then point it back at the server.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britevel.lu.activity.CarSourceActivity;
import com.britevel.lu.activity.CarSourceDetailActivity;
import com.britevel.lu.activity.HuoSourceActivity;
import com.britevel.lu.activity.HuoSourceDetailActivity;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.MoveActivity;
import com.britevel.lu.activity.WebViewActivity;
import com.britevel.lu.activity.WuliuActivity;
import com.britevel.lu.server.Store;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Home city, recommended fleets, ads, the vehicle, goods and moving lists, city picker, call. */
@Config(shadows = BrowseJobsTest.CityGeocoder.class)
public class BrowseJobsTest extends AppTest {

    @Test
    public void aProvincesCityChosenInChangeCityBecomesTheHomeCityAndItsFleetsShow() throws Exception {
        MainFragmentActivity main = mainScreen();
        final AdapterView<?> fleets = main.findViewById(R.id.lv_company);
        // Waits for the first fleet list to load before changing city, so the list change checked
        // below cannot be confused with the first load.
        waitUntil(() -> rows(fleets, R.id.tv_name).contains("北京回上海 回头车低价"));
        Activity change = pick(main, R.id.rl8, "广东", "广州");
        // The picker's current-city button still reads 北京 while the home city label takes the
        // picked 广州.
        assertEquals("北京", text(change, R.id.btn_city));
        assertEquals("广州", text(main, R.id.tv_city));
        // The fleet list must equal exactly these two rows in this order, not merely contain them.
        waitUntil(() -> rows(fleets, R.id.tv_name).equals(Arrays.asList("深圳到广州 每日两班", "广州至北京专线 天天发车")));
        tap(fleets, 1);
        // Row 1 is 广州至北京专线, which carries id 1, and that id goes to the detail screen as an int
        // extra.
        assertEquals(1, started(main, CarSourceDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aMunicipalityAHotCityOrTheCurrentCityIsTakenAtOnce() throws Exception {
        MainFragmentActivity main = mainScreen();
        // The same check runs three ways: the municipality grid, the hot-city grid, and the
        // current-city button.
        for (int list : new int[] {R.id.gv_contryCity, R.id.gv_hotCity, R.id.btn_city}) {
            click(main, R.id.rl8);
            final Activity change = next(main);
            // The municipality grid is expected to give 上海; the hot grid and the current-city
            // button are both expected to give 深圳.
            String name = list == R.id.gv_contryCity ? "上海" : "深圳";
            if (list == R.id.btn_city) {
                click(change, list);
            } else {
                final AdapterView<?> grid = change.findViewById(list);
                waitUntil(() -> rows(grid, R.id.tv_city).contains(name));
                tap(grid, rows(grid, R.id.tv_city).indexOf(name));
            }
            // Robolectric does not deliver a finished activity's result on its own, so the
            // picker's result is handed back by hand before the label is read.
            returnTo(main, change);
            assertEquals(name, text(main, R.id.tv_city));
        }
    }

    @Test
    public void theDevicesLocationNamesTheHomeCity() throws Exception {
        final MainFragmentActivity main = locatedAt("上海", 31.2304, 121.4737);
        final AdapterView<?> fleets = main.findViewById(R.id.lv_company);
        waitUntil(() -> "上海".equals(text(main, R.id.tv_city)));
        // The located city 上海 must replace the layout's city, and its fleets must arrive in
        // exactly this order.
        waitUntil(() -> rows(fleets, R.id.tv_name).equals(Arrays.asList("冷链运输 沪杭线", "北京回上海 回头车低价")));
    }

    @Test
    public void theBannerAndTheThreeAdSlotsOpenAPageACarOrGoodsByTheirType() throws Exception {
        MainFragmentActivity main = mainScreen();
        final ViewPager banner = main.findViewById(R.id.vPager);
        // The banner must hold two pages: the first opens a web page and the second opens car 1.
        waitUntil(() -> banner.getChildCount() == 2);
        assertEquals(true, banner.getChildAt(0).performClick());
        assertEquals("http://www.app.example/", started(main, WebViewActivity.class).getStringExtra("result"));
        assertEquals(true, banner.getChildAt(1).performClick());
        assertEquals(1, started(main, CarSourceDetailActivity.class).getIntExtra("id", 0));
        // Each of the three ad slots opens a different target: goods 9, car 5, and a web page.
        click(main, R.id.ivFavorable);
        assertEquals(9, started(main, HuoSourceDetailActivity.class).getIntExtra("id", 0));
        click(main, R.id.special_shop);
        assertEquals(5, started(main, CarSourceDetailActivity.class).getIntExtra("id", 0));
        click(main, R.id.ivRuzhu);
        assertEquals("http://www.app.example/", started(main, WebViewActivity.class).getStringExtra("result"));
    }

    @Test
    public void allVehicleSourcesPageAndNarrowByCitiesTypeAndLengthAndNearbyGoByDistance() throws Exception {
        // Each copy is inserted at the front, so mine lists the newest first (J8专线12 down to
        // J8专线1). The final assertion expects the list in that order.
        List<String> mine = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Twelve copies of car 2 get their own id and the current time, and all share type 铁笼车
            // and length 24米. Their recommend flag is cleared.
            server.store.listings.add(((JSONObject) server.store.listing("car", "2").clone()).fluentPut("car_title",
                    "J8专线" + i).fluentPut("car_type", "铁笼车").fluentPut("car_lange", "24米")
                    .fluentPut("recommend", false).fluentPut("id", "" + server.store.nextId()).fluentPut("create_time", Store.now()));
            mine.add(0, "J8专线" + i);
        }
        MainFragmentActivity main = locatedAt("北京", 39.9042, 116.4074);
        click(main, R.id.huo_center);
        final Activity wuliu = next(main);
        final AdapterView<?> list = wuliu.findViewById(R.id.lv_city);
        // The first page holds ten rows.
        waitUntil(() -> rows(list, R.id.tv_name).size() == 10);
        settle();
        scrollToEnd((AbsListView) list); // page 1 of all; a filter starts again at page 0
        waitUntil(() -> rows(list, R.id.tv_name).size() > 10);
        // The start picker's result for 全北京 carries 101 as both cid and aid.
        Intent start = shadowOf(pick(wuliu, R.id.iv_chufa, "北京", "北京", "全北京")).getResultIntent();
        assertEquals(Arrays.asList("全北京", "101", "101"),
                Arrays.asList(start.getStringExtra("hotcity"), start.getStringExtra("cid"), start.getStringExtra("aid")));
        // Narrowing the destination to 黄浦区 drops the twelve copies.
        pick(wuliu, R.id.iv_mude, "上海", "上海", "黄浦区");
        waitUntil(() -> !rows(list, R.id.tv_name).contains("J8专线12"));
        // The destination is widened back to all of 上海 before type and length are chosen.
        pick(wuliu, R.id.iv_mude, "上海", "上海", "全上海");
        choose(wuliu, R.id.iv_leixing, "铁笼车");
        choose(wuliu, R.id.iv_carlong, "24米");
        // Once all three filters apply, only the twelve copies match. The first page shows ten of
        // them and scrolling brings the other two, giving 12.
        waitUntil(() -> rows(list, R.id.tv_name).size() == 10);
        settle(); // the three first pages look alike: the last chosen must have come before the next page is asked for
        scrollToEnd((AbsListView) list);
        waitUntil(() -> rows(list, R.id.tv_name).size() == 12);
        assertEquals(mine, rows(list, R.id.tv_name));
        // radio1 switches the list to nearby, which sorts by distance from the located point.
        wuliu.findViewById(R.id.radio1).performClick();
        waitUntil(() -> rows(list, R.id.tv_name).contains("北京回上海 回头车低价"));
        assertNearestFirst(list);
        tap(list, 0);
        started(wuliu, CarSourceDetailActivity.class);
    }

    @Test
    public void aVehicleListOpenedBeforeTheCityIsKnownOrWithoutTheServerStillListsOnceAFilterIsChosen() throws Exception {
        // Clearing the located city makes the list open with no home city.
        MyApplication.getContext().setLocationCity(null); // no city located yet
        Intent intent = new Intent(MyApplication.getContext(), WuliuActivity.class);
        final AdapterView<?> list = launch(intent).findViewById(R.id.lv_city);
        waitUntil(() -> rows(list, R.id.tv_name).contains("北京回上海 回头车低价")); // any city's
        System.setProperty("http.proxyPort", "1"); // no server there
        Activity offline = launch(intent);
        settle();
        // The port is restored before the filter is chosen, so the request the filter sends
        // reaches the server.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        choose(offline, R.id.iv_leixing, "厢式车");
        final AdapterView<?> vans = offline.findViewById(R.id.lv_city);
        waitUntil(() -> rows(vans, R.id.tv_name).contains("深圳到广州 每日两班"));
        // The 厢式车 filter must drop the other city's car that the unfiltered list showed.
        assertTrue(!rows(vans, R.id.tv_name).contains("北京回上海 回头车低价"));
    }

    @Test
    public void aHomeTileListsItsCategoryWithTheFiltersAndNearby() throws Exception {
        MainFragmentActivity main = locatedAt("北京", 39.9042, 116.4074);
        click(main, R.id.rent_car);
        final Activity rent = next(main);
        // The rent-car tile opens the shared list screen under its own title, listing only its
        // category.
        assertEquals("租车货运", text(rent, R.id.textView1));
        final AdapterView<?> list = rent.findViewById(R.id.lv_city);
        waitUntil(() -> rows(list, R.id.tv_name).contains("4.2米厢货出租"));
        assertEquals(false, rows(list, R.id.tv_name).contains("北京回上海 回头车低价"));
        choose(rent, R.id.iv_carlong, "24米");
        waitUntil(() -> !rows(list, R.id.tv_name).contains("4.2米厢货出租"));
        rent.findViewById(R.id.radio1).performClick();
        // Nearby mode is detected by a row at 0m, meaning a listing placed exactly at the device's
        // position.
        waitUntil(() -> rows(list, R.id.tv_distance).contains("0m"));
        assertEquals(false, rows(list, R.id.tv_name).contains("北京回上海 回头车低价"));
        assertNearestFirst(list);
        tap(list, rows(list, R.id.tv_name).indexOf("4.2米厢货出租"));
        Intent detail = started(rent, CarSourceDetailActivity.class);
        // The rent-car detail receives listing id 4 together with the device's latitude and
        // longitude.
        assertEquals(Arrays.asList(4, 39.9042, 116.4074), Arrays.asList(detail.getIntExtra("id", 0),
                detail.getDoubleExtra("latitude", 0), detail.getDoubleExtra("longitude", 0)));
    }

    @Test
    public void goodsSourcesNarrowByStartAndDestinationCitiesAndNearbyGoByDistance() throws Exception {
        // Adds a goods copy of listing 10 that starts from city 201 with address 上海, so both start
        // cities can be checked.
        server.store.listings.add(((JSONObject) server.store.listing("goods", "10").clone()).fluentPut("good_name",
                "电子产品 到上海").fluentPut("out_cid", "201").fluentPut("address_out", "上海")
                .fluentPut("id", "" + server.store.nextId()).fluentPut("create_time", Store.now()));
        MainFragmentActivity main = locatedAt("广州", 23.1291, 113.2644);
        click(main, R.id.HuoSource_message);
        final Activity huo = next(main);
        final AdapterView<?> list = huo.findViewById(R.id.lv_city);
        waitUntil(() -> rows(list, R.id.textView1).contains("服装 50箱"));
        // Picking 深圳 as the start shows 电子产品 30箱 and the added copy, and hides 服装 50箱.
        pick(huo, R.id.btn_chufa, "广东", "深圳", "全深圳");
        waitUntil(() -> rows(list, R.id.textView1).containsAll(Arrays.asList("电子产品 30箱", "电子产品 到上海")));
        assertEquals(false, rows(list, R.id.textView1).contains("服装 50箱"));
        pick(huo, R.id.btn_mude, "浙江", "杭州", "全杭州"); // neither end is the home city
        // With 杭州 as the destination only 电子产品 30箱 is left, which must be the whole list.
        waitUntil(() -> rows(list, R.id.textView1).equals(Arrays.asList("电子产品 30箱")));
        huo.findViewById(R.id.radio1).performClick();
        // Nearby ignores the chosen cities and lists these three again.
        waitUntil(() -> rows(list, R.id.textView1).containsAll(Arrays.asList("服装 50箱", "电子产品 30箱", "家具 20件")));
        // The nearest row comes first at 0m.
        assertEquals("0m", rows(list, R.id.tv_distance).get(0));
        assertNearestFirst(list);
        tap(list, rows(list, R.id.textView1).indexOf("服装 50箱"));
        assertEquals(11, started(huo, HuoSourceDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void movingServicesNarrowByDistrictAndTypeAndNearbyGoByDistance() throws Exception {
        MainFragmentActivity main = locatedAt("北京", 39.9042, 116.4074);
        click(main, R.id.move_house);
        final Activity move = next(main);
        final AdapterView<?> list = move.findViewById(R.id.lv_move);
        waitUntil(() -> rows(list, R.id.tv_name).contains("朝阳区居民搬家 专业打包"));
        move.findViewById(R.id.tb_area).performClick();
        // The district popup lists the city itself first, then its districts.
        final AdapterView<?> districts = popup().findViewById(R.id.parent_listView);
        waitUntil(() -> Arrays.asList("北京", "东城区", "朝阳区", "海淀区").equals(rows(districts, 0)));
        // Tapping 东城区 fills the child list with a 全东城区 row and then its streets.
        tap(districts, 1);
        AdapterView<?> streets = popup().findViewById(R.id.child_listView);
        assertEquals(Arrays.asList("全东城区", "东华门街道", "景山街道"), rows(streets, 0));
        // Picking 全东城区 filters out the 朝阳区 service.
        tap(streets, 0);
        waitUntil(() -> !rows(list, R.id.tv_name).contains("朝阳区居民搬家 专业打包"));
        move.findViewById(R.id.tb_area).performClick();
        // Reopening the same popup and picking 朝阳区, then its 全 row, brings the service back.
        tap(districts, 2);
        tap(streets, 0);
        waitUntil(() -> rows(list, R.id.tv_name).contains("朝阳区居民搬家 专业打包"));
        move.findViewById(R.id.tb_type).performClick();
        AdapterView<?> types = popup().findViewById(R.id.expand_tab_popview1_listView);
        // The type popup offers eleven options; index 1 is 公司搬家, which becomes the tab's label.
        assertEquals(11, types.getAdapter().getCount());
        tap(types, 1);
        assertEquals("公司搬家", text(move, R.id.tb_type));
        waitUntil(() -> !rows(list, R.id.tv_name).contains("朝阳区居民搬家 专业打包"));
        move.findViewById(R.id.radio1).performClick();
        // Nearby lists moving services from other cities too, such as 天河, but no vehicle listing.
        waitUntil(() -> rows(list, R.id.tv_name).containsAll(Arrays.asList("朝阳区居民搬家 专业打包", "天河公司搬家 周末可约")));
        assertEquals(false, rows(list, R.id.tv_name).contains("北京回上海 回头车低价"));
        assertNearestFirst(list);
        tap(list, rows(list, R.id.tv_name).indexOf("天河公司搬家 周末可约"));
        assertEquals(8, started(move, CarSourceDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void theCallIconOfARowDialsItsNumberOnceConfirmed() throws Exception {
        MainFragmentActivity main = mainScreen();
        click(main, R.id.HuoSource_message);
        final Activity huo = next(main);
        final AdapterView<?> list = huo.findViewById(R.id.lv_city);
        waitUntil(() -> rows(list, R.id.textView1).contains("家具 20件"));
        // Draws the row directly from the adapter so its call icon's click listener can be fired.
        View row = list.getAdapter().getView(rows(list, R.id.textView1).indexOf("家具 20件"), null, list);
        shadowOf(huo.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Runs once with cancel and once with confirm. Each click on the icon opens a new dialog
        // showing the row's number, and both buttons must close it.
        for (int button : new int[] {R.id.btn_dismiss, R.id.btn_ok}) {
            assertEquals(true, row.findViewById(R.id.imageView1).performClick());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("13800000001", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
            assertEquals(true, dialog.findViewById(button).performClick());
            assertEquals(false, dialog.isShowing());
        }
        // Only the confirmed round dials, so exactly one ACTION_CALL start is recorded and nothing
        // follows it.
        Intent call = shadowOf(huo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        assertEquals(null, shadowOf(huo).getNextStartedActivity());
    }

    /** The device's geocoder: it names the city it was told the device is in. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Set by locatedAt and read on every lookup. Because it is static, it keeps the last value
         * set.
         */
        static String city;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            address.setAddressLine(0, city + "市");
            return Collections.singletonList(address);
        }
    }

    /** The main screen, with the location permission granted and the device at this point of this city. */
    static MainFragmentActivity locatedAt(String city, final double latitude, double longitude) throws Exception {
        // The location permission is granted before the main screen starts, so the screen can ask
        // for updates.
        shadowOf(MyApplication.getContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow geocoder will name this city for the position simulated below.
        CityGeocoder.city = city;
        MainFragmentActivity main = mainScreen();
        // the fleets of the layout's city have come, so their answer cannot overtake the located city's
        final AdapterView<?> fleets = main.findViewById(R.id.lv_company);
        waitUntil(() -> fleets.getAdapter() != null && fleets.getCount() > 0);
        // A GPS fix at exactly the given coordinates is fed to the shadow LocationManager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Waits until the app has stored the exact latitude simulated, proving the fix was
        // received.
        waitUntil(() -> MyApplication.getContext().getLatitude() == latitude);
        return main;
    }

    /**
     * Opens the city picker with this button and taps each name in turn: a province, then a city
     * and a district in the dialogs that follow; hands its result back and returns the picker.
     */
    static Activity pick(Activity caller, int button, String... names) throws Exception {
        click(caller, button);
        Activity picker = next(caller);
        AdapterView<?> grid = picker.findViewById(R.id.gv_contryCity);
        // Each name except the last opens a dialog. For example, 广东, 广州 taps 广东 in gv_contryCity,
        // waits for the city dialog, then taps 广州 in its gridView1.
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            final AdapterView<?> shown = grid;
            waitUntil(() -> rows(shown, R.id.tv_city).contains(name));
            // Remembers the dialog shown before the tap, so the wait can tell when a new one has
            // opened.
            final Dialog before = ShadowDialog.getLatestDialog();
            tap(grid, rows(grid, R.id.tv_city).indexOf(name));
            // After the last name no dialog follows and the picker finishes.
            if (i < names.length - 1) {
                waitUntil(() -> ShadowDialog.getLatestDialog() != before);
                grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
            }
        }
        // Waits for the picker to finish before its result is read.
        waitUntil(picker::isFinishing);
        returnTo(caller, picker);
        return picker;
    }

    /** The content of the popup shown last. */
    static View popup() {
        PopupWindow popup = shadowOf(MyApplication.getContext()).getLatestPopupWindow();
        // Fails if the last popup is no longer showing.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Opens the grid dialog of this button and taps the option. */
    static void choose(Activity activity, int button, String option) {
        click(activity, button);
        AdapterView<?> grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
        // rows with id 0 reads each grid cell as a TextView; the option's index in that list is
        // the position tapped.
        tap(grid, rows(grid, 0).indexOf(option));
    }

    /** Scrolls the list to its last row and lets it come to rest there, as a finger does. */
    static void scrollToEnd(AbsListView list) {
        // Moves the selection to the last row, which lays out the end of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Runs the pending main-looper work so the layout is done before the scroll state is
        // reported.
        shadowOf(Looper.getMainLooper()).idle();
        // setSelection does not report a scroll state, so the list's private scroll listener is
        // fetched by reflection and told the list came to rest.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The rows show their distance, nearest first. */
    static void assertNearestFirst(AdapterView<?> list) {
        double last = 0;
        for (String distance : rows(list, R.id.tv_distance)) {
            // Strips everything but digits and dots and scales a km value to meters. For example,
            // 1.5km gives 1500 and 0m gives 0.
            double meters = Double.parseDouble(distance.replaceAll("[^0-9.]", "")) * (distance.endsWith("km") ? 1000 : 1);
            // Rows must be non-decreasing; equal distances pass. The message is the raw text of
            // the failing row.
            assertTrue(distance, meters >= last);
            last = meters;
        }
    }

    /** The text of one view (0: the row itself) in each row of a list or grid, as its adapter draws them. */
    static List<String> rows(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        // A null adapter yields an empty list; the adapter is checked again on every pass.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is drawn fresh with no view to reuse, so rows that are off screen are read
            // too.
            View row = list.getAdapter().getView(i, null, list);
            // With id 0 the row view itself must be the TextView.
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }

    static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Fires the item click with the adapter's own item id for that position, as a real tap
        // does.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The screen of this class that the activity started last. */
    static Intent started(Activity from, Class<?> screen) {
        // Takes that start out of the shadow's record, so a repeat call does not return it again,
        // and fails if it opened another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the result a finished screen set to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // The finished screen's own intent stands in as the request, together with the result code
        // and data it set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    @Test
    public void aListWhoseFirstPageNeverCameFillsWhenNearbyIsPicked() throws Exception {
        locatedAt("北京", 39.9042, 116.4074);
        // Each of the four list screens opens with its first load failing, and nearby must still
        // fill it.
        for (Class<?> screen : new Class<?>[] {CarSourceActivity.class, WuliuActivity.class, HuoSourceActivity.class, MoveActivity.class}) {
            System.setProperty("http.proxyPort", "1"); // no network as the list opens
            Activity shown = launch(new Intent(MyApplication.getContext(), screen));
            settle();
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            shown.findViewById(R.id.radio1).performClick();
            // The moving screen's list has its own view id.
            final AdapterView<?> list = shown.findViewById(screen == MoveActivity.class ? R.id.lv_move : R.id.lv_city);
            waitUntil(() -> list.getCount() > 0);
        }
    }

    @Test
    public void theCategoryGoodsAndMovingListsPageFromTheStartAgainAfterAFilter() throws Exception {
        List<JSONObject> added = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // For each i, three copies are made: car 4 titled J4-i, goods 11 titled J11-i, and car
            // 7 titled J7-i. All 36 get length 24米, a new id and the current time.
            for (String[] l : new String[][] {{"car", "4", "car_title"}, {"goods", "11", "good_name"}, {"car", "7", "car_title"}}) {
                added.add(((JSONObject) server.store.listing(l[0], l[1]).clone()).fluentPut(l[2], "J" + l[1] + "-" + i)
                        .fluentPut("car_lange", "24米").fluentPut("id", "" + server.store.nextId()).fluentPut("create_time", Store.now()));
            }
        }
        server.store.listings.addAll(added);
        // The finally block removes the copies, so later tests see the store as before.
        try {
            MainFragmentActivity main = locatedAt("北京", 39.9042, 116.4074);
            click(main, R.id.rent_car);
            Activity rent = next(main);
            // Each screen is paged to its end before a filter is chosen and again after, proving a
            // filter restarts paging from the first page.
            pagedToEnd(rent, R.id.lv_city, R.id.tv_name, added, "J4-");
            choose(rent, R.id.iv_carlong, "24米");
            pagedToEnd(rent, R.id.lv_city, R.id.tv_name, added, "J4-");
            click(main, R.id.move_house);
            Activity move = next(main);
            pagedToEnd(move, R.id.lv_move, R.id.tv_name, added, "J7-");
            move.findViewById(R.id.tb_type).performClick();
            tap(popup().findViewById(R.id.expand_tab_popview1_listView), 0); // 居民搬家, as all 13 are
            pagedToEnd(move, R.id.lv_move, R.id.tv_name, added, "J7-");
            click(main, R.id.HuoSource_message);
            Activity huo = next(main);
            pagedToEnd(huo, R.id.lv_city, R.id.textView1, added, "J11-");
            // Choosing a destination reloads the goods list.
            pick(huo, R.id.btn_mude, "北京", "北京", "全北京");
            pagedToEnd(huo, R.id.lv_city, R.id.textView1, added, "J11-");
        } finally {
            server.store.listings.removeAll(added);
        }
    }

    /** Waits for the first ten rows of a (re)load, then scrolls to the end for the rest: all twelve added of the kind. */
    private static void pagedToEnd(Activity screen, int id, final int row, List<JSONObject> added, String kind) throws Exception {
        final AdapterView<?> list = screen.findViewById(id);
        // A load's first page holds ten rows; the rest come after scrolling.
        waitUntil(() -> rows(list, row).size() == 10);
        settle(); // a reload's first page looks like the page before it
        scrollToEnd((AbsListView) list);
        final List<String> titles = new ArrayList<>();
        for (JSONObject l : added) {
            // Goods copies keep their title under good_name; car copies keep it under car_title.
            String title = l.getString(l.containsKey("good_name") ? "good_name" : "car_title");
            // The prefix picks one kind. For example, J4- matches J4-1 through J4-12 but not J11-
            // or J7-.
            if (title.startsWith(kind)) {
                titles.add(title);
            }
        }
        // Twelve copies of the kind were added.
        assertEquals(12, titles.size());
        // The check ignores order, so the twelve may sit anywhere among the list's rows.
        waitUntil(() -> rows(list, row).containsAll(titles));
    }
}
