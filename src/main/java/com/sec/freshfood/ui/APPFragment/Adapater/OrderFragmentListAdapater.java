/*
 * Binds each order in a list to a row showing its number and time, status, action buttons, a
 * nested product list, item count, price and delivery fee. Each bind re-creates every click
 * listener, so a recycled row acts on its current position. Those listeners do one of three
 * things: post cancel or shipment-confirmation requests through the shared OKhttpManager, open the
 * order-details page, or set static fields on Declare and open the payment screen. Binding also
 * edits the order bean in place. Gifts move from its gift list into its product list, and products
 * whose name contains 礼品 are dropped.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.freshfood.Bean.AllOrderBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.widget.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OrderFragmentListAdapater extends BaseAdapter {
    private Context context=null;
    /**
     * Orders shown, one per row; getView reads each entry and also changes its product and gift
     * lists.
     */
    private List<AllOrderBean.RespBodyBean.SubsListBean> bean;
    private LayoutInflater inflater=null;
    public Context getContext() {
        return context;
    }
    private OKhttpManager manager=null;

    /**
     * Raw JSON strings matched to bean by index; the pay handler reads the prodList field of entry
     * i, so this list must be at least as long as bean.
     */
    private List<String> Strlist=null;

    /**
     * Optional callback set through setResult; while it is null, nothing outside is told when a
     * nested row's confirm action fires.
     */
    private OnResult result = null;
    public OrderFragmentListAdapater(Context context, List<AllOrderBean.RespBodyBean.SubsListBean> bean, OKhttpManager manager, List<String> StrList){
        this.context=context;
        this.bean=bean;
        this.manager=manager;
        this.Strlist=StrList;
        inflater=LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int i) {
        return bean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // On first use the row is inflated and its views are cached in a holder stored as the tag;
        // recycled rows reuse that holder instead of searching the view tree again.
        final OrderHoulder houlder;
        if(view==null){
            houlder=new OrderHoulder();
            view=inflater.inflate(R.layout.order_item_activity, null);
            houlder.title= (TextView) view.findViewById(R.id.order_listview_item_title_text);
            houlder.mystate=(TextView)view.findViewById(R.id.order_listview_item_state_text);
            houlder.mystate2= (TextView) view.findViewById(R.id.order_listview_item_state2);
            houlder.mystate3=(TextView)view.findViewById(R.id.order_listview_item_state3);
            houlder.listView= (ListView) view.findViewById(R.id.order_listview_item_list);
            houlder.order_sum=(TextView)view.findViewById(R.id.order_listview_item_All_Sum);
            houlder.AllMoney=(TextView)view.findViewById(R.id.order_listview_item_allMoney);
            houlder.ALlMoney2=(TextView)view.findViewById(R.id.order_listview_item_allMoney2);
            houlder.cancel= (TextView) view.findViewById(R.id.order_listView_item_cancel);
            houlder.yf=(TextView)view.findViewById(R.id.order_listview_item_yf);
            houlder.ll=(LinearLayout)view.findViewById(R.id.allorder_item_ll);
            view.setTag(houlder);
        }else{
            houlder=(OrderHoulder)view.getTag();
        }



        // The listeners below are replaced on every bind, so each one captures the current i
        // rather than the position the recycled row first showed.
        final OrderHoulder finalHoulder = houlder;
        // Taps on a product row in the nested list are forwarded to the outer layout, so they open
        // the same order-details page.
        houlder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                finalHoulder.ll.performClick();
            }
        });
        houlder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL carries the order's subsId as its data parameter, and the static
                // DroidHtml_Title flag is set before the activity starts.
                String url = Declare.Production_Service+"/pages/busi/order-details.html?data="+bean.get(i).getSubsId()+"";
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Declare.DroidHtml_Title=true;
                Intent intent = new Intent(context, DroidHtmlActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        //状态的显示
        String str=bean.get(i).getStatusDesc();
        houlder.mystate.setText(str);
        // A null status throws NullPointerException in this switch. Pending payment shows cancel
        // and pay (state3) and hides state2. Shipped shows confirm (state2) and hides cancel and
        // pay. Any other status hides all three.
        switch (str){
            case "已发货":
                houlder.cancel.setVisibility(View.GONE);
                houlder.mystate2.setVisibility(View.VISIBLE);
                houlder.mystate3.setVisibility(View.GONE);
                break;
            case "待支付":
                houlder.cancel.setVisibility(View.VISIBLE);
                houlder.mystate2.setVisibility(View.GONE);
                houlder.mystate3.setVisibility(View.VISIBLE);
                break;
            default:
                houlder.cancel.setVisibility(View.GONE);
                houlder.mystate3.setVisibility(View.GONE);
                houlder.mystate2.setVisibility(View.GONE);
                break;
        }
        houlder.mystate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These static Declare fields carry the order to the payment screen, so they must
                // be set before StartActivity runs; JCString joins a 待支付 prefix with the prodList
                // value taken from the JSON string at the same index.
                Declare.Pay_Over_boolen=true;
                Declare.subsId=""+bean.get(i).getSubsId();
                Declare.broadcastReceiverSubsId=""+bean.get(i).getSubsId();
                Declare.JCString="（待支付）"+ JSON_Tool.GetJsonString(Strlist.get(i),"prodList");
                // Pay type 9 opens the screen titled for member-card payment, 4 for WeChat Pay and
                // 2 for Alipay; any other value starts nothing, though the Declare fields above
                // are already set.
                switch (bean.get(i).getPayType()){
                    case 9:
                        StartActivity("会员卡支付");
                        break;
                    case 4:
                        StartActivity("微信支付");
                        break;
                    case 2:
                        StartActivity("支付宝支付");
                        break;
                }
            }
        });
        houlder.mystate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posts an empty JSON body to this order's ship-confirmation endpoint, with the
                // same URL and request code as the nested list's confirm action.
                manager.doPostAsync(context, Declare.Production_Service+"/app/busi/subs/confirm/ship/"+bean.get(i).getSubsId(), new JSONObject(),5640466);
            }
        });
        houlder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling asks first in a custom dialog; only the 是 button posts the cancel
                // request, and both buttons dismiss the dialog.
                final CustomDialog dialog = new CustomDialog(context, R.style.customDialog,R.layout.dialog);
                dialog.show();

                final TextView tvCancel= (TextView) dialog.findViewById(R.id.tv_cancel);
                final TextView tvOk= (TextView) dialog.findViewById(R.id.tv_ok);
                TextView tv_Content = (TextView)dialog.findViewById(R.id.tv_content);
                tv_Content.setText("您是否要删除该订单");
                tvOk.setText("是");
                tvCancel.setText("否");
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manager.doPostAsync(context, Declare.Production_Service+"/app/busi/subs/cancel/"+bean.get(i).getSubsId(), new JSONObject(),5640467);
                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


            }
        });

        // createTime is read as epoch milliseconds and formatted in the device's default time zone
        // after the order number.
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(bean.get(i).getCreateTime());
        houlder.title.setText("订单号："+bean.get(i).getSubsno()+"   "+f1.format(date));
        // The loop counts units of every product, gift-named ones included, before removing those
        // whose name contains 礼品. It runs backwards so a removal at j does not shift the indexes
        // still to visit. Gifts that an earlier bind appended to this list are skipped.
        int sum =0;
        for(int j =bean.get(i).getProdList().size()-1;j>=0;j--){
            if(bean.get(i).getProdList().get(j).isGiftBoolean()){
                continue;
            }
            sum+=bean.get(i).getProdList().get(j).getSkuNum();
            if(bean.get(i).getProdList().get(j).getSkuName().contains("礼品")){
                bean.get(i).getProdList().remove(j);
            }

        }
        // SetProdList runs after the counting loop, so gifts it adds on this first bind are
        // neither counted nor removed; the nested adapter also receives the whole order bean.
        OrderChildernAdapater adapater = new OrderChildernAdapater(context,SetProdList(i),bean.get(i));
        houlder.listView.setAdapter(adapater);
        // Sizing must follow setAdapter, because the height helper measures rows from the adapter
        // already attached.
        setListViewHeightBasedOnChildren(houlder.listView);
        // The nested list's confirm action sends the same ship-confirmation post as the state2
        // button, then calls onReturn at once in this handler if a callback is set.
        adapater.setListener(new OrderChildernAdapater.MyOnClickListener() {
            @Override
            public void OnClick() {
                manager.doPostAsync(context, Declare.Production_Service+"/app/busi/subs/confirm/ship/"+bean.get(i).getSubsId(), new JSONObject(),5640466);
                if(result!=null){
                    result.onReturn();
                }
            }
        });
        houlder.order_sum.setText("商品数: "+sum+"  共计：");
        // The actual price is split into a whole part and one decimal by truncation. For 12.34, ic
        // is 123, myint is 12 and mydouble is 3, shown as 12 and .3; any second decimal is
        // dropped.
        double all_double = Double.valueOf(bean.get(i).getActualPrice());
        int ic = (int)(all_double*10);
        int myint = (int)(ic/10.0);
        int mydouble = ic%10;
        houlder.AllMoney.setText(""+myint);
        houlder.ALlMoney2.setText("."+mydouble);
        houlder.yf.setText("配送费:"+"("+bean.get(i).getFreightPrice()+"元)");
        return view;
    }

    class OrderHoulder{
        TextView title;
        TextView mystate;
        TextView mystate2;
        TextView mystate3;
        TextView order_sum;
        TextView AllMoney;
        TextView cancel;
        TextView ALlMoney2;
        TextView yf;
        ListView listView;
        LinearLayout ll;
    }
    /**
     * 把赠品作为商品项追加到商品列表中
     */
    private List<AllOrderBean.RespBodyBean.SubsListBean.ProdListBean> SetProdList(int i) {
        // Each gift becomes a product entry with quantity 1, zero prices and the gift flag set,
        // appended to the bean's own product list, which is also the list returned. The gift list
        // is then cleared, so a later bind of the same order adds nothing and gifts are not
        // duplicated.
        List<AllOrderBean.RespBodyBean.SubsListBean.GiftListBean> giftlistBean = bean.get(i).getGiftList();
        List<AllOrderBean.RespBodyBean.SubsListBean.ProdListBean> prdlistbean= bean.get(i).getProdList();
        if(giftlistBean!=null&&giftlistBean.size()>0)
        {
            for (int j = 0; j < giftlistBean.size(); j++) {
                AllOrderBean.RespBodyBean.SubsListBean.ProdListBean prdlistBean = new AllOrderBean.RespBodyBean.SubsListBean.ProdListBean();
                prdlistBean.setAlbum(giftlistBean.get(j).getGiftimgUrl());
                prdlistBean.setSkuName(giftlistBean.get(j).getGiftName());
                prdlistBean.setSkuNum(1);
                prdlistBean.setTotalPrice(0.0);
                prdlistBean.setVipPrice(0.0);
                prdlistBean.setGiftBoolean(true);
                prdlistBean.setSubsId(giftlistBean.get(j).getSubsId());
                prdlistBean.setProdId(giftlistBean.get(j).getId());
                prdlistbean.add(prdlistBean);
            }
            giftlistBean.clear();
        }

        return prdlistbean;
    }

    /**
     * Opens Public_Activity with the given title as its title extra; the order itself reaches that
     * screen only through the Declare fields the caller sets.
     */
    private void StartActivity(String Name) {
        Intent intent=new Intent(context,Public_Activity.class);
        intent.putExtra("title",Name);
        context.startActivity(intent);
    }
    /**
     * Makes a ListView nested inside a row tall enough to show every item at once, so the nested
     * list does not need to scroll inside the outer one.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        listView.setLayoutParams(params);
    }


    /**
     * Callback for the adapter's owner, fired right after the nested list's ship-confirmation post
     * is sent.
     */
    public interface OnResult {
        public void onReturn();

    }
    public void setResult(OnResult result) {

        this.result = result;
    }
}
