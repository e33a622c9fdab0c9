package com.norlavio.menya;

/**
 * Permissions declared by the application.
 */
public final class Permissions {

  /**
   * Holds the app's own permission string for JPush messages.
   */
  public static final class JPush {
    /**
     * 接受 JPush 推送消息
     */
    public static final String JPUSH_MESSAGE = "com.norlavio.menya.permission.JPUSH_MESSAGE";
  }
}
