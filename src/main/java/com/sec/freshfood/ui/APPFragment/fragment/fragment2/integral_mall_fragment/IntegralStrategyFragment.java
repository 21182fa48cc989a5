/*
 * Fetches the points rules once, when the view is created, and lists them in two sections: consume
 * rules and sign-in rules. Each non-empty rule text from the reply is split on ";", and each piece
 * becomes a TextView ending in "。" that is appended to its section. When a section's text is
 * non-empty, that section and its title are set visible; otherwise their visibility stays as the
 * layout defines it.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.IntegralStrategyBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;

public class IntegralStrategyFragment extends Fragment implements OKhttpManager.HttpCallback {
    private LinearLayout llSignInRules;
    private LinearLayout llConsumeRules;
    private LinearLayout llSignInRulesTitle;
    private LinearLayout llConsumeRulesTitle;
    private OKhttpManager oKhttpManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_integral_strategy, null);
        llSignInRules = view.findViewById(R.id.llSignInRules);
        llConsumeRules = view.findViewById(R.id.llConsumeRules);
        llSignInRulesTitle = view.findViewById(R.id.llSignInRulesTitle);
        llConsumeRulesTitle = view.findViewById(R.id.llConsumeRulesTitle);
        oKhttpManager = new OKhttpManager(this);
        doHttpRequest();
        return view;
    }

    private void doHttpRequest() {
        // The flag 4460817 comes back to onSuccess and selects the branch that parses the rules.
        oKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + "/cxxact/scorerule", 4460817);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        switch (flag) {
            case 4460817:
                IntegralStrategyBean bean = GsonUtil.GsonToBean(info.getRetDetail(), IntegralStrategyBean.class);
                if (bean.getRespHeader().getResultCode() == 0) {
                    TextView mTextView;
                    // One LayoutParams instance is shared by every added TextView, giving each a
                    // full-width row with a top margin of 20 pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 20;
                    if (!TextUtils.isEmpty(bean.getRespBody().getConsumeScoreRule())) {
                        llConsumeRules.setVisibility(View.VISIBLE);
                        llConsumeRulesTitle.setVisibility(View.VISIBLE);
                        // split drops trailing empty pieces, so "a;b;" yields two lines, "a。" and
                        // "b。", while "a;;b" yields three lines, the middle one being only "。".
                        String[] consumeScoreRule = bean.getRespBody().getConsumeScoreRule().split(";");
                        for (int i = 0; i < consumeScoreRule.length; i++) {
                            mTextView = new TextView(getActivity());
                            mTextView.setLayoutParams(params);
                            mTextView.setText(consumeScoreRule[i]+"。");
                            // setTextSize with a bare number uses scaled pixels, so the rule text
                            // follows the user's font-size setting.
                            mTextView.setTextSize(16);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                            llConsumeRules.addView(mTextView);
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getRespBody().getSignScoreRule())) {
                        llSignInRules.setVisibility(View.VISIBLE);
                        llSignInRulesTitle.setVisibility(View.VISIBLE);
                        // Sign-in rules are split and rendered the same way as consume rules, but
                        // into llSignInRules.
                        String[] signScoreRule = bean.getRespBody().getSignScoreRule().split(";");
                        for (int i = 0; i < signScoreRule.length; i++) {
                            mTextView = new TextView(getActivity());
                            mTextView.setLayoutParams(params);
                            mTextView.setText(signScoreRule[i]+"。");
                            mTextView.setTextSize(16);
                            mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));
                            llSignInRules.addView(mTextView);
                        }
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
