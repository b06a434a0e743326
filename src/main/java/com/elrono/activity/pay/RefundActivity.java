/*
 * Shows a list of device return options fetched from the API, lets the user pick one, and submits
 * a return for the Order passed in the intent. initData reads the order, fills imei and orderId
 * and triggers onRefresh, which loads the options, selects the first one's id and fills the
 * adapter. The adapter's convert and the item click listener share selectedPosition and
 * selectedIconView, so the row at selectedPosition shows its icon selected. The refund button
 * posts imei, selectedId and orderId, and on success returns RESULT_OK and closes. Load failures
 * and empty results appear in one empty view, and clicking it retries the load.
 */
package com.elrono.activity.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.NoOpSimpleClickListener;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.DeviceReturn;
import com.elrono.bean.Order;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.NetworkUtils;
import com.elrono.util.RxUtils;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.SwipeRefreshView;
import com.elrono.widget.ToastUtils;

public class RefundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.tv_imei)
  TextView tvImei;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;

  @BindView(R.id.srefresh)
  SwipeRefreshView srefresh;

  private BaseQuickAdapter adapter;
  /**
   * The state values are ordered: onRefresh treats anything above STATE_LOAD_ERROR (no data or
   * loading) as not an error, so the numbers must keep this order.
   */
  public static final int STATE_NETWORK_ERROR = 0;
  public static final int STATE_LOAD_ERROR = 1;
  public static final int STATE_NO_DATA = 2;
  public static final int STATE_LOADING = 3;
  public int state = STATE_NO_DATA;

  protected LinearLayout emptyView;
  protected TextView emptyText;
  protected ImageView emptyImage;

  /**
   * Icon of the selected row, captured during binding and swapped on click. selectedPosition
   * starts at 0 to match the first option chosen in onRefresh.
   */
  private View selectedIconView;
  private int selectedPosition = 0;
  private Order order;
  private String selectedId;
  private String imei;
  private String orderId;

  private BaseQuickAdapter createAdapter() {
    return new ZQuickAdapter<DeviceReturn.ResultBean>(R.layout.item_refund, null) {
      @Override
      protected void convert(@NonNull ZViewHolder helper, DeviceReturn.ResultBean item) {
        helper.setText(R.id.tv_send, item.getValue());
        View iconView = helper.getView(R.id.iv_send);
        // The icon is marked only for the row at selectedPosition, and binding any other row
        // clears it, because recycled views can carry an old selected flag.
        iconView.setSelected(
            helper.getAdapterPosition()
                ==
                RefundActivity.this.selectedPosition);

        // Keeps the icon of the selected row from its latest binding, so the click handler can
        // unselect it without searching the list.
        selectedIconView = helper.getAdapterPosition()
            !=
            RefundActivity.this.selectedPosition ? selectedIconView
            : iconView;
      }
    };
  }

  public void showState(int state) {
    this.state = state;
    // The text is cleared first, so STATE_LOADING, which has no case, shows an empty message while
    // the image stays as it was.
    emptyText.setText("");
    switch (this.state) {
      case STATE_NO_DATA:
        emptyText.setText(R.string.error_view_no_data);

        emptyImage.setImageResource(R.drawable.data_no);
        break;
      case STATE_NETWORK_ERROR:
        emptyText.setText(R.string.error_view_network_error_click_to_refresh);

        emptyImage.setImageResource(R.drawable.page_icon_network);
        break;
      case STATE_LOAD_ERROR:
        emptyText.setText(R.string.error_view_load_error_click_to_refresh);

        emptyImage.setImageResource(R.drawable.pagefailed_bg);
        break;
    }
    // The adapter shows this view only while its data is empty.
    adapter.setEmptyView(emptyView);
  }

  @Override
  protected void initView() {
    super.initView();

    // The view is inflated against contentLayout for layout params but not attached, because the
    // adapter hosts it. Tapping it reruns onRefresh as a retry.
    emptyView = (LinearLayout) LayoutInflater.from(this)
        .inflate(R.layout
            .empty_view, contentLayout, false);
    emptyText = emptyView.findViewById(R.id.tv_empty);
    emptyImage = emptyView.findViewById(R.id
        .iv_empty);
    emptyView.setOnClickListener((view -> onRefresh()));

    recyclerview.setHasFixedSize(true);
    recyclerview.setLayoutManager(new LinearLayoutManager(this));
    adapter = createAdapter();
    srefresh.setOnRefreshListener(this);
    srefresh.setRecyclerView(recyclerview);
    recyclerview.setAdapter(adapter);
    recyclerview.addItemDecoration(
        new DividerDecoration(this, 0, 1,
            getResources().getColor(
            R.color.line)));
    recyclerview.addOnItemTouchListener(new NoOpSimpleClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The previous icon is unselected before the tapped row's icon is selected. Then the
        // position and the option id used by the refund request are both recorded.
        selectedIconView.setSelected(false);
        selectedIconView = view.findViewById(R.id.iv_send);
        selectedIconView.setSelected(true);
        selectedPosition = position;
        selectedId = ((DeviceReturn.ResultBean) adapter.getData().get(position)).getId();
      }
    });
  }

  @OnClick(R.id.tv_refund)
  public void onViewClicked() {
    LoadingDialog dialog = LoadingDialog.showLoading(activity)
        ;
    // The loading dialog is dismissed on unsubscribe, so it closes after both success and error.
    addDisposable(ApiServiceFactory.getInstance().returnDevice(imei, selectedId, orderId)
        .compose(RxUtils.ioMainTransformer())
        .doOnUnsubscribe(dialog::dismiss)
        .subscribe(result -> {
          ToastUtils.show(R.string.refundActivity_toast_refund);
          setResult(RESULT_OK);
          finish();
        }, ErrorHandler::handle));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_refund;
  }

  @Override
  protected void initData() {
    super.initData();
    // The intent must carry an Order. Its mount (the number of devices) is sent as the count.
    order = getIntentData(Order.class);
    // The order's mount value is kept as imei: it is shown in tvImei and sent as the first
    // argument of returnDevice.
    imei = order.getMount();
    orderId = order.getId();
    tvImei.setText(imei);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    srefresh.setRefreshing(true);
    // Set before the request so the unsubscribe check below can tell whether handleError ran.
    this.state = STATE_LOADING;
    addDisposable(ApiServiceFactory.getInstance().getReturnDeviceManner()
        .compose(RxUtils.ioMainTransformer())
        .map(DeviceReturn::getResult)
        .doOnUnsubscribe(() -> {
          srefresh.setRefreshing(false);
          // Example: an empty list is dropped by the filter, so state stays 3 and the adapter
          // stays empty, and the no-data view appears. After a failure, handleError has set state
          // to 0 or 1, so the error view is kept.
          if (this.state > STATE_LOAD_ERROR && adapter.getData().isEmpty()) {
            showState(STATE_NO_DATA);
          }
        })
        .filter(list -> !list.isEmpty())
        .subscribe((list -> {
          // The first option is the default selection, matching selectedPosition 0.
          selectedId = list.get(0).getId();
          adapter.setNewData(list);
        }), this::handleError));
  }

  public void handleError(Throwable e) {
    // With a connection, the error goes to the shared handler and shows as a load error; without
    // one, only the network-error view is shown.
    if (NetworkUtils.isNetworkAvailable()) {
      ErrorHandler.handle(e);
      showState(STATE_LOAD_ERROR);
    } else {
      showState(STATE_NETWORK_ERROR);
    }
  }
}
