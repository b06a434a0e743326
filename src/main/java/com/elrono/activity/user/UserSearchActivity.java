/*
 * Contact search screen. Typing filters the app's cached phone list, by number when the query
 * starts with 0, 1 or + and by name otherwise. An explicit search also queries the server, but
 * only when there are no local hits. Tapping a registered result either adds a doctor contact
 * right away and returns that person as JSON, or opens the add-detail screen; an unregistered
 * result opens an SMS invitation. The first intent extra is the person being acted for, and the
 * second is the mode.
 */
package com.elrono.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.quadanix.mobileapp.R;
import com.elrono.MyApp;
import com.elrono.activity.base.BaseActivity;
import com.elrono.adapter.NoOpSimpleClickListener;
import com.elrono.adapter.ZQuickAdapter;
import com.elrono.adapter.ZViewHolder;
import com.elrono.bean.Person;
import com.elrono.bean.Phone;
import com.elrono.dialog.LoadingDialog;
import com.elrono.EventTypes.CloseMode;
import com.elrono.http.request.ReqAddContact;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.GsonUtils;
import com.elrono.widget.DividerDecoration;
import com.elrono.widget.ToastUtils;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索联系人
 */

public class UserSearchActivity extends BaseActivity {
    /**
     * Derived once from mode in initView; a mode matching none of the constants leaves all three
     * false.
     */
    private boolean doctorMode, shiftMode, guardianMode;
    /**
     * The person whose contacts are changed; defaults to the signed-in user when no extra is
     * given.
     */
    private String personId;
    /**
     * Kept raw so it can be forwarded unchanged to the detail screen.
     */
    private String mode;
    public static final String TYPE_DOCTOR = "doctor";
    public static final String TYPE_SHIFT = "shift";
    public static final String TYPE_ADD_GUARDIAN = "add_guardian";
    public static final String TYPE_ADD_FRIEND = "add_friend";

    ZQuickAdapter<Phone> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_search;
    }

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.empty)
    View emptyLayout;

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        UserSearchActivity.this.finish();
    }

    @Override
    protected void initView() {
        // The first intent extra is the person id; a missing value falls back to the current user.
        personId = getIntentData(String.class);
        if (personId == null)
            personId = Person.me().getId();
        mode = getIntentData(String.class, 1);
        doctorMode = TextUtils.equals(mode, TYPE_DOCTOR);
        shiftMode = TextUtils.equals(mode, TYPE_SHIFT);
        guardianMode = TextUtils.equals(mode, TYPE_ADD_GUARDIAN);
        if (TextUtils.equals(mode, TYPE_ADD_FRIEND)) {
            editText.setHint(R.string.userAddForWardActivity_search_hint);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(activity, 0, 1, getResources().getColor(R.color.line)));
        // Registered rows show the person's avatar and a next marker. Unregistered rows hide the
        // marker, show invitation text and use the default head image.
        adapter = new ZQuickAdapter<Phone>(R.layout.item_phone, null) {
            @Override
            protected void convert(@NonNull ZViewHolder holder, Phone item) {
                holder.setText(R.id.name, item.getName());
                holder.setText(R.id.num, item.getPhoneNumber());
                holder.setVisible(R.id.tv_next, item.isRegister());
                holder.setVisible(R.id.isRegister, !item.isRegister());
                if (item.isRegister())
                    AvatarUtils.loadAvatar(item.getPerson().getHeadImg(), (ImageView) holder.getView(R.id.image));
                else {
                    holder.setText(R.id.isRegister, R.string.addressActivity_invitation_register);
                    holder.setImageResource(R.id.image, R.drawable.ic_user_head);
                }
            }
        };
        recyclerView.addOnItemTouchListener(new NoOpSimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up through the activity's adapter field; the listener's adapter
                // parameter is not used.
                Phone item = UserSearchActivity.this.adapter.getItem(position);
                Log.w(SimpleClickListener.TAG, "onItemClick: ");
                if (item.isRegister()) {
                    if (doctorMode) {//医生模式直接添加联系人
                        LoadingDialog loadingDialog = LoadingDialog.showLoading(activity);
                        Person me = Person.me();
                        String myId = null;
                        if (me != null)
                            myId = me.getId();
                        // Nothing is sent unless the current user has a non-empty id.
                        if (myId == null || myId.isEmpty())
                            return;
                        String doctorId = item.getPerson().getId();
                        // The first request adds personId to the doctor's contacts.
                        ReqAddContact reqAddContact = new ReqAddContact(personId);
                        Completable sub = ApiServiceFactory.getInstance().addContact(doctorId, reqAddContact);
                        // When acting for someone else, a second request adds the current user to
                        // the same doctor. andThen starts it only after the first succeeds; for
                        // example, personId A and current user B gives the doctor A, then B.
                        if (!TextUtils.equals(personId, myId)) {
                            List<String> fIds = new ArrayList<>();
                            fIds.add(myId);
                            ReqAddContact reqAddContact2 = new ReqAddContact(fIds);
                            sub = sub.andThen(ApiServiceFactory.getInstance().addContact(doctorId, reqAddContact2));
                        }
                        // Network work runs on io, and results arrive on the main thread. The
                        // dialog closes on success or error. The chain is tied to this activity's
                        // lifetime through bindUntilDestroy.
                        sub.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally(loadingDialog::dismiss)
                                .as(bindUntilDestroy()).subscribe(() -> {
                            ToastUtils.show(R.string.userAddForWardActivity_toast_add_successful);
                            Intent intent = new Intent();
                            // The caller receives the added person as Gson JSON under the key
                            // RESULT.
                            intent.putExtra("RESULT",GsonUtils.getGson().toJson(item.getPerson()));
                            setResult(RESULT_OK,intent);
                            finish();
                        }, ErrorHandler::handle);
                    } else {//其他模式进入添加详情页
                        // Passes the person, the acting person id and the mode, in that order, to
                        // the detail screen.
                        startActivityWithData(UserAddDetailActivity.class, item.getPerson(), personId, mode);
                    }
                } else {
                    Log.w(SimpleClickListener.TAG, "onItemClick: " + item.getPhoneNumber());
                    // The smsto: URI opens a messaging app addressed to the number, with the
                    // invitation text prefilled.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getPhoneNumber()));
                    intent.putExtra("sms_body", getString(R.string.addressActivity_url));
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The search button echoes the query and is hidden while the field is empty.
                search.setText(editable);
                search.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                // Typing only searches locally (false); the server is hit only by the search
                // button or the keyboard search action.
                if (TextUtils.isEmpty(editable.toString()))
                    adapter.setNewData(null);
                else
                    searchContacts(editable.toString(), false);
            }
        });
        // Handles the keyboard's search action and consumes it; other actions fall through to
        // default handling.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    /**
     * Closes this screen when a CloseMode event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(CloseMode closeMode) {
        finish();
    }

    @OnClick(R.id.search)
    public void search() {
        String search = editText.getText().toString();
        if (TextUtils.isEmpty(search))
            return;
        searchContacts(search, true);
    }

    /**
     * Filters the cached phone list when not in doctor mode and shows the matches. When nothing
     * matched and isSearchServer is true, it falls back to a server search.
     */
    private void searchContacts(String search, boolean isSearchServer) {
        List<Phone> ps = new ArrayList<>();
        // Doctor mode skips the local list entirely, so ps stays empty and only an explicit search
        // produces results.
        if (!doctorMode) {
            if (MyApp.getInstance().phoneList != null) {
                // A query that looks like a number is matched as a substring of each stored
                // number; for example, 12 matches 0812345.
                if (search.startsWith("0") || search.startsWith("1") || search.startsWith("+")) {
                    for (Phone phone : MyApp.getInstance().phoneList) {
                        if (phone.getPhoneNumber().indexOf(search) == 0 || phone.getPhoneNumber().contains(search)) {
                            Log.w(className, "search: " + phone.getContactId());
                            ps.add(phone);
                        }
                    }
                } else {
                    // Any other query is matched as a case-sensitive substring of the contact
                    // name.
                    for (Phone phone : MyApp.getInstance().phoneList) {
                        if (phone.getName().contains(search)) {
                            Log.w(className, "search: " + phone.getContactId());
                            ps.add(phone);
                        }
                    }
                }
            }
            // Replaces the list even when ps is empty, which clears earlier results.
            adapter.setNewData(ps);
        }
        if (ps.isEmpty() && isSearchServer) {
            this.search.setVisibility(View.GONE);

            // The role filter is doctor only in doctor mode. The boolean filter is true in shift
            // or guardian mode and null otherwise.
            ApiServiceFactory.getInstance().searchFriendsByRole(search,
                    doctorMode ? TYPE_DOCTOR : null,
                    shiftMode || guardianMode ? true : null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ps2 -> {
                        // Shows the empty layout when the server returns no one, and hides it
                        // otherwise.
                        emptyLayout.setVisibility(ps2.isEmpty() ? View.VISIBLE : View.GONE);
                        if (ps2.isEmpty())
                            this.search.setVisibility(View.GONE);
                        else {
                            List<Phone> phones = new ArrayList<>();
                            for (Person person : ps2) {
                                // Each server person is wrapped in a Phone with contact id 0 and
                                // the person's mobile number. The person is attached so the row
                                // can show the avatar and the tap can use it.
                                Phone phone = new Phone(0L, person.getName(), person.getMobile());
                                phone.setPerson(person);
                                phones.add(phone);
                                // Called on every pass with the same growing list, so after the
                                // loop the adapter shows every result.
                                adapter.setNewData(phones);
                            }
                        }
                    }, ErrorHandler::handle);

        }
    }

}
