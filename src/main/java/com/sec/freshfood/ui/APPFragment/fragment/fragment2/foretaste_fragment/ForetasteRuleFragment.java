/*
 * Loads the rules text for the foretaste feature and shows it as a list of grey text lines.
 * onCreateView inflates the layout and starts one asynchronous GET. onSuccess reads the response
 * header's resultCode and, only when it is "0", splits the body's "descp" string and appends one
 * TextView per piece to llRules. Failed requests and non-zero result codes leave the list empty,
 * because onError does nothing.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;

public class ForetasteRuleFragment extends Fragment implements OKhttpManager.HttpCallback{
    private OKhttpManager mOKhttpManager;
    private LinearLayout llRules;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_shark_rule, null);
        mOKhttpManager = new OKhttpManager(this);
        llRules = (LinearLayout) v.findViewById(R.id.llRules);
        // Tag 65 comes back as the stutus argument, but onSuccess does not check it, because this
        // is the only request the fragment sends.
        mOKhttpManager.doGetAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/rule", 65);
        return v;
    }

    @Override
    public void onSuccess(HttpInfo info, int stutus) {
        String respBody = JSON_Tool.GetJsonString(info.getRetDetail(), "respBody");
        String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
        String resultCode = JSON_Tool.GetJsonString(respHeader,"resultCode");

        // The result code is compared as a string, so a missing header or any value other than "0"
        // adds no rows.
        if ("0".equals(resultCode)) {
            // rules are separated by ';', one TextView per rule
            String[] rule = JSON_Tool.GetJsonString(respBody, "descp").split(";");
            // All rule TextViews share one LayoutParams, and the 15 dp top margin is converted to
            // pixels for the current screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = OtherUtils.dip2px(getActivity(), 15);
            for (int i = 0; i < rule.length; i++) {
                TextView mTextView = new TextView(getActivity());
                mTextView.setLayoutParams(lp);
                // Every piece gets a full stop, including a trailing empty piece: "a;b;" gives two
                // rows, "a。" and "b。", because split drops trailing empty strings, but "a;;b"
                // gives a row that is only "。".
                mTextView.setText(rule[i] + "。");
                mTextView.setTextSize(16);
                mTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
                llRules.addView(mTextView);
            }
        }
    }

    @Override
    public void onError(HttpInfo info, int stutus) {

    }
}
