/*
 * Bottom popup that offers ready-made quick evaluation phrases; tapping one copies it into the
 * EditText passed in and closes the popup. The phrase list is requested as soon as the object is
 * built, not in show(). onSuccess keeps the parsed SignoutBean in bean and fills the list only
 * when the header's result code is 0. The list stays empty until then, so a row click can only
 * happen after bean is set, and the click reads the phrase from bean at the same position the
 * adapter shows.
 */
package com.sec.freshfood.ui.APPFragment.Date;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.SignoutBean;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Adapater.Fast_Evaluation_Adapater;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

public class SignoutPopWindow implements OKhttpManager.HttpCallback {
    private Activity mContext = null;
    private PopupWindow popupWindow = null;
    private View view;
    private EditText edittext = null;
    private ListView listView = null;
    private OKhttpManager manager = new OKhttpManager(SignoutPopWindow.this);
    private SignoutCallback signoutCallback;
    private SignoutBean bean = null;
    public SignoutPopWindow(final Activity context, EditText editText) {
        mContext = context;
        edittext = editText;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.pop_window_signout,null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        this.listView = (ListView) view.findViewById(R.id.fast_popwindow_list);
        // Flag 271428 is passed, but onSuccess does not check it; every success is parsed as a
        // SignoutBean.
        manager.doGetAsync(context, Declare.Production_Service+"/prod/appraise/quickAppraise",271428);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edittext.setText(bean.getRespBody().getContentList().get(position));
                dismiss();
            }
        });
        // 0x70000000 is a translucent black in ARGB, set behind the popup content.
        final ColorDrawable dw = new ColorDrawable(0x70000000);
        popupWindow.setBackgroundDrawable(dw);
        final TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    public void setOnSignoutListener(SignoutCallback signoutCallback){
        this.signoutCallback = signoutCallback;
    }
    private void setList(){
        Fast_Evaluation_Adapater adapater = new Fast_Evaluation_Adapater(mContext,bean.getRespBody().getContentList());
        listView.setAdapter(adapater);
    }
    public void show(){

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    public void dismiss(){
        popupWindow.dismiss();
    }
    public interface SignoutCallback{
        void signout();
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        bean = GsonUtil.GsonToBean(info.getRetDetail(), SignoutBean.class);
        // A non-zero result code shows the server's message as a toast and leaves the list empty.
        if(bean.getRespHeader().getResultCode()==0){
            setList();
        }else {
            ToastFactory.showShort(mContext,bean.getRespHeader().getMessage());
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // A network failure shows the library's net code as a toast.
        ToastFactory.showShort(mContext,info.getNetCode());
    }
}
