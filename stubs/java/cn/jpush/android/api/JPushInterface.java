/*
 * Declares only the notification-opened action; the SDK's methods, such as those that start the
 * push service, are not here.
 */
package cn.jpush.android.api;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android, not served): only what the app's push
 * receiver reads, the action JPush broadcasts when the user opens a notification. No push service
 * runs here.
 */
public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
}
