/*
 * Lets the user rate one ordered product, write a review and attach up to three cropped photos,
 * then posts the review to the server. Picking runs from a grid or camera tap through the GetImage
 * dialog and CropImageUtils into onActivityResult, where cropPictureFinish edits ImagePath and
 * GetImageNum. Submitting uploads the photos one at a time: each upload response stores a URL in
 * ImageServerPath and starts the next upload, until GetImageNum URLs exist. SendJson then posts
 * the review through OKhttpManager, whose reply reaches onSuccess or onError on this activity.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.Oder_Evaluation_tup_Bean;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.constant.LastLoginInfo;
import com.sec.freshfood.ui.APPFragment.Adapater.Order_shop_Evaluation_Adapater;
import com.sec.freshfood.ui.APPFragment.Date.SignoutPopWindow;
import com.sec.freshfood.ui.APPFragment.Date.loding_window;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.CropImageUtils;
import com.sec.freshfood.utils.GlideUtils;
import com.sec.freshfood.utils.GsonUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.OtherUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_Shop_Evaluation_Activity extends BaseActivity implements OKhttpManager.HttpCallback {
    //标题栏
    private LinearLayout TitleLL = null;
    private ImageView LeftImage = null, baidumap = null;
    private TextView title = null;
    private TextView Tv_submit = null;

    private LinearLayout Camera_LL = null;
    private ImageView shop_Image = null;
    private TextView right_text = null;
    /**
     * Product name, quantity line and the button that opens the quick-text popup.
     */
    private TextView Tv_shop_name, Tv_shop_num, Tv_Rapid;
    private EditText editText = null;
    private GridView gridView = null;
    private RatingBar bar = null;
    //图片集合
    private List<String> ImagePath = new ArrayList<>();
    //图片服务器返回路径
    private List<String> ImageServerPath = new ArrayList<>();
    //权限码
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 12;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACT2 = 13;
    //Adapater
    private Order_shop_Evaluation_Adapater adapater = null;
    //Gridview点击位置
    private int Gird_Pposition = 0;
    /**
     * Taken from the launching intent's ProdId, ShopName and SubsId extras and sent with the
     * review.
     */
    private String ShopProdId = "";
    private String ShopName = "";
    private String ShopSubsId = "";
    //网络请求
    private OKhttpManager manager = null;
    {
        // The instance initializer passes this activity as the HttpCallback, so replies to
        // doPostAsync arrive in onSuccess and onError.
        manager = new OKhttpManager(this);
    }
    //加载画面
    private loding_window lodingimage = null;
    //已选取的图片数量
    private int GetImageNum = 0;
    //提交评论后返回数据bena
    private Oder_Evaluation_tup_Bean bean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_shop_evaluation);
        // The extras are read before initUI, which shows ShopName.
        ShopProdId = getIntent().getStringExtra("ProdId");
        ShopName = getIntent().getStringExtra("ShopName");
        ShopSubsId = getIntent().getStringExtra("SubsId");
        // Permission prompts are raised before the UI is built, so they may appear over the empty
        // screen.
        Getpermission();
        initTitle();
        initUI();
    }

    private void initTitle() {
        TitleLL = (LinearLayout) findViewById(R.id.title_layout);
        // The title widgets are looked up inside the title layout, not the whole content view.
        LeftImage = (ImageView) TitleLL.findViewById(R.id.title_activity_top_image);
        title = (TextView) TitleLL.findViewById(R.id.title_activity_title);
        baidumap = (ImageView) TitleLL.findViewById(R.id.baidumap_image);
        right_text = (TextView) TitleLL.findViewById(R.id.title_right_text);
        //设置标题
        title.setText("发表评论");
        //左箭头
        LeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initUI() {
        bar = (RatingBar) findViewById(R.id.starBar);
        //九宫格
        gridView = (GridView) findViewById(R.id.order_shop_evaluation_gridview);
        //获取图片布局
        Camera_LL = (LinearLayout) findViewById(R.id.order_shop_evaluation_getImage_LL);
        shop_Image = (ImageView) findViewById(R.id.order_shop_evaluation_image);
        editText = (EditText) findViewById(R.id.order_shop_evaluation_edit);
        Tv_shop_name = (TextView) findViewById(R.id.order_shop_evaluation_name_Tv);
        Tv_shop_num = (TextView) findViewById(R.id.order_shop_evaluation_num_Tv);
        Tv_Rapid = (TextView) findViewById(R.id.order_shop_evalutaion_Rapid);
        Tv_submit = (TextView) findViewById(R.id.submit_Tv);
        //初始化加载画面
        lodingimage = new loding_window(this);
        //载入图片
        GlideUtils.loadRoundImageView(this, getIntent().getStringExtra("ShopUrl"), shop_Image, 5);
        Tv_shop_name.setText(ShopName);
        // Prefixes the ShopNumber extra with "X", so a count of 2 shows as "X2".
        Tv_shop_num.setText("X" + getIntent().getStringExtra("ShopNumber"));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records which grid slot the next crop should fill or replace. The grid is marked
                // not clickable until cropPictureFinish sets it back.
                Gird_Pposition = position;
                GetImage();
                gridView.setClickable(false);
            }
        });
        //点击选择图片
        Camera_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only while no image is picked, because the first crop hides this layout.
                // At that point Gird_Pposition is still 0.
                GetImage();
            }
        });
        Tv_Rapid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the EditText so that it can act on the review text. The soft
                // keyboard is then hidden.
                SignoutPopWindow window = new SignoutPopWindow(Order_Shop_Evaluation_Activity.this, editText);
                window.show();
                OtherUtils.hideInput(Order_Shop_Evaluation_Activity.this, Tv_Rapid);
            }
        });
        Tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty review is refused with a toast. Otherwise, with images present, only
                // the first path is uploaded here, and the rest are chained from the upload
                // response. Without images, the review is posted directly.
                if (editText.getText().length() < 1) {
                    ToastFactory.showShort(Order_Shop_Evaluation_Activity.this, "请填写您的评价 我们会更加努力");
                } else
                if (ImagePath.size() > 0) {
                    if (lodingimage != null)
                        lodingimage.show();//打开加载图片
                    doUploadBatch(ImagePath.get(0));
                } else {//上传评论
                    SendJson();
                }
            }
        });
    }

    private void Getpermission() {
        //请求相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //进行权限请求
            // A second request made while this one is open would be dropped, so the album
            // permission is asked for in the same request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            //请求图片库
            //进行权限请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACT2);
        }
    }

    private void GetImage() {
        // The dialog pre-checks index 0 (camera). Tapping either entry acts at once and dismisses
        // the dialog. The branch compares the label text, so renaming an entry changes which
        // branch runs.
        final String[] choice = {"相机", "图片库"};
        new AlertDialog.Builder(this)
                .setTitle("选择获取图片方式")
                .setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choice[which].equals("相机")) {
                            CropImageUtils.getInstance().takePhoto(Order_Shop_Evaluation_Activity.this);
                        } else {
                            CropImageUtils.getInstance().openAlbum(Order_Shop_Evaluation_Activity.this);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropImageUtils decides which callback a result belongs to. A photo from the camera and a
        // pick from the album both go on to cropping, and only a finished crop changes ImagePath.
        super.onActivityResult(requestCode, resultCode, data);
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener() {
            @Override
            public void takePhotoFinish(String path) {
                CropImageUtils.getInstance().cropPicture(Order_Shop_Evaluation_Activity.this, path);
            }

            @Override
            public void selectPictureFinish(String path) {
                CropImageUtils.getInstance().cropPicture(Order_Shop_Evaluation_Activity.this, path);
            }

            @Override
            public void cropPictureFinish(String path) {
                // Makes the grid clickable again after the lock set by a grid tap. Swaps the
                // camera layout for the grid once an image exists.
                gridView.setClickable(true);
                Camera_LL.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // Counts each crop that adds an image; one that replaces a picked image adds none.
                // The upload loop stops when this many URLs have come back.
                if (ImagePath.size() < 1 || ImagePath.get(Gird_Pposition).length() < 1) {
                    GetImageNum++;
                }
                // The list holds the picked paths plus a trailing empty entry. The first crop
                // gives [a, ""]. Filling the empty entry at size 2 gives [a, b, ""], while
                // replacing a gives [a2, ""]. At size 3 a crop only replaces a slot, so at most
                // three images are kept: [a, b, c].
                if (ImagePath.size() < 1) {
                    ImagePath.add(path);
                    ImagePath.add("");
                    adapater = new Order_shop_Evaluation_Adapater(Order_Shop_Evaluation_Activity.this, ImagePath);
                    gridView.setAdapter(adapater);
                } else if(ImagePath.size()<3){
                        // List.set returns the previous value. An empty previous value means the
                        // trailing placeholder was filled, so a new placeholder is appended.
                        // Replacing a real path adds nothing.
                        if (ImagePath.set(Gird_Pposition, path).length() < 1) {
                            ImagePath.add("");
                        }
                 adapater.notifyDataSetChanged();
                }else{
                    // At size 3 no placeholder is appended, which caps the grid at three images.
                    ImagePath.set(Gird_Pposition, path);
                    adapater.notifyDataSetChanged();
                }
            }
        });
    }

    private void doUploadBatch(final String Imagepath) {
        // Sends one file per request. The chain in onResponseMain supplies the next path.
        List<String> list = new ArrayList<>();
        list.clear();
        list.add(Imagepath);
        HttpInfo.Builder builder = HttpInfo.Builder()
                .setUrl(Declare.Production_Service + "/plugins/ueditor/jsp/uploader.jsp?action=uploaduser&dirName=appraiseimg&needCompress=true");
        for (String path : list) {
            builder.addUploadFile("uploadFile", path);
        }
        HttpInfo info = builder.build();
        OkHttpUtil.getDefault(this).doUploadFileAsync(info, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
            }

            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                try {
                    // The server's JSON reply must carry a "url" field. A reply without it, or one
                    // that is not JSON, lands in the catch block.
                    JSONObject jsonObject = new JSONObject(info.getRetDetail());
                    ImageServerPath.add(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastFactory.showShort(Order_Shop_Evaluation_Activity.this, "上传失败");
                    //上传失败时停止，不再重复上传同一张图片
                    lodingimage.stop();
                    ImageServerPath.clear();
                    return;
                }
                // The URL count doubles as the index of the next path. With [a, b, ""] and
                // GetImageNum 2, the first reply leads to uploading ImagePath.get(1), and the
                // second reply reaches 2 and posts the review. The trailing empty entry is never
                // uploaded.
                if (GetImageNum == ImageServerPath.size()) {
                    lodingimage.stop();
                    ToastFactory.showShort(Order_Shop_Evaluation_Activity.this, "上传成功");
                    SendJson();
                } else {
                    doUploadBatch(ImagePath.get(ImageServerPath.size()));
                }
            }
        });
    }

    private void SendJson() {
        // Joins the uploaded URLs with commas, so [u1, u2] becomes "u1,u2". No uploads leaves an
        // empty string.
        String ImageUrl = "";
        if (ImageServerPath.size() > 0) {
            ImageUrl = ImageServerPath.get(0);
            for (int i = 1; i < ImageServerPath.size(); i++) {
                ImageUrl = ImageUrl + "," + ImageServerPath.get(i);
            }
        }
        JSON_Tool.jsonPutBuild build = new JSON_Tool.jsonPutBuild();
        // The rating is doubled before the cast, so half stars are kept: 3.5 stars gives 7.
        int start = (int) (bar.getRating() * 2);
        build.put("prodId", ShopProdId)
                .put("prodName", ShopName)
                .put("subsId", ShopSubsId)
                .put("uid", LastLoginInfo.LL_TRACEID)
                .put("star", start)//星级乘2后提交
                .put("content", editText.getText().toString())
                .put("img", ImageUrl);
        // The last argument is the request flag that OKhttpManager hands back to onSuccess and
        // onError. Neither callback checks it.
        manager.doPostAsync(this, Declare.Production_Service + "/prod/appraise/commitAppraise", build.getJson(), 271155);
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Clears the URLs first, so that a later submit starts from an empty list whatever the
        // outcome.
        ImageServerPath.clear();
        try {
            bean = GsonUtil.GsonToBean(info.getRetDetail(), Oder_Evaluation_tup_Bean.class);
            // Only resultCode 0 together with commit 1 counts as success. Success sets the shared
            // Declare.Pay_Over_boolen flag and closes the screen. A nonzero result code shows the
            // server's message instead.
            if (bean.getRespHeader().getResultCode() == 0) {
                switch (bean.getRespBody().getCommit()) {
                    case 1:
                        ToastFactory.showShort(this, "评价成功");
                        Declare.Pay_Over_boolen = true;
                        Order_Shop_Evaluation_Activity.this.finish();
                        break;
                    default:
                        ToastFactory.showShort(this, "评价失败");
                        break;
                }
            } else {
                ToastFactory.showShort(this,
                        bean.getRespHeader().getMessage());
            }
        } catch (Exception e) {
            // Any exception while parsing or reading the reply, including a null bean or header,
            // falls back to this toast.
            ToastFactory.showShort(this, "提交失败");
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // The next submit uploads the images again, so the URLs of this try are dropped.
        ImageServerPath.clear();
        // The screen stays open, so the user can submit again.
        ToastFactory.showShort(this, "网络错误，请稍后再试");
    }
}
