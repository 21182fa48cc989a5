/*
 * Shows the details of one tasting item, picked by LastLoginInfo.foretasteGoodsId, and lets the
 * user share it on WeChat or exchange it. The detail request is sent when the view is created, and
 * the two image buttons send the share and exchange requests. All three go through one
 * OKhttpManager, and the flags 65, 66 and 67 route each reply to its branch of onSuccess. Flag 65
 * fills the views, starts the countdown and builds the rule lines. Flag 66 reacts to the exchange
 * result. Flag 67 stores the share fields and may open a bottom popup whose inflated view comes
 * back through getChildView, where the WeChat buttons use those stored fields.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.ForetasteDetailsBean;
import com.sec.freshfood.Bean.ForetasteWeChatShareBean;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.CommonPopupWindow;
import com.sec.freshfood.ui.APPFragment.Date.common_popup_window.CommonUtil;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ShareUtils;
import com.sec.freshfood.utils.SpanUtils;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

//试吃详情
public class ForetasteDetailsFragment extends Fragment implements CommonPopupWindow.ViewInterface, OKhttpManager.HttpCallback {
    /**
     * Built only in the flag-67 branch of onSuccess. The share buttons in getChildView dismiss it
     * on click, which runs after this field has been assigned.
     */
    private CommonPopupWindow popupWindow;
    private ImageView detailsweChatShare;
    private ImageView detailsexchange;
    private TextView detailsShopName;
    private TextView detailsLikeCount;
    private TextView detailsIntegralCount;
    private TextView detailsShopCount;
    private LinearLayout exchangeLLrule;
    private ImageView ivImg;

    /**
     * One manager serves the detail, share and exchange requests. Replies are told apart only by
     * the int flag passed with each post, so a new request needs its own flag and a matching case
     * in onSuccess.
     */
    private OKhttpManager mOKhttpManager;
    private CountdownView detailsCountDown;
    private TextView foretasteCurrentUser;
    private TextView tvJoinState;

    /**
     * Stay null until a flag-67 reply has resultCode 0, then keep the last values received. The
     * popup buttons refuse to share while any of them is null.
     */
    private String shareTitle, shareDesc, shareUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_foretaste_details, null);
        // Must exist before the detail post a few lines below. The click listeners read the field
        // only when tapped.
        mOKhttpManager = new OKhttpManager(this);
        initView(view);
        initClickEvent();

        JSONObject jsonObject = new JSONObject();
        try {
            // Every request in this class sends the same body, {"tasteId": <current id>}. If put
            // fails, the exception is only printed and the post still goes out without the key.
            jsonObject.put("tasteId", LastLoginInfo.foretasteGoodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Flag 65 sends the reply to the detail branch, which fills every view that initView
        // found.
        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/detail", jsonObject
                , 65);

        return view;

    }

    private void initClickEvent() {
        detailsweChatShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tasteId", LastLoginInfo.foretasteGoodsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Flag 67: the share popup appears only after this reply arrives, and only when
                // its message reports generation success.
                mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/sharetaste", jsonObject
                        , 67);

            }
        });
        detailsexchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("tasteId", LastLoginInfo.foretasteGoodsId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Flag 66: the button stays enabled until a reply reports a successful exchange.
                mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/scorexchange", jsonObject
                        , 66);
            }
        });

    }

    /**
     * Splits the rule text on ";" and adds one grey 16sp TextView per piece, with "。" appended.
     * For example, "a;b" gives two lines, "a。" and "b。". A trailing ";" adds no extra line,
     * because split drops trailing empty strings, but "" still yields one line reading "。".
     */
    private void initRuleWidget(String descp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // The same LayoutParams object, with a 15dp top margin, is set on every rule line.
        params.topMargin = OtherUtils.dip2px(getActivity(), 15);
        String[] rule = descp.split(";");
        for (int i = 0; i < rule.length; i++) {
            TextView mTextView = new TextView(getActivity());
            mTextView.setLayoutParams(params);
            mTextView.setText(rule[i] + "。");
            mTextView.setTextSize(16);
            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            exchangeLLrule.addView(mTextView);
        }
    }

    private void initView(View view) {
        exchangeLLrule = (LinearLayout) view.findViewById(R.id.exchange_LL_rule);
        detailsexchange = (ImageView) view.findViewById(R.id.details_exchange);
        detailsweChatShare = (ImageView) view.findViewById(R.id.details_weChatShare);
        foretasteCurrentUser = (TextView) view.findViewById(R.id.foretaste_CurrentUser);
        detailsIntegralCount = (TextView) view.findViewById(R.id.details_integralCount);
        detailsLikeCount = (TextView) view.findViewById(R.id.details_likeCount);
        detailsShopCount = (TextView) view.findViewById(R.id.details_shopCount);
        detailsShopName = (TextView) view.findViewById(R.id.details_shopName);
        detailsCountDown = (CountdownView) view.findViewById(R.id.detailsCountDown);
        tvJoinState = (TextView) view.findViewById(R.id.foretaste_joinState);
        ivImg = (ImageView) view.findViewById(R.id.ivImg);
    }

    /**
     * Called by CommonPopupWindow with the popup's inflated view and layout id. Only the WeChat
     * share layout is wired up, and any other id is ignored.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_wechat_share:
                ImageView wxShare = (ImageView) view.findViewById(R.id.wx_share);
                ImageView wxCircleShare = (ImageView) view.findViewById(R.id.wx_circle_share);
                wxShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share fields come from a flag-67 reply. If any is missing, a
                        // network-error toast is shown and the popup stays open.
                        if (null != shareUrl && null != shareTitle && null != shareDesc) {
                            ShareUtils.shareWechat(getActivity(), shareUrl, shareTitle,
                                    shareDesc);
                            popupWindow.dismiss();
                        } else {
                            ToastFactory.showShort(getActivity().getApplicationContext(), "网络错误，请稍后再试");
                        }
                    }
                });
                wxCircleShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != shareUrl && null != shareTitle && null != shareDesc) {
                            ShareUtils.shareWechatCircle(getActivity(), shareUrl, shareTitle,
                                    shareDesc);
                            popupWindow.dismiss();
                        } else {
                            ToastFactory.showShort(getActivity().getApplicationContext(), "网络错误，请稍后再试");
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case 65: //获取详情成功

                // Every value below comes from respBody.tasteDetail of the detail reply.
                ForetasteDetailsBean bean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteDetailsBean.class);
                ForetasteDetailsBean.RespBodyBean.TasteDetailBean mTasteDetailBean = bean.getRespBody().getTasteDetail();
                Glide.with(getActivity()).load(mTasteDetailBean.getImgUrl()).into(ivImg);
                detailsShopName.setText(mTasteDetailBean.getName());
                detailsShopCount.setText("活动数量：" + mTasteDetailBean.getNum() + "份");
                detailsLikeCount.setText("集赞数量：" + mTasteDetailBean.getPraiseNum());
                detailsIntegralCount.setText("积分数量：" + mTasteDetailBean.getScore());

                //兑换开关状态
                if (mTasteDetailBean.getShowExchange() == 0) {
                    detailsexchange.setVisibility(View.INVISIBLE);
                } else {
                    if (mTasteDetailBean.getAllowExchange() == 1) {
                        detailsexchange.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.exchange_gray));
                        detailsexchange.setEnabled(false);
                    }

                }
                // isPraising=0表示尚未加入集赞
                if (mTasteDetailBean.getIsPraising() == 0) {
                    tvJoinState.setVisibility(View.GONE);
                    SpannableStringBuilder text = new SpanUtils()
                            .append(String.valueOf(mTasteDetailBean.getJoinedNum()))
                            .setFontSize(16, true)
                            .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.color_faa916))
                            .append(" 用户已提交试吃申请")
                            .setFontSize(12, true)
                            .create();
                    foretasteCurrentUser.setText(text);
                } else {
                    // 已加入集赞，判断是否集赞成功
                    if (mTasteDetailBean.getIsPraised() == 0) {
                        tvJoinState.setText("正在参与集赞");
                        SpannableStringBuilder text = new SpanUtils()
                                .append("已集")
                                .setFontSize(14, true)
                                .append(String.valueOf(mTasteDetailBean.getPraisedNum()))
                                .setFontSize(16, true)
                                .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.color_faa916))
                                .append(" 赞")
                                .create();
                        foretasteCurrentUser.setText(text);
                    } else {
                        tvJoinState.setText("集赞成功");
                    }
                }
                //是否显示兑换开关
                if (bean.getRespBody().getTasteDetail().getShowExchange() == 0) {
                    detailsexchange.setVisibility(View.INVISIBLE);
                }
                // type 为 0 时不显示积分数量
                if (bean.getRespBody().getTasteDetail().getType() == 0) {
                    detailsIntegralCount.setVisibility(View.INVISIBLE);
                }
                // endTime is compared with System.currentTimeMillis(), so it is read as epoch
                // milliseconds. For example, an end 90,000 ms ahead starts a 1 min 30 s countdown.
                detailsCountDown.start(bean.getRespBody().getTasteDetail().getEndTime() - System.currentTimeMillis());
                initRuleWidget(bean.getRespBody().getTasteDetail().getDescp());
                break;
            case 66:// 兑换结果
                // Both values are read as strings: respBody from the top level, and resultCode
                // from the nested respHeader object. Here the code is compared as the string "0".
                String respBody = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
                String resultCode = JSON_Tool.GetJsonString(JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader")
                        , "resultCode");
                // A non-"0" code or an empty body ends the branch with no feedback to the user.
                if ("0".equals(resultCode)) {
                    if (!TextUtils.isEmpty(respBody)) {
                        String message = JSON_Tool.GetJsonString(respBody, "message");
                        // The outcome is chosen by substrings of the server message: a non-member
                        // notice opens the member-card dialog, an exchange-success notice disables
                        // the button, and anything else is shown as a toast.
                        if (message.contains("非会员不能参加")) {
                            CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R
                                    .layout.dialog);
                            dialog.show();
                            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                            TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
                            TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                            // Both the OK text and the content text use the ARGB colour #8a000000.
                            // The cancel text uses the shared grey resource.
                            tvOk.setTextColor(Color.parseColor("#8a000000"));
                            tv_content.setTextColor(Color.parseColor("#8a000000"));
                            tvCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                            tv_content.setText("您尚未开通会员卡，是否立即开通，享受充值赠送优惠？");
                            tvOk.setText("是");
                            tvCancel.setText("否");
                            tvOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Declare.noVipCard is set before the member card page is started,
                                    // whether or not the user goes on to open a card.
                                    Declare.noVipCard = true;
                                    Intent intent = new Intent(getActivity(), Public2_Activity.class);
                                    intent.putExtra("title", "我的会员卡");
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (message.contains("兑换成功")) {
                            // Gives the same grey, disabled state that the detail branch sets when
                            // allowExchange is 1, so the user cannot exchange twice from this
                            // screen.
                            detailsexchange.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable
                                    .exchange_gray));
                            detailsexchange.setEnabled(false);
                            ToastFactory.showShort(getActivity().getApplicationContext(), message);
                        } else {
                            ToastFactory.showShort(getActivity().getApplicationContext(), message);
                        }

                    }
                }
                break;

            case 67:
                // Unlike flag 66, this reply is parsed into a bean, and its resultCode is compared
                // as an int.
                ForetasteWeChatShareBean weChatShareBean = GsonUtil.GsonToBean(info.getRetDetail(),
                        ForetasteWeChatShareBean.class);
                if (weChatShareBean.getRespHeader().getResultCode() == 0) {
                    // The share fields are stored before the message is checked. So even a
                    // non-member or other reply with code 0 leaves them filled for a later popup.
                    shareUrl = weChatShareBean.getRespBody().getOauthUrl();
                    shareTitle = weChatShareBean.getRespBody().getTitle();
                    shareDesc = weChatShareBean.getRespBody().getDesc();
                    if (weChatShareBean.getRespBody().getMessage().contains("非会员不能参加")) {
                        CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
                        dialog.show();
                        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
                        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
                        tvOk.setTextColor(Color.parseColor("#8a000000"));
                        tv_content.setTextColor(Color.parseColor("#8a000000"));
                        tvCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                        tv_content.setText("您尚未开通会员卡，是否立即开通，享受充值赠送优惠？");
                        tvOk.setText("是");
                        tvCancel.setText("否");
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As in the exchange branch, the flag is set before the member
                                // card page starts, whatever the user does there.
                                Declare.noVipCard = true;
                                Intent intent = new Intent(getActivity(), Public2_Activity.class);
                                intent.putExtra("title", "我的会员卡");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                    } else if (weChatShareBean.getRespBody().getMessage().contains("生成成功")) {
                        // This copy is inflated only to measure its height. The popup inflates its
                        // own copy from the layout id and gets that measured height, at full
                        // width.
                        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_wechat_share, null);
                        CommonUtil.measureWidthAndHeight(upView);
                        popupWindow = new CommonPopupWindow.Builder(getActivity())
                                .setView(R.layout.layout_wechat_share)
                                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                                .setBackGroundLevel(0.5f)
                                .setAnimationStyle(R.style.AnimUp)
                                .setViewOnclickListener(this)
                                .create();
                        // The popup is anchored to the activity's content root and shown at the
                        // bottom edge.
                        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity
                                .BOTTOM, 0, 0);
                    } else {
                        ToastFactory.showShort(getActivity(), weChatShareBean.getRespBody().getMessage());
                    }
                } else {
                    // A non-zero result code gives only this generic toast, and the share fields
                    // keep their earlier values.
                    ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
                }


                break;
            default:
                break;
        }


    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Failures of all three requests are only logged. The UI and the share fields are left as
        // they were.
        Log.d("cxxtest", info.getRetDetail());
    }
}
