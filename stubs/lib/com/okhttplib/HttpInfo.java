// Stand-in for the okhttplib library's HttpInfo: one request (url, heads, JSON body, upload files) and its result.
package com.okhttplib;

import com.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpInfo {
    // Result codes: SUCCESS for a 2xx reply whose body was read, the others say why a request failed.
    public static final int SUCCESS = 1;
    /** The device has no network; this stand-in does not check, so it never reports it. */
    public static final int NonNetwork = 2;
    public static final int ProtocolException = 3;
    public static final int NoResult = 4;
    public static final int CheckURL = 5;
    public static final int CheckNet = 6;
    public static final int ConnectionTimeOut = 7;
    public static final int WriteAndReadTimeOut = 8;
    public static final int ConnectionInterruption = 9;
    /** A reply with a non-2xx HTTP status; getNetCode() holds the status. */
    public static final int HttpError = 10;

    final String url;
    final Map<String, String> heads;
    final String paramJson;
    final List<UploadFile> uploadFiles;
    private int retCode;
    private int netCode;
    private String retDetail;

    private HttpInfo(Builder b) {
        url = b.url;
        heads = b.heads;
        paramJson = b.paramJson;
        uploadFiles = b.uploadFiles;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /** The response body text on success, a readable reason otherwise. */
    public String getRetDetail() {
        return retDetail;
    }

    public void setRetDetail(String retDetail) {
        this.retDetail = retDetail;
    }

    public int getRetCode() {
        return retCode;
    }

    /** HTTP status of the reply, 0 when none arrived. */
    public int getNetCode() {
        return netCode;
    }

    public boolean isSuccessful() {
        return retCode == SUCCESS;
    }

    void setResult(int retCode, int netCode, String retDetail) {
        this.retCode = retCode;
        this.netCode = netCode;
        this.retDetail = retDetail;
    }

    static class UploadFile {
        final String paramName;
        final String filePath;
        final ProgressCallback callback;

        UploadFile(String paramName, String filePath, ProgressCallback callback) {
            this.paramName = paramName;
            this.filePath = filePath;
            this.callback = callback;
        }
    }

    public static class Builder {
        private String url;
        private final Map<String, String> heads = new LinkedHashMap<>();
        private String paramJson;
        private final List<UploadFile> uploadFiles = new ArrayList<>();

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A null value is sent as an empty header. */
        public Builder addHead(String name, String value) {
            heads.put(name, value == null ? "" : value);
            return this;
        }

        /** The body of a POST, PUT or DELETE, sent as application/json. */
        public Builder addParamJson(String json) {
            paramJson = json;
            return this;
        }

        public Builder addUploadFile(String interfaceParamName, String filePath) {
            return addUploadFile(interfaceParamName, filePath, null);
        }

        /** The callback gets this file's result when the files are sent one request each. */
        public Builder addUploadFile(String interfaceParamName, String filePath, ProgressCallback callback) {
            uploadFiles.add(new UploadFile(interfaceParamName, filePath, callback));
            return this;
        }

        public HttpInfo build() {
            return new HttpInfo(this);
        }
    }
}
