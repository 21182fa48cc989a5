/*
 * Binds a user's gift vouchers into a BaseQuickAdapter list, where one adapter-wide status (Type)
 * decides which controls each row shows. convert fills the name, image and validity range from the
 * item and labels the voucher by the item's own type. It then shows or hides the validity line and
 * the two review buttons according to Type. The detail text comes from CuntrolString, which
 * combines the item type with Type. Both review buttons open Public_Activity through
 * StartActivity. Type is read on each bind, so setType has to run before rows are bound, or the
 * rows must be bound again afterwards.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sec.freshfood.Bean.MyGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.OtherUtils;

import java.util.List;

/**
 * 我的礼券adapter
 */
public class Gift_adapater extends BaseQuickAdapter<MyGiftBean.RespBodyBean.CxxUserGiftListBean, BaseViewHolder> {
    /**
     * Shared by every row and 0 until setType changes it. A value outside 0–2 matches no case in
     * convert's status switch, and CuntrolString then returns an empty string.
     */
    private int Type = 0;
    /**
     * Serves as the Intent's context and starts the activity, so it must be non-null by the time a
     * button is tapped.
     */
    private Activity activity = null;

    public Gift_adapater(Activity activity, @Nullable List<MyGiftBean.RespBodyBean.CxxUserGiftListBean> data) {
        super(R.layout.gift_activity_item, data);
        this.activity = activity;
    }

    /**
     * Only stores the value; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setType(int Type) {
        this.Type = Type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyGiftBean.RespBodyBean.CxxUserGiftListBean item) {
        final TextView shop_type = helper.getView(R.id.gift_shop_type_Tv);
        TextView shopName = helper.getView(R.id.gift_activity_item_shopNameTv);
        TextView Tv1 = helper.getView(R.id.gift_activity_item_tv1);
        TextView HaveTime = helper.getView(R.id.gift_activity_item_HaveTime);
        TextView appraiseHistor = helper.getView(R.id.gift_activity_item_appraiseHistor_tv);
        TextView Goappraise = helper.getView(R.id.gift_activity_item_Goappraise_tv);
        SimpleDraweeView shopImage = helper.getView(R.id.gift_image);
        // Listeners are set on every bind and replace the previous ones, so a recycled row's
        // buttons act on the item it now shows.
        appraiseHistor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("评价记录", item);
            }
        });
        Goappraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivity("发表评价", item);
            }
        });
        shopName.setText(item.getGiftName());
        shopImage.setImageURI(item.getGiftimgUrl());
        // Creation and expiry times both pass through getCouponsDate, joined as
        // "有效时间：<start>-<end>".
        HaveTime.setText("有效时间：" + OtherUtils.getCouponsDate(item.getCreateTime()) + "-" + OtherUtils.getCouponsDate(item.getExpireTime()));
        // Item types other than 0, 1 and 2 set no label.
        switch (item.getType()) {
            case 0:
                shop_type.setText("试吃商品");
                break;
            case 1:
                shop_type.setText("积分商品");
                break;
            case 2:
                shop_type.setText("摇一摇商品");
                break;
        }

        switch (Type) {
            case 0:
                shop_type.setBackgroundResource(R.color.color_ffae06);
                appraiseHistor.setVisibility(View.GONE);
                Goappraise.setVisibility(View.GONE);
                HaveTime.setVisibility(View.VISIBLE);
                break;
            case 1:
                shop_type.setBackgroundResource(R.color.color_b9b9b9);
                appraiseHistor.setVisibility(View.VISIBLE);
                HaveTime.setVisibility(View.GONE);
                // In the used state the review button appears only when co_type is 2; any other
                // co_type hides it.
                if (item.getCo_type() == 2) {
                    Goappraise.setVisibility(View.VISIBLE);
                } else {
                    Goappraise.setVisibility(View.GONE);
                }
                break;
            case 2:
                shop_type.setBackgroundResource(R.color.color_b9b9b9);
                appraiseHistor.setVisibility(View.GONE);
                Goappraise.setVisibility(View.GONE);
                HaveTime.setVisibility(View.GONE);
                break;
        }
        Tv1.setText(CuntrolString(item.getType(), Type, item));
    }

    /**
     * @param shopType   礼券类型 0试吃商品，1积分商品，2摇一摇商品
     * @param StaticType 礼券状态 0未使用，1已使用，2已过期
     */
    private String CuntrolString(int shopType, int StaticType, MyGiftBean.RespBodyBean.CxxUserGiftListBean item) {

        // Stays empty for any pair outside the nine handled below.
        String s = "";
        if (StaticType == 0 && shopType == 0) {
            String numString = "";
            // A positive score means the item was bought with points; otherwise the text shows the
            // like count. For example, scoreNum 0 and praiseNum 12 gives "集赞数量：12" followed by
            // "获得方式：集赞".
            if (item.getScoreNum() > 0) {
                numString =  "积分：" + item.getScoreNum() +
                        "\n获得方式：积分兑换";
            } else {
                numString = "集赞数量：" + item.getPraiseNum() +
                        "\n获得方式：集赞";
            }
            s = numString + "\n获得时间：" + OtherUtils.getDateString(item.getCreateTime());

        } else
            if (StaticType == 0 && shopType == 1) {
                // For example, a needScore of 200 gives "积分：200" on the first line and the
                // exchange time on the second.
                s = "积分：" + item.getNeedScore() +
                        "\n兑换时间：" + OtherUtils.getDateString(item.getCreateTime());
            } else
                if (StaticType == 0 && shopType == 2) {
                    s = "领取时间：" + OtherUtils.getDateString(item.getCreateTime());
                } else
                    if (StaticType == 1 && shopType == 0) {
                        String numString = "";
                        if (item.getScoreNum() > 0) {
                            numString =  "积分：" + item.getScoreNum() +
                                    "\n获得方式：积分兑换";
                        } else {
                            numString = "集赞数量：" + item.getPraiseNum() +
                                    "\n获得方式：集赞";
                        }
                        s = numString +  "\n使用时间：" + OtherUtils.getDateString(item.getUseTime());
                    } else
                        if (StaticType == 1 && shopType == 1) {
                            s = "积分：" + item.getNeedScore() +
                                    "\n兑换时间：" + OtherUtils.getDateString(item.getCreateTime()) +
                                    "\n使用时间：" + OtherUtils.getDateString(item.getUseTime());
                        } else
                            if (StaticType == 1 && shopType == 2) {
                                // Used items add a second line with the use time after the time
                                // they were obtained.
                                s = "领取时间：" + OtherUtils.getDateString(item.getCreateTime()) +
                                        "\n使用时间：" + OtherUtils.getDateString(item.getUseTime());

                            } else
                                if (StaticType == 2 && shopType == 0) {
                                    String numString = "";
                                    if (item.getScoreNum() > 0) {
                                        numString =  "积分：" + item.getScoreNum() +
                                                "\n获得方式：积分兑换";
                                    } else {
                                        numString = "集赞数量：" + item.getPraiseNum() +
                                                "\n获得方式：集赞";
                                    }
                                    // Expired type-0 items show the validity range in place of an
                                    // event time.
                                    s = numString + "\n有效期限：" + OtherUtils.getCouponsDate(item.getCreateTime()) + "—" + OtherUtils.getCouponsDate(item.getExpireTime());
                                } else
                                    if (StaticType == 2 && shopType == 1) {
                                        s = "积分：" + item.getNeedScore() +
                                                "\n兑换时间：" + OtherUtils.getDateString(item.getCreateTime()) +
                                                "\n有效期限：" + OtherUtils.getDateString(item.getCreateTime()) + "—" + OtherUtils.getCouponsDate(item.getExpireTime());
                                    } else
                                        if (StaticType == 2 && shopType == 2) {
                                            s = "领取时间：" + OtherUtils.getDateString(item.getCreateTime()) +
                                                    "\n有效期限：" + OtherUtils.getDateString(item.getCreateTime()) + "—" + OtherUtils.getCouponsDate(item.getExpireTime());
                                        }
        return s;
    }

    /**
     * The title is sent under "title" and the item under "Extra". putExtra only accepts the item
     * if its class is Serializable or Parcelable.
     */
    private void StartActivity(String Activity_Name, MyGiftBean.RespBodyBean.CxxUserGiftListBean s) {
        Intent intent = new Intent(activity, Public_Activity.class);
        intent.putExtra("title", Activity_Name);
        intent.putExtra("Extra", s);
        activity.startActivity(intent);
    }
}
