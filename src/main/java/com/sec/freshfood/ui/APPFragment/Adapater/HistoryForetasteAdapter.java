/*
 * Fills each row of a past tasting-event list from one TasteListBean, using the same row layout as
 * the current-event list but with a different set of views shown. The end label and clock are
 * shown, and the plain image and current-user label are hidden. The points line appears only for
 * type 1 items. A join badge is derived from two flags, and Glide loads the item picture.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sec.freshfood.Bean.ForetasteBean;
import com.sec.freshfood.R;

public class HistoryForetasteAdapter extends BaseQuickAdapter<ForetasteBean.RespBodyBean.TasteListBean, BaseViewHolder> {
    public HistoryForetasteAdapter() {
        super(R.layout.item_current_foretaste);
    }

    @Override
    protected void convert(BaseViewHolder helper, ForetasteBean.RespBodyBean.TasteListBean item) {
        helper.setVisible(R.id.tvEnd,true);
        helper.setVisible(R.id.ivClock,true);
        helper.setVisible(R.id.iv,false);
        helper.setVisible(R.id.foretaste_joinState,true);
        helper.setVisible(R.id.foretaste_CurrentUser,false);

        // Only type 1 rows show the historical points-exchange line; other types hide it but keep
        // its space.
        helper.setVisible(R.id.foretaste_integralCount,item.getType()==1);

        helper.setText(R.id.foretaste_shopName,item.getName());
        helper.setText(R.id.foretaste_shopCount,"原价："+item.getPrice());
        helper.setText(R.id.foretaste_likeCount,"历史集赞数量："+item.getPraiseNum());
        helper.setText(R.id.foretaste_integralCount,"历史积分兑换："+item.getScore());
        //0 未参与 1已参与
        if(item.getIsPraising()==0){
            // Not joined: setGone with false removes the badge from the layout entirely.
            helper.setGone(R.id.foretaste_joinState,false);
        }else if(item.getIsPraising()==1){
            // Joined: isPraised 0 gives the "failed" text, and any other value gives "succeeded".
            if(item.getIsPraised()==0){
                helper.setText(R.id.foretaste_joinState,"参与失败");
            }else{
                helper.setText(R.id.foretaste_joinState,"参与成功");
            }
        }
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.foretaste_image));
    }
}
