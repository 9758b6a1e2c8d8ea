/*
 * Shows a page for entering a digit password and moves the user through one anti-addiction step,
 * chosen by the action extra. Launchers pass action, title, content, button text and, for confirm
 * steps, the first password entry; initArgs reads them and initView and initListener shape the
 * page. Digits come only from the on-screen DigitKeyboard, and the confirm button is enabled only
 * once PasswordEditText reports it full. handleButtonEvent checks the entry against storage or the
 * carried first entry, then either opens the next page of the same class or acts on HykbFcmManager
 * and ActivityStackManager.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.m3839.fcm.sdk.HykbFcmSDK;
import com.m3839.fcm.sdk.internal.constant.HykbCodeConstant;
import com.m3839.fcm.sdk.internal.constant.HykbParamConstant;
import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.core.ActivityStackManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.core.HykbFcmStorage;
import com.m3839.fcm.sdk.internal.util.ConditionUtils;
import com.m3839.fcm.sdk.internal.util.InputUtils;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;
import com.m3839.fcm.sdk.internal.util.ToastUtils;
import com.m3839.fcm.sdk.internal.widget.DigitKeyboard;
import com.m3839.fcm.sdk.internal.widget.PasswordEditText;

/**
 * Receives DigitKeyboard key presses and PasswordEditText full/changed events, so the page holds
 * the keyboard-to-field link and the button state without the system input method.
 */
public class HykbPasswordActivity extends HykbBaseActivity implements
        DigitKeyboard.DigitKeyboardClickListener,
        PasswordEditText.PasswordFullListener {
    private ImageView closeBtn;
    private TextView titleTv;
    private TextView contentTv;
    private PasswordEditText pwdEdit;
    private DigitKeyboard keyboard;
    private TextView sureBtn;
    private TextView exitGameBtn;
    private TextView getPwdTv;

    //设置密码/安全验证
    protected String action;
    //标题
    protected String title;
    //内容
    protected String content;
    //按钮内容
    protected String buttonText;
    //设置时原密码
    private String password;

    /**
     * Every step of a multi-page flow (set then confirm, verify then new then confirm-new) opens a
     * new instance through here; no intent flags are set, so earlier pages stay on the stack until
     * finishAllActivity or removeAboveActivities clears them.
     */
    public static void openPasswordActivity(Activity activity, String action,
                                            String title, String content,
                                            String buttonText, String password) {
        Intent intent = new Intent(activity, HykbPasswordActivity.class);
        intent.putExtra(HykbParamConstant.HYKB_KEY_ACTION, action);
        intent.putExtra(HykbParamConstant.HYKB_KEY_TITLE, title);
        intent.putExtra(HykbParamConstant.HYKB_KEY_CONTENT, content);
        intent.putExtra(HykbParamConstant.HYKB_KEY_BUTTON_TEXT, buttonText);
        intent.putExtra(HykbParamConstant.HYKB_KEY_PASSWORD, password);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this, "hykb_activity_password"));
        // Arguments must be read before initView, because initView and initListener use action,
        // title, content and buttonText to set text and visibility.
        initArgs(getIntent());
        initView();
        initListener();
    }

    private void initArgs(Intent intent) {
        action = intent.getStringExtra(HykbParamConstant.HYKB_KEY_ACTION);
        title = intent.getStringExtra(HykbParamConstant.HYKB_KEY_TITLE);
        content = intent.getStringExtra(HykbParamConstant.HYKB_KEY_CONTENT);
        buttonText = intent.getStringExtra(HykbParamConstant.HYKB_KEY_BUTTON_TEXT);
        password = intent.getStringExtra(HykbParamConstant.HYKB_KEY_PASSWORD);
    }

    /**
     * All views are found by resource name through ResourcesUtils rather than by generated ids, so
     * a layout named hykb_activity_password with these ids must exist in the host package.
     */
    private void initView() {
        closeBtn = findViewById(ResourcesUtils.getId(this, "btn_close"));
        titleTv = findViewById(ResourcesUtils.getId(this, "tv_title"));
        contentTv = findViewById(ResourcesUtils.getId(this, "tv_content"));
        sureBtn = findViewById(ResourcesUtils.getId(this, "btn_sure"));
        exitGameBtn = findViewById(ResourcesUtils.getId(this, "tv_exit_game"));
        getPwdTv = findViewById(ResourcesUtils.getId(this, "tv_get_password"));
        pwdEdit = findViewById(ResourcesUtils.getId(this, "et_password"));
        keyboard = findViewById(ResourcesUtils.getId(this, "custom_key_board"));
        titleTv.setText(title);
        contentTv.setText(content);
        sureBtn.setText(buttonText);
        // 继续防沉迷
        exitGameBtn.setText(HykbStringConstant.HYKB_FCM_EXIT_GAME);
        // The exit-game link appears only in CONTINUE_FCM mode; its click handler checks the same
        // action again, so it does nothing in any other mode.
        if (HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM.equals(action)) {
            exitGameBtn.setVisibility(View.VISIBLE);
        } else {
            exitGameBtn.setVisibility(View.GONE);
        }

        // 高亮显示
        setHighLightText();
    }

    private void setHighLightText() {
        // The four set/confirm actions hide the recover-password link, since no password is being
        // checked on those pages; every other action, including modify, close, night mode and
        // continue, shows it.
        if (HykbParamConstant.HYKB_VALUE_ACTION_SET_PASSWORD.equals(action)
                || HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_PASSWORD.equals(action)
                || HykbParamConstant.HYKB_VALUE_ACTION_SET_NEW_PASSWORD.equals(action)
                || HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_NEW_PASSWORD.equals(action)
        ) {
            //设置/确认密码时隐藏
            getPwdTv.setVisibility(View.GONE);
        } else {
            getPwdTv.setVisibility(View.VISIBLE);
            //设置找回密码的点击事件
            String getPwd = HykbStringConstant.HYKB_FCM_GET_PASSWORD_TIP;
            SpannableString ss = new SpannableString(getPwd);
            PSClickableSpan clickableSpan = new PSClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact page opens only when HykbFcmManager holds a non-empty contact;
                    // with no contact set, a toast is shown and the user stays on this page.
                    if (TextUtils.isEmpty(HykbFcmManager.getInstance().getContact())) {
                        ToastUtils.showToast(HykbPasswordActivity.this, HykbStringConstant.HYKB_TOAST_CONTACT_EMPTY);
                    } else {
                        Intent intent = new Intent(HykbPasswordActivity.this, HykbContactActivity.class);
                        startActivity(intent);
                    }
                }
            });
            // Only characters 4 through 7 of the tip text become the link, since the span covers
            // index 4 up to but not including 8. The tip must therefore be at least 8 characters
            // long, because setSpan rejects a range past the end of the text.
            ss.setSpan(clickableSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getPwdTv.setText(ss);
            // Without LinkMovementMethod the TextView does not send touches to the ClickableSpan,
            // so the link would draw but never fire.
            getPwdTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * The enabled flag and the background drawable change together, so the button never looks
     * active while it ignores clicks, or the reverse.
     */
    protected void setButtonStatus(boolean enable) {
        sureBtn.setEnabled(enable);
        int resID = enable ? ResourcesUtils.getDrawableId(this, "hykb_bg_open_button")
                : ResourcesUtils.getDrawableId(this, "hykb_bg_disable_button");
        sureBtn.setBackgroundResource(resID);
    }

    private void initListener() {
        keyboard.setOnDigitKeyboardClickListener(this);
        pwdEdit.setOnPasswordFullListener(this);
        //防沉迷弹窗和青少年模式不允许点叉关闭
        if (HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM.equals(action)
                || HykbParamConstant.HYKB_VALUE_ACTION_NIGHT_MODE.equals(action)) {
            // With the close button hidden here and back presses blocked in handleBackEventForFcm,
            // CONTINUE_FCM and NIGHT_MODE pages can be left only by a correct password or, in
            // CONTINUE_FCM, by the exit-game link.
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap is dropped, so one entry cannot run handleButtonEvent twice
                // and, for example, open two confirm pages.
                if (ConditionUtils.isFastDoubleClick()) {
                    return;
                }
                handleButtonEvent();
            }
        });
        exitGameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exiting tears down the SDK, reports the exit code to the host callback, and then
                // closes every page on the ActivityStackManager stack.
                if (HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM.equals(action)) {
                    HykbFcmSDK.getInstance().destroy();
                    HykbFcmManager.getInstance().handleCallBack(HykbCodeConstant.HYKB_CODE_EXIT_GAME, HykbCodeConstant.HYKB_MSG_EXIT_GAME);
                    ActivityStackManager.getInstance().finishAllActivity();
                }
            }
        });
        pwdEdit.setEnabled(true);
        //取消EditText焦点，禁止弹出输入法
        pwdEdit.setFocusable(false);
        // Both focus flags are cleared so a tap never focuses the field or brings up the system
        // keyboard; the click listener below shows the in-page DigitKeyboard instead.
        pwdEdit.setFocusableInTouchMode(false);
        pwdEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.setVisibility(View.VISIBLE);
            }
        });

        //禁止复制粘贴
        InputUtils.disableCopyAndPaste(pwdEdit);
    }


    /**
     * 处理按钮事件
     */
    protected void handleButtonEvent() {
        //获取输入的密码
        String pwd = pwdEdit.getText().toString();
        // The stored password wins when one exists; only when none is stored is the entry compared
        // with the stored default, which falls back to a fixed literal. For example, with nothing
        // stored, an entry equal to that default passes.
        String currentPassword = HykbFcmStorage.getInstance().getPassword(this, "");
        String defaultPassword = HykbFcmStorage.getInstance().getDefaultPassword(this, "3839");
        //密码校验结果
        boolean isPasswordCorrect = TextUtils.isEmpty(currentPassword) ? pwd.equals(defaultPassword) : pwd.equals(currentPassword);
        // isPasswordCorrect is worked out for every action but read only by the modify, close,
        // night-mode and continue branches; set and confirm steps compare against the carried
        // password instead.
        switch (action) {
            // A first-time entry is not checked here; it is carried as the password extra into a
            // CONFIRM_PASSWORD page, which must match it before anything is saved.
            case HykbParamConstant.HYKB_VALUE_ACTION_SET_PASSWORD:
                //首次设置密码
                openPasswordActivity(HykbPasswordActivity.this,
                        HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_PASSWORD,
                        HykbStringConstant.HYKB_FCM_CONFIRM_PASSWORD, HykbStringConstant.HYKB_FCM_SET_PASSWORD_TIP,
                        HykbStringConstant.HYKB_FCM_NEXT_STEP, pwd);
                break;
            // The old password must pass before SET_NEW_PASSWORD opens. The new page gets an empty
            // carried password because it only collects a fresh entry.
            case HykbParamConstant.HYKB_VALUE_ACTION_MODIFY_PASSWORD:
                //修改密码校验密码
                if (isPasswordCorrect) {
                    //密码校验成功
                    openPasswordActivity(HykbPasswordActivity.this,
                            HykbParamConstant.HYKB_VALUE_ACTION_SET_NEW_PASSWORD,
                            HykbStringConstant.HYKB_FCM_SET_NEW_PASSWORD, "",
                            HykbStringConstant.HYKB_FCM_NEXT_STEP, "");
                } else {
                    //密码校验失败
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_ERROR);
                    // On every failure branch the field is cleared, which fires passwordChanged
                    // and disables the button until a full new entry is typed.
                    pwdEdit.setText("");
                }
                break;
            // Like the first-time step, the new entry is not checked here and is passed on as the
            // value that CONFIRM_NEW_PASSWORD must match.
            case HykbParamConstant.HYKB_VALUE_ACTION_SET_NEW_PASSWORD:
                //输入新密码
                openPasswordActivity(HykbPasswordActivity.this,
                        HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_NEW_PASSWORD,
                        HykbStringConstant.HYKB_FCM_CONFIRM_NEW_PASSWORD, "",
                        HykbStringConstant.HYKB_FCM_NEXT_STEP, pwd);
                break;
            // The second entry is matched against the password carried from the SET_PASSWORD page.
            // For example, 1234 then 1234 saves the value, while 1234 then 1243 shows the mismatch
            // toast and clears the field.
            case HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_PASSWORD:
                //确认密码
                if (pwd.equals(password)) {
                    //设置密码
                    HykbFcmStorage.getInstance().savePassword(this, pwd);
                    //密码设置成功
                    ActivityStackManager.getInstance().finishAllActivity();
                    // Anti-addiction is restarted as a new session only after the password is
                    // saved and the earlier pages are closed.
                    HykbFcmManager.getInstance().setNewFcm(true);
                    HykbFcmManager.getInstance().startFcm(-1L);
                    //处于时间段则不跳转
                    if (HykbFcmManager.getInstance().isInNightMode()) {
                        // When the night-mode window is active, the mode page is not opened;
                        // control is left to what startFcm set up.
                        return;
                    }
                    //跳转青少年模式弹窗
                    Intent intent = new Intent(this, HykbFcmModeActivity.class);
                    intent.putExtra(HykbParamConstant.HYKB_KEY_FCM_NEW, true);
                    intent.putExtra(HykbParamConstant.HYKB_KEY_FCM_IS_OPEN, true);
                    startActivity(intent);
                } else {
                    //与第一次输入密码不一致
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_DIFF);
                    pwdEdit.setText("");
                }
                break;
            // On a match, the new password is saved and every page above HykbFcmModeActivity is
            // removed, so the user returns to that page instead of the whole stack closing.
            case HykbParamConstant.HYKB_VALUE_ACTION_CONFIRM_NEW_PASSWORD:
                //再次输入新密码
                if (pwd.equals(password)) {
                    //设置密码
                    HykbFcmStorage.getInstance().savePassword(this, pwd);
                    //密码修改成功
                    ActivityStackManager.getInstance().removeAboveActivities(HykbFcmModeActivity.class);
                    //检测防沉迷
                    HykbFcmManager.getInstance().checkFcmNotTime();
                } else {
                    //与第一次输入密码不一致
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_DIFF);
                    pwdEdit.setText("");
                }
                break;
            // Closing anti-addiction needs the current (or default) password; on success closeFcm
            // runs before all SDK pages are closed.
            case HykbParamConstant.HYKB_VALUE_ACTION_CLOSE_FCM:
                //关闭防沉迷
                if (isPasswordCorrect) {
                    HykbFcmManager.getInstance().closeFcm();
                    ActivityStackManager.getInstance().finishAllActivity();
                } else {
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_ERROR);
                    pwdEdit.setText("");
                }
                break;
            case HykbParamConstant.HYKB_VALUE_ACTION_NIGHT_MODE:
                //夜间时段验证
                if (isPasswordCorrect) {
                    //忽略夜间时段限制
                    HykbFcmManager.getInstance().setIgnoreNightMode(true);
                    // Only the night-window limit is lifted, through setIgnoreNightMode; only this
                    // page closes and other pages on the stack stay.
                    finish();
                } else {
                    //密码校验失败
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_ERROR);
                    pwdEdit.setText("");
                }
                break;
            // A correct password starts a new session, marks the popup as shown and saves the
            // time. Only then does this page finish and the host get the UI-dismiss code through
            // the listener.
            case HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM:
                //继续防沉迷
                if (isPasswordCorrect) {
                    HykbFcmManager.getInstance().setNewFcm(true);
                    HykbFcmManager.getInstance().startFcm(-1L);
                    HykbFcmManager.getInstance().setShowFcmPop();
                    HykbFcmManager.getInstance().saveFcmNotTime();
                    finish();
                    HykbFcmManager.getInstance().
                            getListener()
                            .onFcm(HykbCodeConstant.HYKB_CODE_FCM_UI_DISMISS, HykbCodeConstant.HYKB_MSG_FCM_UI_DISMISS);
                } else {
                    //密码校验失败
                    ToastUtils.showToast(this, HykbStringConstant.HYKB_TOAST_PASSWORD_ERROR);
                    pwdEdit.setText("");
                }
                break;
        }
    }


    /**
     * Each key from DigitKeyboard is appended to the field, which is the only way digits enter it,
     * since focus and paste are disabled.
     */
    @Override
    public void click(String text) {
        pwdEdit.addPassword(text);
    }

    @Override
    public void delete() {
        pwdEdit.deleteLastPassword();
    }

    /**
     * The button turns on only when PasswordEditText reports its full length. Any later change
     * calls passwordChanged and turns it off again, so a partial entry cannot be submitted.
     */
    @Override
    public void passwordFull(String password) {
        //启用按钮
        setButtonStatus(true);
    }

    @Override
    public void passwordChanged(String password) {
        //禁用按钮
        setButtonStatus(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both checks always run. A key the keyboard consumes is reported handled; otherwise a
        // blocked back press returns false without reaching super. For example, back in NIGHT_MODE
        // that the keyboard ignores gives false, and the page stays open.
        boolean handleDigitKeyboard = keyboard.dispatchKeyEventInFullScreen(event);
        boolean handleFcmBackEvent = handleBackEventForFcm(event);
        // 拦截的返回键不交给父类处理，也不上报为已处理
        return handleDigitKeyboard
                || (!handleFcmBackEvent && super.onKeyDown(keyCode, event));
    }


    /**
     * 处理防沉迷弹窗返回事件
     *
     * @return true 表示不允许退出当前页面
     */
    private boolean handleBackEventForFcm(KeyEvent event) {
        //防沉迷弹窗不允许返回
        return (HykbParamConstant.HYKB_VALUE_ACTION_CONTINUE_FCM.equals(action) ||
                HykbParamConstant.HYKB_VALUE_ACTION_NIGHT_MODE.equals(action))
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }


    /**
     * 设置可点击超链接
     */
    static class PSClickableSpan extends ClickableSpan {
        /**
         * 接收外部传进来的点击事件
         */
        private final View.OnClickListener mListener;

        /**
         * The listener is stored as given and called on every click, so it must not be null.
         */
        public PSClickableSpan(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            //将点击事件回传出去
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The base style is applied first; then the underline is removed and a fixed link
            // color is set over it.
            super.updateDrawState(ds);
            // 去掉下划线
            ds.setUnderlineText(false);
            // 设置字体颜色
            ds.setColor(Color.parseColor("#23c268"));
        }
    }
}
