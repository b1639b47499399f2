/*
 * Drives the owner's car screens under Robolectric against TestServer: the car tab's map, finding
 * and filtering cars and pushing goods, driver details, cars grouped under each goods, vehicle
 * tracks, statements, the freight calculator and the violation lookup. Helpers seed the backend
 * first: goods() creates goods for a logged-in user, and take() moves an order through take, load
 * and unload. Screens are then built and polled with TestServer.waitFor until their lists, maps or
 * toasts match. After each test the device position property is cleared and pending requests are
 * cancelled, so nothing leaks into the next test.
 */
package com.evmerex.huozhu;

import static com.evmerex.huozhu.TestServer.next;
import static com.evmerex.huozhu.TestServer.scrollToEnd;
import static com.evmerex.huozhu.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.radar.RadarSearchManager;
import com.baidu.trace.LBSTraceClient;
import com.evmerex.huozhu.Model.CarList;
import com.evmerex.huozhu.Model.Location;
import com.evmerex.huozhu.Ui.AccountActivity;
import com.evmerex.huozhu.Ui.AccountListActivity;
import com.evmerex.huozhu.Ui.CalculationActivity;
import com.evmerex.huozhu.Ui.CalculationMessageActivity;
import com.evmerex.huozhu.Ui.CarLBS2Activity;
import com.evmerex.huozhu.Ui.CarLBSActivity;
import com.evmerex.huozhu.Ui.DriverInfoActivity;
import com.evmerex.huozhu.Ui.FindCarActivity;
import com.evmerex.huozhu.Ui.MainActivity;
import com.evmerex.huozhu.Ui.PeccancyActivity;
import com.evmerex.huozhu.Ui.PeccancyListActivity;
import com.evmerex.huozhu.Ui.ToolActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue H: the car tab, finding cars, driver details, cars on my goods, tracks, statements, tools. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {
    @Before
    public void server() {
        TestServer.url();
    }

    @After
    public void noDevicePosition() {
        // The position set through this property by one test would otherwise become the device
        // position of the next.
        System.clearProperty("huozhu.location");
        TestServer.cancelRequests();
    }

    /**
     * The key/value array is read in pairs, so it must keep an even length. The same origin
     * (140105, 37.876,112.557) and destination (410102, 34.754,113.62) are used every time, which
     * later tests rely on for map points and routes.
     */
    private static String goods(String user, String name) throws Exception {
        JsonObject g = new JsonObject();
        String[] kv = {"goodsName", name, "consignerId", "140105", "consigneeId", "410102", "goodsAddress", "小店区许坦东街",
                "unloadSite", "中原区建设西路", "currentFreight", "50", "goodsPrice", "500", "informationFees", "10", "consume", "2",
                "consumeType", "1", "goodsTotalCount", "1000", "vehicleType", "半挂", "zcoordinate", "37.876,112.557", "xcoordinate", "34.754,113.62"};
        for (int i = 0; i < kv.length; i += 2) g.addProperty(kv[i], kv[i + 1]);
        // The goods description travels URL-encoded as one JSON string; the new goods id is read
        // back from data.goodsGrowthId.
        return TestServer.post("basegoods/create", "userLoginId=" + user + "&jsonStr=" + URLEncoder.encode(g.toString(), "UTF-8"))
                .getAsJsonObject("data").get("goodsGrowthId").getAsString();
    }

    /** A driver takes the goods; with gross weights (tare 10 t) loads and then unloads. */
    private static String take(String goods, String driver, String... gross) {
        String id = TestServer.post("driver/take", "goodsId=" + goods + "&driverId=" + driver).getAsJsonObject("data").get("orderbillid").getAsString();
        // Weights go in as gross with a fixed tare of 10, so gross 40 then 39.5 later gives 30.00
        // loaded and 29.50 unloaded in the statement grid.
        if (gross.length > 0) TestServer.post("driver/load", "orderId=" + id + "&rougheight=" + gross[0] + "&tareheight=10&img=");
        // Unloading is only sent when a second gross weight is given, so one weight leaves the
        // order loaded and none leaves it taken.
        if (gross.length > 1) TestServer.post("driver/unload", "orderId=" + id + "&rougheight=" + gross[1] + "&tareheight=10");
        return id;
    }

    private static List<String> drivers(ListView lv) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) ids.add(((CarList.BaseCar) lv.getAdapter().getItem(i)).getDriverId());
        return ids;
    }

    /**
     * Waits for an exact, ordered match of driver ids; called with no ids, it waits until the list
     * is empty.
     */
    private static void waitDrivers(ListView lv, String... ids) {
        TestServer.waitFor(() -> lv.getAdapter() != null && drivers(lv).equals(Arrays.asList(ids)));
    }

    /** Picks regions by name in the open region picker, column by column. */
    private static void pick(String... names) {
        choose(names);
        // Runs everything the closed picker left queued on the main looper, such as the geocoder's
        // answer, which choose() deliberately leaves waiting.
        ShadowLooper.idleMainLooper();
    }

    /** Picks as pick() does, and leaves what the closed picker started (the geocoder's answer) waiting. */
    private static void choose(String... names) {
        // Always works on the most recently shown dialog, so the picker must have been opened just
        // before.
        Dialog d = ShadowDialog.getLatestDialog();
        // Column c of the names goes to the left, centre and right list in turn, so one name picks
        // a province only and three reach a district.
        int[] ids = {R.id.lv_location_left, R.id.lv_location_center, R.id.lv_location_right};
        for (int c = 0; c < names.length; c++) {
            ListView lv = (ListView) d.findViewById(ids[c]);
            String name = names[c];
            // Each column fills only after the previous click, so each poll runs 20 ms of
            // main-looper work and then needs both the row in the adapter and a laid-out child
            // view at that index, because performItemClick is given that child.
            TestServer.waitFor(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return index(lv, name) >= 0 && lv.getChildCount() > index(lv, name);
            });
            int i = index(lv, name);
            lv.performItemClick(lv.getChildAt(i), i, i);
        }
        // A picker that closes itself after the last column is not dismissed twice.
        if (d.isShowing()) d.dismiss();
    }

    private static int index(ListView lv, String name) {
        // Returns -1 while the adapter is still missing or the name is absent.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            if (name.equals(((Location.BaseCity) lv.getAdapter().getItem(i)).getName())) return i;
        return -1;
    }

    private static void menu(int position) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item's click listener through the shadow, since the popup is never actually
        // shown on screen.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(position));
    }

    private static FindCarActivity findCar() {
        // The extras put the finder at the same point the car tab is centred on in the first test.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), FindCarActivity.class).putExtra("Latitude", 37.8571).putExtra("Longitude", 112.5491);
        return Robolectric.buildActivity(FindCarActivity.class, in).setup().get();
    }

    // ---- 1. car tab: centred on the device, nearby drivers from the radar, a marker's window, find cars, locate ----
    @Test
    public void carTabShowsNearbyDriversOpensTheirDetailsAndFindsCars() {
        // Two drivers report to the radar, d301 about 200 m from the device and d303 far off, and
        // the map is expected to show exactly one marker, d301's, at zoom 16.
        TestServer.login("13909000001");
        System.setProperty("huozhu.location", "37.8571,112.5491");
        RadarSearchManager.uploadInfo("d301", "张建国，晋A37651", new LatLng(37.8590, 112.5500));
        RadarSearchManager.uploadInfo("d303", "王海，蒙K61358", new LatLng(39.6085, 109.7812));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = c.setup().get();
        // a first launch: the system's one location prompt is answered "allow"
        Intent ask = null;
        // Drains every started activity, keeping the first that carries the permission-names
        // extra, so later next(main) calls see only what the clicks start.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (ask == null && i.hasExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) ask = i;
        TestServer.allow(main, ask);
        TextureMapView map = (TextureMapView) main.findViewById(R.id.car_map);
        BaiduMap bm = map.getMap();
        TestServer.waitFor(() -> bm.getOverlays().size() == 1);
        assertEquals(37.8571, bm.getMapStatus().target.latitude, 1e-9);
        assertEquals(16, bm.getMapStatus().zoom, 0);

        Marker m = (Marker) bm.getOverlays().get(0);
        assertEquals(37.8590, m.getPosition().latitude, 1e-9);
        bm.performMarkerClick(m);
        // The info window is taken to be the last child added to the map view after the marker
        // click.
        TextView window = (TextView) map.getChildAt(map.getChildCount() - 1);
        assertEquals("张建国\n晋A37651", window.getText().toString());
        window.performClick();
        Intent driver = next(main);
        assertEquals(DriverInfoActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals("d301", driver.getStringExtra("userId"));

        main.findViewById(R.id.tv_car_findcar).performClick();
        Intent find = next(main);
        assertEquals(FindCarActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(112.5491, find.getDoubleExtra("Longitude", 0), 1e-9);

        System.setProperty("huozhu.location", "37.9,112.6");
        main.findViewById(R.id.rlayout_car_mylocation).performClick();
        // Pressing "my location" must recentre the map on the changed position 37.9.
        TestServer.waitFor(() -> bm.getMapStatus().target.latitude == 37.9);

        // the tab's view made again (another tab tapped, then this one): once the screen has gone, no position comes
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
        ((RadioButton) tabs.getChildAt(3)).setChecked(true);
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        // A new position is set only after the tab's view has been recreated; after the destroy,
        // six minutes of main-looper time pass and the map is expected to stay without overlays.
        System.setProperty("huozhu.location", "37.8590,112.5500");
        c.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        assertEquals(0, bm.getOverlays().size());
    }

    // ---- 2. find cars: model filter, a row opens the driver, push refused without goods, refresh, push; regions ----
    @Test
    public void findCarsFiltersByModelAndRegionsAndPushesTheOwnersGoods() throws Exception {
        // The finder first lists all three drivers; menu item 2 of the model popup filters to d302
        // alone and the push label counts that one car.
        String user = TestServer.login("13909000002");
        FindCarActivity a = findCar();
        ListView lv = (ListView) a.findViewById(R.id.lv_carlist);
        waitDrivers(lv, "d301", "d302", "d303");
        a.findViewById(R.id.llayout_car_chexing).performClick();
        menu(2);
        waitDrivers(lv, "d302");
        assertEquals("自卸", text(a, R.id.tv_findcar_chexing));
        assertEquals("货源推送（1）辆车", text(a, R.id.tv_findcar_push));
        lv.performItemClick(null, 0, 0);
        assertEquals("d302", next(a).getStringExtra("userId"));

        a.findViewById(R.id.tv_findcar_push).performClick();
        // Without any goods the push is refused with a toast.
        assertEquals("您暂时还没有发货或货源状态为无货！", ShadowToast.getTextOfLatestToast());

        String g = goods(user, "煤炭");
        TestServer.verify(user);
        // After goods exist and the user is verified, a refresh turns the push button red, which
        // the wait below uses as the sign that pushing is possible.
        TestServer.pullToRefresh(a.findViewById(R.id.srl_car));
        TestServer.waitFor(() -> ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.tv_findcar_push).getBackground()).getColor()
                == a.getResources().getColor(R.color.red));
        a.findViewById(R.id.tv_findcar_push).performClick();
        TestServer.waitFor(() -> "推送成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<String> pushed = new ArrayList<>();
        // Only reminds of this owner are gathered, as driverId/goodsId, so exactly one entry for
        // d302 and the new goods is expected.
        for (JsonObject r : backend.Store.table("reminds")) if (user.equals(r.get("ownerId").getAsString())) pushed.add(r.get("driverId").getAsString() + "/" + r.get("goodsId").getAsString());
        assertEquals(Arrays.asList("d302/" + g), pushed);

        // 不限 leaves the model out, an unchosen region is left out, ⇄ swaps the regions
        a.findViewById(R.id.llayout_car_chexing).performClick();
        // Item 0 clears the model filter, bringing back all three drivers before the regions are
        // narrowed.
        menu(0);
        waitDrivers(lv, "d301", "d302", "d303");
        a.findViewById(R.id.rlayout_car_origin).performClick();
        pick("河南省");
        waitDrivers(lv, "d301", "d302");
        assertEquals("河南省", text(a, R.id.tv_car_origin));
        a.findViewById(R.id.rlayout_car_destination).performClick();
        pick("山西省", "长治市");
        waitDrivers(lv, "d302");

        // Swapping exchanges the two region texts; the swapped route matches no driver, so the
        // list empties and the push count drops to 0.
        a.findViewById(R.id.img_car_change).performClick();
        assertEquals("河南省", text(a, R.id.tv_car_destination));
        assertEquals("山西省-长治市", text(a, R.id.tv_car_origin));
        waitDrivers(lv);
        assertEquals("货源推送（0）辆车", text(a, R.id.tv_findcar_push));
    }

    /** A push that stops at the verification check (not verified, or the check fails) closes its dialog. */
    @Test
    public void pushClosesItsDialogWhenTheCheckStops() throws Exception {
        // The user has goods but is never verified, so the first push must stop at the check and
        // close its progress dialog.
        String user = TestServer.login("13909000140");
        goods(user, "煤炭");
        FindCarActivity a = findCar();
        TestServer.waitFor(() -> ((android.graphics.drawable.ColorDrawable) a.findViewById(R.id.tv_findcar_push).getBackground()).getColor()
                == a.getResources().getColor(R.color.red));
        a.findViewById(R.id.tv_findcar_push).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> !progress.isShowing());

        // With the check endpoint down, the dialog stays open until the pending answer settles and
        // the endpoint is up again, then closes with a failure toast.
        TestServer.down("basecommodity/isauthentication");
        a.findViewById(R.id.tv_findcar_push).performClick();
        assertTrue(progress.isShowing());
        TestServer.settle();
        TestServer.up();
        assertFalse(progress.isShowing());
        assertEquals("推送失败！", ShadowToast.getTextOfLatestToast());
    }

    // ---- 3. driver details: name, car, plate, masked ID, energy, routes, dial ----
    @Test
    public void driverDetailsShowCarMaskedIdRoutesAndDial() {
        // Expects the driver's ID number masked to its last four digits and two routes, the second
        // shown as province-city-district on both ends.
        TestServer.login("13909000003");
        DriverInfoActivity a = Robolectric.buildActivity(DriverInfoActivity.class, new Intent().putExtra("userId", "d301")).setup().get();
        TestServer.waitFor(() -> text(a, R.id.tv_driverinfo_name).equals("张建国"));
        assertEquals("半挂", text(a, R.id.tv_driverinfo_type));
        assertEquals("晋A37651", text(a, R.id.tv_driverinfo_carid));
        assertEquals("**************1234", text(a, R.id.tv_driverinfo_idcard));
        assertEquals("加气车", text(a, R.id.tv_driverinfo_cartype));
        ListView routes = (ListView) a.findViewById(R.id.lv_driverinfo_runroute);
        assertEquals(2, routes.getAdapter().getCount());
        View row = routes.getAdapter().getView(1, null, routes);
        assertEquals("山西省-太原市-小店区", text(row, R.id.tv_lv_line_origin));
        assertEquals("河南省-郑州市-中原区", text(row, R.id.tv_lv_line_destination));
        a.findViewById(R.id.img_driverinfo_phone).performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone button starts a dial intent with the driver's number and does not place the
        // call itself.
        assertEquals("tel:13934500001", dial.getDataString());
    }

    // ---- 4. cars on my goods: each goods with its own cars by order state, location of a section ----
    @Test
    public void carsTabKeepsEachGoodsWithItsOwnCarsBySection() throws Exception {
        // Coal gets one order only taken (d301) and one loaded (d302); coke gets one loaded and
        // unloaded (d303), so three cars spread over the two goods.
        String user = TestServer.login("13909000004");
        String coal = goods(user, "煤炭"), coke = goods(user, "焦炭");
        take(coal, "d301");
        take(coal, "d302", "40");
        take(coke, "d303", "45", "44.8");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        main.findViewById(R.id.rlayout_goods_car).performClick();
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.lv_cargoods);
        // Polls until both groups exist and their first child views together hold all three cars.
        TestServer.waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 2
                && count(lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv))
                + count(lv.getExpandableListAdapter().getChildView(1, 0, true, null, lv)) == 3);
        ExpandableListAdapter ad = lv.getExpandableListAdapter();
        // Group order is not fixed, so the coal group's index is found by name and coke takes the
        // other one.
        int c = text(ad.getGroupView(0, true, null, lv), R.id.tv_goods_name).equals("煤炭") ? 0 : 1;
        View coalCars = ad.getChildView(c, 0, true, null, lv), cokeCars = ad.getChildView(1 - c, 0, true, null, lv);
        // The four numbers are the loading, unloading, statement and appraisal sections: coal has
        // d301 in loading and d302 in unloading, while coke's d303 sits in the statement section.
        assertEquals(Arrays.asList(1, 1, 0, 0), sections(coalCars));
        assertEquals(Arrays.asList(0, 0, 1, 0), sections(cokeCars));
        assertEquals("晋A37651", text(((ListView) coalCars.findViewById(R.id.lv_goods_loading)).getAdapter().getView(0, null, lv), R.id.tv_lv_carmanage_id));

        coalCars.findViewById(R.id.tv_lv_goods_uploadinglocation).performClick();
        Intent map = next(main);
        assertEquals(CarLBS2Activity.class.getName(), map.getComponent().getClassName());
        // The unloading section's location button passes the plates of that section's cars and the
        // goods' two coordinates, origin 37.876 first and destination 34.754 second.
        assertEquals(Arrays.asList("晋D58163"), map.getStringArrayListExtra("listentityName"));
        ArrayList<LatLng> points = map.getParcelableArrayListExtra("listPosition");
        assertEquals(37.876, points.get(0).latitude, 1e-9);
        assertEquals(34.754, points.get(1).latitude, 1e-9);
    }

    @Test
    public void carsTabLocationOfGoodsWithoutCoordinatesTellsTheUser() throws Exception {
        String user = TestServer.login("13909000014");
        String coal = goods(user, "煤炭");
        // The stored origin coordinate is blanked after creation, so the location button must
        // toast and start no screen.
        backend.Store.find("goods", "goodsGrowthId", coal).addProperty("zcoordinate", "");
        take(coal, "d301");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        main.findViewById(R.id.rlayout_goods_car).performClick();
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.lv_cargoods);
        TestServer.waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1
                && count(lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv)) == 1);
        lv.getExpandableListAdapter().getChildView(0, 0, true, null, lv).findViewById(R.id.tv_lv_goods_loadinglocation).performClick();
        assertEquals("货源没有装卸货地位置!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void carsTabRefreshAfterAReturnReloadsTheCars() throws Exception {
        String user = TestServer.login("13909000009");
        goods(user, "煤炭");
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        main.findViewById(R.id.rlayout_goods_car).performClick();
        ExpandableListView lv = (ExpandableListView) main.findViewById(R.id.lv_cargoods);
        TestServer.waitFor(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter before = lv.getExpandableListAdapter();
        // A pause and resume stands for returning from another screen; the refresh afterwards must
        // still install a new adapter holding the goods.
        c.pause().resume(); // back from another screen
        TestServer.pullToRefresh(main.findViewById(R.id.srl_cargoods));
        TestServer.waitFor(() -> lv.getExpandableListAdapter() != before && lv.getExpandableListAdapter().getGroupCount() == 1);
    }

    /**
     * Reads the item counts of the four section lists, in the same fixed order asserted above.
     */
    private static List<Integer> sections(View child) {
        List<Integer> n = new ArrayList<>();
        for (int id : new int[]{R.id.lv_goods_loading, R.id.lv_goods_uploading, R.id.lv_goods_account, R.id.lv_goods_Appraise})
            n.add(((ListView) child.findViewById(id)).getAdapter().getCount());
        return n;
    }

    private static int count(View child) {
        int n = 0;
        for (int s : sections(child)) n += s;
        return n;
    }

    // ---- 5. a car's track today and on another day, a section's cars on the map ----
    @Test
    public void carTrackShowsTodaysPointsOrTheLatestPosition() {
        // Four points one hour apart from midnight today; the last stretch runs due east, so the
        // direction arrow is expected to be rotated -90.
        TestServer.login("13909000005");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        LBSTraceClient.addPoint("晋A37651", 37.80, 112.50, start + 3600);
        LBSTraceClient.addPoint("晋A37651", 37.70, 112.60, start + 7200);
        LBSTraceClient.addPoint("晋A37651", 37.60, 112.70, start + 10800);
        LBSTraceClient.addPoint("晋A37651", 37.60, 112.80, start + 14400); // south-east, then due east
        CarLBSActivity a = Robolectric.buildActivity(CarLBSActivity.class, new Intent().putExtra("licencePlate", "晋A37651")).setup().get();
        BaiduMap bm = ((MapView) a.findViewById(R.id.bmapView)).getMap();
        // Today's track is expected as four overlays: a start marker, an end marker, a four-point
        // polyline and the arrow.
        TestServer.waitFor(() -> bm.getOverlays().size() == 4);
        assertEquals(37.80, ((Marker) bm.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(37.60, ((Marker) bm.getOverlays().get(1)).getPosition().latitude, 1e-9);
        assertEquals(4, ((Polyline) bm.getOverlays().get(2)).getPoints().size());
        assertEquals(-90f, (float) ReflectionHelpers.getField(bm.getOverlays().get(3), "rotate"), 1e-3); // the arrow follows the last stretch

        a.findViewById(R.id.tv_carmanage).performClick();
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday has no points, so only one marker at the latest known position is expected.
        day.add(Calendar.DATE, -1);
        dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> bm.getOverlays().size() == 1);
        assertEquals(37.60, ((Marker) bm.getOverlays().get(0)).getPosition().latitude, 1e-9);
        // Calendar months are zero-based, hence the +1 in the expected date label.
        assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH), text(a, R.id.tv_carmanage));

        Intent in = new Intent().putExtra("listentityName", new ArrayList<>(Arrays.asList("晋A37651", "蒙K00000")))
                .putParcelableArrayListExtra("listPosition", new ArrayList<>(Arrays.asList(new LatLng(37.876, 112.557), new LatLng(34.754, 113.62))));
        CarLBS2Activity b = Robolectric.buildActivity(CarLBS2Activity.class, in).setup().get();
        BaiduMap bm2 = ((MapView) b.findViewById(R.id.bmapView_carlbs2)).getMap();
        // The second map shows three markers: one per passed position plus a car marker for
        // 晋A37651; 蒙K00000 has no reported position.
        TestServer.waitFor(() -> bm2.getOverlays().size() == 3);
        assertEquals(37.60, ((Marker) bm2.getOverlays().get(2)).getPosition().latitude, 1e-9);

        Robolectric.buildActivity(CarLBSActivity.class, new Intent().putExtra("licencePlate", "蒙K00000")).setup();
        // A plate with no reported points ends in a toast instead of a map.
        TestServer.waitFor(() -> "司机没有上传位置!".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- 6. statements: my goods with totals, none yet, the grid per vehicle ----
    private static String billed(String user) throws Exception {
        // Two trucks carry the goods with different weights: 30 and 29.8 t loaded, 29.5 and 29.2 t
        // unloaded after the 10 t tare.
        String g = goods(user, "精煤");
        take(g, "d301", "40", "39.5");
        take(g, "d302", "39.8", "39.2");
        return g;
    }

    /** The statements screen's row of the goods named. */
    private static int row(ListView lv, String name) {
        // Rows are matched on the message text starting with the goods name and a slash, so a name
        // that prefixes another does not match.
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (text(lv.getAdapter().getView(i, null, lv), R.id.tv_lv_account_message).startsWith(name + "/")) return i;
        return -1;
    }

    private static AccountListActivity statement(String g) {
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_account);
        // Always looks for the 精煤 goods created by billed(), whatever id is passed; the id only
        // checks the intent that the row opens.
        TestServer.waitFor(() -> lv.getAdapter() != null && row(lv, "精煤") >= 0);
        lv.performItemClick(null, row(lv, "精煤"), 0);
        Intent in = next(a);
        assertEquals(g, in.getStringExtra("goodsId"));
        return Robolectric.buildActivity(AccountListActivity.class, in).setup().get();
    }

    private static List<String> cells(AccountListActivity b) {
        GridView gv = (GridView) b.findViewById(R.id.gv_accountlist);
        TestServer.waitFor(() -> gv.getAdapter() != null);
        List<String> c = new ArrayList<>();
        // Cells come back row-major, seven per row, so index 7 starts the first vehicle row.
        for (int i = 0; i < gv.getAdapter().getCount(); i++) c.add(gv.getAdapter().getItem(i).toString());
        return c;
    }

    @Test
    public void statementsListGoodsAndOpenTheVehicleGridWithItsTotals() throws Exception {
        String user = TestServer.login("13909000006");
        goods(user, "煤炭");
        String g = billed(user);
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_account);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("运费：50.0", text(lv.getAdapter().getView(row(lv, "煤炭"), null, lv), R.id.tv_lv_account_price));
        lv.performItemClick(null, row(lv, "煤炭"), 0);
        assertEquals("该货源暂无对账单！", ShadowToast.getTextOfLatestToast());

        List<String> c = cells(statement(g));
        // Four rows of seven: header, two vehicles and the totals.
        assertEquals(4 * 7, c.size());
        // First vehicle: loaded 30.00, unloaded 29.50, freight 50.00 and 29.50 × 50 = 1475.00 to
        // pay.
        assertEquals(Arrays.asList("晋A37651", "30.00", "29.50", "50.00", "1475.00"), c.subList(7, 12));
        assertEquals("晋D58163", c.get(14));
        assertEquals("合计", c.get(21));
        // the totals are the sums of the vehicle rows, though the two trucks received different weights
        DecimalFormat df = new DecimalFormat("0.00");
        for (int col = 1; col < 7; col++) {
            // Column 3 holds the unit freight, which is not summed.
            if (col == 3) continue;
            BigDecimal sum = new BigDecimal(c.get(7 + col)).add(new BigDecimal(c.get(14 + col)));
            assertEquals("column " + col, df.format(sum), c.get(21 + col));
        }
        // Totals: 30 + 29.8 = 59.80 loaded, 29.5 + 29.2 = 58.70 unloaded, 1475 + 1460 = 2935.00 to
        // pay.
        assertEquals("59.80", c.get(22));
        assertEquals("58.70", c.get(23));
        assertEquals("2935.00", c.get(25));
    }

    @Test
    public void statementWhoseOnlyVehicleWasRejectedMeanwhileShowsNoVehicleRow() throws Exception {
        String user = TestServer.login("13909000032");
        String g = goods(user, "精煤");
        String id = take(g, "d301", "40", "39.5");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_account);
        TestServer.waitFor(() -> lv.getAdapter() != null && row(lv, "精煤") >= 0);
        // the weights are rejected on the orders tab before the row is opened
        TestServer.post("baseorder/editReject", "orderId=" + id + "&remark=" + URLEncoder.encode("磅单与实际不符", "UTF-8"));
        lv.performItemClick(null, row(lv, "精煤"), 0);
        List<String> c = cells(Robolectric.buildActivity(AccountListActivity.class, next(a)).setup().get());
        // Only the header and the totals row remain, so 合计 starts at cell 7.
        assertEquals(2 * 7, c.size());
        assertEquals("合计", c.get(7));
    }

    @Test
    public void statementsAskAFailedPageAgain() throws Exception {
        String user = TestServer.login("13909000033");
        // Eleven goods make a first page of ten, leaving one for the next page.
        for (int i = 0; i < 11; i++) goods(user, "煤炭");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_account);
        TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 10);
        // The first page request after scrolling is stalled and then lost, and a second scroll to
        // the end must ask for that page again to reach 11 rows.
        TestServer.stall();
        scrollToEnd(lv);
        TestServer.lose("Getbaseaccount");
        scrollToEnd(lv);
        TestServer.waitFor(() -> lv.getAdapter().getCount() == 11);
    }


    /** The owner's freight calculator, opened from the tools page, with 河南省-郑州市-中原区 picked as the origin. */
    private static CalculationActivity calculatorFromZhengzhou(String phone) {
        TestServer.login(phone);
        ToolActivity t = Robolectric.buildActivity(ToolActivity.class).setup().get();
        t.findViewById(R.id.llayout_tool_calculation).performClick();
        CalculationActivity a = Robolectric.buildActivity(CalculationActivity.class, next(t)).setup().get();
        a.findViewById(R.id.et_calculation_origin).performClick();
        // All three columns are picked, so the origin reaches district level.
        pick("河南省", "郑州市", "中原区");
        return a;
    }

    // ---- 7. tools: freight calculator from origin to destination with a decimal price ----
    @Test
    public void calculatorGivesRouteKilometresAndDecimalTotal() {
        // The route is 615 km, and 615 × 3.5 = 2152.5 is passed on as the total and shown as about
        // that many yuan.
        CalculationActivity a = calculatorFromZhengzhou("13909000007");
        a.findViewById(R.id.et_calculation_destination).performClick();
        pick("北京市", "丰台区");
        ((EditText) a.findViewById(R.id.et_calculation_price)).setText("3.5");
        a.findViewById(R.id.tv_calculation_ok).performClick();
        Intent in = next(a);
        assertEquals("河南省-郑州市-中原区到北京市-丰台区", in.getStringExtra("line"));
        assertEquals("615", in.getStringExtra("space"));
        assertEquals("2152.5", in.getStringExtra("totle"));
        CalculationMessageActivity m = Robolectric.buildActivity(CalculationMessageActivity.class, in).setup().get();
        assertEquals("大约2152.5元", text(m, R.id.tv_calculationmessage_totle));
    }

    @Test
    public void calculatorWaitsForThePlacesAndThePriceAndTellsALostRoute() {
        CalculationActivity a = calculatorFromZhengzhou("13909000034");
        a.findViewById(R.id.et_calculation_destination).performClick();
        // choose() leaves the destination geocoder's answer queued, so the first tap below happens
        // before the destination is found.
        choose("北京市", "丰台区");
        // calculate before the destination is found
        a.findViewById(R.id.tv_calculation_ok).performClick();
        assertEquals("请至少填到市级地址！", ShadowToast.getTextOfLatestToast());
        // Lets the queued answer arrive before the next tap.
        ShadowLooper.idleMainLooper();
        // no price yet
        a.findViewById(R.id.tv_calculation_ok).performClick();
        TestServer.toast("请输入运价！");
        ((EditText) a.findViewById(R.id.et_calculation_price)).setText("3.5");
        // The route request is stalled and then lost; the calculator must toast a network error
        // and close its dialog, and a later tap still gets 615.
        TestServer.stall();
        a.findViewById(R.id.tv_calculation_ok).performClick();
        TestServer.lose("Getuserlistlist");
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.tv_calculation_ok).performClick();
        assertEquals("615", next(a).getStringExtra("space"));
    }

    // ---- 8. traffic violations of the plate, frame and engine numbers typed ----
    @Test
    public void violationsOfTheTypedCar() {
        // The plate, frame and engine numbers typed are expected to give one violation row with
        // its place, description, fine and points.
        TestServer.login("13909000008");
        ToolActivity t = Robolectric.buildActivity(ToolActivity.class).setup().get();
        t.findViewById(R.id.llayout_tool_peccancy).performClick();
        PeccancyActivity a = Robolectric.buildActivity(PeccancyActivity.class, next(t)).setup().get();
        ((EditText) a.findViewById(R.id.et_peccancy_carid)).setText("冀A66688");
        ((EditText) a.findViewById(R.id.et_peccancy_chejia)).setText("1E45678");
        ((EditText) a.findViewById(R.id.et_peccancy_fadongji)).setText("6DM2");
        a.findViewById(R.id.tv_peccancy_select).performClick();
        PeccancyListActivity b = Robolectric.buildActivity(PeccancyListActivity.class, next(a)).setup().get();
        ListView lv = (ListView) b.findViewById(R.id.lv_peccancylist);
        TestServer.waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("石家庄市长安区中山东路", text(row, R.id.tv_lv_peccancylist_area));
        assertEquals("驾驶中型以上载客载货汽车超过规定时速20%以上未达到50%的", text(row, R.id.tv_lv_peccancylist_info));
        assertEquals("罚款150元    扣分6分", text(row, R.id.tv_lv_peccancylist_score));
    }
}
