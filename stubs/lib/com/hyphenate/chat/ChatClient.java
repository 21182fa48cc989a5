// Stand-in for the Easemob customer-service SDK's ChatClient: no chat service; accounts live in memory and the callbacks run on the calling thread.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {

    /** The service's codes: the account exists, wrong password, no such account. */
    private static final int USER_ALREADY_EXIST = 203, USER_AUTHENTICATION_FAILED = 202, USER_NOT_FOUND = 204;

    private static final ChatClient INSTANCE = new ChatClient();

    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public static class Options {
        String appkey, tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }

    /** True when the options name an app key and a tenant. */
    public boolean init(Context context, Options options) {
        return options != null && options.appkey != null && options.tenantId != null;
    }

    /**
     * Accounts live only in this process's memory and the callback runs before the method returns,
     * unlike the SDK, which registers accounts with the service and answers asynchronously.
     */
    public void createAccount(String username, String password, Callback callback) {
        boolean created;
        synchronized (this) {
            created = !accounts.containsKey(username);
            if (created) {
                accounts.put(username, password);
            }
        }
        if (created) {
            callback.onSuccess();
        } else {
            callback.onError(USER_ALREADY_EXIST, "user already exists");
        }
    }

    public void login(String username, String password, Callback callback) {
        String known;
        synchronized (this) {
            known = accounts.get(username);
            if (known != null && known.equals(password)) {
                currentUser = username;
            }
        }
        if (known == null) {
            callback.onError(USER_NOT_FOUND, "user not found");
        } else if (!known.equals(password)) {
            callback.onError(USER_AUTHENTICATION_FAILED, "wrong password");
        } else {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * unbindToken is ignored and the logout always succeeds.
     */
    public void logout(boolean unbindToken, Callback callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }
}
