// Stand-in for the okhttplib library's ProgressCallback: upload progress and result, delivered on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

public class ProgressCallback {
    /** Called as the request body is written; percent runs 0..100 and done is true at the end. */
    public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
    }

    /** Called once per upload, whatever its outcome; url is the address the files went to. */
    public void onResponseMain(String url, HttpInfo info) {
    }
}
