/*
 * Shows a product's review summary and its review list from one GET request keyed by the ProdId
 * argument. When the server returns result code 0, onSuccess parses the response into bean and
 * SetUI fills in the halved average star score, both review counts and the full list. After that,
 * two tabs swap colours and switch the list between every review and only the reviews that have an
 * image. The image-only list is built from bean the first time that tab is tapped.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Shop_Evaluation_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.Shop_Evaluation_Adapater;
import com.sec.freshfood.ui.DataUI.RatingBar;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

//  商品评论详情
public class Shop_Evaluation_Fragment extends Fragment implements OKhttpManager.HttpCallback {
    View view = null;
    /**
     * Read from the fragment arguments in onCreateView, so the fragment must be created with a
     * "ProdId" argument.
     */
    private String ProdId = "";                                       //商品 ProdId
    private OKhttpManager manager = new OKhttpManager(this);          //网络请求
    private ListView listView = null;                                       //评论列表
    /**
     * Stays null until onSuccess; SetUI, setadapater and ImageList all read it, so they run only
     * after a successful response.
     */
    private Shop_Evaluation_Bean bean = null;                        //获取评论列表
    private RatingBar bar = null;                                    //星级数量
    private TextView Start_Tv = null;                                    //星级
    private TextView AllEvaluation_Tv = null;                            //全部评论
    private TextView ImageEvaluation_Tv = null;                          //有图评论
    /**
     * Kept across taps on the image tab, so the filter runs only while this list is empty.
     */
    private List<Shop_Evaluation_Bean.RespBodyBean.AppraiseListBean> ImageBeanList = new ArrayList<>();             // 有图列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.shop_evaluation_activity, null);
        ProdId = getArguments().getString("ProdId");
        init();
        // The request id is passed along, but onSuccess never reads it.
        manager.doGetAsync(getContext(), Declare.Production_Service + "/prod/appraise/allAppraise/" + ProdId, 37152);
        return view ;
    }


    private void init() {
        listView = (ListView) view.findViewById(R.id.shop_evaluation_Rv);
        bar = (RatingBar) view.findViewById(R.id.shop_Evaluation_RatingBar);
        Start_Tv = (TextView) view.findViewById(R.id.shop_evaluation_start_Tv);
        AllEvaluation_Tv = (TextView) view.findViewById(R.id.evaluation_Tv);
        ImageEvaluation_Tv = (TextView) view.findViewById(R.id.evaluation_Image_Tv);
    }

    //  设置UI
    private void SetUI() {
        //  星级（平均分折半）
        Start_Tv.setText("" + OtherUtils.Getfloat00("" + (bean.getRespBody().getAvgStar() / 2)));
        // The same halved average as the text above: the server's avgStar divided by 2, so a score
        // of 8 gives 4 stars, passed as a string through OtherUtils.Getfloat00.
        bar.setStar(OtherUtils.Getfloat00("" + (bean.getRespBody().getAvgStar() / 2)));
        // Makes the bar display-only.
        bar.setClickable(false);
        bar.setEnabled(false);
        //设置评论数量
        AllEvaluation_Tv.setText("全部评论" + "(" + bean.getRespBody().getAllApprasieNum() + ")");
        ImageEvaluation_Tv.setText("有图评论" + "(" + bean.getRespBody().getImgNotNullNum() + ")");


        // The full list is shown first; the image-only list appears only after its tab is tapped.
        setadapater();

        //全部评论
        AllEvaluation_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tapped tab and greys out the other one.
                AllEvaluation_Tv.setTextColor(getResources().getColorStateList(R.color.red));
                AllEvaluation_Tv.setBackgroundResource(R.drawable.red_circle_shape);

                ImageEvaluation_Tv.setTextColor(getResources().getColorStateList(R.color.nation_prod_content));
                ImageEvaluation_Tv.setBackgroundResource(R.drawable.gray_circle_shape);

                setadapater();
            }
        });

        //有图评论
        ImageEvaluation_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageEvaluation_Tv.setTextColor(getResources().getColorStateList(R.color.red));
                ImageEvaluation_Tv.setBackgroundResource(R.drawable.red_circle_shape);

                AllEvaluation_Tv.setTextColor(getResources().getColorStateList(R.color.nation_prod_content));
                AllEvaluation_Tv.setBackgroundResource(R.drawable.gray_circle_shape);
                ImageList();
            }
        });

    }

    //  全部列表适配器
    private void setadapater() {
        // A new adapter is built over the full review list on every tap.
        Shop_Evaluation_Adapater adapater = new Shop_Evaluation_Adapater(getContext(), bean.getRespBody().getAppraiseList());
        listView.setAdapter(adapater);
    }

    //  有图列表适配器
    private void ImageList() {
        Shop_Evaluation_Adapater adapater = new Shop_Evaluation_Adapater(getContext(), ImageBeanList);
        // Keeps reviews whose appraiseImg is non-empty. With 5 reviews of which 2 have images, the
        // list holds those 2. If none have images, it stays empty and the loop runs again on the
        // next tap.
        if (ImageBeanList.size() < 1) {
            for (int i = 0; i < bean.getRespBody().getAppraiseList().size(); i++) {
                if (bean.getRespBody().getAppraiseList().get(i).getAppraiseImg().length() > 0) {
                    ImageBeanList.add(bean.getRespBody().getAppraiseList().get(i));
                }
            }
        }
        listView.setAdapter(adapater);
    }


    @Override
    public void onSuccess(HttpInfo info, int flag) {

        // Parses the body into bean; only result code 0 fills the screen, and any other code shows
        // the server's message.
        bean=GsonUtil.GsonToBean(info.getRetDetail(),Shop_Evaluation_Bean.class);
        if (bean.getRespHeader().getResultCode()==0){
            SetUI();
        }else {
           ToastFactory.showShort(getContext(),bean.getRespHeader().getMessage());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
}
