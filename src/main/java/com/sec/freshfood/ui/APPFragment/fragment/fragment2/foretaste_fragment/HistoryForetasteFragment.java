/*
 * Shows a paged list of past foretaste entries in a RecyclerView, with pull-to-refresh and
 * load-more. Resume, load-more and refresh all go through doHttpRequest, which posts page and
 * pageSize and tags the call with 49, 50 or 51. onSuccess and onError switch on that tag to
 * replace, append or restore data. The page field is shared across these paths. Resume and refresh
 * set it to 1, load-more increments it before sending, and the error branches put it back.
 * Load-more disables the swipe gesture until its answer or error arrives, and refresh switches
 * load-more off before it sends.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.ForetasteBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.HistoryForetasteAdapter;
import com.sec.freshfood.utils.CustomLoadMoreView;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryForetasteFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OKhttpManager.HttpCallback {
    private OKhttpManager mOKhttpManager;
    /**
     * One-based number of the last page requested. It is changed before the request goes out, so
     * it is ahead of the rows shown until the answer arrives.
     */
    private int page = 1;
    /**
     * Rows per request. onError also uses it to count pages from the rows already shown.
     */
    private int pageSize = 10;
    private RecyclerView foretasteRecyclerView;
    private HistoryForetasteAdapter mAdapter;
    private SwipeRefreshLayout foretasteSwipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_foretaste_fragment, null);
        mOKhttpManager = new OKhttpManager(this);
        foretasteRecyclerView = (RecyclerView) view.findViewById(R.id.foretasteRecyclerView);
        foretasteSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.foretaste_swipeLayout);

        // initAdapter must run first, because initPullToRefresh registers the load-more listener
        // on mAdapter.
        initAdapter();
        initPullToRefresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume and starts again from the first page, which replaces the list.
        page = 1;
        doHttpRequest(page, pageSize, 49);
    }

    /**
     * The flag argument is only the callback tag. The body's "status" field is always sent as 2.
     */
    private void doHttpRequest(int page, int pageSize, int flag) {
        // If a put throws, the stack trace is printed and the request is still sent with the
        // fields set so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mOKhttpManager.doPostAsync(getActivity(), Declare.Production_Service + "/app/cxxtaste/list", jsonObject, flag);
    }

    private void initAdapter() {
        mAdapter = new HistoryForetasteAdapter();
        // The alpha animation plays only the first time each row appears. Load-more fires when the
        // list is scrolled to within 3 rows of its end.
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        mAdapter.isFirstOnly(true);
        mAdapter.setPreLoadNumber(3);

        foretasteRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foretasteRecyclerView.setAdapter(mAdapter);
    }

    private void initPullToRefresh() {
        foretasteSwipeLayout.setOnRefreshListener(this);
        foretasteSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mAdapter.setOnLoadMoreListener(HistoryForetasteFragment.this, foretasteRecyclerView);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        // Pull-to-refresh is off while a page loads, so a refresh cannot reset page mid-request.
        // Case 50 or onError turns it back on.
        foretasteSwipeLayout.setEnabled(false);

        doHttpRequest(page, pageSize, 50);
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off so a scroll during the refresh cannot increment page while
        // page is being reset to 1.
        mAdapter.setEnableLoadMore(false);
        page = 1;

        doHttpRequest(page, pageSize, 51);
    }

    @Override
    public void onSuccess(HttpInfo info, int stutus) {
        switch (stutus)
        {
            case 49:
                ForetasteBean bean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (bean.getRespHeader().getResultCode() == 0 && bean.getRespBody() != null) {
                    // An empty list leaves the rows from before the resume on screen.
                    if (bean.getRespBody().getTasteList().size() > 0) {
                        mAdapter.setNewData(bean.getRespBody().getTasteList());
                        // When the first page does not fill the screen, load-more is turned off so
                        // the footer does not fire right away.
                        mAdapter.disableLoadMoreIfNotFullPage();
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }

                break;

            case 50:
                ForetasteBean loadMoreBean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (loadMoreBean.getRespHeader().getResultCode() == 0 && loadMoreBean.getRespBody() != null) {
                    if (loadMoreBean.getRespBody().getTasteList().size() > 0) {
                        // Appends the page and lets the next scroll to the end trigger another
                        // load-more.
                        mAdapter.addData(loadMoreBean.getRespBody().getTasteList());
                        mAdapter.loadMoreComplete();
                    } else {
                        // An empty page is taken as the end of the data. The false argument keeps
                        // the end-of-list footer visible.
                        mAdapter.loadMoreEnd(false);
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }
                // Runs for every answer to tag 50, success or server error alike, so
                // pull-to-refresh is never left disabled after an answer.
                foretasteSwipeLayout.setEnabled(true);
                break;

            case 51:
                ForetasteBean refreshBean = GsonUtil.GsonToBean(info.getRetDetail(), ForetasteBean.class);
                if (refreshBean.getRespHeader().getResultCode() == 0 && refreshBean.getRespBody() != null) {
                    if (refreshBean.getRespBody().getTasteList().size() > 0) {
                        // The old rows are cleared before the new first page replaces them. An
                        // empty answer skips this, so the old rows stay.
                        mAdapter.getData().clear();
                        mAdapter.setNewData(refreshBean.getRespBody().getTasteList());
                        mAdapter.disableLoadMoreIfNotFullPage();
                    }
                } else {
                    ToastFactory.showShort(getActivity().getApplicationContext(), "服务器异常");
                }
                // The spinner is stopped whatever the response was.
                foretasteSwipeLayout.setRefreshing(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(HttpInfo info, int stutus) {
        // An error for tag 49 hits default and changes nothing, so the list keeps whatever it
        // showed before.
        switch (stutus) {
            case 50:
                // The page did not arrive, so the next load-more asks for it again.
                page--;
                mAdapter.loadMoreFail();
                foretasteSwipeLayout.setEnabled(true);
                break;

            case 51:
                // The rows shown stay, so page again counts their pages.
                page = (mAdapter.getData().size() + pageSize - 1) / pageSize;
                foretasteSwipeLayout.setRefreshing(false);
                mAdapter.disableLoadMoreIfNotFullPage();
                break;

            default:
                break;
        }
    }
}
