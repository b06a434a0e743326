/*
 * Shows one person's avatar and name and lets the user remove that person as a contact with a
 * single button. initData reads the person and a second id from the intent. The button sends both
 * ids to removeContact while a loading dialog is shown, and on success it finishes with an empty
 * JSON result.
 */
package com.elrono.activity.manager;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;
import com.elrono.dialog.LoadingDialog;
import com.elrono.network.ApiCallback;
import com.elrono.network.ApiException;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.AvatarUtils;
import com.elrono.widget.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.quadanix.mobileapp.R;

public class DoctorDeleteActivity extends BaseActivity {
    @BindView(R.id.image)
    CircleImageView image;
    @BindView(com.quadanix.mobileapp.R.id.name)
    TextView name;

    private Person person;
    private String doctorId;


    @Override
    protected void initData() {
        super.initData();
        // The intent carries the doctor first and the ward's id (kept in doctorId) as its second item.
        person = getIntentData(Person.class);
        doctorId = getIntentData(String.class, 1);
        // The avatar is loaded from the person's head image value into the circular image view.
        AvatarUtils.loadAvatar(person.getHeadImg(), image);
        name.setText(person.getName());

    }

    @OnClick(com.quadanix.mobileapp.R.id.delete)
    public void onViewClicked() {
        LoadingDialog dialog = LoadingDialog.showLoading(this);
        // The request passes the ward's id (doctorId) first and the doctor's id second.
        ApiServiceFactory.getInstance().removeContact(doctorId, person.getId())
                .enqueue(new ApiCallback<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        // The dialog is dismissed in both callbacks: before the toast on success,
                        // and after it on error.
                        dialog.dismiss();
                        ToastUtils.show(getString(com.quadanix.mobileapp.R.string.doctorDeleteActivity_toast_delete));
                        setResultJson("");
                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // On error the screen stays open with no result set, so the user can press
                        // delete again.
                        ToastUtils.show(e);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return com.quadanix.mobileapp.R.layout.activity_delete_doctor;
    }
}
