/*
 * Lists the products of one sub-order, showing image, name, prices, count and an evaluation area
 * per row. Every row also reads the shared parent subsListBean to decide whether the evaluation
 * area appears: it is hidden while the order awaits payment, shipment or receipt. Each row's
 * appraise status then picks between an evaluate button, a follow-up button, an already-evaluated
 * label or nothing. Tapping the button either asks the user to confirm receipt, reporting yes
 * through MyOnClickListener, or opens the evaluation screen with the product's details.
 * setListener must be called before a shipped order's button can be confirmed.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.AllOrderBean;
import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.Order_Shop_Evaluation_Activity;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.widget.CustomDialog;

import java.util.List;

public class OrderChildernAdapater extends BaseAdapter {
    class Order_item_Houlder {
        SimpleDraweeView image = null; //商品图片
        LinearLayout Evaluation_LL = null;
        TextView Name = null; //商品
        TextView Name2 = null;  //商品名字
        TextView Gift = null; //礼品
        TextView Money = null; //总价
        TextView Money2 = null; //会员价
        TextView Sum = null; //个数
        TextView Tv_go_evaluation = null;
        TextView Tv_Not_evaluation = null;
    }

    private LayoutInflater inflater = null;
    private Context context = null;
    private List<AllOrderBean.RespBodyBean.SubsListBean.ProdListBean> beanlist = null;
    /**
     * Parent order shared by all rows; its status description gates both the evaluation area and
     * the button's click behaviour.
     */
    private AllOrderBean.RespBodyBean.SubsListBean subsListBean = null;
    /**
     * Null until setListener is called, and only used from the confirm-receipt dialog.
     */
    private MyOnClickListener listener=null;

    public OrderChildernAdapater(Context context, List<AllOrderBean.RespBodyBean.SubsListBean.ProdListBean> beanlist, AllOrderBean.RespBodyBean.SubsListBean subsListBean) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.beanlist = beanlist;
        this.subsListBean = subsListBean;
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return beanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Order_item_Houlder houlder = null;
        if (convertView == null) {
            houlder = new Order_item_Houlder();
            convertView = inflater.inflate(R.layout.order_item_activity_item, null);
            houlder.image = (SimpleDraweeView) convertView.findViewById(R.id.Order_details_SDV); //商品图片
            houlder.Name = (TextView) convertView.findViewById(R.id.Order_details_Name); //商品
            houlder.Name2 = (TextView) convertView.findViewById(R.id.Order_details_Name2);  //商品名字
            houlder.Money = (TextView) convertView.findViewById(R.id.Order_details_money); //总价
            houlder.Gift = (TextView) convertView.findViewById(R.id.order_item_gift); //礼品
            houlder.Money2 = (TextView) convertView.findViewById(R.id.Order_details_money2); //会员价
            houlder.Sum = (TextView) convertView.findViewById(R.id.Order_details_Sum); //个数
            houlder.Tv_go_evaluation = (TextView) convertView.findViewById(R.id.go_evaluation);
            houlder.Tv_Not_evaluation = (TextView) convertView.findViewById(R.id.not_evaluation);
            houlder.Evaluation_LL = (LinearLayout) convertView.findViewById(R.id.evalutaion_LL);
            convertView.setTag(houlder);
        } else {
            houlder = (Order_item_Houlder) convertView.getTag();
        }
        String Url = beanlist.get(position).getAlbum();
        houlder.image.setImageURI(beanlist.get(position).getAlbum());
        houlder.Name.setText(beanlist.get(position).getSkuName());
        houlder.Name2.setText(beanlist.get(position).getSkuName());
        houlder.Money.setText("总    价 ¥ " + OtherUtils.GetDouble("" + beanlist.get(position).getTotalPrice()));
        houlder.Money2.setText("会员价 ¥ " + OtherUtils.GetDouble("" + beanlist.get(position).getVipPrice()));
        houlder.Sum.setText("个数 X " +  beanlist.get(position).getSkuNum());
        // Gift rows show the gift tag instead of the second name line, and normal rows the
        // reverse.
        if (beanlist.get(position).isGiftBoolean() != false) {
            houlder.Gift.setVisibility(View.VISIBLE);
            houlder.Name2.setVisibility(View.GONE);
        } else {
            houlder.Gift.setVisibility(View.GONE);
            houlder.Name2.setVisibility(View.VISIBLE);
        }

        // Every status besides these three shows the area, including "shipped", so for a shipped
        // order the button leads to the receipt dialog rather than the evaluation screen.
        if (subsListBean.getStatusDesc().equals("待支付") || subsListBean.getStatusDesc().equals("待发货") || subsListBean.getStatusDesc().equals("待收货")) {
            houlder.Evaluation_LL.setVisibility(View.GONE);
        } else {
            houlder.Evaluation_LL.setVisibility(View.VISIBLE);
        }

        // Negative status hides both controls. Values 0, 1 and 2 each get their own combination,
        // and any larger value falls to default and hides both as well.
        if (beanlist.get(position).getAppraiseStatus() > -1) {
            switch (beanlist.get(position).getAppraiseStatus()) {
                case 0:
                    houlder.Tv_go_evaluation.setVisibility(View.VISIBLE);
                    // The spaces pad the short label to a wider button; status 2 reuses the same
                    // button with the follow-up text.
                    houlder.Tv_go_evaluation.setText("    去评价    ");
                    houlder.Tv_Not_evaluation.setVisibility(View.GONE);
                    break;
                case 1:
                    houlder.Tv_go_evaluation.setVisibility(View.GONE);
                    houlder.Tv_Not_evaluation.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    houlder.Tv_go_evaluation.setVisibility(View.VISIBLE);
                    houlder.Tv_go_evaluation.setText("追加回复");
                    houlder.Tv_Not_evaluation.setVisibility(View.GONE);
                    break;
                default:
                    houlder.Tv_go_evaluation.setVisibility(View.GONE);
                    houlder.Tv_Not_evaluation.setVisibility(View.GONE);
                    break;
            }
        } else {
            houlder.Tv_go_evaluation.setVisibility(View.GONE);
            houlder.Tv_Not_evaluation.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so the click uses this row's final position even when
        // the view is recycled.
        houlder.Tv_go_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shipped order must be confirmed as received before evaluation, so the dialog
                // is shown instead of the evaluation screen.
                if (subsListBean.getStatusDesc().equals("已发货")) {
                    final CustomDialog dialog = new CustomDialog(context, R.style.customDialog, R.layout.dialog);
                    dialog.show();
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
                    TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                    tvContent.setText("您还未确定收货哦！\n 是否确定收货");
                    tvOk.setText("是");
                    tvCancel.setText("否");
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The adapter does not confirm receipt itself; it hands off to the
                            // registered listener, then closes the dialog.
                            listener.OnClick();
                            dialog.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(context, Order_Shop_Evaluation_Activity.class);
                    intent.putExtra("ShopUrl", beanlist.get(position).getAlbum());
                    intent.putExtra("ShopName", beanlist.get(position).getSkuName());
                    // ProdId, SubsId and ShopNumber are sent as strings by joining with "".
                    // ShopPrice and ShopVipPrice are sent as the getters' own types, so the
                    // receiving screen must read each extra with the matching type.
                    intent.putExtra("ProdId", "" + beanlist.get(position).getProdId());
                    intent.putExtra("SubsId", "" + beanlist.get(position).getSubsId());
                    intent.putExtra("ShopNumber", "" + beanlist.get(position).getSkuNum());
                    intent.putExtra("ShopPrice", beanlist.get(position).getTotalPrice());
                    intent.putExtra("ShopVipPrice", beanlist.get(position).getVipPrice());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
    public void setListener(MyOnClickListener listener){
        this.listener=listener;
    }
    /**
     * Callback for the "yes" answer in the confirm-receipt dialog. It takes no arguments, so the
     * product and position are not passed to the receiver.
     */
    public interface MyOnClickListener{
        void OnClick();
    }
}
