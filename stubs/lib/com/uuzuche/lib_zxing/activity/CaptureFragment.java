// Stand-in for the lib_zxing QR library's CaptureFragment: there is no camera, so frames or results are handed in and go to the analyze callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Takes a camera frame: it is decoded with zxing and the outcome goes to the callback. */
    public void analyzeFrame(Bitmap frame) {
        handleDecode(frame, CodeUtils.decode(frame));
    }

    /** Takes a decoded result, as the camera's decoder would give it: empty means failure. */
    public void handleDecode(Bitmap barcode, String result) {
        if (analyzeCallback == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, result);
        }
    }
}
