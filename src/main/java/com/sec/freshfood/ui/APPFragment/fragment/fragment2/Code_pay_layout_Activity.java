/*
 * Shows a two-stage pay screen inside a fragment. The payment view from Code_Pay_Activity is
 * placed in a LinearLayout, and it is swapped for the result view from Code_Pay_Ok_Activity once
 * the password popup reports success through the shared Handler. The single bottom button serves
 * both stages: its label decides whether a click opens the password popup or closes the host
 * activity. The amount on the result view is read from the payment view's money text at the moment
 * of the switch.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Pay_Fragment.Vip_Pay_Pws_PopupWindow;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

public class Code_pay_layout_Activity extends Fragment implements OKhttpManager.HttpCallback, Handler.Callback{
    private View view=null;
    private LinearLayout linearLayout=null;
    private Code_Pay_Activity cpa=null;
    private Code_Pay_Ok_Activity cpoa=null;
    private TextView ok_button=null;

    private OKhttpManager manager=new OKhttpManager(this);
    /**
     * Handler built with this fragment as its Callback, so messages the password popup sends to it
     * are delivered to handleMessage on the thread that created the fragment.
     */
    private Handler  handler=new Handler(this);

    private String name="示例商户";
    private String money="12.00";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.code_pay_layout,null);

        // init needs the inflated view, so it must run after inflate and before the view is
        // returned.
        init();
        return view;
    }



    private void init()
    {

        cpa=new Code_Pay_Activity(getContext());
        cpoa=new Code_Pay_Ok_Activity(getContext());


        linearLayout=(LinearLayout)view.findViewById(R.id.code_pay_layout);
        // Only the payment view is attached now; the result view from cpoa stays detached until
        // handleMessage swaps it in.
        linearLayout.addView(cpa.GetView());
        ok_button=(TextView)view.findViewById(R.id.code_pay_button);

        Set_UI();

    }
    private void Set_UI()
    {
        cpa.getNameTextView().setText("向“"+name+"”付款");
        cpoa.getNameTextView().setText(name);

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label decides the stage. Before payment it holds the confirm text and opens
                // the password popup. After handleMessage sets it to the finished text, a click
                // ends the host activity instead.
                if(ok_button.getText().equals("确认支付"))
                {
                    // Declare.subsId must be non-empty before paying; otherwise only a failure
                    // toast is shown and no popup opens.
                    if(Declare.subsId.length()>0)
                    {
                        // The popup is handed the current amount text and the handler, which it
                        // uses to report back.
                        Vip_Pay_Pws_PopupWindow vip_pay_pws_popupWindow=new Vip_Pay_Pws_PopupWindow(getContext(),cpa.getMoneyTextView().getText().toString(),handler);
                    }else
                    {
                        ToastFactory.showShort(getContext(), "数据获取失败");
                    }
                }else {
                    getActivity().finish();
                }
            }
        });
    }



    @Override
    public void onSuccess(HttpInfo info, int flag) {

    }

    @Override
    public void onError(HttpInfo info, int flag) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if(msg.what== HttpUtil.Vip_psw2_boolen)
        {
            //切换视图棋子
            linearLayout.removeAllViews();
            linearLayout.addView(cpoa.GetView());

            //属性赋值
            money=cpa.getMoneyTextView().getText().toString();
            cpoa.getMoneyTextView().setText("¥"+money);
            ok_button.setText("完成");
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
