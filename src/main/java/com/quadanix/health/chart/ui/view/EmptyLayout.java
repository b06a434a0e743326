/*
 * Overlay that stands in for a chart page's content while data is loading, is missing or has
 * failed, and that reports its current state as an int code. Callers drive it through setErrorType
 * or through showLoading, showEmpty, showError and hide, which all funnel into setErrorType. That
 * method picks the message and the image, decides whether taps are passed on, and records the
 * state. Taps on the layout or on its image go to one listener set by setOnLayoutClickListener, so
 * a caller can retry. A pull-to-refresh frame inside the inflated layout is stopped when an error
 * or content state arrives.
 */
package com.quadanix.health.chart.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;

import com.elrono.util.refresh.BaseRefreshHelper;
import com.elrono.widget.ToastUtils;

import com.quadanix.mobileapp.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class EmptyLayout extends LinearLayout implements View.OnClickListener, EmptyStateCallback, BaseRefreshHelper.StateView {

    /**
     * State codes stored in errorState and accepted by setErrorType; their numeric order carries
     * no meaning.
     */
    public static final int STATE_ERROR = 1;

    public static final int STATE_EMPTY = 3;

    public static final int STATE_CONTENT = 5;

    public static final int STATE_LOADING = 2;
    public static final int STATE_HIDDEN = 4;
    public static final int STATE_OTHER = 6;

    /**
     * False only while loading, so taps are ignored until setErrorType moves to another state that
     * sets it back.
     */
    private boolean clickEnabled = true;

    /**
     * Custom text for the empty and content states; an empty string selects the default resource
     * text. It must not be null, because updateMessageText calls equals on it.
     */
    private String noDataText = "";
    public ImageView errorImage;
    private ProgressBar progressBar;
    private View.OnClickListener onLayoutClickListener;

    /**
     * Starts at 0, which matches none of the state codes until the first state change. It becomes
     * STATE_HIDDEN whenever the view goes GONE, through the setVisibility override.
     */
    private int errorState;
    /**
     * Image for the empty and content states, set through setErrorResources; -1 selects the
     * built-in empty icon.
     */
    private int errorImageRes = -1;
    private int errorTextRes = -1;
    private TextView messageView;
    private final Context context;
    private PtrClassicFrameLayout refreshLayout;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added below, so the layout's root becomes a child of
        // this view.
        View view = View.inflate(context, R.layout.chart_view_error_layout, null);
        errorImage = (ImageView) view.findViewById(R.id.img_error_layout);
        messageView = (TextView) view.findViewById(R.id.tv_error_layout);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pageerrLayout);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(this);
        // Taps on the image are routed the same way as taps on the layout itself, with the same
        // clickEnabled and null-listener check.
        errorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEnabled && onLayoutClickListener != null) {
                    onLayoutClickListener.onClick(v);
                }
            }
        });
        addView(view);
        // Hook for subclasses, called once the child views exist; it is empty here.
        onInit(context);
    }

    public void onInit(Context context) {
    }

    @Override
    public void showEmpty() {
        setErrorType(STATE_EMPTY);
    }

    /**
     * Unlike hide, this sets the state directly; the setVisibility override would record the same
     * code anyway.
     */
    public void setHidden() {
        errorState = STATE_HIDDEN;
        setVisibility(GONE);
    }

    public boolean isErrorState() {
        return errorState == STATE_ERROR;
    }

    public boolean isLoadingState() {
        return errorState == STATE_LOADING;
    }

    public int getErrorState() {
        return errorState;
    }

    @Override
    public void hide() {
        setErrorType(STATE_HIDDEN);
    }

    public void stopRefreshing() {
        // Only completes a refresh that is running, so calling this when no refresh is in progress
        // does nothing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Text comes from noDataText when it is non-empty, and otherwise from the default no-data
     * string.
     */
    public void updateMessageText() {
        if (!noDataText.equals("")) {
            messageView.setText(noDataText);
        } else {
            messageView.setText(R.string.chart_error_view_no_data);
        }
    }

    /**
     * Empty hook, like onAttach and onInit, for subclasses to override.
     */
    public void setDayNight(boolean flag) {
    }

    public void onAttach() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands window attachment on to the onAttach hook.
        onAttach();
    }

    /**
     * Tap handler for the layout; the tap is ignored while loading or when no listener has been
     * set.
     */
    public void onClick(View v) {
        if (clickEnabled && onLayoutClickListener != null) {
            onLayoutClickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setErrorImage(int imageRes) {
        // Any exception thrown by setImageResource, such as one for an unknown id, is swallowed.
        try {
            errorImage.setImageResource(imageRes);
        } catch (Exception e) {

        }
    }

    public void setErrorMessage(String msg) {
        // Text set here is overwritten by a later empty or content state through
        // updateMessageText.
        this.messageView.setText(msg);
    }

    /**
     * Every call first makes the view visible, so STATE_HIDDEN has to hide it again. STATE_OTHER,
     * like any code not listed, only makes the view visible and leaves errorState, message and
     * image as they were. Example: setErrorType(STATE_LOADING) hides the image, shows the loading
     * text and ignores taps until the next state.
     */
    public void setErrorType(int i) {
        setVisibility(View.VISIBLE);
        switch (i) {
            case STATE_ERROR:
                // Ending the pull-to-refresh here lets a refresh the user started finish when the
                // load fails.
                stopRefreshing();
                errorState = STATE_ERROR;
                // Whether the network is connected picks which message and image pair the error state shows.
                if (NetworkUtils.isConnected()) {
                    messageView.setText(R.string.chart_error_view_load_error_click_to_refresh);
                    errorImage.setImageResource(R.drawable.chart_pagefailed_bg);
                } else {
                    messageView.setText(R.string.chart_error_view_network_error_click_to_refresh);
                    errorImage.setImageResource(R.drawable.chart_page_icon_network);
                }
                messageView.setVisibility(View.VISIBLE);
                errorImage.setVisibility(View.VISIBLE);
                clickEnabled = true;
                break;
            case STATE_LOADING:
                errorState = STATE_LOADING;
                errorImage.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(R.string.chart_error_view_loading);
                clickEnabled = false;
                break;
            case STATE_OTHER:

                break;
            case STATE_EMPTY:
                errorState = STATE_EMPTY;
                errorImage.setImageResource(errorImageRes == -1 ? R.drawable.chart_page_icon_empty : errorImageRes);
                errorImage.setVisibility(View.VISIBLE);

                // The message view is hidden here; the error, loading and content states make it
                // visible again. Its text is still updated below.
                messageView.setVisibility(View.GONE);
                updateMessageText();
                clickEnabled = true;
                break;
            case STATE_HIDDEN:
                // Goes through the setVisibility override, which records STATE_HIDDEN.
                setVisibility(View.GONE);
                break;
            case STATE_CONTENT:
                stopRefreshing();
                errorState = STATE_CONTENT;
                messageView.setVisibility(View.VISIBLE);
                // Same image choice as the empty state, but here the message stays visible with
                // the no-data or custom text.
                errorImage.setImageResource(errorImageRes == -1 ? R.drawable.chart_page_icon_empty : errorImageRes);
                errorImage.setVisibility(View.VISIBLE);
                updateMessageText();
                clickEnabled = true;
                break;
        }
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataText = noDataContent;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.onLayoutClickListener = listener;
    }

    public void setPtrHandler(PtrHandler handler) {
        refreshLayout.setPtrHandler(handler);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any route to GONE, including direct calls from outside, marks the state hidden, so
        // getErrorState and the is-state checks match what is shown.
        if (visibility == GONE)
            errorState = STATE_HIDDEN;
        super.setVisibility(visibility);
    }

    /**
     * 设置空数据页面的图片和文本资源。
     *
     * @param imageRes 图片
     * @param textRes 文本
     */
    public void setErrorResources(int textRes, int imageRes) {
        // The image is read by the empty and content states on their next setErrorType call; it is
        // not applied right away.
        this.errorImageRes = imageRes;
        this.errorTextRes = textRes;
    }

    @Override
    public void showError(String message) {
        setErrorType(STATE_ERROR);
    }

    @Override
    public void showLoading() {
        setErrorType(STATE_LOADING);
    }

    /**
     * A passing message (for example a failed next page) is a toast; the state stays as it is.
     */
    @Override
    public void showMessage(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void report(String area) {
        // Only logs the area; nothing else is done.
        Log.i("EmptyLayout", "report: " + area);
    }
}
