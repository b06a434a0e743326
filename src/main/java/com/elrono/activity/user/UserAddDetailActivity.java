/*
 * Shows a person's profile and a single action button whose role depends on the mode string in
 * intent slot 2. In "shift" mode the button transfers the main guardian role after a confirmation.
 * In "add_guardian" mode it asks for a relation and creates a guardian link. Any other mode gives
 * the friend flow. personId, from intent slot 1, is the user the action is done for. Each success
 * posts CloseMode, which finishes this screen and any other screen subscribed to that event.
 */
package com.elrono.activity.user;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.EventTypes;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.network.ErrorHandler;
import com.elrono.util.AvatarUtils;
import com.elrono.util.DataManager;
import com.elrono.util.DateUtils;
import com.elrono.util.GsonUtils;
import com.elrono.util.PickerDialogs;
import com.elrono.util.RxUtils;
import com.elrono.widget.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddDetailActivity extends BaseActivity {

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.submit)
    Button submit;

    private Person person;//扫描到的对象
    /**
     * Used as the owner of the new contact, the other side of a guardian transfer or the ward of a
     * new guardian.
     */
    private String personId;
    private String mode;//描述页面使用的场景

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_add_detail;
    }

    @Override
    protected void initView() {
        person = getIntentData(Person.class); // scanPerson
        personId = getIntentData(String.class, 1);
        mode = getIntentData(String.class, 2);
        // A missing mode becomes "" so the switch statements do not see null and fall to the
        // friend flow.
        if (mode == null) mode = "";
        AvatarUtils.loadAvatar(person.getHeadImg(),head);

        name.setText(person.getName());
        name1.setText(person.getName());
        tel.setText(person.getMobile());
        // The birth date is shown as year-month-day, e.g. 2010-03-05.
        birth.setText(DateUtils.formatDate(person.getBirthDay(),"yyyy-MM-dd"));
        String title;
        String btnLabel;
        //三个不一样的page
        switch (mode) {
            case "shift":
                title = btnLabel = getString(R.string.userAddDetailActivity_shift);
                break;

            case "add_guardian":
                title = btnLabel = getString(R.string.useradddetailactivity_add_guardian);
                break;

            default:
                // In the friend flow an existing friend gets a send-message label and their name
                // as title; otherwise the new-friend texts are used.
                btnLabel = getString(person.isFriend() ? R.string.useradddetailactivity_send : R.string.useradddetailactivity_add_friend);
                title = person.isFriend() ? person.getName() : getString(R.string.useradddetailactivity_new_friend);
                break;
        }
        submit.setText(btnLabel);
        setTitle(title);
    }

    @OnClick(R.id.submit)
    public void onClick() {
        //处理不同page的点击事件
        switch (mode) {
            case "shift": {
                confirmShift();
                break;
            }
            case "add_guardian": {
                addGuardian();
                break;
            }
            default: {
                if (person.isFriend()) {
                    // Closes the search screens before opening the private chat through RongIM.
                    EventBus.getDefault().post(EventTypes.CloseMode.close);
                    RongIM.getInstance().startPrivateChat(activity, person.getId(), person.getName());
                } else {
                    addFriend();
                }
                break;
            }
        }
    }

    private void addFriend(){
        LoadingDialog loading = LoadingDialog.showLoading(activity);
        // When acting for oneself, a friend request message is sent rather than adding the contact
        // directly.
        if(TextUtils.equals(personId,Person.me().getId())) {  //在当前界面是自己的时候，将添加好友转变成发送好友请求
            // The message text is the request template formatted with the sender's own name; both
            // callbacks dismiss the dialog themselves.
            ApiServiceFactory.getInstance().sendContactMessage(person.getId(),String.format(getString(R.string.useradddetailactivity_request_add),Person.me().getName())).enqueue(new ApiCallback<String>() {
                @Override
                protected void onSuccess(String result) {
                    ToastUtils.show(R.string.useradddetailactivity_toast_request_successful);
                    loading.dismiss();
                    EventBus.getDefault().post(EventTypes.CloseMode.close);
                }

                @Override
                protected void onError(ApiException exception) {
                    ToastUtils.show(exception);
                    loading.dismiss();
                }
            });
        }else {
            // For someone else, the person is added straight to personId's contact list as a
            // one-element "friendIds" list.
            Map<String, Object> map = new HashMap<>();
            List<String> friendIds = new ArrayList<>();
            friendIds.add(person.getId());
            map.put("friendIds", friendIds);
            ApiServiceFactory.getInstance().addContactMap(personId, map)
                    .compose(RxUtils.ioMainTransformer())
                    .doOnUnsubscribe(loading::dismiss)
                    .subscribe(result -> {
                        // The toast names both people; the owner's name is taken from the cached
                        // person for personId.
                        String currentPersonName=DataManager.getCachedPerson(personId).getName();
                        ToastUtils.show(String.format(getString(R.string.useradddetailactivity_toast_add_successful),person.getName(),currentPersonName));
                        EventBus.getDefault().post(EventTypes.CloseMode.close);
                    }, ErrorHandler::handle);
        }
    }

    private void confirmShift() {
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage(R.string.useradddetailactivity_alert_message)
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    LoadingDialog loading = LoadingDialog.showLoading(activity);
                    // Arguments are the displayed person first and personId second.
                    ApiServiceFactory.getInstance().transferMainGuardian(person.getId(), personId)
                            .compose(RxUtils.ioMainTransformer())
                            .doOnUnsubscribe(loading::dismiss)
                            .subscribe(body -> {
                                ToastUtils.show(R.string.useradddetailactivity_toast_shift_success);
                                EventBus.getDefault().post(EventTypes.CloseMode.close);
                                // ShiftMode is posted after CloseMode for other screens to react
                                // to the transfer.
                                EventBus.getDefault().post(EventTypes.ShiftMode.shift);
                            }, ErrorHandler::handle);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // 发送添加监护人
    private void addGuardian() {
        PickerDialogs.showRelationPicker(activity, content -> {
            LoadingDialog loading = LoadingDialog.showLoading(activity);
            // Builds {"personRelations":[{"guardian": id, "relationship": picked value}]} and
            // converts it with Gson into the map type from MapTypeToken for the request body.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray personRelations = new JSONArray();
                personRelations.put(new JSONObject()
                        .put("guardian", person.getId())
                        .put("relationship", content));
                jsonObject.put("personRelations", personRelations);
                addDisposable(ApiServiceFactory.getInstance().createGuardians(null, personId, GsonUtils.getGson().fromJson(jsonObject.toString(), new MapTypeToken(this).getType()))
                        .compose(RxUtils.ioMainTransformer())
                        .doOnUnsubscribe(loading::dismiss)
                        .subscribe(result -> {
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(EventTypes.CloseMode.close);
                            // RESULT_OK plus AddGuardianStatus tell the caller and any subscribers
                            // that a guardian was added.
                            EventBus.getDefault().post(EventTypes.AddGuardianStatus.addGuardian);
                        }, ErrorHandler::handle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void parserEvent(EventTypes.CloseMode closeMode){
        // Finishes this screen on CloseMode, including the event this screen posts itself.
        finish();
    }
}
