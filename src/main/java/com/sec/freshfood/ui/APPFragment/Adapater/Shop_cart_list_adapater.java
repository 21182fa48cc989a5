/*
 * Renders shopping-cart rows and keeps a per-row selection flag in booleanList, which runs
 * parallel to cartsList by index. Ticking a row's checkbox updates its flag and re-syncs the
 * shared select-all box. It also rebuilds the shared Declare buy and delete lists and writes the
 * selected total into the two money views. The plus and minus buttons change the shown quantity
 * and report it through the handler as a message with what 12011. setHandler, setCombinedText,
 * setAllCheckBox and set_editro_text must all be called before rows are shown or clicked, since
 * those fields start as null.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.ShopCart_DetailsBean.RespBodyBean.CartsBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Shop_cart_list_adapater extends BaseAdapter {

    private Context context=null;
    private List<CartsBean> cartsList;
    private LayoutInflater inflater=null;
    /**
     * One flag per cart row, at the same index as the row in cartsList; getView, SetAll_Money and
     * AllCheck_Boolen all read it by position.
     */
    private List<Boolean> booleanList=null;
    private TextView IntMoney=null;
    private TextView DoubleMoney=null;
    private Handler handler=null;
    private CheckBox all_check=null;

    private CheckBox editro_text=null;

    /**
     * Only the current state of all_check is read here, to seed every row's flag; the field itself
     * is assigned by setAllCheckBox.
     */
    public Shop_cart_list_adapater(Context context, List<CartsBean> maps, CheckBox all_check) {
        this.context = context;
        cartsList=maps;
        booleanList=new ArrayList<Boolean>();
        inflater=LayoutInflater.from(this.context);
        for(int i=0;i<cartsList.size();i++){
            booleanList.add(all_check.isChecked());
        }
    }

    /**
     * Resets every row's flag to the given value but does not recompute the totals or redraw the
     * list, so the new state shows only on the next getView.
     */
    public void SetItemCheckBox(boolean boolen){
        booleanList.clear();
        for(int i=0;i<cartsList.size();i++){
            booleanList.add(boolen);
        }
        // In edit mode, selecting all appends every cart id to the shared delete list without
        // clearing it first.
        if(boolen && editro_text.isChecked()==true){
            for(int i=0;i<cartsList.size();i++){
                Declare.Delete_Cart_Item_List.add(cartsList.get(i).getCartId()+"");
            }
        }
    }

    public void set_editro_text(CheckBox checkBox){
        this.editro_text=checkBox;
    }

    public void setAllCheckBox(CheckBox checkBox){
        this.all_check=checkBox;
    }

    public void setHandler(Handler handler){
        this.handler=handler;
    }

    public void setCombinedText(TextView Int ,TextView Double){
        this.IntMoney=Int;
        this.DoubleMoney=Double;

    }

    @Override
    public int getCount() {
        return cartsList.size();
    }

    @Override
    public Object getItem(int position) {
        return cartsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    class Houlder{
        LinearLayout Alllayout=null;
        LinearLayout Alllayout2=null;
        CheckBox selectbutton=null;
        SimpleDraweeView goodsImage=null;
        TextView Money_Name=null;
        TextView goodsName=null;
        TextView goodsString=null;
        TextView goods_money=null;
        TextView goods_money2=null;
        TextView goods_Vip=null;
        TextView number=null;
        ImageView add_Image=null;
        ImageView minus_iamge=null;
    }

    /**
     * Running total rebuilt from zero on each SetAll_Money call; the String sum inside getView is
     * a separate local.
     */
    private double sum=0;

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {

        final Houlder houlder;
        if (converView == null) {
            converView = inflater.inflate(R.layout.shop_cart_list_item, null);
            houlder=new Houlder();
            houlder.Alllayout=converView.findViewById(R.id.AllLayout1);
            houlder.Alllayout2=converView.findViewById(R.id.AllLayout2);
            houlder.selectbutton=converView.findViewById(R.id.shop_cart_list_item_radio);
            houlder.goodsImage=converView.findViewById(R.id.shop_cart_list_item_goods_image);
            houlder.Money_Name=converView.findViewById(R.id.shop_cart_list_item_goods_Money_name);
            houlder.goodsName=converView.findViewById(R.id.shop_cart_list_item_goods_name);
            houlder.goodsString=converView.findViewById(R.id.shop_cart_list_item_goods_string);
            houlder.goods_money=converView.findViewById(R.id.shop_cart_list_item_goods_money);
            houlder.goods_money2=converView.findViewById(R.id.shop_cart_list_item_goods_money2);
            houlder.goods_Vip=converView.findViewById(R.id.shop_cart_list_item_goods_Vip_money2);
            houlder.number=converView.findViewById(R.id.shop_cart_list_item_goods_num);
            houlder.add_Image=converView.findViewById(R.id.shop_cart_list_item_goods_add_goods);
            houlder.minus_iamge=converView.findViewById(R.id.shop_cart_list_item_goods_minus);
            converView.setTag(houlder);
        }else{
            houlder=(Houlder)converView.getTag();
        }

        // Rows with gift products hide the normal layout and show one child view per gift instead.
        if(cartsList.get(position).getGiftProd()!=null) {
            houlder.Alllayout.setVisibility(View.GONE);
            houlder.Alllayout2.setVisibility(View.VISIBLE);

            // The holder's layout may be recycled from another row, so old gift children are
            // removed before adding this row's gifts.
            houlder.Alllayout2.removeAllViews();

            for(int i=0;i<cartsList.get(position).getGiftProd().size();i++){
                View Childview=LayoutInflater.from(context).inflate(R.layout.shop_gift_item, null);
                houlder.Alllayout2.addView(Childview);

                SimpleDraweeView giftImage=Childview.findViewById(R.id.shop_cart_gift_item_goods_image);
                giftImage.setImageURI(cartsList.get(position).getGiftProd().get(i).getGiftimgUrl());

                TextView GiftName=Childview.findViewById(R.id.shop_cart_gift_item_goods_name);
                GiftName.setText(cartsList.get(position).getGiftProd().get(i).getGiftName());
            }

        }else{
            houlder.Alllayout.setVisibility(View.VISIBLE);
            houlder.Alllayout2.setVisibility(View.GONE);
        }

        // The box's state is set before its listener is replaced, so a recycled view shows this
        // row's flag rather than the previous row's.
        houlder.selectbutton.setChecked(booleanList.get(position));

        houlder.selectbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled itself when onClick runs, so its current state
                // is copied into the flag for the captured position.
                booleanList.set(position,houlder.selectbutton.isChecked());

                AllCheck_Boolen();
                SetAll_Money(true);
            }
        });

        houlder.add_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new quantity is based on the number shown in the row, not the bean's sum.
                int number=Integer.valueOf(houlder.number.getText().toString());
                number++;
                // Rows without an activity description are capped only by store; activity rows
                // check limBuy first and then actStore. For example, with limBuy 3 and a shown 3,
                // the next tap gives 4, which raises the limit toast and returns before the stock
                // check.
                if(cartsList.get(position).getActDesc()==null) {
                    int store = cartsList.get(position).getStore();
                    if (number <= store) {
                        houlder.number.setText(number + "");
                        Modify_Cart(position, houlder.number);
                    } else {
                        ToastFactory.showShort(context.getApplicationContext(), "库存不足");
                    }
                }else{

                    int actStore=cartsList.get(position).getActStore();
                    int limBuy=cartsList.get(position).getLimBuy();
                    if(number>limBuy){
                        ToastFactory.showShort(context.getApplicationContext(), "此商品限购"+limBuy+"个");
                        return;
                    }
                    if (number <= actStore) {
                        houlder.number.setText(number + "");
                        Modify_Cart(position, houlder.number);
                    } else {
                        ToastFactory.showShort(context.getApplicationContext(), "库存不足");
                    }
                }
            }
        });

        houlder.minus_iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrementing stops at 1: from a shown 1 the new value is 0, which fails the
                // test, so nothing changes and nothing is sent.
                int number=Integer.valueOf(houlder.number.getText().toString());
                number--;
                if(number>0){
                    houlder.number.setText(number+"");
                    Modify_Cart(position,houlder.number);
                }
            }
        });

        String imageUrl=cartsList.get(position).getSkuPic();
        // Paths that do not contain the album host are treated as relative and prefixed with
        // Declare.Service.
        if(!imageUrl.contains("album.cxx666.com")){
            imageUrl=Declare.Service+imageUrl;
        }

        houlder.goodsImage.setImageURI(imageUrl);
        houlder.goodsName.setText(cartsList.get(position).getProdName());
        houlder.number.setText(cartsList.get(position).getSum()+"");

        double totalPrice=cartsList.get(position).getTotalPrice();

        houlder.Money_Name.setText("总价：");

        // A positive activity price replaces the total price as the shown amount, and the label
        // changes to match.
        boolean IsActPrice=(cartsList.get(position).getActPrice()>0)?true:false;

        if(IsActPrice){
            houlder.Money_Name.setText("活动价：");
            totalPrice=cartsList.get(position).getActPrice();
        }

        BigDecimal b = new BigDecimal(totalPrice);
        // Rounds half-up to two places, then splits the double's text at the dot. For example,
        // 12.5 gives "12" and ".5", because a double's text drops the trailing zero.
        totalPrice=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        String sum=totalPrice+"";
        if (sum.contains(".")) {
            houlder.goods_money.setText(sum.substring(0, sum.indexOf(".")));
            houlder.goods_money2.setText(sum.substring(sum.indexOf("."), sum.length()));
        } else {
            houlder.goods_money.setText(sum);
            houlder.goods_money2.setText(".0");
        }


        houlder.goods_Vip.setText("会员价：¥"+OtherUtils.GetDouble(cartsList.get(position).getTotalVipPrice()+""));


        return converView;
    }

    /**
     * Sends the cart id and the quantity text to the handler; the row's bean is not updated here.
     */
    private void Modify_Cart(int position,TextView textView){
        Message msg=new Message();
        msg.what= 12011;
        Bundle bundle=new Bundle();
        bundle.putInt("CartId",cartsList.get(position).getCartId());
        bundle.putString("Sum",textView.getText().toString());
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * When boolen is true, the shared buy list of cartId/number maps and the delete list are
     * rebuilt from the selected rows. The total is then computed, using totalPrice when actPrice
     * is 0 and actPrice times sum otherwise. For example, actPrice 2.5 and sum 3 add 7.5.
     */
    private void SetAll_Money(boolean boolen){
        sum=0;

        if(boolen) {
            Declare.Buy_Cart_Item_List.clear();
            Declare.Delete_Cart_Item_List.clear();

            for(int i=0;i<booleanList.size();i++){
                if(booleanList.get(i)){
                    HashMap<String,String> hashMap=new HashMap<>();
                    hashMap.put("cartId",""+cartsList.get(i).getCartId());
                    hashMap.put("number",""+cartsList.get(i).getSum());
                    Declare.Buy_Cart_Item_List.add(hashMap);
                    Declare.Delete_Cart_Item_List.add(cartsList.get(i).getCartId()+"");
                }
            }
        }

        for (int i = 0; i < booleanList.size(); i++) {
            if (booleanList.get(i)) {
                if(0.0==cartsList.get(i).getActPrice()){
                    sum +=cartsList.get(i).getTotalPrice();
                }else{
                 sum += cartsList.get(i).getActPrice() * cartsList.get(i).getSum();
                }
            }
        }


        // Rounds to whole cents, so a float sum such as 64.0999 shows as "64" and ".10".
        int cents = (int) Math.round(sum * 100);
        // From 750 cents, dividing by 100 and truncating gives 7 for the whole part, and the
        // remainder 50 becomes the fraction.
        double doubletoint = (double) cents / 100;
        int myint = (int) doubletoint;
        int mydouble = cents % 100;

        IntMoney.setText(myint + "");
        // cents are always shown with two digits
        DoubleMoney.setText("." + (mydouble < 10 ? "0" : "") + mydouble);

    }

    /**
     * The select-all box is ticked only when every flag is true; an empty list counts as all
     * selected, since 0 equals 0.
     */
    private void AllCheck_Boolen(){
        int trueall=0;
        for (int i = 0; i < booleanList.size(); i++) {
            if (booleanList.get(i)) {
                trueall++;
            }
        }

        if(trueall==booleanList.size()){
            all_check.setChecked(true);
        }else{
            all_check.setChecked(false);
        }
    }


}
