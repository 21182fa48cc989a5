package com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sec.freshfood.utils.ToastFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Camera, album and crop helper of the screens that take a picture (review photos, avatar). Each
 * step starts a system activity for result; the host Activity hands every onActivityResult here,
 * and the finished file path comes back through OnResultListener: takePhotoFinish after the
 * camera, selectPictureFinish after the album (the picked image copied into a file) and
 * cropPictureFinish after cropping. Files are kept in the app's pictures folder and shared with
 * the camera and crop apps through the FileProvider "com.sec.freshfood.fileprovider".
 */
public class CropImageUtils {

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    private static final int REQUEST_TAKE_PHOTO = 0x5101;
    private static final int REQUEST_SELECT_PICTURE = 0x5102;
    private static final int REQUEST_CROP_PICTURE = 0x5103;
    private static final String AUTHORITY = "com.sec.freshfood.fileprovider";
    private static final int GRANT_READ_WRITE = Intent.FLAG_GRANT_READ_URI_PERMISSION
            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private static CropImageUtils instance;
    private String photoPath;
    private String cropPath;
    private OnResultListener listener;

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public void takePhoto(Activity activity) {
        File file = newImageFile(activity, "photo");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, file));
        intent.addFlags(GRANT_READ_WRITE);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PICTURE);
    }

    /**
     * Crops the picture at path to a square. Where no crop app exists the picture is handed on
     * uncropped as the crop result.
     */
    public void cropPicture(Activity activity, String path) {
        File out = newImageFile(activity, "crop");
        Uri outUri = uriOf(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.addFlags(GRANT_READ_WRITE);
        List<ResolveInfo> croppers = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (croppers.isEmpty()) {
            if (listener != null) {
                listener.cropPictureFinish(path);
            }
            return;
        }
        // the output uri is an extra, which the flags above do not cover
        for (ResolveInfo info : croppers) {
            activity.grantUriPermission(info.activityInfo.packageName, outUri, GRANT_READ_WRITE);
        }
        cropPath = out.getAbsolutePath();
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /**
     * Takes every result of the host; other request codes and cancelled steps are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        this.listener = listener;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                listener.takePhotoFinish(photoPath);
                break;
            case REQUEST_SELECT_PICTURE:
                String path = data == null || data.getData() == null ? null : copyToFile(activity, data.getData());
                if (path != null) {
                    listener.selectPictureFinish(path);
                } else {
                    ToastFactory.showShort(activity, "获取图片失败");
                }
                break;
            case REQUEST_CROP_PICTURE:
                listener.cropPictureFinish(cropPath);
                break;
        }
    }

    private String copyToFile(Activity activity, Uri uri) {
        File file = newImageFile(activity, "album");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File newImageFile(Activity activity, String prefix) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriOf(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }
}
