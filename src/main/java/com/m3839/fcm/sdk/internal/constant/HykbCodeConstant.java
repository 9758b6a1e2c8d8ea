/*
 * Defines the integer result codes 1000 to 1004 for youth-mode outcomes, such as exiting the game,
 * opening or closing the mode, an empty contact and the mode screen closing.
 */
package com.m3839.fcm.sdk.internal.constant;

public final class HykbCodeConstant {

    /** 退出游戏 */
    public static final int HYKB_CODE_EXIT_GAME = 1000;
    /** 关闭青少年模式 */
    public static final int HYKB_CODE_CLOSE_FCM = 1001;
    /** 开启青少年模式 */
    public static final int HYKB_CODE_OPEN_FCM = 1002;
    /** 联系方式为空 */
    public static final int HYKB_CODE_CONTACT_EMPTY = 1003;
    /** 青少年模式界面关闭 */
    public static final int HYKB_CODE_FCM_UI_DISMISS = 1004;

    /**
     * The messages follow the same order as the codes, so HYKB_MSG_EXIT_GAME goes with 1000 and
     * HYKB_MSG_FCM_UI_DISMISS goes with 1004.
     */
    public static final String HYKB_MSG_EXIT_GAME = "exit game";
    public static final String HYKB_MSG_CLOSE_FCM = "close fcm";
    public static final String HYKB_MSG_OPEN_FCM = "open fcm";
    public static final String HYKB_MSG_CONTACT_EMPTY = "contact empty";
    public static final String HYKB_MSG_FCM_UI_DISMISS = "close fcm  ui";

}
