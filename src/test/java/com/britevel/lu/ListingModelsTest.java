/*
 * Drives HomeModel and PublishModel directly, through their callback interfaces, and checks the
 * results against the records held in server.store. Each test passes a callback that stores what
 * it receives in a one-element array or a list. It then waits through waitUntil until that holder
 * is filled before asserting, because the answers arrive through callbacks rather than as return
 * values. The goods test chains three calls: publish, list by route, then load the detail by the
 * listed id. One test checks PinyinComparator on towns whose area is a symbol.
 */
package com.britevel.lu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.britevel.lu.entity.HomeAdvertise;
import com.britevel.lu.entity.HuoDetail;
import com.britevel.lu.entity.HuoSource;
import com.britevel.lu.entity.Move;
import com.britevel.lu.entity.dtoCarsourceDetai.Img;
import com.britevel.lu.entity.dtopublishmovecity.Publishmovetowncity;
import com.britevel.lu.model.impl.HomeModel;
import com.britevel.lu.model.impl.PublishModel;
import com.britevel.lu.util.PinyinComparator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The listing models against the stand-in server, called as the screens call them. */
public class ListingModelsTest extends AppTest {
    /**
     * One model of each kind serves the calls within a test; JUnit builds a fresh test object for
     * each test method, so nothing carries over between tests.
     */
    private final HomeModel home = new HomeModel();
    private final PublishModel publish = new PublishModel();

    @Test
    public void splashAdIsTheOneTheServerHolds() throws Exception {
        // A one-element array lets the anonymous callback set a result that the method can still
        // read after the wait.
        final HomeAdvertise[] ad = new HomeAdvertise[1];
        home.loadGuide(new HomeModel.loadAdvertiseCallback() {
            @Override
            public void onLoadAdvertiseinfo(List<HomeAdvertise> advertises, HomeAdvertise advertise) {
                ad[0] = advertise;
            }
        });
        waitUntil(() -> ad[0] != null);
        // The expected ad comes from the seed's splash entry; its img value is passed through
        // server.store.image to get the URL form the model should report.
        JSONObject splash = server.store.seed.getJSONObject("splash");
        assertEquals(server.store.image(splash.getString("img")), ad[0].getImageUrl());
        assertEquals(splash.getString("url"), ad[0].getUrl());
    }

    @Test
    public void publishedGoodsAreListedAndShownInDetail() throws Exception {
        final List<String> done = new ArrayList<>();
        // Publishes with route ids 101/10101 to 201/20101 and empty image arguments; the listing
        // call below uses the same cities and ids, and the test takes its first row as this goods
        // source.
        publish.publishGoods("1", "测试钢材", "北京", "上海", "101", "10101", "201", "20101", "12", "张三",
                "朝阳路1号", "13800000001", "急运", "", "", "", "", "", "", "", "", "建材五金",
                new PublishModel.PublishGoodsCallback() {
                    @Override
                    public void onSuccess(String message) {
                        done.add(message);
                    }

                    @Override
                    public void onError(Object error) {
                        done.add("error");
                    }
                });
        // Either callback adds an entry, so a failed publish also ends the wait; the later
        // assertions are what catch that case.
        waitUntil(() -> !done.isEmpty());
        final List<HuoSource> list = new ArrayList<>();
        home.LoadHuoSourceInfo("北京", 0, "北京", "上海", 101, 10101, 201, 20101, new HomeModel.loadHuoSourceCallback() {
            @Override
            public void onLoadHuoSource(List<HuoSource> sources) {
                list.addAll(sources);
            }
        });
        waitUntil(() -> !list.isEmpty());
        HuoSource found = list.get(0);
        assertEquals("测试钢材", found.getName());
        final HuoDetail[] detail = new HuoDetail[1];
        // getId is a String, so it is parsed to int for the detail call; a non-numeric id would
        // throw NumberFormatException here.
        home.loadHuoSourceDetail(0, Integer.parseInt(found.getId()), new HomeModel.loadHuoSourceDetailCallback() {
            @Override
            public void onLoadHuoSourceDetailCallback(HuoDetail d, Img image) {
                detail[0] = d;
            }
        });
        waitUntil(() -> detail[0] != null);
        // Each value published above (weight 12, contact, phone, type, remark) must come back
        // unchanged in the detail.
        assertEquals("12", detail[0].getWeight());
        assertEquals("张三", detail[0].getContact());
        assertEquals("13800000001", detail[0].getPhone());
        assertEquals("建材五金", detail[0].getType());
        assertEquals("急运", detail[0].getContent());
    }

    @Test
    public void townsWithTheSameMarkSortAsEqual() {
        // Each non-letter mark is compared against the same town object, and the comparator must
        // answer 0 for an entry compared with itself.
        for (String mark : new String[] {"#", "@"}) {
            Publishmovetowncity a = new Publishmovetowncity();
            a.setArea(mark);
            assertEquals(0, new PinyinComparator().compare(a, a));
        }
    }

    @Test
    public void carSourceIsListedUnderItsStartCityOnly() throws Exception {
        final List<String> done = new ArrayList<>();
        // Publishes a vehicle line from 杭州 to 深圳 titled 杭州直达深圳; the asserts then require it in
        // 杭州's list and absent from 上海's.
        publish.publishCarGoods(0, "2", "专线物流", "杭州", "深圳", "杭州直达深圳", "1101", "110101", "1902", "190201",
                "", "", "13800000002", "李四", "厢式货车", "9.6米", "天天发车", "西湖路2号", "", "", "", "", "", "", "", "",
                new PublishModel.PublishGoodsCallback() {
                    @Override
                    public void onSuccess(String message) {
                        done.add(message);
                    }

                    @Override
                    public void onError(Object error) {
                        done.add("error");
                    }
                });
        waitUntil(() -> !done.isEmpty());
        assertTrue(titles("杭州").contains("杭州直达深圳"));
        assertFalse(titles("上海").contains("杭州直达深圳"));
    }

    /**
     * Loads vehicle listings filtered only by start city, with every other argument empty or 0,
     * and returns their titles. A null list still sets answered, so a city with no rows yields an
     * empty list instead of leaving the wait unmet.
     */
    private List<String> titles(String start) throws Exception {
        final List<String> titles = new ArrayList<>();
        final boolean[] answered = new boolean[1];
        home.LoadCarInfo("", 0, start, "", 0, 0, 0, 0, "", "", new HomeModel.loadCarInfoCallback() {
            @Override
            public void onLoadCarinfo(List<Move> moves) {
                if (moves != null) {
                    for (Move move : moves) {
                        titles.add(move.getTvName());
                    }
                }
                answered[0] = true;
            }
        });
        waitUntil(() -> answered[0]);
        return titles;
    }
}
