/*
 * Shows the shake activity's rules page and its prize grid. onCreateView inflates the layout,
 * starts an async GET for the rule text with flag 4, then reads the Activity_Type argument and
 * hides the prize section when it is 1. The response arrives in onSuccess, which parses it into
 * Shake_Rule_Bean, adds one TextView per rule to llRules, drops filler prizes from the first prize
 * group and sizes the grid to show all its rows; failures are ignored.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.shark_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Shake_Rule_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.SharkRuleAdapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;

/**
 * 摇奖和摇一摇红包的活动规则Fragment
 * 通过传递的Type进行区分摇一摇红包
 * 和摇奖
 */
public class SharkRuleFragment extends Fragment implements OKhttpManager.HttpCallback{
    /*
    * 这个是用来显示活动规则的
    * */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_shark_rule,null);
        mOKhttpManager=new OKhttpManager(this);
        llRules= (LinearLayout) view.findViewById(R.id.llRules);
        gridView= (GridView) view.findViewById(R.id.Gift_GridView);
        Gift_LL=(LinearLayout) view.findViewById(R.id.Gift_LL);
        mOKhttpManager.doGetAsync(getActivity(),Declare.Production_Service+"/app/cxxshake/desc",4);
        // Arguments must be set before the view is created; a missing Activity_Type key reads as
        // 0, which leaves the prize section shown.
        Type=getArguments().getInt("Activity_Type");
        /*摇一摇红包活动规则显示区别*/
        if (Type==1) {
            // Only the section is hidden; onSuccess still fills the grid inside it.
            Gift_LL.setVisibility(View.GONE);
        }
        return view;
    }
    private OKhttpManager mOKhttpManager;
    private LinearLayout llRules;
    private GridView gridView=null;
    private Shake_Rule_Bean bean=null;
    private SharkRuleAdapater adapater=null;
    private LinearLayout Gift_LL=null;

    /*
    * 奖品类型 ,Type==1是隐藏,默认是显示;
    * */
   private  int Type=-1;

    @Override
    public void onSuccess(HttpInfo info, int flag) {

        // A page closed before the rules arrive has no activity left to build the lines with.
        if (getActivity() == null) {
            return;
        }
        bean= GsonUtil.GsonToBean(info.getRetDetail(),Shake_Rule_Bean.class);
        // Any result code other than 0 leaves the page empty without notice.
        if (bean.getRespHeader().getResultCode()==0){
            // split drops trailing empty parts, so "A;B;" gives two lines, "A。" and "B。".
            String[] rule = bean.getRespBody().getNowDesc().split(";");
            // One params object is shared by every rule view: full width, with a 15 dp top gap
            // converted to pixels.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin= OtherUtils.dip2px(getActivity(),15);
            for (int i = 0; i <rule.length ; i++) {
                TextView mTextView=new TextView(getActivity());
                mTextView.setLayoutParams(params);
                mTextView.setText(rule[i]+"。");
                mTextView.setTextSize(16);
                mTextView.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
                llRules.addView(mTextView);
            }
            // Removes prizes named "空" in place; i-- rechecks the slot the next item shifted into,
            // so [空, 空, X] ends as [X].
            for (int i = 0; i < bean.getRespBody().getShakeProd().get(0).getShakeProdList().size(); i++) {
                if (bean.getRespBody().getShakeProd().get(0).getShakeProdList().get(i).getName().equals("空")){
                    bean.getRespBody().getShakeProd().get(0).getShakeProdList().remove(i);
                    i--;
                }
            }
            adapater=new SharkRuleAdapater(getActivity(),bean.getRespBody().getShakeProd().get(0).getShakeProdList());
            gridView.setAdapter(adapater);
            // Must follow setAdapter, since the helper measures through the adapter.
            setListViewHeightBasedOnChildren(gridView);

        }

    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
    /**
     * Gives the grid a fixed height by measuring one item per row of three and summing them, so 7
     * items measure positions 0, 3 and 6; each row is taken as tall as its first item.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Fixed here, so it has to match the grid's own column count for the height to fit.
        int col = 3;
        int totalHeight = 0;
        // i每次加col(3),即每一行只计算一次item的高度并累加
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // 0 is an UNSPECIFIED measure spec in both directions, so the item reports its natural
            // size.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // 设置参数
        listView.setLayoutParams(params);
    }
}
