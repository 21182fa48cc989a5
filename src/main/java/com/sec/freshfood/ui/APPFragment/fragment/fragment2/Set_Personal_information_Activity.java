/*
 * Lets the user view and edit a profile: nickname, email, birthday, sex and head image.
 * onCreateView lays the window out under the status bar, asks for camera and storage permissions,
 * and then SetUI starts a GET of the profile through HttpUtil and wires the click handlers.
 * HttpUtil posts its results to the Handler field, and handleMessage tells the fetch reply from
 * the save reply by msg.what: the fetch fills the fields through SetUIInternet, and the save shows
 * a toast. A picked picture path arrives through GetiamgePath, which shows the picture, uploads it
 * and keeps the returned URL in UpHeadImage for the next save.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Date.MyJSON;
import com.sec.freshfood.ui.APPFragment.Date.loding_window;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.CropImageUtils;
import com.sec.freshfood.ui.html.HttpUtil;
import com.sec.freshfood.utils.ToastFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Set_Personal_information_Activity extends Fragment implements Handler.Callback {

    private View view            =   null;
    private SimpleDraweeView head=   null;
    private EditText Name        =   null;//用户名
    private EditText E_mail      =   null;//电子邮箱
    private TextView birthday    =   null;//出生日期
    private TextView Sex         =   null;//性别
    private Button SendMEssage   =   null;//确定 按钮

    private  String DateTimeS    =   "";//日期字符串
    private  String SexS         =   "男";//性别
    /**
     * These request codes tell the two permission requests apart when their results reach the host
     * activity's onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 12; //相机权限
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACT2 = 13; //文件读取权限

    /*
    返回Handler() 的msg
    * */
    private Handler handler    =        new Handler(this);

    /**
     * Created in SetUI with this fragment's handler; handleMessage and SendMessageUtil both depend
     * on it existing first.
     */
    private HttpUtil httpUtil  =        null;

    //获取个人信息
    private String respHeader  =        "";
    private loding_window lodingimage = null;//获取显示loding页面类
    /**
     * Starts as a single space, so after trim it counts as empty. SendMessageUtil then falls back
     * to the last-login image until an upload returns a URL.
     */
    private String UpHeadImage =        " ";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflating and works through getActivity, so the fragment must already be
        // attached, as it is during onCreateView.
        smoothSwitchScreen();
        view = inflater.inflate(R.layout.personal_information_activity,null);
        //获取文件权限与相机权限
        Getpermission();
        init();
        SetUI();
        return view;
    }
    //获取照相机权限与文件读取权限
    private void Getpermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Each permission is requested on the host activity under its own code, so the results
            // go to that activity, not to this fragment.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACT2);
        }
    }

    private void init() {
        head        =   view.findViewById(R.id.personal_information_Head_portrait_simple);
        Name        =   view.findViewById(R.id.personal_information_name_TextView);
        E_mail      =   view.findViewById(R.id.personal_information_E_mail_TextView);
        birthday    =   view.findViewById(R.id.personal_information_birthday_TextView);
        Sex         =   view.findViewById(R.id.personal_information_sex_Select_text);
        SendMEssage =   view.findViewById(R.id.personal_information_SendMessage);
        this.lodingimage = new loding_window(getActivity());//显示Loding框


    }

    private void SetUI() {
        // This placeholder also serves as the "not set" marker. SendMessageUtil refuses to send
        // while the birthday text still equals it, and SetUIInternet replaces it only when the
        // server returns a birth value.
        birthday.setText("请设置出生日期");
        //异步请求，获取个人信息
        httpUtil   =        new HttpUtil(this.handler);
        // The reply reaches handleMessage with what equal to My_Get_boolen.
        this.httpUtil.startHttpGet(Declare.Production_Service + "/app/user/ext",this.httpUtil.My_Get_boolen);
        //显示上次登录的头像
        if (LastLoginInfo.HeadImageUrl.length()>0){
            head.setImageURI(LastLoginInfo.HeadImageUrl);
        }
        //头像设置
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选取相机还是相册
                GetHead();
            }
        });

        //日期选择
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetDate();
            }
        });
        //性别选择
        String[] choice = new String[]{"男", "女"};
        boolean[] zs = new boolean[choice.length];
        // The label starts at the first choice until SetUIInternet overwrites it with the fetched
        // value.
        Sex.setText("男");
        Sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSex();

            }
        });
        //信息发送
        SendMEssage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendMessageUtil();
            }
        });
    }

    //获取个人头像,选取相机或者相册
    private void GetHead() {
        final String[] choice = new String[]{"相机", "图片库"};
        new AlertDialog.Builder(getActivity())
                .setTitle("选择获取图片方式")
                .setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is made by comparing the tapped label, and the dialog closes
                        // right after, so one tap starts exactly one capture or album pick.
                        if (choice[which].equals("相机")) {
                            //相机
                            CropImageUtils.getInstance().takePhoto(getActivity());
                        }else {
                            //相册
                            CropImageUtils.getInstance().openAlbum(getActivity());
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * A null path is ignored. Otherwise the picture is shown at once with Glide and circular
     * rounding, and the upload starts after that, so the user sees the image while the upload is
     * still pending.
     */
    public void GetiamgePath(String picturePath){
        if(null != picturePath){
            //显示图片到界面

            //先显示给用户，再上传到服务器
            Glide.with(this.getActivity())
                    .load(picturePath)
                    .into(head);
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);//单位是像素
            roundingParams.setBorder(R.color.white, 100f);
            roundingParams.setRoundAsCircle(true);
            head.getHierarchy().setRoundingParams(roundingParams);
            //上传文件
            doUploadBatch(picturePath);
        }
    }


    /**
     * 异步上传图片
     * @param imagepath 图片路径
     */
    private void doUploadBatch(String imagepath) {

        //打开loding对话框
        if (lodingimage!= null){
            lodingimage.show();
        }

        // The list holds a single path. The loop adds each path as an "uploadFile" part, so more
        // entries would send several parts under the same name.
        List<String> imgList = new ArrayList<>();
        imgList.clear();
        imgList.add(imagepath);

        HttpInfo.Builder builder = HttpInfo.Builder()
                .setUrl(Declare.Production_Service + "/plugins/ueditor/jsp/uploader.jsp?action=uploaduser&dirName=headimg&needCompress=true");
        for (String path : imgList) {
            builder.addUploadFile("uploadFile", path);
        }
        HttpInfo info = builder.build();
        OkHttpUtil.getDefault(getActivity()).doUploadFileAsync(info, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {

            }
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                // The loading dialog is stopped before parsing, so it closes whether or not the
                // reply parses.
                lodingimage.stop();
                try {
                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                    // The server's "url" value becomes the headimg sent by the next save. On a
                    // JSONException, UpHeadImage keeps its previous value.
                    UpHeadImage   =    jsonObject.getString("url");

                    ToastFactory.showShort(getContext(),"上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showShort(getContext(),"上传失败");
                }
            }
        });
    }

    //获取自定义日期
    private void GetDate() {
        // The picker opens on the current date taken from this Calendar instance.
        Calendar c =Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at zero, so year 2000, month index 2 and day 5 become
                // 2000, 3 and 5 joined with the unit characters.
                DateTimeS =    year+"年"+(month+1)+"月"+dayOfMonth+"日";
                birthday.setText(DateTimeS);
            }
        }, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
    }
    //性别选择
    private void GetSex() {
        final String[] choice = new String[]{"男", "女"};
        new AlertDialog.Builder(getActivity())
                .setTitle("选择性别")
                .setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sex.setText(choice[which]);
                        SexS = Sex.getText().toString();
                        dialog.dismiss();
                    }
                }).show();
    }

    //信息发送
    private void SendMessageUtil() {

        // While the birthday still shows the placeholder, only a toast appears and no request is
        // sent.
        if (birthday.getText().toString().equals("请设置出生日期")){
            ToastFactory.showShort(getContext(),"请设置出生日期");
        }else {
            //需要编码成String
            /*
          {
            "reqBody":{
            //以下都可选
            "nickName":"...",
            "headimg":"...",
            用户信息
            "user":{
                "sex":"0",
                "birth":"...",
                "email":"..."
                }
            }
}
           */
            JSONObject jso = new JSONObject();
            JSONObject reqBodyJSO = new JSONObject();
            try {
                // The nickname is sent exactly as typed, empty text included.
                jso.put("nickName",Name.getText().toString());
                //未上传新头像时沿用原头像
                if (UpHeadImage.trim().length()>0){
                    jso.put("headimg",UpHeadImage);
                }else {
                    jso.put("headimg",LastLoginInfo.HeadImageUrl);
                }

                JSONObject jo = new JSONObject();
                // The label maps to a code: the second choice gives "1", and any other label,
                // including the unknown label SetUIInternet can set, gives "0".
                String sex = "0";
                if (Sex.getText().equals("女")){
                    sex = "1";
                }
                jo.put("sex",sex);
                // Birth is sent as the displayed text, which is either the picker's format or the
                // yyyy-MM-dd form written by SetUIInternet.
                jo.put("birth",birthday.getText().toString());
                // The email is sent as Base64 of its bytes in the platform default charset. The
                // DEFAULT flag ends the encoded text with a newline.
                jo.put("email", Base64.encodeToString(E_mail.getText().toString().getBytes(),Base64.DEFAULT));
                jso.put("user",jo);

                reqBodyJSO.put("reqBody",jso);
            } catch (JSONException e) {
                // The exception is only logged; the POST below runs either way with whatever was
                // put so far.
                e.printStackTrace();
            }
            // The POST goes to the same endpoint as the fetch, and handleMessage recognises its
            // reply by My_Set_boolen.
            this.httpUtil.startHttpPost(Declare.Production_Service + "/app/user/ext",this.httpUtil.My_Set_boolen,reqBodyJSO.toString());
        }
    }
    /**
     * Runs on the looper of the thread that created the handler field, which lets it update views
     * directly. Returning true marks each message as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HttpUtil.My_Get_boolen){
            //从服务器，获取个人信息
            Declare.Set_Personal =  this.httpUtil.getReturnJSON();
            SetUIInternet();
        }else if (msg.what == HttpUtil.My_Set_boolen){
            //提示用户是否保存成功
            JSONObject jsonObjectLocal;
            try {
                jsonObjectLocal = new JSONObject(this.httpUtil.getRespHeader());
                // A resultCode of 0 shows the saved toast; any other code shows the server's
                // result message instead.
                if (jsonObjectLocal.getInt("resultCode") == 0){
                    ToastFactory.showShort(getContext(),"保存成功");
                }else {
                    ToastFactory.showShort(getContext(),this.httpUtil.getResultMessage());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    //接收回调，异步完成后，设置显示
    private void SetUIInternet() {
        // Each nesting level is taken out as a string and parsed again: respHeader gives
        // resultCode, and respBody gives user, which holds the fields. The code is compared as the
        // string "0".
        respHeader     =      MyJSON.GetJSONString(Declare.Set_Personal,"respHeader");
        if (MyJSON.GetJSONString(respHeader,"resultCode").equals("0")){
            //成功
            String respBody   =   MyJSON.GetJSONString(Declare.Set_Personal,"respBody");//返回体
            String user      =   MyJSON.GetJSONString(respBody,"user");//user信息
            Name.setText(MyJSON.GetJSONString(user,"nickName"));
            String sexs         =   MyJSON.GetJSONString(user,"sex");
            // Codes "0" and "1" map to the two choices, and anything else shows the unknown label.
            if (sexs.equals("0")){
                Sex.setText("男");
            }else if (sexs.equals("1")){
                Sex.setText("女");
            }else {
                Sex.setText("未知");
            }
            E_mail.setText(MyJSON.GetJSONString(user,"email"));
            String clt = MyJSON.GetJSONString(user,"birth");
            //防止用户第一次使用，没有出生日期
            if (!clt.equals("")){
                // Birth arrives as epoch milliseconds and is formatted in the device time zone.
                // For example, 946684800000 shows as 2000-01-01 in a UTC zone.
                long ctl = Long.valueOf(clt);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(ctl);
                birthday.setText(simpleDateFormat.format(date));

            }
        }
    }

    // 处理沉浸式状态栏
    public void smoothSwitchScreen() {
        // 仅在 API 22 及以上
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The content root is padded by the system's status-bar height before the window flags
            // let the layout extend under the status bar, so the content still starts below the
            // bar.
            ViewGroup rootView = getActivity().findViewById(android.R.id.content);
            int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");

            int statusBarHeight = getResources().getDimensionPixelSize(statusBarId);

            rootView.setPadding(0, statusBarHeight, 0, 0);

            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

}
