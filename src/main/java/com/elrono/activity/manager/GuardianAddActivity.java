/*
 * Lists people who can be added as guardians of the person passed in the intent, and adds the one
 * tapped. initData reads that person, takes the signed-in user's id as guardianId and refreshes.
 * loadPage fetches findGuardianFriends for those two ids in a single page. A row tap asks for a
 * relationship. addGuardian then posts it, first asking for a password when the person's relation
 * is not the main one. A successful add, or an AddGuardianStatus event, sets RESULT_OK and
 * finishes so the caller reloads.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.activity.user.UserSearchActivity;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.dialog.AlertDialogs;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.RxUtils;
import com.elrono.util.PickerDialogs;
import com.elrono.util.GsonUtils;
import com.elrono.util.AvatarUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监护人列表
 */
public class GuardianAddActivity extends BaseRecycleActivity {
    private Person person;
    private String guardianId;

    /**
     * Password carried from the dialog into the request. Null means none has been entered yet, and
     * it is reset when each request ends, so every add asks again.
     */
    private String inputText = null;

    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public int getEmptyDrawableRes() {
        // Sets the empty-list text as a side effect before returning the base drawable.
        emptyText.setText(getString(R.string.no_guardian));
        return super.getEmptyDrawableRes();
    }

    @Override
    public void loadPage(int pageIndex) {
        // pageIndex is ignored and load-more is off, so the whole list comes from one request.
        // This needs person and guardianId, which initData sets.
        loadList(ApiServiceFactory.getInstance().findGuardianFriends(guardianId, person.getId()));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.search));
        rightButton.setOnClickListener(v ->{
            // Passes the person's id plus the "add_guardian" tag to the search screen.
            startActivityWithData(UserSearchActivity.class, person.getId(),"add_guardian");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 0 with RESULT_OK; other results are left to the base
        // class.
        if (requestCode == 0 && resultCode == RESULT_OK){
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.AddGuardianStatus event) {
        // RESULT_OK tells the opening screen to reload its guardian list.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        guardianId = Person.me().getId();
        onRefresh();
    }


    @Override
    public ZQuickAdapter<Person> createAdapter() {
        return new ZQuickAdapter<Person>(R.layout.item_user_next, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Person item) {
                AvatarUtils.loadAvatar(item.getHeadImg(), (ImageView) holder.getView(R.id.image));
                holder.setText(R.id.title, item.getName());
                // Set on every bind, so a recycled row's listener is replaced and always captures
                // that row's current item.
                holder.getConvertView().setOnClickListener(v -> {
                    PickerDialogs.showRelationPicker(mContext, text -> {
                        addGuardian(item.getId(), text);
                    });
                });
            }
        };
    }

    /**
     * 添加监护人
     *
     * @param guardian     监护人ID
     * @param relationship 关系
     */
    private void addGuardian(String guardian, String relationship) {

        // Main-relation users skip the password prompt entirely.
        if (!person.getPersonRelation().isMain()) {
            if (inputText == null) {
            // Stores the entered text and re-enters addGuardian. On that second pass inputText is
            // non-null, so the check falls through to the request.
            AlertDialogs.showPasswordDialog(activity, text -> {
                inputText = text;
                addGuardian(guardian, relationship);
            });
                return;
            }
        }

        final LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
        JSONObject object = new JSONObject();
        try {
            // Builds {"personRelations":[{"guardian":id,"relationship":text}]}. Gson then turns it
            // into a Map for the request body.
            object.put("personRelations", new JSONArray().put(new JSONObject().put("guardian", guardian).put("relationship", relationship)));
            addDisposable(ApiServiceFactory.getInstance().createGuardians(inputText, person.getId(), GsonUtils.getGson().fromJson(object.toString(), new TypeToken<Map<String, Object>>() {
            }.getType()))
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(() -> {
                        // Runs when the subscription ends, whether by success, error or disposal.
                        // It hides the loading dialog and clears the password for the next add.
                        loadingDialog.dismiss();
                        inputText = null;
                    })
                    .subscribe(ignore -> {
                        setResult(RESULT_OK);
                        finish();
                    }, throwable -> ErrorHandler.handle(throwable)));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
