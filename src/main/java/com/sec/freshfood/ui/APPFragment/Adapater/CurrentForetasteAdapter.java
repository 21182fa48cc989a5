/*
 * Binds taste-trial entries to recycler rows that show the name, the quantity, the required likes,
 * the points price, a Glide-loaded image and a countdown to the entry's end time. Two flags choose
 * the status line: with praising off the row shows how many users applied, otherwise it shows
 * either the current like count or a joined marker. The countdown is started on bind and again on
 * attach, and stopped on detach. Each start computes the remaining time as getEndTime minus the
 * current clock.
 */
package com.sec.freshfood.ui.APPFragment.Adapater;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sec.freshfood.Bean.ForetasteBean;
import com.sec.freshfood.R;
import com.sec.freshfood.utils.SpanUtils;

/**
 * Desc ${试吃申请}
 */
public class CurrentForetasteAdapter extends BaseQuickAdapter<ForetasteBean.RespBodyBean.TasteListBean, CurrentForetasteAdapter.MyViewHolder> {
    public CurrentForetasteAdapter() {
        super(R.layout.item_current_foretaste);
    }

    @Override
    protected void convert(MyViewHolder helper, ForetasteBean.RespBodyBean.TasteListBean item) {
        helper.setVisible(R.id.foretaste_time, true);
        helper.setVisible(R.id.ivClock, true);
        // The points line is visible only for type 1 entries, though its text is set for every
        // row.
        helper.setVisible(R.id.foretaste_integralCount, item.getType() == 1);
        // The markers below are shown only by the branch that needs them, so a recycled row
        // starts with both hidden.
        helper.setGone(R.id.foretaste_Being, false);
        helper.setGone(R.id.foretaste_joinState, false);
        // isPraising 0 shows the applicant count in a larger coloured figure; otherwise isPraised
        // decides between the like count with the in-progress marker and the joined marker alone.
        if (item.getIsPraising() == 0) {
            SpannableStringBuilder builder = new SpanUtils().
                    append(String.valueOf(item.getJoinedNum())).setFontSize(16, true).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_faa916)).
                    append(" 用户已提交试吃申请").setFontSize(12, true).create();
            helper.setText(R.id.foretaste_CurrentUser, builder);
        } else {
            if (item.getIsPraised() == 0) {//未集赞
                helper.setVisible(R.id.foretaste_Being, true);
                SpannableStringBuilder builder = new SpanUtils().
                        append("已集 ").setFontSize(14, true).
                        append(String.valueOf(item.getPraisedNum())).setFontSize(16, true).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_faa916)).
                        append(" 赞").create();

                helper.setText(R.id.foretaste_CurrentUser, builder);
            } else {
                helper.setVisible(R.id.foretaste_joinState, true);
            }
        }
        helper.setText(R.id.foretaste_shopName, item.getName());
        helper.setText(R.id.foretaste_shopCount, "数量：" + item.getNum());
        helper.setText(R.id.foretaste_likeCount, "集赞数量：" + item.getPraiseNum());
        helper.setText(R.id.foretaste_integralCount, "积分兑换：" + item.getScore());
        Glide.with(mContext).load(item.getImgUrl()).into((ImageView) helper.getView(R.id.foretaste_image));

        // Starts or zeroes this row's countdown right after the row's views are filled.
        helper.bindData(helper.getLayoutPosition());
    }


    @Override
    public int getItemCount() {
        // Returns just the number of data items.
        return getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Stops an off-screen row's timer; attaching it again restarts the timer with a freshly
        // computed remaining time.
        holder.getCvCountdownView().stop();
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The remaining time is recomputed from the clock, so a row scrolled back into view shows
        // the current time left rather than a stale value.
        holder.refreshTime(getData().get(holder.getLayoutPosition()).getEndTime() - System.currentTimeMillis());
    }

    class MyViewHolder extends BaseViewHolder {

        private CountdownView mCvCountdownView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCvCountdownView = (CountdownView) itemView.findViewById(R.id.foretaste_time);
        }

        public void bindData(int position) {
            // Reads the outer adapter's data because this holder is an inner class: an end time
            // 60000 ms after now starts a one-minute countdown.
            refreshTime(getData().get(position).getEndTime() - System.currentTimeMillis());
        }

        public void refreshTime(long leftTime) {
            // An end time at or before now stops the timer and shows all zeros instead of starting
            // a non-positive countdown.
            if (leftTime > 0) {
                mCvCountdownView.start(leftTime);
            } else {
                mCvCountdownView.stop();
                mCvCountdownView.allShowZero();
            }
        }

        public CountdownView getCvCountdownView() {
            return mCvCountdownView;
        }
    }
}
