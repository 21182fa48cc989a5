/*
 * Lets the user write a review of a shop and attach one photo. The shop name and image URL come
 * from the arguments, and on creation the fragment asks for camera and storage permission. Tapping
 * the photo view offers the camera or the album through CropImageUtils. A path given to
 * GetiamgePath is shown and uploaded at once, and the URL in the reply is kept in PhotoPath.
 * Public getters expose the text field, the photo view, that URL and whether an upload is pending.
 */
package com.sec.freshfood.ui.APPFragment.fragment.fragment2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;
import com.sec.freshfood.R;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.CropImageUtils;
import com.sec.freshfood.utils.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Appraise_Activity extends Fragment{

    private View view = null;
    /**
     * 点评照片
     */
    private SimpleDraweeView photoImage;
    /**
     * 点评的文本
     */
    private EditText AppraiseString = null;
    /**
     * 商店图像
     */
    private SimpleDraweeView ShopImage;
    /**
     * 商店名字
     */
    private TextView Shop_Name;
    /**
     * 点评时如果传了照片就存照片的地址
     */
    private String PhotoPath = "";


    /**
     * Request codes for the two permission requests. The first asks for camera and storage
     * together; the second asks for storage alone.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 12;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACT2 = 13;
    /**
     * 选择照片后置为false，上传返回后重置为true
     */
    private boolean TopImage = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.appraise_activity,null);
        init();
        Getpermission();
        return view;
    }

    private void init(){
        ShopImage = (SimpleDraweeView) view.findViewById(R.id.Appraise_shop_iamge);
        Shop_Name = (TextView) view.findViewById(R.id.Appraise_Shop_Name);
        AppraiseString = (EditText) view.findViewById(R.id.Appraise_Edit);
        photoImage = (SimpleDraweeView)view.findViewById(R.id.Appraise_photo);

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPhoto();
            }
        });

        // Both "shopName" and "ImageUrl" must be present in the arguments, and each is turned into
        // text with toString.
        Shop_Name.setText(getArguments().get("shopName").toString());
        ShopImage.setImageURI(getArguments().get("ImageUrl").toString());
    }

    /**
     * 申请目标权限
     */
    private void Getpermission(){
        // A second request made while the first is open would be dropped, so a missing camera
        // permission is asked for together with the album permission.
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }else if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            // This branch is reached only when the camera is already granted but storage is not,
            // so it asks for storage alone.
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_CONTACT2);
        }
    }

    /**
     * 选择拍照或相册获取图片
     */
    private void GetPhoto(){
        // The choice is made by comparing the picked label with 相机, so renaming that label changes
        // which branch runs. The dialog closes after either choice.
        final String[] choice = {"相机","图片库"};
        new AlertDialog.Builder(getActivity()).setTitle("选择获取图片方式")//设置对话框的标题
                .setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(choice[which].equals("相机")){
                            CropImageUtils.getInstance().takePhoto(getActivity());
                        }else{
                            CropImageUtils.getInstance().openAlbum(getActivity());
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns false from the moment a photo path is accepted until its upload reply arrives,
     * whether or not that reply parses.
     */
    public boolean isTopImage(){
        return TopImage;
    }

    public ImageView getPhotoImage() {
        return photoImage;
    }

    public EditText getAppraiseStringEtv() {
        return AppraiseString;
    }

    /**
     * 根据拍照/选择得到照片路径，显示并上传
     */
    public void GetiamgePath(String iamgePath){
        // A null path is ignored and leaves the shown photo and PhotoPath unchanged.
        if (iamgePath != null) {
            Glide.with(getActivity()).load(iamgePath).into(photoImage);
            TopImage = false;
            doUploadBatch(iamgePath);
        }
    }

    /**
     * 上传图片
     */
    private void doUploadBatch(String imagePaths) {
        // The upload builder takes files one by one from this list. Here the list holds the single
        // path, which is sent under the field name "uploadFile".
        List<String> list = new ArrayList<>();
        list.clear();
        list.add(imagePaths);
        //建立请求参数
        HttpInfo info = null;
        // The query string names the upload action and the target folder, and asks the server to
        // compress the file.
        HttpInfo.Builder build = HttpInfo.Builder()
                .setUrl(Declare.Production_Service + "/plugins/ueditor/jsp/uploader.jsp?action=uploaduser&dirName=commentimg&needCompress=true");

        for (String item : list) {
            build.addUploadFile("uploadFile", item);
        }
        info = build.build();

        OkHttpUtil.getDefault(getActivity()).doUploadFileAsync(info, new ProgressCallback() {
            @Override
            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {

            }

            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                // The flag is reset before parsing, so a failed reply also ends the pending state.
                TopImage = true;
                try {
                    JSONObject object = new JSONObject(info.getRetDetail());
                    // getString throws when the reply is not JSON or has no "url" key. That shows
                    // the failure toast and keeps the previous PhotoPath. Example: a reply of
                    // {"url":"x"} sets PhotoPath to "x".
                    PhotoPath = object.getString("url");
                    ToastFactory.showShort(getContext(),"上传成功");
                }catch (JSONException e){
                    ToastFactory.showShort(getContext(),"上传失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty until an upload succeeds; each later successful upload replaces it.
     */
    public String getPhotoPath(){
        return PhotoPath;
    }
}
