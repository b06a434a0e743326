/*
 * Builds a screen for picking contacts to add to a group and sends the picked ids to the server.
 * initData reads the group and a person to leave out from the intent, then starts a refresh.
 * loadPage fetches the current user's contacts and removes existing members and that person. It
 * hands the rest to contactsAdapter as sections. The "complete" button reads the selection back
 * from the same adapter and posts it with the group id. On success it returns RESULT_OK to the
 * caller.
 */
package com.elrono.activity.user;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseRecycleActivity;
import com.elrono.adapter.SelectContactsSectionAdapter;
import com.elrono.bean.Group;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.extensions.LoadingTransformer;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.ContactListMapper;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import io.reactivex.Observable;

import kotlin.collections.CollectionsKt;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPersonAddActivity extends BaseRecycleActivity {
    private Group group;
    /**
     * Person left out of the candidate list by id comparison, read from intent slot 1.
     */
    private Person targetPerson;
    /**
     * Holds both the displayed sections and the user's selection, so it is the only link between
     * loadPage and the submit click.
     */
    private SelectContactsSectionAdapter contactsAdapter = new SelectContactsSectionAdapter();
    private String currentUserId;
    private Person currentPerson;

    @Override
    public boolean isLoadMoreEnabled() {
        // The whole contact list arrives in one response, so loadPage ignores its page argument
        // and no further pages are asked for.
        return false;
    }

    @Override
    public BaseQuickAdapter<SectionEntity<Person>, BaseViewHolder> createAdapter() {
        return contactsAdapter;
    }

    @Override
    protected void initView() {
        super.initView();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.complete);
        rightButton.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            // Only ids are sent; an empty selection is rejected before any request or loading
            // dialog is created.
            List<String> toUserIds = CollectionsKt.map(contactsAdapter.getSelectedPersons(), Person::getId);
            if (toUserIds.isEmpty()) {
                ToastUtils.show(R.string.groupPersonAddActivity_toast_sel);
                return;
            }
            map.put("toUserId", toUserIds);
            LoadingDialog loading = LoadingDialog.showLoading(activity);
            // doOnUnsubscribe dismisses the dialog on success, error or disposal alike; only
            // success closes the screen, so after an error the user can retry.
            addDisposable(ApiServiceFactory.getInstance().addGroupMembers(group.getId(), map)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(loading::dismiss)
                    .subscribe(result -> {
                        setResult(RESULT_OK);
                        finish();
                    }, ErrorHandler::handle));
        });
    }

    @Override
    protected void initData() {
        super.initData();
        group = getIntentData(Group.class);
        targetPerson = getIntentData(Person.class, 1);
        currentPerson = Person.me();
        // The id is cached for loadPage, which fetches the contacts of this user.
        currentUserId = currentPerson.getId();
        // The fields above must be set first, because loadPage returns without loading while any
        // of them is null.
        onRefresh();
    }

    @Override
    public void loadPage(int page) {
        if (currentPerson == null || group == null || targetPerson == null) return;
        // Snapshot of the group's members taken once per load and used by the filter below through
        // Person.equals.
        List<Person> members = Collections.unmodifiableList(group.getMembers());
        ApiServiceFactory.getInstance().getContactsRx(currentUserId)
                .doOnNext(persons -> {
                    // The current user is not always among their own contacts, so they are added
                    // to make self-addition possible; the later filter still drops them if they
                    // are already a member.
                    if (!persons.contains(currentPerson)) {
                        persons.add(currentPerson);
                    }
                })
                .flatMap(persons -> Observable.fromIterable(persons))
                .distinct()
                .filter(person -> !members.contains(person) && !TextUtils.equals(person.getId(), targetPerson.getId()))
                .toList()
                .flatMap(ContactListMapper::toSections)
                .toObservable()
                .compose(new LoadingTransformer<>(LoadingDialog.createLoading(this)))
                .doFinally(this::onRequestFinished)
                .as(bindUntilDestroy())
                .subscribe(contactsAdapter::setNewData, Throwable::printStackTrace);
    }

    /**
     * Selection is kept in contactsAdapter and read through getSelectedPersons, so item clicks need no
     * handling here.
     */
    @Override
    public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {

    }
}
