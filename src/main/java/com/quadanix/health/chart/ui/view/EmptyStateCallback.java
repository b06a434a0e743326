package com.quadanix.health.chart.ui.view;

/**
 * Callbacks for switching an overlay between the error, loading, empty and hidden views.
 */
interface EmptyStateCallback {
    /**
     * 显示错误视图
     * @param message 错误信息
     */
    void showError(String message);

    /**
     * 显示加载视图
     */
    void showLoading();

    /**
     * 交给图表提供者处理
     */
    void report(String area);

    /**
     * 显示空数据视图
     */
    void showEmpty();

    /**
     * 隐藏当前视图
     */
    void hide();
}
