package com.m3839.fcm.sdk.internal.constant;

/**
 * The keys are the HYKB_KEY_* names. HYKB_KEY_ACTION takes one of the HYKB_VALUE_ACTION_* strings.
 * Whoever sets a key and whoever reads it use these names, so both sides always agree.
 */
public final class HykbParamConstant {

    /** 青少年模式是否开启 */
    public static final String HYKB_KEY_FCM_IS_OPEN = "key_fcm_is_open";
    /** activity 标题 */
    public static final String HYKB_KEY_TITLE = "key_title";
    /** activity 里的按钮文本 */
    public static final String HYKB_KEY_BUTTON_TEXT = "key_button_text";
    /** activity 的执行动作 */
    public static final String HYKB_KEY_ACTION = "key_action";
    /** activity 的内容文本 */
    public static final String HYKB_KEY_CONTENT = "key_content";
    /** 密码 */
    public static final String HYKB_KEY_PASSWORD = "key_password";
    /** 最新修改的密码 */
    public static final String HYKB_KEY_FCM_NEW = "key_fcm_new";
    /** 夜间模式标记 */
    public static final String HYKB_KEY_IS_NIGHT_MODE = "key_is_night_mode";

    /** 修改密码 */
    public static final String HYKB_VALUE_ACTION_MODIFY_PASSWORD = "modify_password";
    /** 关闭青少年模式 */
    public static final String HYKB_VALUE_ACTION_CLOSE_FCM = "close_fcm";
    /** 继续青少年模式 */
    public static final String HYKB_VALUE_ACTION_CONTINUE_FCM = "continue_fcm";
    /** 设置密码 */
    public static final String HYKB_VALUE_ACTION_SET_PASSWORD = "set_password";
    /** 确认密码 */
    public static final String HYKB_VALUE_ACTION_CONFIRM_PASSWORD = "confirm_password";
    /** 设置新密码 */
    public static final String HYKB_VALUE_ACTION_SET_NEW_PASSWORD = "set_new_password";
    /** 确认新密码 */
    public static final String HYKB_VALUE_ACTION_CONFIRM_NEW_PASSWORD = "confirm_new_password";
    /** 夜间模式 */
    public static final String HYKB_VALUE_ACTION_NIGHT_MODE = "night_mode";
}
