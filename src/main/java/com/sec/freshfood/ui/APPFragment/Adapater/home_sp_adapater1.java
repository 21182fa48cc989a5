/*
 * Fills a product list from product beans and handles taps on each row. addList stores the list
 * and removes products with status 0. getView fills each row's images, name, brief, split price,
 * VIP price and sales text, then binds two click handlers. A tap on the row opens the product's
 * web page through startWebActivity. A tap on the add icon, when logged in and the product is on
 * shelf with stock, posts one unit to the cart endpoint through an HttpUtil built on the shared
 * handler, then calls the listener given to setListener, which must be set before that tap.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.MyIficationProdLIstBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.addListener;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class home_sp_adapater1 extends BaseAdapter {
    private Activity context = null;
    private LayoutInflater inflater = null;
    /**
     * Replaced each time getView inflates a new row, so every add tap posts through the most
     * recently created HttpUtil.
     */
    private HttpUtil httpUtil = null;
    /**
     * Given to each HttpUtil built in getView.
     */
    private Handler handler = null;
    private List<MyIficationProdLIstBean> prodList = null;
    private addListener listener;


    public home_sp_adapater1(Activity context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.handler = handler;
        prodList = new ArrayList<>();
    }

    // Drops products whose status is 0 (off the shelf)
    public void addList(List<MyIficationProdLIstBean> list) {
        // The adapter keeps the caller's list object and removes items from it, so the caller's
        // list also loses the status-0 products.
        prodList = list;
        for (int i = 0; i < prodList.size(); i++) {
            if (prodList.get(i).getStatus() == 0) {
                prodList.remove(i);
                // Steps back after a removal so the item that shifted into index i is also
                // checked; statuses [0, 0, 1] leave [1].
                i--;
            }
        }
    }

    @Override
    public int getCount() {
        return prodList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Houlder houlder = null;
        if (convertView == null) {
            houlder = new Houlder();
            convertView = inflater.inflate(R.layout.home_page_sp_list_item1, null);
            httpUtil = new HttpUtil(handler);
            houlder.activity_image = (SimpleDraweeView) convertView.findViewById(R.id.home_page1_sp_image);
            houlder.Name = (TextView) convertView.findViewById(R.id.home_page1_sp_name);
            houlder.sp_string = (TextView) convertView.findViewById(R.id.home_page1_sp_string);
            houlder.money = (TextView) convertView.findViewById(R.id.home_page1_sp_money);
            houlder.money2 = (TextView) convertView.findViewById(R.id.home_page1_sp_money2);
            houlder.VipMoney = (TextView) convertView.findViewById(R.id.home_page1_sp_dw);
            houlder.add_Sp = (ImageView) convertView.findViewById(R.id.home_page1_sp_add);
            houlder.goods_Image = (SimpleDraweeView) convertView.findViewById(R.id.goods_image);
            houlder.ll = (LinearLayout) convertView.findViewById(R.id.shop_item_LL);
            houlder.Sales1 = (TextView) convertView.findViewById(R.id.home_page_sp_sales1);
            convertView.setTag(houlder);
        } else {
            houlder = (Houlder) convertView.getTag();
        }
        String imageUrl = prodList.get(position).getAlbum();
        // Keeps the album text up to and including the first ".jpg", e.g. "a.jpg,b.jpg" gives
        // "a.jpg"; with no ".jpg" it keeps the whole album text.
        if (imageUrl.contains(".jpg")) {
            imageUrl = imageUrl.substring(0, imageUrl.indexOf(".jpg") + 4);
        }
        houlder.activity_image.setImageURI(imageUrl);
        houlder.Name.setText(prodList.get(position).getProdName());
        houlder.sp_string.setText(prodList.get(position).getBrief());
        // Splits the price text at its first "." into whole and fractional parts: "12.5" shows
        // "¥12" in money and ".5" in money2.
        String sum = prodList.get(position).getMaxPrice() + "";
        houlder.money.setText("¥" + sum.substring(0, sum.indexOf(".")));
        houlder.money2.setText(sum.substring(sum.indexOf("."), sum.length()));
        houlder.VipMoney.setText("会员价：¥" + prodList.get(position).getMaxVipPrice());
        houlder.goods_Image.setImageURI(imageUrl);

        // Anonymous click handlers can only capture a final local, hence this copy of the holder.
        final Houlder finalHoulder = houlder;
        int save = prodList.get(position).getSaled();
        houlder.Sales1.setText(prodList.get(position).getVirtureSaled() + save + "】");
        // Both handlers are set on every bind, so a recycled row acts on its current position, not
        // on the one it was first built for.
        houlder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebActivity(position);
            }
        });
        houlder.add_Sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LastLoginInfo.IS_LOGIN == true) {
                    // Any status other than 1 counts as off shelf. Status-0 items were already
                    // dropped by addList.
                    boolean onb = prodList.get(position).getStatus() == 1 ? true : false;
                    boolean sumb = prodList.get(position).getSumStore() > 0 ? true : false;
                    if (!onb) {
                        ToastFactory.showShort(context, "商品已下架");
                    } else if (!sumb) {
                        ToastFactory.showShort(context, "库存不足");
                    } else {
                        // The posted body is {"reqBody":{"skuId":<min sku id>,"sum":1}}, so each
                        // tap adds one unit of the lowest-id SKU.
                        JSONObject reqBody = new JSONObject();
                        JSONObject jso = new JSONObject();
                        try {
                            jso.put("skuId", prodList.get(position).getMinSkuId());
                            jso.put("sum", 1);
                            reqBody.put("reqBody", jso);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        httpUtil.startHttpPost(Declare.Production_Service + "/app/busi/cart", HttpUtil.Add_Cart_boolen, reqBody.toString());
                        // The listener is called right after the post starts, without waiting for
                        // the server's reply, and gets the row's image view along with the
                        // position.
                        listener.addCart(position, finalHoulder.goods_Image);
                        // A non-empty Personal_center is cleared and RELOAD is set, so this runs
                        // only on the first add after that value was set.
                        if (Declare.Personal_center.length() > 0) {
                            Declare.Personal_center = "";
                            Declare.RELOAD = true;
                            LastLoginInfo.IS_LOGIN = true;
                        }
                    }
                } else {
                    ToastFactory.showShort(context, "请登录帐号");
                }

            }
        });
        return convertView;
    }

    /**
     * ---------------------------------------------------------
     * 函数名：startWebActivity(int position)
     * 描  述：跳转网页页面
     * 参  数：int position
     */
    private void startWebActivity(int position) {
        Bundle bundle = null;
        String productid = prodList.get(position).getProdId() + "";
        String lastUpdate = prodList.get(position).getLastUpdate() + "";
        Log.e("1994120201", "VirtualFocus: " + lastUpdate);
        String key = LastLoginInfo.LL_TRACEID;
        String url = Declare.Production_Service + "/pages/prod/static/" + productid + ".html?version=" + lastUpdate + "&isApp=1&isTab=1";
        bundle = new Bundle();
        bundle.putString("url", url);
        Declare.DroidHtml_Title = false;
        Intent intent = new Intent(context, DroidHtmlActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
     */
    class Houlder {
        SimpleDraweeView activity_image = null;
        TextView Name = null;
        TextView sp_string = null;
        TextView money = null;
        TextView money2 = null;
        TextView VipMoney = null;
        TextView Sales1 = null;
        ImageView add_Sp = null;
        SimpleDraweeView goods_Image = null;
        LinearLayout ll = null;
    }

    private Double GetDouble(String totalPrice) {
        double Preferential = Double.valueOf(totalPrice);
        BigDecimal b = new BigDecimal(Preferential);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Must be called before any add tap, because the add handler calls the listener without a null
     * check.
     */
    public void setListener(addListener listener) {
        this.listener = listener;
    }
}
