/*
 * Shows a block of HTML passed in the intent inside a WebView. initView inserts a horizontal
 * progress bar above the page and hooks page progress to it. initData then loads the markup.
 * JavaScript is enabled for that content.
 */
package com.elrono.activity.user;

import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

public class ManualContentActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    private ProgressBar progressBar;
    String content;

    @Override
    protected void initView() {
        super.initView();

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Index 1 places the bar right after the first child of contentLayout rather than at the
        // end.
        contentLayout.addView(progressBar,1);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webview.getSettings();
        settings.setDefaultTextEncodingName("UTF -8");
        settings.setJavaScriptEnabled(true);

        webview.setWebChromeClient(new WebChromeClient(){
            //回调进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.w(className, "onProgressChanged: " + newProgress);

                // At 100 the bar is hidden. Any lower value shows it again, so a later load such
                // as a followed link brings it back.
                if (newProgress == 100){
                    progressBar.setVisibility(View.GONE);
                }else{
                    if(progressBar.getVisibility() != View.VISIBLE){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return com.quadanix.mobileapp.R.layout.item_manual_content;
    }

    @Override
    protected void initData() {
        super.initData();
        content = getIntentData(String.class);

        // content is the HTML markup itself, not a URL. The charset is passed separately.
        webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
