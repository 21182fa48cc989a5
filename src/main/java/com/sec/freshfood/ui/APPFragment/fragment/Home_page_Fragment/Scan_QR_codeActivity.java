/*
 * Scans QR codes, either live through the zxing library's CaptureFragment or from an image the
 * user picks, and acts only on text that is an http or https URL on the same host as
 * Declare.Production_Service. An accepted URL is fetched with an asynchronous GET through
 * OKhttpManager, which reports back to this activity's onSuccess and onError. The resultCode
 * inside the response's respHeader decides which page DroidHtmlActivity opens, and this activity
 * then finishes. Picking an image needs the storage read permission; it is requested on first use,
 * and the picker opens as soon as it is granted. A separate row toggles the camera flashlight.
 */
package com.sec.freshfood.ui.APPFragment.fragment.Home_page_Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.R;
import com.sec.freshfood.annotation.ModelPanel;
import com.sec.freshfood.base.BaseActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.CxxLogUtil;
import com.sec.freshfood.utils.ImageUtil;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 二维码扫描界面
 */
@ModelPanel(needLogin = true)
public class Scan_QR_codeActivity extends BaseActivity implements OKhttpManager.HttpCallback {

    private CaptureFragment captureFragment;
    /**
     * Request code that links onActivityResult to the image picker.
     */
    public static final int REQUEST_IMAGE = 112;
    private ImageView iv_flashlight;
    /**
     * Static, so the flashlight state is shared by every instance in the process and outlives a
     * recreated activity.
     */
    public static boolean isOpen = false;

    /**
     * Built at construction with this activity as its callback target, so responses arrive in
     * onSuccess and onError.
     */
    private OKhttpManager manager = new OKhttpManager(this);

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int MY_READ_EXTERNAL_STORAGE = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and pads the window's content root, so the layout set next
        // sits inside that padding.
        smoothSwitchScreen();
        setContentView(R.layout.activity_scan__qr_code);
        captureFragment = new CaptureFragment();
        // Gives the capture fragment the custom camera layout before it is attached.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // Results decoded from the camera go to analyzeCallback below.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        initView();
    }

    private void initView() {

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear1);
        LinearLayout linear_photo = (LinearLayout) findViewById(R.id.linear_photo);
        iv_flashlight = (ImageView) findViewById(R.id.iv_flashlight);


        linear_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, it only asks for it; the picker then opens from
                // onRequestPermissionsResult once the permission is granted.
                if (ContextCompat.checkSelfPermission(Scan_QR_codeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Scan_QR_codeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_READ_EXTERNAL_STORAGE
                    );
                } else {
                    // Lets the user choose any openable image; the choice comes back under
                    // REQUEST_IMAGE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
            }
        });


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the light and the icon together, so that isOpen stays in step with the
                // camera.
                if (!isOpen) {
                    CodeUtils.isLightEnable(true);
                    iv_flashlight.setImageResource(R.drawable.flashlight_on);
                    isOpen = true;
                } else {
                    CodeUtils.isLightEnable(false);
                    iv_flashlight.setImageResource(R.drawable.flashlight_off);
                    isOpen = false;
                }
            }
        });
    }

    public void smoothSwitchScreen() {
        // Above API level 21, pads the content root by the status bar height and lets the window
        // draw under the status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            int statusBarHeight = 0;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            rootView.setPadding(0, statusBarHeight, 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * 二维码解析回调函数
     */

    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // Only same-host http or https URLs are requested; flag 10 is passed back to onSuccess
            // or onError.
            if (isShopUrl(result)) {
                manager.doGetAsync(Scan_QR_codeActivity.this, result, 10);
            } else {
                ToastFactory.showShort(getApplicationContext(), "无法识别");
            }
        }

        @Override
        public void onAnalyzeFailed() {
            //解析失败
            ToastFactory.showShort(Scan_QR_codeActivity.this, "系统错误");

        }
    };

    private static boolean isShopUrl(String result) {
        if (result == null || result.indexOf('\\') >= 0) {
            return false;
        }
        Uri uri = Uri.parse(result);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && Uri.parse(Declare.Production_Service).getHost().equalsIgnoreCase(uri.getHost());
    }

    private void StartWebViewActivity(String url) {
        Bundle mbundle = new Bundle();
        mbundle.putString("url", url);
        // Sets the shared static flag so it is already true when DroidHtmlActivity starts.
        Declare.DroidHtml_Title = true;
        Intent intent = new Intent(this, DroidHtmlActivity.class);
        intent.putExtras(mbundle);
        startActivity(intent);
        // finish() removes the scanner, so Back from the web page does not return to it.
        finish();
    }

    @Override
    public void onSuccess(HttpInfo info, int flag) {
        // Reads respHeader from the raw response body; when it comes back empty, nothing happens,
        // not even a toast.
        String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(), "respHeader");
        if (!"".equals(respHeader)) {
            int resultCode = JSON_Tool.GetJsonInteger(respHeader, "resultCode");
            // resultCode 0 opens the coupon-reminder page and 1004 opens the scaned page, e.g.
            // 1004 loads Production_Service followed by /pages/busi/scaned.html?isApp=1; any other
            // code shows a server-error toast.
            if (resultCode == 0) {
                StartWebViewActivity(Declare.Production_Service + "/pages/busi/coupon-reminder.html?isApp=1");
            } else if (resultCode == 1004) {
                StartWebViewActivity(Declare.Production_Service + "/pages/busi/scaned.html?isApp=1");
            } else {
                ToastFactory.showShort(getApplicationContext(), "服务器异常，请稍后再试");
            }
        }
    }

    @Override
    public void onError(HttpInfo info, int flag) {
        // Failures are only logged; the user sees no message.
        CxxLogUtil.d("cxxtest", "接口失败返回值--------" + info.getRetDetail());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Handles only the picker request, and only when data came back; resultCode is not
        // checked.
        if (requestCode == REQUEST_IMAGE && data != null) {
            Uri uri = data.getData();
            try {
                ImageUtil.getImageAbsolutePath(this, uri);
                // Resolves the picked Uri to a file path and decodes the image there. The same URL
                // check as on the camera path applies, but a failed decode shows its own message.
                CodeUtils.analyzeBitmap(ImageUtil.getImageAbsolutePath(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        if (isShopUrl(result)) {
                            manager.doGetAsync(Scan_QR_codeActivity.this, result, 10);
                        } else {
                            ToastFactory.showShort(getApplicationContext(), "无法识别");
                        }
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        ToastFactory.showShort(getApplicationContext(), "解析二维码失败");
                    }
                });
            } catch (Exception e) {
                // Any failure to resolve the path or to decode is only printed, and the user stays
                // on the scanner.
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_READ_EXTERNAL_STORAGE:
                // Opens the picker directly on grant so the user need not tap again; a denial or
                // an empty result does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
                break;

            default:
                break;
        }
    }

}
