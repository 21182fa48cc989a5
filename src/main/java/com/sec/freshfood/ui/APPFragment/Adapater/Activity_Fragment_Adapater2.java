/*
 * Fills a list view with product rows taken from the shared static list
 * Declare.home_page_prodlistbean2, ignoring the list handed to the constructor. Each getView call
 * inflates a row and shows the first album image, the product name, the retail price and the
 * member price with two decimals. Each row also gets a cart button. The button requires login, an
 * on-sale status and positive stock, checked in that order, and then sends an asynchronous
 * one-unit cart post through the OKhttpManager. That manager must have been supplied through
 * setOkHttpManager first.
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
public class Activity_Fragment_Adapater2 extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Not assigned anywhere in this class; the rows are driven by the shared static list, not by
     * the constructor's list.
     */
    private List<HashMap<String, String>> list = null;
    /**
     * Null until setOkHttpManager is called, yet the cart click uses it once all checks pass, so
     * it needs setting before users can tap add.
     */
    private OKhttpManager oKhttpManager = null;

    public Activity_Fragment_Adapater2(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    public void setOkHttpManager(OKhttpManager oKhttpManager) {
        this.oKhttpManager = oKhttpManager;
    }

    @Override
    public int getCount() {
        // Size and items come straight from the shared static list, so the adapter must be
        // notified after that list changes for the rows to follow.
        return Declare.home_page_prodlistbean2.size();
    }

    @Override
    public Object getItem(int position) {
        return Declare.home_page_prodlistbean2.get(position)
        ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so no view state from another position is carried
        // into this one.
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
        String imageurl = Declare.home_page_prodlistbean2.get(position).getAlbum();
        //切割
        if (Declare.home_page_prodlistbean2.get(position).getAlbum().contains("jpg,")) {
            // Keeps only the first image of a comma-separated album: for "x.jpg,y.jpg",
            // indexOf("jpg,") returns 2, adding 3 gives 5, and substring(0, 5) is "x.jpg".
            imageurl = Declare.home_page_prodlistbean2.get(position).getAlbum().substring(0, Declare.home_page_prodlistbean2.get(position).getAlbum().indexOf("jpg,") + 3);
        }
        //   SDV加载进图片
        houlder.imageView.setImageURI(imageurl);
        // 显示商品名称
        houlder.name.setText(Declare.home_page_prodlistbean2.get(position).getProdName());
        /* 零售价 */
        String s = Declare.home_page_prodlistbean2.get(position).getMaxPrice() + "";
        // The retail price is concatenated in its default string form, unlike the formatted member
        // price.
        houlder.money.setText("零售价: \u00a5" + s);
        /* VIP会员价 */
        DecimalFormat df = new DecimalFormat("######0.00");
        // With this pattern 8 is shown as 8.00 and 3.456 as 3.46, always with two decimals and at
        // least one integer digit.
        houlder.vipMoney.setText("会员价: \u00a5" + df.format(Declare.home_page_prodlistbean2.get(position).getMaxVipPrice()));

        // 点击加入购物车
        houlder.Addshop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is tested first, then status, then stock, and only the first failure is
                // reported, so an off-sale item without stock names only its status.
                if (LastLoginInfo.IS_LOGIN) {
                    boolean Status_boo = false;
                    boolean StoreBoo = false;
                    // The item counts as on sale only when its status equals 1.
                    if (Declare.home_page_prodlistbean2.get(position).getStatus() == 1) {
                        Status_boo = true;
                    }
                    // Stock must be strictly positive; zero stops the add.
                    if (Declare.home_page_prodlistbean2.get(position).getSumStore() > 0) {
                        StoreBoo = true;
                    }
                    if (!Status_boo) {
                        ToastFactory.showShort(context, "商品已下架");
                    } else if (!StoreBoo) {
                        ToastFactory.showShort(context, "库存不足");
                    } else {
                        JSONObject jso = new JSONObject();
                        try {
                            // The position was fixed when the row was bound, but the list is read
                            // at tap time, so a changed shared list means the item now at that
                            // index is what gets added.
                            jso.put("skuId", Declare.home_page_prodlistbean2.get(position).getMinSkuId());
                            // A tap always requests one unit.
                            jso.put("sum", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent asynchronously with tag 1023; the adapter ignores the result.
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
     * Holds the views of one inflated row, kept in the row's tag.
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
