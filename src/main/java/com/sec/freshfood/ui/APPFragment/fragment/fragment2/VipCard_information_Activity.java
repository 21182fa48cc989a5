/*
 * Shows the member card's number, name, phone, email and enabled state from one GET request.
 * onCreateView starts the request and init looks up the text views. When the response arrives,
 * onSuccess parses it into vip_card_informaction, and SetUi fills the views from it when the
 * result code is 0.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.Vip_Card_Informaction;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

//  我的-会员卡-会员基本信息
public class VipCard_information_Activity extends Fragment implements OKhttpManager.HttpCallback {
    private View view = null;
    private OKhttpManager manager = new OKhttpManager(this);        //网络请求
    /**
     * Null until onSuccess parses a response; SetUi reads it.
     */
    private Vip_Card_Informaction vip_card_informaction = null;    //会员基本信息Bean
    private TextView CardNo = null;                                    //卡号
    private TextView name = null;                                      //姓名
    private TextView phone = null;                                     //手机号码
    private TextView emil = null;                                      //邮箱
    private TextView state = null;                                     //状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vip_card_information, null);
        // The request starts before init looks up the views; the request id 10 is not read in
        // onSuccess.
        manager.doGetAsync(getContext(), Declare.Production_Service + "/app/ucard/detail", 10);
        init();
        return view;
    }

    private void init() {
        CardNo = (TextView) view.findViewById(R.id.vip_card_informaction_cardNo);
        name = (TextView) view.findViewById(R.id.vip_card_informaction_name);
        phone = (TextView) view.findViewById(R.id.vip_card_informaction_phone);
        emil = (TextView) view.findViewById(R.id.vip_card_informaction_emil);
        state = (TextView) view.findViewById(R.id.vip_card_informaction_state);
    }

    //  设置UI
    private void SetUi() {
        //  编号
        CardNo.setText(vip_card_informaction.getRespBody().getUcv().getNumber());
        //  姓名
        name.setText(vip_card_informaction.getRespBody().getUcv().getName());
        //  电话
        phone.setText(vip_card_informaction.getRespBody().getUcv().getPhone());
        //  邮箱
        emil.setText(vip_card_informaction.getRespBody().getUcv().getEmail());
        //  状态
        if (vip_card_informaction.getRespBody().getUcv().getEnable() == 1) {
            // An enable value of 1 shows enabled; any other value, including 0, shows disabled.
            state.setText("启用");
        } else {
            state.setText("停用");
        }
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // The flag is not checked; a non-zero result code shows the server's message.
        vip_card_informaction = GsonUtil.GsonToBean(info.getRetDetail(), Vip_Card_Informaction.class);
        if (vip_card_informaction.getRespHeader().getResultCode() == 0) {
            SetUi();
        } else {
            ToastFactory.showShort(getContext(), vip_card_informaction.getRespHeader().getMessage());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }
}
