// Stand-in for the Easemob customer-service SDK's Callback: the outcome of an account call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
