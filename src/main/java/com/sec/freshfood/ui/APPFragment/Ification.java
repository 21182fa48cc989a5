/*
 * Shows a two-pane category screen: on view creation it requests category data, parses the reply
 * into a bean, flattens every product under every sub-category into one list tagged with its
 * top-level category index, and binds categories on the left and products on the right. Clicking a
 * category scrolls the products to its first entry, and scrolling the products highlights the
 * category of the first visible row. Adding to cart notifies the host's handler and flies a copy
 * of the product image along a curve into the cart view. The host must call setHandler,
 * setGoodsCartItem, setRebText and setRLL before replies or cart taps arrive, since those
 * callbacks use the fields without null checks.
 */
package com.sec.freshfood.ui.APPFragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Ification_DataBean;
import com.sec.freshfood.Bean.MyIficationProdLIstBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Constants;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.Ification_Adapater;
import com.sec.freshfood.ui.APPFragment.Adapater.home_sp_adapater1;
import com.sec.freshfood.ui.APPFragment.Date.addListener;
import com.sec.freshfood.ui.MainActivity;
import com.sec.freshfood.ui.DataUI.SlowListView;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/*
 * 分类
 * */
public class Ification extends Fragment implements Handler.Callback, OKhttpManager.HttpCallback {
    private View view = null;

    private ListView listView = null;
    private SlowListView goodslistview = null;
    private SpringView springView = null;
    private home_sp_adapater1 adapater2 = null;
    private TextView rebText = null;
    private Ification_Adapater Ification_adapater = null;
    /**
     * Reused x/y buffer that PathMeasure.getPosTan fills on each animation frame.
     */
    private float[] mCurrentPosition = new float[2];
    private ViewGroup anim_mask_layout;
    /**
     * Replaced on every addCart call and read by that call's frame listener.
     */
    private PathMeasure mPathMeasure;
    private RelativeLayout GoodCard = null;
    private RelativeLayout RLL = null;
    /**
     * Passed to the product adapter, so its messages arrive in handleMessage on this fragment.
     */
    private Handler handler = new Handler(this);
    private Handler ActivityHandler = null;
    private OKhttpManager okhttpManager = null;
    private Ification_DataBean dataBean;
    private List<Ification_DataBean.NavListBean> dataList;
    /**
     * Flattened products whose indices match the rows of goodslistview; each entry's species is
     * the index of its top-level category in dataList.
     */
    List<MyIficationProdLIstBean> ProdList = new ArrayList<>();
    private boolean b = true;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before init so that Flash in init finds it; if it were null, Flash would skip the
        // request and nothing would load.
        view = inflater.inflate(R.layout.ification_activity, null);
        okhttpManager = new OKhttpManager(this);
        init();
        return view;
    }

    private void init() {
        listView = (ListView) (view.findViewById(R.id.ifiation_acitviry_listview));
        springView = (SpringView) (view.findViewById(R.id.ification_spring));
        // The refresh listener only closes the spring; nothing is reloaded on pull-down.
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Pulling up past the end of the category list highlights the last category, once
                // the categories have arrived.
                if (Ification_adapater != null) {
                    Ification_adapater.SetItemTextColor(dataList.size() - 1);
                    Ification_adapater.notifyDataSetChanged();
                }
                springView.onFinishFreshAndLoad();
            }
        });
        goodslistview = (SlowListView) (view.findViewById(R.id.ification_activity_goods_list));
        anim_mask_layout = (LinearLayout)view.findViewById(R.id.ification_ll);
        Flash();


    }


    /**
     * Public so the host can reload; the host gets arg1 1 before the request, and each reply later
     * sends arg1 2 from onSuccess, or InterNet_Error from onError.
     */
    public void Flash() {
        if (ActivityHandler != null) {
            Message message = new Message();
            message.arg1 = 1;
            ActivityHandler.sendMessage(message);
        }
        if (okhttpManager != null) {
            // Flag GET_IFCATION_DATA must match the case in onSuccess, or the reply is ignored.
            okhttpManager.doLoginGetAsync(getActivity(), Declare.Production_Service + getResources().getString(R.string.get_Ifcation_data),
                    Constants.GET_IFCATION_DATA);
        }
    }

    /**
     * Runs on each successful reply, so it builds a fresh category adapter and clears ProdList
     * first; without the clear a second load would append duplicate products and break the
     * index-to-row mapping.
     */
    private void SetUI() {

        Ification_adapater = new Ification_Adapater(getActivity());
        dataList = dataBean.getNavList();
        ProdList.clear();
        // Example: two categories, the first with sub-lists of 2 and 1 products, the second with
        // one sub-list of 3, give six entries with species 0,0,0,1,1,1, so category 1 starts at
        // row 3.
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).getSecCataList().size(); j++) {//secCataList
                for (int l = 0; l < dataList.get(i).getSecCataList().get(j).getProdList().size(); l++) {
                    MyIficationProdLIstBean myIficationProdLIstBean = new MyIficationProdLIstBean();
                    myIficationProdLIstBean.setAlbum(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getAlbum());
                    myIficationProdLIstBean.setBrief(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getBrief());
                    myIficationProdLIstBean.setBrandName(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getBrandName());
                    myIficationProdLIstBean.setBrandId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getBrandId());
                    myIficationProdLIstBean.setCataId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getCataId());
                    myIficationProdLIstBean.setCataDesc(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getCataDesc());
                    myIficationProdLIstBean.setCountryId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getCountryId());
                    myIficationProdLIstBean.setIndusId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getIndusId());
                    myIficationProdLIstBean.setKeyWords(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getKeyWords());
                    myIficationProdLIstBean.setLastUpdate(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getLastUpdate());
                    myIficationProdLIstBean.setMaxCommission(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMaxCommission());
                    myIficationProdLIstBean.setMaxPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMaxPrice());
                    myIficationProdLIstBean.setMaxReferPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMaxReferPrice());
                    myIficationProdLIstBean.setMaxVipPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMaxVipPrice());
                    myIficationProdLIstBean.setMinCommission(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMinCommission());
                    myIficationProdLIstBean.setMinPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMinPrice());
                    myIficationProdLIstBean.setMinReferPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMinReferPrice());
                    myIficationProdLIstBean.setMinSkuId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMinSkuId());
                    myIficationProdLIstBean.setMinVipPrice(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getMinVipPrice());
                    myIficationProdLIstBean.setProdId(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getProdId());
                    myIficationProdLIstBean.setProdName(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getProdName());
                    myIficationProdLIstBean.setStatus(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getStatus());
                    myIficationProdLIstBean.setSumStore(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getSumStore());
                    myIficationProdLIstBean.setStatusTime(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getStatusTime());
                    myIficationProdLIstBean.setSumSaled(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getSumSaled());
                    myIficationProdLIstBean.setVirtualFocus(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getVirtualFocus());
                    myIficationProdLIstBean.setVirtureSaled(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getVirtureSaled());
                    myIficationProdLIstBean.setSaled(dataList.get(i).getSecCataList().get(j).getProdList().get(l).getSaled());
                    // Stores the top-level index i, not the sub-category index j, so clicks and
                    // scrolls map only to left-hand rows.
                    myIficationProdLIstBean.setSpecies(i);
                    ProdList.add(myIficationProdLIstBean);
                }
            }

        }

        Ification_adapater.addList(dataList);
        listView.setAdapter(Ification_adapater);

        SetGoodsList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dataBean.getNavList().size() > 0) {
                    // Takes touch focus first so the following setSelection moves the product
                    // list.
                    goodslistview.requestFocusFromTouch();
                    // Linear search for the first product of the clicked category; setting i to
                    // the size ends the loop after the first hit. A category with no products has
                    // no match and leaves the product list where it was.
                    for (int i = 0; i < ProdList.size(); i++) {
                        if (ProdList.get(i).getSpecies() == position) {
                            goodslistview.setSelection(i);
                            i = ProdList.size();
                        }
                    }


                }
                Ification_adapater.SetItemTextColor(position);
                Ification_adapater.notifyDataSetChanged();
                // Clicked rows past index 6 are placed 90 px below the top of the category list;
                // earlier rows reset the list to its first row at the same offset.
                if (position > 6) {
                    listView.setSelectionFromTop(position, 90);
                } else {
                    listView.setSelectionFromTop(0, 90);

                }


            }
        });
    }


    /**
     * Clears Fresco's memory and disk caches before binding, so product images are fetched again;
     * any exception during binding shows a server-error toast instead of crashing.
     */
    private void SetGoodsList() {
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
            // The adapter gets the fragment's handler and the adl listener, tying its cart results
            // to handleMessage and its add taps to the fly-to-cart animation.
            adapater2 = new home_sp_adapater1(getActivity(), handler);
            adapater2.addList(ProdList);
            adapater2.setListener(adl);
            goodslistview.setAdapter(adapater2);
            goodslistview.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Fires on each scroll state change; for example, first visible row 4 in the
                    // six-product example has species 1, so category 1 is highlighted.
                    Ification_adapater.SetItemTextColor(ProdList.get(goodslistview.getFirstVisiblePosition()).getSpecies());
                    Ification_adapater.notifyDataSetChanged();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } catch (Exception o) {
            ToastFactory.showShort(getActivity(), "服务器异常，请稍候再试");
        }
    }

    /**
     * Handles an add-to-cart tap from the product adapter: tells the host first, then runs a
     * one-second animation from the tapped image to the cart.
     */
    private addListener adl = new addListener() {
        @Override
        public void addCart(int position, SimpleDraweeView img) {
            Message message = new Message();
            message.what = MainActivity.CART_CHANGED;
            // Uses what rather than arg1, so the host can tell this apart from the loading
            // messages.
            ActivityHandler.sendMessage(message);
            final int[] startLocation = new int[2];// 一个整型数组，用来存储图片在屏幕的X、Y坐标
            int[] p = new int[2];
            // RLL's window position is needed because the flying image is placed inside RLL; start
            // Y is shifted by RLL's top, end Y is not.
            RLL.getLocationInWindow(p);
            img.getLocationInWindow(startLocation);// 获取商品图片在屏幕的X、Y坐标（这也是动画开始的坐标）

            final int[] endLoction = new int[2];
            GoodCard.getLocationInWindow(endLoction);// 购物车容器的位置，即动画的结束位置
            final ImageView goods = new ImageView(getActivity().getApplicationContext());
            goods.setImageDrawable(img.getDrawable());
            // The flying copy is 100 by 100 px and sits at RLL's origin, so translation values act
            // as coordinates inside RLL.
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
            RLL.addView(goods, params);// 把执行动画的图片添加到RLL里面
            float startX = startLocation[0];// 动画的X开始位置
            float startY = startLocation[1] - p[1];// 动画的Y开始位置
            // Aims one third into the cart view's width rather than at its left edge.
            float toX = endLoction[0] + GoodCard.getWidth() / 3;// 动画的X结束位置
            float toY = endLoction[1];// 动画的Y结束位置

            Path path = new Path();
            path.moveTo(startX, startY);// 移动到某个点的位置
            // The control point is at the horizontal midpoint and the start height, so the image
            // first moves sideways and then curves toward the cart. Example: start (100, 800) and
            // end (700, 50) give control (400, 800).
            path.quadTo((startX + toX) / 2, startY, toX, toY);// 建立了一个曲线
            mPathMeasure = new PathMeasure(path, false);// 贝塞尔曲线的长度测量
            // Animates distance along the curve from 0 to its length; with the linear interpolator
            // the image moves at constant speed along the arc for 1000 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());// 新建值动画
            valueAnimator.setDuration(1000);
            valueAnimator.setInterpolator(new LinearInterpolator());// 设置插值器，在一定时间内匀速
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Each frame maps the travelled distance to a point on the curve and moves the
                    // image there.
                    float value = (Float) valueAnimator.getAnimatedValue();
                    // 得到当前点的位置
                    mPathMeasure.getPosTan(value, mCurrentPosition, null);
                    // 赋值
                    goods.setTranslationX(mCurrentPosition[0]);
                    goods.setTranslationY(mCurrentPosition[1]);
                }
            });
            // The listener is added after start, so its empty onAnimationStart is not called, but
            // onAnimationEnd still fires and removes the copy from RLL.
            valueAnimator.start();
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 动画结束时的效果:
                    RLL.removeView(goods);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    };

    /**
     * Cart view whose window position and width give the animation's end point.
     */
    public void setGoodsCartItem(RelativeLayout goodsCartItem) {
        this.GoodCard = goodsCartItem;
    }

    /**
     * Badge that handleMessage shows with the cart count or hides when the count is "0".
     */
    public void setRebText(TextView rebText) {
        this.rebText = rebText;
    }

    /**
     * Stores RLL for the cart animation.
     */
    public void setRLL(RelativeLayout RLL) {
        this.RLL = RLL;
    }

    /**
     * Receives loading state (arg1 1 or 2), network errors (arg1 InterNet_Error) and cart changes
     * (what CART_CHANGED).
     */
    public void setHandler(Handler activityhandler) {
        this.ActivityHandler = activityhandler;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Every message from the product adapter first tells the host that loading is over,
        // whatever its type.
        Message messsage = new Message();
        messsage.arg1 = 2;
        ActivityHandler.sendMessage(messsage);

        if (msg.what == HttpUtil.InterNet_Error) {
            Message message = new Message();
            message.arg1 = HttpUtil.InterNet_Error;
            ActivityHandler.sendMessage(message);
        }
        if (msg.what == HttpUtil.Add_Cart_boolen) {
            // The count is compared as a string, so only exactly "0" hides the badge; any other
            // value is shown as given.
            if (!Declare.Cart_conut.equals("0")) {
                rebText.setVisibility(View.VISIBLE);
                rebText.setText("" + Declare.Cart_conut);
            } else {
                rebText.setVisibility(View.GONE);
            }
            // An add that failed for lack of stock still refreshes the badge, then shows the
            // out-of-stock toast.
            if (msg.arg1 == HttpUtil.Add_Not_shop) {

                ToastFactory.showShort(getActivity(), "库存不足");
            }
        }
        // Returning true marks the message handled so the Handler does not dispatch it further.
        return true;
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Sent before the switch, so the host ends its loading state even for flags this fragment
        // does not handle.
        Message messsage = new Message();
        messsage.arg1 = 2;
        ActivityHandler.sendMessage(messsage);

        switch (flag) {
            case Constants.GET_IFCATION_DATA:
                try {
                    // A parse failure or any exception while building the lists ends in the same
                    // system-error toast, leaving the previous lists in place.
                    dataBean = GsonUtil.GsonToBean(info.getRetDetail(), Ification_DataBean.class);
                    SetUI();
                } catch (Exception E) {
                    ToastFactory.showShort(getActivity(), "系统错误，请联系客服。");
                }
                break;

        }
    }


    @Override
    public void onError(HttpInfo info, int flag) {
        // Forwards only the error code in arg1; unlike onSuccess it sends no arg1 2 message, and
        // the failed flag is ignored.
        Message message = new Message();
        message.arg1 = HttpUtil.InterNet_Error;
        ActivityHandler.sendMessage(message);

    }

}
