/*
 * Lists the signed-in user's contacts that are not already in a friends list passed in through the
 * intent, lets the user tick several, and posts the ticked ids to a URL that also came through the
 * intent. initView reads both intent values, adds a search row and the confirm button, then calls
 * onRefresh. loadPage fetches the whole contact list, and setListData filters out known friends
 * before handing rows to the adapter. The checkedItems bitset, keyed by adapter position, is
 * written by the row views and read by the confirm button. A CloseMode event finishes the screen.
 */
package com.elrono.activity.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.EventTypes.CloseMode;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.AvatarUtils;
import com.elrono.widget.ToastUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAddForWardActivity extends BaseRecycleActivity {
    /**
     * Bit i is set while row i is ticked; the confirm button walks adapter positions and reads the
     * same indexes.
     */
    private BitSet checkedItems = new BitSet();
    /**
     * Used both as the target of the add request and as the data forwarded to the search screen.
     */
    private String addFriendUrl;
    /**
     * Contacts whose id matches any entry here are left out of the list in setListData.
     */
    private List<Person> friends;

    @Override
    protected void initView() {
        super.initView();
        // First intent value is the URL string.
        addFriendUrl = getIntentData(String.class);

        // Inflating against contentLayout without attaching gives the view that parent's
        // LayoutParams type, which the margin cast below relies on.
        View layout = LayoutInflater.from(this).inflate(R.layout.item_search, contentLayout, false);
        layout.setOnClickListener(v -> startActivityWithData(UserSearchActivity.class, addFriendUrl, "add_friend"));
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).setMargins(0, 5, 0, 0);
        // Index 1 places the search row second among contentLayout's children.
        contentLayout.addView(layout, 1);

        TypeToken<List<Person>> token = new TypeToken<List<Person>>() {
        };
        // The list arrives as the second intent value; a TypeToken is needed because the element
        // type of a generic List is erased at runtime.
        friends = getIntentData(token.getType(), 1);

        rightButton.setText(R.string.sure);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> ids = new ArrayList<>();
                // Ids are gathered in adapter order, one per set bit.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (checkedItems.get(i)) {
                        ids.add(((Person) adapter.getItem(i)).getId());
                    }
                }
                // With nothing ticked, the message depends on whether there were any rows to pick
                // from at all; no request is sent.
                if (ids.isEmpty()) {
                    if (adapter.getItemCount() == 0) {
                        ToastUtils.show(R.string.userAddForWardActivity_toast_add_friend);
                    } else {
                        ToastUtils.show(R.string.userAddForWardActivity_toast_select_friend);
                    }
                    return;
                }

                // Request body is a single key holding the list of ids.
                Map<String, Object> map = new HashMap<>();
                map.put("friendIds", ids);
                final LoadingDialog loading = LoadingDialog.showLoading(activity);
                ApiServiceFactory.getInstance().addContactCall(addFriendUrl, map).enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // The loading dialog is dismissed in both callbacks; only success reports
                        // RESULT_OK to the caller and closes the screen.
                        loading.dismiss();
                        ToastUtils.show(R.string.userAddForWardActivity_toast_add_successful);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        loading.dismiss();
                        ToastUtils.showError(e);
                    }
                });
            }
        });
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(CloseMode e) {
        finish();
    }

    @Override
    public ZQuickAdapter<Person> createAdapter() {
        return new ZQuickAdapter<Person>(R.layout.item_user_check, null) {
            @Override
            protected void convert(@NonNull ZViewHolder viewHolder, final Person user) {
                // Position is captured once per bind and used by both listeners below.
                final int position = viewHolder.getAdapterPosition();
                viewHolder.setText(R.id.title, user.getName());
                AvatarUtils.loadAvatar(user.getHeadImg(), viewHolder.getView(R.id.image));
                // Rows are recycled, so the tick state is always restored from the bitset rather
                // than the view, with the previous row's listener removed first.
                viewHolder.setOnCheckedChangeListener(R.id.checkbox, null);
                viewHolder.setChecked(R.id.checkbox, checkedItems.get(position));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the bit, then pushes it to the checkbox; the checkbox listener
                        // then fires with that same value, so the bit and the box stay in step.
                        checkedItems.set(position, !checkedItems.get(position));
                        viewHolder.setChecked(R.id.checkbox, checkedItems.get(position));
                    }
                });

                viewHolder.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A direct tap on the checkbox writes its new state into the bit for this
                        // row.
                        checkedItems.set(position, isChecked);

                    }
                });
            }
        };
    }

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void loadPage(int page) {
        // The page number is ignored; every contact is fetched in one request, which is why
        // load-more is turned off below.
        loadList(ApiServiceFactory.getInstance().getContacts(Person.me().getId()));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Keeps each person whose id matches no friend id. Example: contacts A, B, C with friend B
     * gives rows A and C.
     */
    @Override
    public <T> void setListData(List<T> list) {
        List<Person> data = new ArrayList<>();
        for (T t : list) {
            boolean equalsData = false;
            Person person = (Person) t;
            for (Person friend : friends) {
                if (TextUtils.equals(person.getId(), friend.getId())) {
                    equalsData = true;
                }
            }
            if (!equalsData) {
                data.add(person);
            }
        }
        adapter.setNewData(data);
    }
}
