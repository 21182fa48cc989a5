/*
 * Tests the address list reached from the 我的 tab and the add or edit form it opens. Adding goes
 * through the form's checks in order: name, phone, region, house number. The region is chosen on a
 * web page that hands its choice to the app through a bridge object. Other tests move the default
 * address and refuse to delete it, edit an address in place, let a save finish after the form is
 * destroyed, and reload the list after a failed load. Helpers read rows from the list's adapter,
 * and addresses() reads what the server holds from /app/user/deli.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.R;
import com.sec.freshfood.TestServer;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.MyTab;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.ui.html.DroidHtmlActivity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/** Jobs 45 and 46: manage the shipping addresses, add and edit one. */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

    /**
     * Returns the controller rather than the activity so tests can pause and resume the page,
     * which is how they make it reload.
     */
    static ActivityController<Public2_Activity> openAddresses() throws Exception {
        MainActivity main = MyTab.open();
        main.findViewById(R.id.My_Shipping_address).performClick();
        return MyTab.followController(main, Public2_Activity.class);
    }

    /**
     * The adapter can be null before the first load, so the wait checks for null before comparing
     * the exact row count.
     */
    static ListView waitForRows(Public2_Activity page, final int rows) throws Exception {
        final ListView list = (ListView) page.findViewById(R.id.my_address_list);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    static View row(ListView list, int i) {
        // Passes no view to reuse, so each call builds a new row from the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The toast is checked right after the click, so these messages come from the form's own
     * checks before any request is sent.
     */
    static void save(Public_Activity form, String toast) {
        form.findViewById(R.id.add_goods_address_activity_Add_Address_Button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    static JSONArray addresses() throws Exception {
        return MyTab.call("GET", "/app/user/deli", null).getJSONArray("list");
    }

    @Test
    public void addingAnAddressChecksTheFormAndListsIt() throws Exception {
        MyTab.freshLogin();
        ActivityController<Public2_Activity> list = openAddresses();
        assertEquals("我的收货地址", text(list.get(), R.id.title_activity_title));
        list.get().findViewById(R.id.my_shipping_address_add_button).performClick();
        ActivityController<Public_Activity> add = MyTab.followController(list.get(), Public_Activity.class);
        Public_Activity form = add.get();
        assertEquals("新增地址", text(form, R.id.title_activity_title));

        // Checks come in a fixed order: an empty name first, then a 7-digit phone is rejected and
        // an 11-digit one accepted, then the region.
        save(form, "请填写姓名！");
        ((EditText) form.findViewById(R.id.add_goods_address_activity_Name_Edit)).setText("李四");
        ((EditText) form.findViewById(R.id.add_goods_address_activity_Phone_Edit)).setText("1391234");
        save(form, "请输入正确的手机号码！");
        ((EditText) form.findViewById(R.id.add_goods_address_activity_Phone_Edit)).setText("13912345678");
        save(form, "请选择地址！");

        // The region is chosen on the select-addr web page, which hands its choice to the app's bridge.
        form.findViewById(R.id.add_goods_address_activity_Address_ll).performClick();
        DroidHtmlActivity2 regions = MyTab.follow(form, DroidHtmlActivity2.class);
        assertTrue(regions.getIntent().getStringExtra("url").endsWith("/pages/busi/select-addr.html"));
        // bridge is a private method of DroidHtmlActivity, reached by reflection. The object it
        // returns has selectAddress, which takes the region as a JSON string of ids and names for
        // province, city and district.
        Method bridge = DroidHtmlActivity.class.getDeclaredMethod("bridge");
        bridge.setAccessible(true);
        Object b = bridge.invoke(regions);
        b.getClass().getMethod("selectAddress", String.class).invoke(b, new JSONObject().put("provId", "350000")
                .put("cityId", "350200").put("countryId", "350203").put("provName", "福建省").put("cityName", "厦门市")
                .put("countryName", "思明区").toString());
        // Handing over the choice finishes the web page.
        assertTrue(regions.isFinishing());
        // Pausing and resuming the form makes it show the chosen region, which it joins with
        // hyphens.
        add.pause().resume();
        assertEquals("福建省-厦门市-思明区", text(form, R.id.add_goods_address_activity_City_Address_Text));
        // The region is now set, so the next refusal is for the missing house number.
        save(form, "请输入门牌号！");

        ((EditText) form.findViewById(R.id.add_goods_address_activity_Address_Edit)).setText("湖滨路8号");
        form.findViewById(R.id.add_goods_address_activity_Add_Address_Button).performClick();
        final Public_Activity f = form;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return f.isFinishing();
            }
        });
        // Pausing and resuming the list page makes it reload after the form has closed.
        list.pause().resume();
        View row = row(waitForRows(list.get(), 1), 0);
        // The list row joins the region names and street with spaces, unlike the hyphens on the
        // form.
        assertEquals("福建省 厦门市 思明区 湖滨路8号", text(row, R.id.shipping_address_list_item_addressName_text));
        assertEquals("李四", text(row, R.id.shipping_address_list_item_name_text));
        assertEquals("13912345678", text(row, R.id.shipping_address_list_item_phone_text));
        // The only address is shown as the default.
        assertTrue(((CheckBox) row.findViewById(R.id.shipping_address_list_item_default_address)).isChecked());
    }

    @Test
    public void defaultMovesAndOnlyTheOtherAddressCanBeDeleted() throws Exception {
        MyTab.freshLogin();
        final String first = MyTab.addAddress("甲");
        MyTab.addAddress("乙");
        Public2_Activity page = openAddresses().get();
        ListView list = waitForRows(page, 2);
        // Row 0 starts unchecked, so ticking it is what moves the default.
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.shipping_address_list_item_default_address)).isChecked());

        row(list, 0).findViewById(R.id.shipping_address_list_item_default_address).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default has moved once Declare.Select_address_id holds the first address's
                // id.
                return first.equals(Declare.Select_address_id);
            }
        });
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.shipping_address_list_item_default_address)).isChecked());
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.shipping_address_list_item_default_address)).isChecked());

        row(list, 0).findViewById(R.id.delect_shipping_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您是否要删除该地址？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // Deleting the default address is refused even after the dialog is confirmed.
        assertEquals("无法删除默认地址", ShadowToast.getTextOfLatestToast());

        // Row 1 is no longer the default, so its delete goes through; the list drops to one row
        // and the server keeps only the first address.
        row(list, 1).findViewById(R.id.delect_shipping_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitForRows(page, 1);
        assertEquals(1, addresses().length());
        assertEquals(first, addresses().getJSONObject(0).getString("id"));
    }

    @Test
    public void editingAnAddressChangesItInPlace() throws Exception {
        MyTab.freshLogin();
        String id = MyTab.addAddress("王五");
        Public2_Activity page = openAddresses().get();
        row(waitForRows(page, 1), 0).findViewById(R.id.shipping_address_list_item_modify_address_Image).performClick();
        final Public_Activity form = MyTab.follow(page, Public_Activity.class);
        assertEquals("修改收货地址", text(form, R.id.title_activity_title));
        assertEquals("王五", text(form, R.id.add_goods_address_activity_Name_Edit));
        assertEquals("福建省-厦门市-思明区", text(form, R.id.add_goods_address_activity_City_Address_Text));
        ((EditText) form.findViewById(R.id.add_goods_address_activity_Name_Edit)).setText("王六");
        form.findViewById(R.id.add_goods_address_activity_Add_Address_Button).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        });
        JSONArray all = addresses();
        assertEquals(1, all.length());
        // Same id and still one address, so the edit changed the existing address rather than
        // adding one; only the name changed, and the street is still 1号.
        assertEquals(id, all.getJSONObject(0).getString("id"));
        assertEquals("王六", all.getJSONObject(0).getString("consignName"));
        assertEquals("1号", all.getJSONObject(0).getJSONObject("consignAddr").getString("addr"));
    }

    @Test
    public void leavingTheFormBeforeTheSaveIsAnsweredKeepsTheChange() throws Exception {
        MyTab.freshLogin();
        MyTab.addAddress("王五");
        Public2_Activity page = openAddresses().get();
        row(waitForRows(page, 1), 0).findViewById(R.id.shipping_address_list_item_modify_address_Image).performClick();
        ActivityController<Public_Activity> form = MyTab.followController(page, Public_Activity.class);
        ((EditText) form.get().findViewById(R.id.add_goods_address_activity_Name_Edit)).setText("王六");
        form.get().findViewById(R.id.add_goods_address_activity_Add_Address_Button).performClick();
        // The form is destroyed before the save has answered, and the change must still reach the
        // server.
        form.pause().stop().destroy();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "王六".equals(addresses().getJSONObject(0).getString("consignName"));
            }
        });
        // settle runs whatever is still queued after the form is gone, so an error in those
        // callbacks shows up in this test.
        TestServer.settle();
    }

    @Test
    public void listOutlivesAFailedLoadAndEmptiesWhenNoAddressIsLeft() throws Exception {
        MyTab.freshLogin();
        String id = MyTab.addAddress("赵七");
        MainActivity main = MyTab.open();
        // Points the service address at a port where nothing listens, so the page's first load
        // fails.
        Declare.Production_Service = "http://127.0.0.1:1/"; // nothing listens there
        main.findViewById(R.id.My_Shipping_address).performClick();
        ActivityController<Public2_Activity> page = MyTab.followController(main, Public2_Activity.class);
        // TestServer.start brings a working server back before the page resumes and loads again.
        TestServer.start();
        page.pause().resume();
        // The list still gets its row, so the page recovered from the failed first load.
        ListView list = waitForRows(page.get(), 1);

        // the address was deleted elsewhere: back on the page the old row goes, then the empty picture shows
        MyTab.call("DELETE", "/app/user/deli/" + id, null);
        page.pause().resume();
        // Lays the list out again one pixel taller so it runs another layout pass after the
        // reload.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        final View empty = page.get().findViewById(R.id.my_address_not_address_image);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        // Once the empty image shows, the adapter holds no rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
