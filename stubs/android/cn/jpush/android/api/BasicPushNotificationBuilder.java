// Stand-in for the JPush SDK's BasicPushNotificationBuilder: the style of push notifications (kept).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    /** Stand-in accessor. */
    public Context getContext() {
        return context;
    }
}
