/*
 * Shows the guide page for an unavailable network. onCreate sets up the toolbar, adds a right-side
 * text button that routes to the network diagnosis page, and fills the guide TextView with styled
 * text. The guide string resource is split on the <&&> marker into segments that are joined with
 * blank lines. Even-indexed segments are drawn bold in one theme color, and odd-indexed segments
 * use another. Like the certificate guide, it reports that no login is needed.
 */
package com.tuya.smart.network.error.handler.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.network.error.handler.R;
import com.syteno.stencil.base.activity.BaseActivity;

public class NetworkUnavailableGuideActivity extends BaseActivity {

    private TextView mTvGuide, mTvDiagnose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_unavailable);
        initToolbar();
        hideTitleBarLine();
        setTitle(R.string.network_disconnect_guide_page_title);
        initMenu();
        initView();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initView() {
        mTvGuide = findViewById(R.id.tv_network_unavailable_guide);
        loadGuideContent();
    }

    /**
     * Example: a resource "A<&&>B" gives guides {"A","B"} and the text "A\n\nB". A gets bold and
     * color n1 over 0..1, and B gets color n3 over 3..4.
     */
    private void loadGuideContent() {
        String target = getString(R.string.network_disconnect_guide_content_ios);
        // The split runs on the original string, so each piece is a segment's text without the
        // marker.
        String[] guides = target.split("<&&>");
        target = target.replace("<&&>", "\n\n");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(target);

        for (int i = 0; i < guides.length; i++) {
            // Each span is placed at the first occurrence of the segment text in the joined
            // string.
            final int start = target.indexOf(guides[i]);
            final int end = start + guides[i].length();

            if ((i & 1) != 0) {

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ty_theme_color_b1_n3));
                spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ty_theme_color_b1_n1));
                spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableStringBuilder.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            }
        }

        mTvGuide.setText(spannableStringBuilder);
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
        // The returned TextView is kept so its label can be set just below.
        mTvDiagnose = setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 前往网络诊断
                UrlRouter.execute(UrlRouter.makeBuilder(NetworkUnavailableGuideActivity.this, "netdiagnosis_home"));
            }
        });
        mTvDiagnose.setText(getString(R.string.network_diagnosis));

        // Gives the first child of each LinearLayoutCompat in the inherited toolbar the
        // auto_test_toolbar_menu string as its content description. This step is skipped when the
        // toolbar is null.
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view != null && view instanceof LinearLayoutCompat) {
                    View fl = ((LinearLayoutCompat) view).getChildAt(0);
                    if (fl != null) {
                        fl.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

}
