/*
 * Shows a points exchange mall: a two-column grid of exchange items under a header that holds the
 * current points total, a slide banner and links to the exchange record and points strategy
 * screens. Each onResume sends a GET, and its reply reaches onSuccess under flag 1118481. The
 * parsed reply is kept in bean and fills the header, the banner and the grid. The item click and
 * child click handlers both read bean by position, so they depend on the grid holding bean's
 * exchange list. Navigation passes a title extra to Public_Activity or Public2_Activity, and a
 * chosen item's id travels through the static LastLoginInfo.exchangeId.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.IntegralMallBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.fragment.Public2_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.IntegralMallAdapter;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.sec.freshfood.widget.CustomDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IntegralMallFragment extends Fragment implements View.OnClickListener, OKhttpManager.HttpCallback {
    private View headView;
    private RecyclerView mRecyclerView;
    private IntegralMallAdapter mIntegralMallAdapter;
    private LinearLayout llCurrentIntegral;
    private TextView tv_currentIntegral;
    private TextView tv_recordOfConversion;
    private TextView tv_IntegralStrategy;
    private Banner integral_banner;
    private OKhttpManager manager;
    /**
     * The most recent parsed exchange reply. It stays null until the first reply arrives, and both
     * click handlers read item data from it.
     */
    private IntegralMallBean bean;
    /**
     * bannerImgList and bannerUrlList are filled in step from the same slide list, so index i of
     * one matches index i of the other; the banner click relies on that to find a slide's URL.
     */
    private List<String> bannerImgList = new ArrayList<>();
    private List<String> bannerUrlList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_integral_mall, null);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        // The manager is given this fragment as its callback, so each reply comes back to
        // onSuccess or onError with the flag passed to the request.
        manager = new OKhttpManager(this);
        // initAdapter has to run before initHeadView, because initHeadView adds the header to
        // mIntegralMallAdapter, which stays null until initAdapter creates it.
        initAdapter();
        initHeadView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting here rather than in onCreateView refreshes the points total, banner and grid
        // every time the fragment becomes active again, for example after returning from an
        // exchange detail screen.
        doHttpRequest();
    }

    private void doHttpRequest() {
        // The flag 1118481 is handed back unchanged to onSuccess, whose switch uses it to pick
        // this reply's parsing branch.
        manager.doGetAsync(getActivity(), Declare.Production_Service + "/cxxact/scoreexchange", 1118481);
    }

    private void initAdapter() {
        mIntegralMallAdapter = new IntegralMallAdapter(getActivity());
        // Items fade in, and isFirstOnly(true) limits the animation to the first time each
        // position is shown, so scrolling back does not replay it.
        mIntegralMallAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mIntegralMallAdapter.isFirstOnly(true);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mIntegralMallAdapter);
        // The position indexes bean's exchange list directly. This holds because setNewData is
        // given that same list. When Declare.noVipCard is set and the item's isVip is 1, a yes/no
        // dialog opens and can lead to Public2_Activity. Otherwise the item opens in
        // Public_Activity.
        mIntegralMallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (bean == null && bean.getRespHeader() == null) {
                    ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");

                } else {
                    if (Declare.noVipCard) {//无会员卡
                        if (bean.getRespBody().getCxxScoreExchangeList().get(position).getIsVip() == 1) {//需要会员专享
                            // A new dialog is built on every tap of a members-only item while
                            // Declare.noVipCard is set. Both buttons dismiss it, and "是" first
                            // opens the member card screen.
                            final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
                            dialog.show();
                            final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                            final TextView tvOk = dialog.findViewById(R.id.tv_ok);
                            TextView tv_content = dialog.findViewById(R.id.tv_content);
                            tv_content.setText("您尚未开通会员卡，是否立即开通？享受充值赠送优惠？");
                            tvOk.setText("是");
                            tvCancel.setText("否");
                            tvOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                        } else {//不需要会员专享
                            // Appending "" turns the id into a String. The id is passed through
                            // the static field, and the intent carries only the title.
                            LastLoginInfo.exchangeId = bean.getRespBody().getCxxScoreExchangeList().get(position).getId() + "";
                            Intent intent = new Intent(getActivity(), Public_Activity.class);
                            intent.putExtra("title", "兑换详情");
                            startActivity(intent);
                        }
                    } else {//有会员卡
                        LastLoginInfo.exchangeId = bean.getRespBody().getCxxScoreExchangeList().get(position).getId() + "";
                        Intent intent = new Intent(getActivity(), Public_Activity.class);
                        intent.putExtra("title", "兑换详情");
                        startActivity(intent);
                    }
                }
            }
        });
        // Handles taps on the exchange button inside a grid item (R.id.item_exchange) with the
        // same branches as a tap on the whole item. Taps on any other child view are ignored.
        mIntegralMallAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_exchange:
                        if (bean == null && bean.getRespHeader() == null) {
                            ToastFactory.showShort(getActivity(), "网络错误，请稍后再试");
                        } else {
                            if (Declare.noVipCard) {//无会员卡
                                if (bean.getRespBody().getCxxScoreExchangeList().get(position).getIsVip() == 1) {//需要会员专享
                                    final CustomDialog dialog = new CustomDialog(getActivity(), R.style.customDialog, R.layout.dialog);
                                    dialog.show();
                                    final TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
                                    final TextView tvOk = dialog.findViewById(R.id.tv_ok);
                                    TextView tv_content = dialog.findViewById(R.id.tv_content);
                                    tv_content.setText("您尚未开通会员卡，是否立即开通？享受充值赠送优惠？");
                                    tvOk.setText("是");
                                    tvCancel.setText("否");
                                    tvOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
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
                                } else {//不需要会员专享
                                    LastLoginInfo.exchangeId = bean.getRespBody().getCxxScoreExchangeList().get(position).getId() + "";
                                    Intent intent = new Intent(getActivity(), Public_Activity.class);
                                    intent.putExtra("title", "兑换详情");
                                    startActivity(intent);
                                }
                            } else {//有会员卡
                                LastLoginInfo.exchangeId = bean.getRespBody().getCxxScoreExchangeList().get(position).getId() + "";
                                Intent intent = new Intent(getActivity(), Public_Activity.class);
                                intent.putExtra("title", "兑换详情");
                                startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initHeadView() {
        // The header is inflated without a parent and then added to the adapter as its header
        // view. Its inner views are kept in fields so that onSuccess can fill them in later.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_integral_mall, null);
        llCurrentIntegral = headView.findViewById(R.id.llCurrentIntegral);
        tv_currentIntegral = headView.findViewById(R.id.tv_currentIntegral);
        tv_recordOfConversion = headView.findViewById(R.id.tv_recordOfConversion);
        tv_IntegralStrategy = headView.findViewById(R.id.tv_IntegralStrategy);
        integral_banner = headView.findViewById(R.id.integral_banner);
        llCurrentIntegral.setOnClickListener(this);
        tv_recordOfConversion.setOnClickListener(this);
        tv_IntegralStrategy.setOnClickListener(this);
        mIntegralMallAdapter.addHeaderView(headView);
    }

    @Override
    public void onClick(View v) {
        // Both cases open Public_Activity; only the title extra differs, "积分攻略" for the strategy
        // link and "兑换记录" for the record link.
        switch (v.getId()) {
            case R.id.tv_IntegralStrategy:
                Intent mIntent = new Intent(getActivity(), Public_Activity.class);
                mIntent.putExtra("title", "积分攻略");
                startActivity(mIntent);

                break;

            case R.id.tv_recordOfConversion:
                Intent intent = new Intent(getActivity(), Public_Activity.class);
                intent.putExtra("title", "兑换记录");
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case 1118481:
                // bean is replaced by every reply under this flag, whatever its result code.
                bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralMallBean.class);
                // Only a result code of 0 with a non-null body updates the screen; any other reply
                // leaves the header, banner and grid as they were.
                if ((bean.getRespHeader().getResultCode() == 0) && bean.getRespBody() != null) {
                    // The total is rounded half-up to one decimal and then shown as a double, so a
                    // total of 12.36 shows as "12.4" and a total of 7 shows as "7.0".
                    BigDecimal totalScore = new BigDecimal(bean.getRespBody().getTotalScore());
                    double score = totalScore.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_currentIntegral.setText(score + "");
                    if (bean.getRespBody().getSlideInfo() != null) {
                        // the request repeats on every resume, so drop the previous slides
                        bannerImgList.clear();
                        bannerUrlList.clear();
                        for (int i = 0, size = bean.getRespBody().getSlideInfo().size(); i < size; i++) {
                            bannerImgList.add(bean.getRespBody().getSlideInfo().get(i).getPic());
                            bannerUrlList.add(bean.getRespBody().getSlideInfo().get(i).getRedirectUrl());
                        }
                        integral_banner.setVisibility(View.VISIBLE);
                        integral_banner.setImages(bannerImgList);
                        integral_banner.setOnBannerClickListener(new OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Bundle bundle = new Bundle();
                                // DroidHtml_Title is set to false on every banner tap, including
                                // taps on slides with an empty URL.
                                Declare.DroidHtml_Title = false;
                                // banner positions start at 1
                                if (bannerUrlList.get(position - 1).length() > 0) {
                                    // The slide's URL gets the fixed query "?isApp=1&isTab=1" and
                                    // is passed to DroidHtmlActivity in a Bundle under the key
                                    // "url".
                                    bundle.putString("url", bannerUrlList.get(position - 1) + "?isApp=1&isTab=1");
                                    Intent intent = new Intent(getActivity(), DroidHtmlActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }
                        });
                    } else {
                        // A later response that carries slides shows the banner again.
                        integral_banner.setVisibility(View.GONE);
                    }

                    // setNewData puts this reply's exchange list into the adapter, which keeps
                    // click positions lined up with bean. When the list is null, the grid keeps
                    // its earlier items.
                    if (bean.getRespBody().getCxxScoreExchangeList() != null) {
                        mIntegralMallAdapter.setNewData(bean.getRespBody().getCxxScoreExchangeList());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
}
