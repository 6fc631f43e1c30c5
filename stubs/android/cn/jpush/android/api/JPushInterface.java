// Stand-in for the JPush SDK's JPushInterface: the broadcast action and extra names of the push
// protocol, and a client whose init, resume/pause and notification builder calls do nothing, that
// records alias and tags (readable through the static stand-in getters) and answers tag/alias calls
// with success on the main looper. No networking: a push reaches the app as the broadcast Intent a
// test sends.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Notification text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    /** JSON string of the extra fields sent with the push. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Text of a custom message. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /** Keeps the tags (an empty set clears them; null leaves them) and reports success. */
    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        if (newTags != null) {
            tags = Collections.unmodifiableSet(new LinkedHashSet<String>(newTags));
        }
        final Set<String> reported = tags;
        answer(callback, null, reported);
    }

    /** Keeps the alias (an empty string clears it; null leaves it) and reports success. */
    public static void setAlias(Context context, String newAlias, final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias.isEmpty() ? null : newAlias;
        }
        answer(callback, newAlias, null);
    }

    private static void answer(final TagAliasCallback callback, final String reportedAlias,
                               final Set<String> reportedTags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, reportedAlias, reportedTags);
            }
        });
    }

    // ---- stand-in accessors for tests ----

    /** The alias set last, or null when none is set (or it was cleared). */
    public static String getAlias() {
        return alias;
    }

    /** The tags set last (empty when none). */
    public static Set<String> getTags() {
        return tags;
    }

    /** Forgets everything recorded (static state outlives a test). */
    public static void reset() {
        alias = null;
        tags = Collections.emptySet();
    }
}
