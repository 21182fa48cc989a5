// Stand-in for the okhttplib library's Callback: the result of a request, delivered on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface Callback {
    /** Called when a 2xx reply arrived and its body was read. */
    void onSuccess(HttpInfo info) throws IOException;

    /** Called for every other outcome; info.getRetDetail() says why. */
    void onFailure(HttpInfo info) throws IOException;
}
