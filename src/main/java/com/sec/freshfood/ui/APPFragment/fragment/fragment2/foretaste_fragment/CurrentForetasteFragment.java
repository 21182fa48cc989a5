/*
 * Shows a paged list of tasting events in a RecyclerView, with pull-to-refresh and
 * scroll-to-load-more. Each request goes through doHttpRequest, which takes page, pageSize and a
 * flag: 33 for the first load, 34 for load more, 35 for refresh. onSuccess and onError switch on
 * that flag to replace the rows, append them, or roll back. The page counter is shared state: load
 * more advances it before the request and steps it back on error, and refresh resets it to 1.
 * While one gesture's request runs, the other gesture is disabled.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.ForetasteBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Adapater.CurrentForetasteAdapter;
import com.sec.freshfood.ui.APPFragment.fragment.Public_Activity;
import com.sec.freshfood.utils.CustomLoadMoreView;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentForetasteFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OKhttpManager.HttpCallback {
    private RecyclerView foretasteRecyclerView;
    private SwipeRefreshLayout foretasteSwipeLayout;
    private CurrentForetasteAdapter mAdapter;
    /**
     * page is 1-based and holds the last page requested; pageSize is fixed at 10 rows per request.
     */
    private int page = 1;
    private int pageSize = 10;
    private OKhttpManager mOKhttpManager;
    /**
     * Kept in step with the adapter's rows: replaced on first load and refresh, appended on load
     * more, so a click position indexes the same item in both.
     */
    private List<ForetasteBean.RespBodyBean.TasteListBean> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_foretaste_fragment, null);
        mOKhttpManager = new OKhttpManager(this);
        mList = new ArrayList<>();
        foretasteRecyclerView = (RecyclerView) view.findViewById(R.id.foretasteRecyclerView);
        foretasteSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.foretaste_swipeLayout);
        //初始化Adapter
        initAdapter();
        //初始化下拉刷新控件
        initPullToRefresh();
        //正式进行网络请求
        doHttpRequest(page, pageSize, 33);
        return view;
    }

    /**
     * The flage argument is not sent to the server; OKhttpManager hands it back to onSuccess or
     * onError, where it picks the branch. Every request sends status 1.
     */
    private void doHttpRequest(int page, int pageSize, final int flage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/list", jsonObject, flage);
    }

    private void initAdapter() {
        mAdapter = new CurrentForetasteAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        // Load more is requested once scrolling comes within three items of the end of the list.
        mAdapter.setPreLoadNumber(3);
        foretasteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foretasteRecyclerView.setAdapter(mAdapter);
        //点击Item时进入对应的试吃详情的页面
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's id is passed through the static LastLoginInfo field rather
                // than the Intent, so it is set before startActivity.
                LastLoginInfo.foretasteGoodsId = mList.get(position).getId();

                Intent intent = new Intent(getActivity(), Public_Activity.class);
                intent.putExtra("title", "试吃详情");
                startActivity(intent);

            }
        });

    }

    private void initPullToRefresh() {
        //添加下拉刷新监听
        foretasteSwipeLayout.setOnRefreshListener(this);
        foretasteSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        //添加上拉加载更多监听
        mAdapter.setOnLoadMoreListener(this, foretasteRecyclerView);
        //添加加载更多的布局
        mAdapter.setLoadMoreView(new CustomLoadMoreView());

    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request; onError for flag 34 decrements it, so a failed
        // page is retried with the same number, e.g. 2 becomes 3 and falls back to 2.
        page++;
        //这里开始进入网络请求
        //禁用下拉刷新控件
        foretasteSwipeLayout.setEnabled(false);
        doHttpRequest(page, pageSize, 34);

    }

    @Override
    public void onRefresh() {
        //在下拉刷新前禁用上拉加载
        mAdapter.setEnableLoadMore(false);
        // Reset to 1 for the refresh; if the refresh fails, onError recomputes it from the rows
        // still shown.
        page = 1;
        doHttpRequest(page, pageSize, 35);
    }


    @Override
    public void onSuccess(HttpInfo info, int flage) {
        Log.d("cxxtest", info.getRetDetail());
        // Every branch parses the same ForetasteBean and needs result code 0 and a non-null body
        // before touching rows; otherwise it shows a server-error toast.
        switch (flage) {
            //初始请求
            case 33:
                ForetasteBean bean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (bean.getRespHeader().getResultCode() == 0) {
                    if (bean.getRespBody() != null) {
                        //判断服务器返回的参数是否为空，如果不为空就加载到数据列表
                        if (bean.getRespBody().getTasteList().size() > 0) {
                            //设置RecyclerView的适配器并加载数据
                            mAdapter.setNewData(bean.getRespBody().getTasteList());
                            mList.clear();
                            mList.addAll(bean.getRespBody().getTasteList());
                            // Library call that turns load more off when the first page does not
                            // fill the screen, so a short list does not keep requesting pages.
                            mAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            // An empty first page only shows a toast; the list stays empty and
                            // page stays 1.
                            ToastFactory.showShort(getActivity().getApplicationContext(), "暂无活动");
                        }
                    } else {
                        ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }
                break;
            //加载更多
            case 34:
                ForetasteBean loadMoreBean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (loadMoreBean.getRespHeader().getResultCode() == 0) {

                    if (loadMoreBean.getRespBody() != null) {
                        //判断服务器返回的参数是否为空，如果不为空就加载到数据列表
                        if (loadMoreBean.getRespBody().getTasteList().size() > 0) {

                            mAdapter.addData(loadMoreBean.getRespBody().getTasteList());
                            mList.addAll(loadMoreBean.getRespBody().getTasteList());
                            // A non-empty page ends the loading state so a later scroll can
                            // request the next page; an empty page ends paging through loadMoreEnd
                            // instead.
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }
                //当进入加载更多的网络请求完成后，启用下拉刷新控件
                foretasteSwipeLayout.setEnabled(true);
                break;
            //下拉刷新
            case 35:
                ForetasteBean refreshBean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (refreshBean.getRespHeader().getResultCode() == 0) {
                    if (refreshBean.getRespBody() != null) {
                        //判断服务器返回的参数是否为空，如果不为空就加载到数据列表
                        if (refreshBean.getRespBody().getTasteList().size() > 0) {
                            mAdapter.getData().clear();
                            mAdapter.setNewData(refreshBean.getRespBody().getTasteList());

                            mList.clear();
                            mList.addAll(refreshBean.getRespBody().getTasteList());

                            mAdapter.disableLoadMoreIfNotFullPage();
                        }
                    } else {
                        ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }
                // Stops the refresh spinner for every outcome handled in this branch.
                foretasteSwipeLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int flage) {
        Log.d("cxxtest", info.getRetDetail());
        // Flag 33 has no case here, so a failed first load changes nothing beyond the log line.
        switch (flage) {
            //加载更多失败：页码退回，点击底部可重新加载
            case 34:
                page--;
                mAdapter.loadMoreFail();
                foretasteSwipeLayout.setEnabled(true);
                break;
            //下拉刷新失败：列表不变，页码按已显示的行数算回
            case 35:
                // Ceiling division of the shown rows by pageSize. For example, 25 rows gives (25 +
                // 9) / 10 = 3, so the next load more asks for page 4. With 0 rows it gives 0, and
                // the next load more asks for page 1.
                page = (mAdapter.getData().size() + pageSize - 1) / pageSize;
                foretasteSwipeLayout.setRefreshing(false);
                mAdapter.disableLoadMoreIfNotFullPage();
                break;
            default:
                break;
        }
    }
}
