/*
 * Shows the other guardians of the person passed in the intent and lets the user add or remove
 * them. initData reads the person and refreshes, and loadPage fetches getOtherGuardianInfo in one
 * page. The toolbar's add item opens GuardianAddActivity for a result, and any RESULT_OK return
 * reloads the list. Each row has a swipe menu. Its delete button asks for confirmation, calls
 * removeGuardian, and on success drops the row locally.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SwipeMenuAdapter;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZSwipeHorizontalMenuLayout;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.util.DateUtils;
import com.elrono.util.AvatarUtils;

/**
 * 监护人列表
 */
public class GuardianManagerActivity extends BaseRecycleActivity {
    private Person person;

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-list text as a side effect and returns this screen's own drawable instead
        // of the base one.
        emptyText.setText(getString(R.string.no_other));
        return R.drawable.no_guardian;
    }

    @Override
    public void loadPage(int pageIndex) {
        // pageIndex is ignored; load-more is off, so one request returns every guardian.
        loadList(ApiServiceFactory.getInstance().getOtherGuardianInfo(person.getId()));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar.inflateMenu(R.menu.add);
        // Any menu item opens the add screen with request code 1. Returning false reports the
        // click as not consumed.
        toolbar.setOnMenuItemClickListener(item -> {
            startActivityForResultWithData(1, GuardianAddActivity.class, person);
            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK return triggers a full reload.
        if (resultCode == RESULT_OK) {
            onRefresh();
        }
    }


    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        onRefresh();
    }

    @Override
    public ZQuickAdapter<Person> createAdapter() {
        return new SwipeMenuAdapter<Person>(R.layout.item_guardian, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, final Person item) {
                // Age is derived from the birth date by DateUtils, and the relation text comes
                // from the guardian's person relation.
                holder.setText(R.id.name, item.getName())
                        .setText(R.id.age, DateUtils.getAge(item.getBirthDay()))
                        .setText(R.id.relation, item.getPersonRelation().getRelationship());
                AvatarUtils.loadAvatar(item.getHeadImg(), (ImageView) holder.getView(R.id.image));
            }
        };
    }

    @Override
    public void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClicked(adapter, view, position);
        if (view.getId() == R.id.delete) {
            // Relies on the delete button sitting two levels below the swipe layout in
            // item_guardian. The menu is closed before the dialog appears.
            ZSwipeHorizontalMenuLayout swipeLayout = (ZSwipeHorizontalMenuLayout) view.getParent().getParent();
            swipeLayout.closeMenu();
            // The guardian is read now so the dialog can show its name. position is captured for
            // the later removal.
            Person guardian = (Person) this.adapter.getItem(position);
            new AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(String.format(getString(R.string.guardianManagerActivity_alert_message), guardian.getName()))
                    .setPositiveButton(getString(R.string.delete), (dialog, which) -> {
                        deleteGuardian(guardian, position);
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }
    }

    /**
     * 删除监护人
     *
     * @param guardian 要删除的监护人
     * @param position 在列表中的位置
     */
    private void deleteGuardian(Person guardian, int position) {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        addDisposable(ApiServiceFactory.getInstance().removeGuardian(person.getId(), guardian.getId())
                .compose(RxUtils.ioMainTransformer())
                .doOnUnsubscribe(loadingDialog::dismiss)
                .subscribe(ignore -> {
                    // Drops the row at the captured position instead of reloading the list from
                    // the server.
                    adapter.remove(position);

                }, ErrorHandler::handle));

    }


}
