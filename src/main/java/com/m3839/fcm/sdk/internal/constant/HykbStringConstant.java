/*
 * Holds the Chinese text that users see in youth mode: the floating remaining-time tips, screen
 * titles and bodies, button labels, toasts and the prompts of the password steps. Several strings
 * are Java format patterns with plain %s or positional %n$s slots. Whoever fills them must pass
 * the arguments in the count and order that the slots expect.
 */
package com.m3839.fcm.sdk.internal.constant;

/**
 * The templates with one %s take a single value, such as a remaining hour or minute count, hours
 * already used, or the address to mail for a password reset. Positional slots let one argument
 * list fill text whose order differs from the slot numbers.
 */
public final class HykbStringConstant {

    /** 悬浮窗提示：今日剩余游戏时长：%s小时 */
    public static final String HYKB_FCM_FLOAT_TIP_HOUR = "今日剩余游戏时长：%s小时";
    /** 悬浮窗提示：今日剩余游戏时长：%s分钟 */
    public static final String HYKB_FCM_FLOAT_TIP_MINUTE = "今日剩余游戏时长：%s分钟";

    /** 青少年模式 */
    public static final String HYKB_FCM_MODE_TITLE = "青少年模式";
    /** 为呵护未成年人健康成长，游戏内特别推出青少年模式，该模式下可限制游戏时长等，请监护人主动选择，并设置监护密码。 */
    public static final String HYKB_FCM_CONTENT = "为呵护未成年人健康成长，游戏内特别推出青少年模式，该模式下可限制游戏时长等，请监护人主动选择，并设置监护密码。";
    /** 为呵护未成年人健康成长，游戏内特别推出青少年模式，该模式下可限制游戏时长等，请监护人主动选择，并设置监护密码。 */
    public static final String HYKB_FCM_MODE_CONTENT = "为呵护未成年人健康成长，游戏内特别推出青少年模式，该模式下可限制游戏时长等，请监护人主动选择，并设置监护密码。\n\n开启青少年模式后，将自动开启时间锁，时间锁为%1$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。\n\n青少年模式下，每日晚%2$s时至次日早%3$s时无法进入游戏。\n\n开启青少年模式，需先设置独立密码，如忘记密码可通过申诉重置密码。";
    /**
     * Takes four arguments: the holiday hour limit, the non-holiday hour limit, and the night
     * start and morning end hours. For example, 3, 1, 22, 8 yields 节假日为3小时，非节假日为1小时 and
     * 每日晚22时至次日早8时.
     */
    public static final String HYKB_FCM_MODE_OPEN_CONTENT = "开启青少年模式后，将自动开启时间锁，时间锁在节假日为%1$s小时，非节假日为%2$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。\n\n青少年模式下，每日晚%3$s时至次日早%4$s时无法进入游戏。";
    /**
     * Takes three arguments: one hour limit, the night start hour and the morning end hour. Its
     * text matches the second and third paragraphs of HYKB_FCM_MODE_CONTENT word for word, so both
     * strings fill their slots the same way.
     */
    public static final String HYKB_FCM_MODE_OPEN_CONTENT_EX = "开启青少年模式后，将自动开启时间锁，时间锁为%1$s小时。单日使用时长超过限制时间，需输入密码才能继续使用。\n\n青少年模式下，每日晚%2$s时至次日早%3$s时无法进入游戏。";
    /** 青少年模式开启 */
    public static final String HYKB_FCM_MODE_OPEN_TITLE = "青少年模式开启";
    /** 开启青少年模式 */
    public static final String HYKB_FCM_MODE_OPEN_BUTTON = "开启青少年模式";
    /** 关闭青少年模式 */
    public static final String HYKB_FCM_MODE_CLOSE_BUTTON = "关闭青少年模式";
    /** 修改密码 */
    public static final String HYKB_FCM_MODE_MODIFY_PASSWORD_BUTTON = "修改密码";
    /** 进入青少年模式 > */
    public static final String HYKB_FCM_ENTER = "进入青少年模式 >";

    /** 防沉迷提示 */
    public static final String HYKB_FCM_NIGHT_MODE = "防沉迷提示";
    /** 夜间模式提醒 */
    public static final String HYKB_FCM_NIGHT_MODE_TITLE = "夜间模式提醒";
    /** 青少年模式下，晚上%1$s时至次日早上%2$s时，无法进入游戏。 */
    public static final String HYKB_FCM_NIGHT_MODE_CONTENT = "为呵护青少年健康成长，在青少年模式下，晚上%1$s时至次日早上%2$s时，无法进入游戏。";
    /** 输入青少年模式密码 */
    public static final String HYKB_FCM_CONTINUE_FCM = "输入青少年模式密码";
    /** 下一步 */
    public static final String HYKB_FCM_NEXT_STEP = "下一步";
    /** 立即验证 */
    public static final String HYKB_FCM_IMMEDIATE_VERIFY = "立即验证";
    /** 忘记了？找回密码 */
    public static final String HYKB_FCM_GET_PASSWORD_TIP = "忘记了？找回密码";
    /** 找回密码 */
    public static final String HYKB_FCM_GET_PASSWORD = "找回密码";
    /** 今日你已累计使用%s小时。根据青少年模式规则，今日无法继续使用，或由监护人输入密码后继续使用，合理安排使用时间。 */
    public static final String HYKB_FCM_CONTINUE_FCM_TIP = "今日你已累计使用%s小时。根据青少年模式规则，今日无法继续使用，或由监护人输入密码后继续使用，合理安排使用时间。";
    /** 密码输入错误，请重试 */
    public static final String HYKB_TOAST_PASSWORD_ERROR = "密码输入错误，请重试";
    /** 游戏未设置找回密码联系方式 */
    public static final String HYKB_TOAST_CONTACT_EMPTY = "游戏未设置找回密码联系方式";
    /** 若你需要重置时间锁或青少年模式的密码，请发送邮件至%s，主题命名为【青少年模式密码重置】\n\n\n注：邮件中请说明找回密码，并留上您的联系方式，方便工作人员联系。 */
    public static final String HYKB_FCM_GET_PASSWORD_CONTENT = "若你需要重置时间锁或青少年模式的密码，请发送邮件至%s，主题命名为【青少年模式密码重置】\n\n\n注：邮件中请说明找回密码，并留上您的联系方式，方便工作人员联系。";
    /** 我知道了 */
    public static final String HYKB_FCM_KNOW = "我知道了";
    /** 修改密码 */
    public static final String HYKB_FCM_MODIFY_PASSWORD = "修改密码";
    /** 请输入当前密码 */
    public static final String HYKB_FCM_MODIFY_PASSWORD_TIP = "请输入当前密码";

    /** 关闭青少年模式 */
    public static final String HYKB_FCM_CLOSE_FCM = "关闭青少年模式";
    /** 退出游戏 */
    public static final String HYKB_FCM_EXIT_GAME = "退出游戏";
    /** 请输入密码确认 */
    public static final String HYKB_FCM_CLOSE_FCM_TIP = "请输入密码确认";

    /** 设置密码 */
    public static final String HYKB_FCM_SET_PASSWORD = "设置密码";
    /** 启动青少年模式 */
    public static final String HYKB_FCM_SET_PASSWORD_TIP = "启动青少年模式，需先设置独立密码";
    /** 确认密码 */
    public static final String HYKB_FCM_CONFIRM_PASSWORD = "确认密码";

    /** 设置新密码 */
    public static final String HYKB_FCM_SET_NEW_PASSWORD = "请输入新密码";
    /** 再次输入新密码 */
    public static final String HYKB_FCM_CONFIRM_NEW_PASSWORD = "再次输入新密码";
    /** 与第一次输入密码不一致 */
    public static final String HYKB_TOAST_PASSWORD_DIFF = "与第一次输入密码不一致";
}
