/*
 * Shows one promotion's product list under a header picture, both read from shared Declare fields
 * that an earlier screen filled. It picks one of two adapters by which shared list has content,
 * and hands that adapter the fragment's own OKhttpManager. Because the fragment is that manager's
 * callback, every response to a request made through it comes back to onSuccess or onError here.
 * When the page is destroyed, both shared lists are reset so the next opening starts empty.
 */
package com.sec.freshfood.ui.APPFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.Activity_Fragment_Adapater;
import com.sec.freshfood.ui.APPFragment.Adapater.Activity_Fragment_Adapater2;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;

/**
 * 活动页: 首页八个按钮(Declare.home_page_prodlistbean)或 banner(Declare.home_page_prodlistbean2)点进来的商品列表,
 * 上面是 Declare.Home_Page_IconDescpPic 图片. 每次只有刚设置的那个列表有内容, 页面关闭时两个都换成空列表.
 */
public class Activity_Fragment extends Fragment implements OKhttpManager.HttpCallback {
    private String activityId = null;
    /**
     * Built with this fragment as its callback, so responses for requests sent through this
     * instance land in onSuccess and onError below. The same instance is passed to whichever
     * adapter is created.
     */
    private OKhttpManager oKhttpManager = new OKhttpManager(this);

    /**
     * 活动的 id (Public2_Activity 的 activity_Id)
     */
    public void setActivityID(String activityId) {
        this.activityId = activityId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.activity_fragment_list);
        // Inflated with the list as parent only to get its layout params, and not attached,
        // because addHeaderView attaches it. On older ListView versions the header must be added
        // before setAdapter.
        SimpleDraweeView head = (SimpleDraweeView) inflater.inflate(R.layout.activity_fragment_head, listView, false);
        head.setImageURI(Declare.Home_Page_IconDescpPic);
        listView.addHeaderView(head);
        BaseAdapter adapter;
        // A non-empty banner list selects Adapater2. Every other case, including both lists being
        // empty, falls back to the first adapter.
        if (Declare.home_page_prodlistbean2.size() > 0) {
            Activity_Fragment_Adapater2 a = new Activity_Fragment_Adapater2(getActivity(), null);
            a.setOkHttpManager(oKhttpManager);
            adapter = a;
        } else {
            Activity_Fragment_Adapater a = new Activity_Fragment_Adapater(getActivity(), null);
            a.setOkHttpManager(oKhttpManager);
            adapter = a;
        }
        listView.setAdapter(adapter);
        view.findViewById(R.id.activity_fragment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host activity is what later triggers onDestroy and the reset of
                // both shared lists.
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // New empty lists are assigned rather than clearing the old ones, so any holder of the old
        // reference keeps its contents. Each list reads size 0 until a screen sets it again.
        Declare.home_page_prodlistbean = new ArrayList<>();
        Declare.home_page_prodlistbean2 = new ArrayList<>();
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Only flag 1023 is read; any other flag is ignored. Result code 0 shows the added-to-cart
        // text, and any other code shows the server's message.
        if (flag == 1023) {
            JSON_Tool tool = new JSON_Tool(info.getRetDetail());
            ToastFactory.showShort(getActivity(), tool.getRequesCode() == 0 ? "已加入购物车" : tool.getRequseMessage());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Every failed request gets the same toast, whatever its flag.
        ToastFactory.showShort(getActivity(), "网络请求出错");
    }
}
