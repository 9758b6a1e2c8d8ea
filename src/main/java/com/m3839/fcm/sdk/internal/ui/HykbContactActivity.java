/*
 * Shows a screen with a title and a text that contains the contact address from HykbFcmManager,
 * with that address drawn in green. Its close button finishes the activity.
 */
package com.m3839.fcm.sdk.internal.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.m3839.fcm.sdk.internal.constant.HykbStringConstant;
import com.m3839.fcm.sdk.internal.core.HykbFcmManager;
import com.m3839.fcm.sdk.internal.util.ResourcesUtils;

public class HykbContactActivity extends HykbBaseActivity {

    private ImageView closeBtn;
    private TextView titleTv, contentTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved from name strings through ResourcesUtils, so
        // resources with these names must exist.
        setContentView(ResourcesUtils.getLayoutId(this, "hykb_activity_contact"));

        initView();
        initListener();
    }

    private void initView() {
        closeBtn = findViewById(ResourcesUtils.getId(this, "btn_close"));
        titleTv = findViewById(ResourcesUtils.getId(this, "tv_title"));
        contentTv = findViewById(ResourcesUtils.getId(this, "tv_content"));

        titleTv.setText(HykbStringConstant.HYKB_FCM_GET_PASSWORD);

        String content = HykbStringConstant.HYKB_FCM_GET_PASSWORD_CONTENT;
        String email = HykbFcmManager.getInstance().getContact();
        // The contact is put into the template's format specifier, so the green span below is
        // found by searching the formatted result, not the template.
        content = String.format(content, email);
        SpannableString contentStr = new SpannableString(content);
        //部分文字设置颜色
        int index = content.indexOf(email);
        // The span covers the first occurrence of the contact in the formatted text. For example,
        // a 12-character address found at index 20 gives end 32 and colors characters 20 to 31,
        // since end is exclusive.
        int end = index + email.length();
        // EXCLUSIVE_EXCLUSIVE means that text inserted later at either edge of the address does
        // not take the green color.
        contentStr.setSpan(new ForegroundColorSpan(Color.parseColor("#23c268")), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTv.setText(contentStr);
    }

    private void initListener() {
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
