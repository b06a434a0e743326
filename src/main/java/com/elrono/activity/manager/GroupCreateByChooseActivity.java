/*
 * Lets the user pick another person and call useOtherGroups for the person passed in the intent.
 * initView reads that person, sets up the list, then fetches the signed-in user's own info. From
 * that info's un-guardians list it drops the user and the intent person, and shows the rest.
 * Tapping a row opens a confirm dialog. Confirming sends the intent person's id and the chosen
 * person's id, then opens ContactActivity for the intent person and closes this screen.
 */
package com.elrono.activity.manager;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.activity.user.ContactActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.adapter.NoOpSimpleClickListener;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DataManager;
import com.elrono.util.AvatarUtils;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupCreateByChooseActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    ZQuickAdapter<Person> adapter;
    /**
     * Person from the intent. It is excluded from the list, sent as the first id to useOtherGroups
     * and handed on to ContactActivity.
     */
    Person person;

    @Override
    protected void initView() {
        // Read before the request starts, because both the list filter in the fetch callback and
        // the confirm action rely on this field.
        person = getIntentData(Person.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerDecoration(activity, 0, 1, getResources().getColor(R.color.line)));

        // Starts with null data, so the list stays empty until setNewData runs in the fetch
        // callback.
        adapter = new ZQuickAdapter<Person>(R.layout.item_user_next, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Person item) {
                holder.setText(R.id.title, item.getName());
                AvatarUtils.loadAvatar(item.getHeadImg(), (ImageView) holder.getView(R.id.image));
            }
        };
        // Taps go through an item touch listener. The callback's adapter parameter shadows the
        // field, so the item is read through the outer this.
        recyclerView.addOnItemTouchListener(new NoOpSimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                Log.w(SimpleClickListener.TAG, "onItemClick: " + position);
                Person item = GroupCreateByChooseActivity.this.adapter.getItem(position);
                showConfirmDialog(item);
            }
        });
        recyclerView.setAdapter(adapter);

        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        // Fetches the signed-in user's info, not the intent person's. The loading dialog is
        // dismissed on both outcomes, and on error the list simply stays empty.
        ApiServiceFactory.getInstance().getPersonInfoCall(Person.me().getId()).enqueue(new ApiCallback<Person>() {
            @Override
            protected void onSuccess(Person personInfo) {
                loadingDialog.dismiss();
                DataManager.cachePersonWithGuardians(personInfo);

                List<Person> list = new ArrayList<>();
                // Example: if the un-guardians are A, B (the user's own id) and C (the intent
                // person), only A is shown. The loop variable shadows the field, so the field is
                // reached through the outer this.
                for (Person person : personInfo.getUnGuardians()) {
                    if (!person.getId().equals(personInfo.getId()) && !person.getId().equals(GroupCreateByChooseActivity.this.person.getId())) {
                        list.add(person);
                    }
                }
                // Replaces any earlier rows with the filtered list.
                adapter.setNewData(list);
            }

            @Override
            protected void onError(ApiException ex) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Inserts the chosen name into the format string for the message. Only the positive button
     * sends a request; cancel just closes the dialog.
     */
    private void showConfirmDialog(final Person item) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage(String.format(getString(R.string.groupCreateByChooseActivity_alert_message), item.getName()))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
                        // Argument order matters: the intent person's id comes first and the
                        // chosen person's id second.
                        ApiServiceFactory.getInstance().useOtherGroups(person.getId(), item.getId()).enqueue(new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String ignore) {
                                loadingDialog.dismiss();
                                ToastUtils.show(getString(R.string.groupCreateByChooseActivity_toast_successfully));
                                // Opens contacts for the intent person and finishes, so pressing
                                // back does not return to this picker.
                                startActivityWithData(ContactActivity.class, person);
                                finish();
                            }

                            @Override
                            protected void onError(ApiException ex) {
                                loadingDialog.dismiss();
                                // On failure the error is shown as a toast and the list stays
                                // open, so the user can pick again.
                                ToastUtils.show(ex);
                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recycle;
    }
}
