// Stand-in for the Easemob customer-service UI kit's IntentBuilder: the intent that opens a chat screen.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

public class IntentBuilder {

    public static final String EXTRA_SERVICE_IM_NUMBER = "serviceIMNumber", EXTRA_SHOW_USER_NICK = "showUserNick";

    private final Context context;
    private Class<?> targetClass;
    private String serviceIMNumber;
    private boolean showUserNick;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public Intent build() {
        return new Intent(context, targetClass).putExtra(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber)
                .putExtra(EXTRA_SHOW_USER_NICK, showUserNick);
    }
}
