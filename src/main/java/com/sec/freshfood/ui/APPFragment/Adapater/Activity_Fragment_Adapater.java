/*
 * Feeds a list view with product rows read from the shared static list
 * Declare.home_page_prodlistbean, not from the list passed to the constructor. getView inflates a
 * row and fills in the first album image, the name, the retail price and a two-decimal member
 * price. It also wires an add-to-cart button. The button checks login, listing status and stock,
 * in that order, and then posts a one-unit cart request through the OKhttpManager.
 * setOkHttpManager therefore has to be called before any button can reach that post.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity的listView适配器
 */
public class Activity_Fragment_Adapater extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Never assigned here: the constructor drops its list argument, and every row comes from the
     * shared static product list instead.
     */
    private List<HashMap<String, String>> list = null;
    /**
     * Stays null until setOkHttpManager runs; the cart click dereferences it when all checks pass,
     * so it must be set before a button is tapped.
     */
    private OKhttpManager oKhttpManager = null;

    public Activity_Fragment_Adapater(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    public void setOkHttpManager(OKhttpManager oKhttpManager) {
        this.oKhttpManager = oKhttpManager;
    }

    @Override
    public int getCount() {
        // Count and items both come from the shared static list, so a change to that list appears
        // only once the adapter is notified.
        return Declare.home_page_prodlistbean.size();
    }

    @Override
    public Object getItem(int position) {
        return Declare.home_page_prodlistbean.get(position)
        ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row from the layout, so nothing shown for an earlier position
        // carries over into this one.
        convertView = inflater.inflate(R.layout.activity_fragment_listview_item, null);
        Activity_Fragment_Houlder houlder = null;
        if (houlder == null) {
            houlder = new Activity_Fragment_Houlder();
            houlder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.activity_fragment_listview_item);
            houlder.name = (TextView) convertView.findViewById(R.id.activity_fragment_listview_item_name);
            houlder.money = (TextView) convertView.findViewById(R.id.activity_fragment_listView_item_money);
            houlder.Addshop = (ImageView) convertView.findViewById(R.id.activity_fragment_listView_item_addshop);
            houlder.vipMoney = (TextView) convertView.findViewById(R.id.activity_fragment_listView_VIP_money);
            convertView.setTag(houlder);
        } else {
            houlder = (Activity_Fragment_Houlder) convertView.getTag();
        }
        // 获取每一个图片item的url
        String imageurl = Declare.home_page_prodlistbean.get(position).getAlbum();
        //切割
        if (Declare.home_page_prodlistbean.get(position).getAlbum().contains("jpg,")) {
            // When the album holds several comma-separated images, only the first is kept, up to
            // its jpg extension: for "a.jpg,b.jpg", indexOf("jpg,") is 2, plus 3 gives 5, and
            // substring(0, 5) yields "a.jpg".
            imageurl = Declare.home_page_prodlistbean.get(position).getAlbum().substring(0, Declare.home_page_prodlistbean.get(position).getAlbum().indexOf("jpg,") + 3);
        }
        //   SDV加载进图片
        houlder.imageView.setImageURI(imageurl);
        // 显示商品名称
        houlder.name.setText(Declare.home_page_prodlistbean.get(position).getProdName());
        /* 零售价 */
        String s = Declare.home_page_prodlistbean.get(position).getMaxPrice() + "";
        // The retail price is shown in its default string form, while the member price below is
        // formatted to two decimals.
        houlder.money.setText("零售价: \u00a5" + s);
        /* VIP会员价 */
        DecimalFormat df = new DecimalFormat("######0.00");
        // The pattern forces two decimals and at least one integer digit: 12.5 becomes 12.50 and
        // 0.5 becomes 0.50.
        houlder.vipMoney.setText("会员价: \u00a5" + df.format(Declare.home_page_prodlistbean.get(position).getMaxVipPrice()));

        // 点击加入购物车
        houlder.Addshop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first failing check shows a toast, so an item that is both off sale and
                // out of stock reports only the status failure.
                if (LastLoginInfo.IS_LOGIN) {
                    boolean Status_boo = false;
                    boolean StoreBoo = false;
                    // Only a status of exactly 1 counts as on sale; any other value blocks the
                    // add.
                    if (Declare.home_page_prodlistbean.get(position).getStatus() == 1) {
                        Status_boo = true;
                    }
                    // A stock total of zero or below blocks the add.
                    if (Declare.home_page_prodlistbean.get(position).getSumStore() > 0) {
                        StoreBoo = true;
                    }
                    if (!Status_boo) {
                        ToastFactory.showShort(context, "商品已下架");
                    } else if (!StoreBoo) {
                        ToastFactory.showShort(context, "库存不足");
                    } else {
                        JSONObject jso = new JSONObject();
                        try {
                            // The item is looked up again at click time by its bound position, so
                            // if the shared list has changed since the row was drawn, the item now
                            // at that position is the one added.
                            jso.put("skuId", Declare.home_page_prodlistbean.get(position).getMinSkuId());
                            // Each tap adds a single unit.
                            jso.put("sum", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The post is asynchronous and tagged 1023; this adapter does nothing with
                        // the response.
                        oKhttpManager.doPostAsync(context, Declare.Production_Service + "/app/busi/cart", jso, 1023);
                    }
                } else {

                    ToastFactory.showShort(context, "请登录帐号");
                }
            }
        });

        return convertView;
    }

    /**
     * Groups the views found in one inflated row and is stored as the row's tag.
     */
    class Activity_Fragment_Houlder {
        SimpleDraweeView imageView = null;
        TextView name = null;
        TextView next_name = null;
        TextView money = null;
        ImageView Addshop = null;
        TextView vipMoney;
    }
}
