/*
 * Lists products and lets a logged-in user add one unit of a product to the cart. The constructor
 * removes items with status 0 from the given list in place, so the caller's list changes too. Each
 * row shows the album image, name, brief, the max price split at the decimal point, the VIP price
 * and the combined sales count. The add button posts a JSON request through HttpUtil and then
 * tells the listener the position and the row's image view, so setListener must be called before
 * any add tap.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.Home_page_listViewBean.RespBodyBean.RstProdListBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.addListener;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.ToastFactory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class home_sp_adapater extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private HttpUtil httpUtil=null;
    List<RstProdListBean> GoodsList;
    private Handler handler=null;
    /**
     * This field is shadowed by the loop variable in the constructor.
     */
    private int i=0;
    private int size=5;
    private addListener listener;

    public home_sp_adapater(Activity context, List<RstProdListBean> maps, Handler handler) {
        this.context = context;
        inflater=LayoutInflater.from(this.context);
        GoodsList=maps;
        this.handler=handler;

        // Removing shifts the next item into index i, so i is stepped back to check it. With
        // statuses [0,0,1], both zeros are removed at index 0 and the 1 is kept.
        for(int i=0;i<GoodsList.size();i++){
            int status=GoodsList.get(i).getStatus();
            if(status==0){
                GoodsList.remove(i);
                // the next item moved into index i
                i--;
            }
        }
    }

    /**
     * Stores the value into size.
     */
    public void setLoding(int i){
        size=i;
    }

    @Override
    public int getCount() {
        return GoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class Houlder {
        SimpleDraweeView activity_image=null;
        TextView Name=null;
        TextView sp_string=null;
        TextView money=null;
        TextView money2=null;
        TextView VipMoney=null;

        SimpleDraweeView goods_Image=null;
        ImageView add_Sp=null;
        TextView Sales=null;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        Houlder houlder=null;
        if (converView == null) {
            houlder=new Houlder();
            converView=inflater.inflate(R.layout.home_page_sp_list_item,null);
            // The shared httpUtil field is replaced on every fresh inflate; each instance is built
            // with the same handler, and clicks use the latest one.
            httpUtil=new HttpUtil(handler);
            houlder.activity_image=converView.findViewById(R.id.home_page_sp_image);
            houlder.Name=converView.findViewById(R.id.home_page_sp_name);
            houlder.sp_string=converView.findViewById(R.id.home_page_sp_string);
            houlder.money=converView.findViewById(R.id.home_page_sp_money);
            houlder.money2=converView.findViewById(R.id.home_page_sp_money2);
            houlder.VipMoney=converView.findViewById(R.id.home_page_sp_dw);
            houlder.add_Sp=converView.findViewById(R.id.home_page_sp_add);

            houlder.goods_Image=converView.findViewById(R.id.goods_image);
            houlder.Sales=converView.findViewById(R.id.home_page_sp_sales);
            converView.setTag(houlder);


        }else{
            houlder=(Houlder)converView.getTag();
        }

        houlder.activity_image.setImageURI(GoodsList.get(position).getAlbum());
        houlder.Name.setText(GoodsList.get(position).getProdName());
        houlder.sp_string.setText(GoodsList.get(position).getBrief());

        String sum=GoodsList.get(position).getMaxPrice()+"";
        // Relies on the price's text containing a decimal point. For example, 12.5 shows as "¥12"
        // and ".5".
        houlder.money.setText("¥" + sum.substring(0, sum.indexOf(".")));
        houlder.money2.setText(sum.substring(sum.indexOf("."), sum.length()));

        houlder.VipMoney.setText("会员价：¥"+GoodsList.get(position).getMaxVipPrice());

        houlder.goods_Image.setImageURI(GoodsList.get(position).getAlbum());

        // The inner parentheses add the two counts as numbers before the text is appended. For
        // example, 10 and 5 show as "15】".
        houlder.Sales.setText((GoodsList.get(position).getSaled()+GoodsList.get(position).getVirtureSaled())+"】");

        final Houlder finalHoulder = houlder;
        houlder.add_Sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean IsLogin=LastLoginInfo.IS_LOGIN;
                if(IsLogin) {
                    // Only status 1 counts as on sale; any other value shows the off-shelf toast
                    // and sends nothing.
                    boolean onShop=(GoodsList.get(position).getStatus() == 1) ? true : false;

                    boolean Store=GoodsList.get(position).getSumStore() > 0 ? true : false;

                    if(!onShop) {
                        ToastFactory.showShort(context, "商品已下架");
                    }else{
                        // The request body has the form {"reqBody":{"skuId":…,"sum":1}}, so each
                        // tap adds a single unit of the product's minimum SKU.
                        JSONObject Json = new JSONObject();
                        JSONObject req = new JSONObject();
                        try {
                            req.put("skuId", GoodsList.get(position).getMinSkuId());
                            req.put("sum", 1);
                            Json.put("reqBody", req);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        httpUtil.startHttpPost(Declare.Production_Service + "/app/busi/cart", HttpUtil.Add_Cart_boolen, Json.toString());
                        // The listener is told as soon as the request is started, not after a
                        // reply arrives.
                        listener.addCart(position, finalHoulder.goods_Image);
                    }
                }else{
                    ToastFactory.showShort(context,"请登录帐号");
                }

            }
        });

        return converView;
    }

    public void setListener(addListener listener) {
        this.listener = listener;
    }
}
