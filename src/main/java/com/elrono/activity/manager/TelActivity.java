/*
 * Shows a Person's ward mobile and the neighbor, family and friends contacts, and opens
 * SetTelActivity to edit the row that is tapped. initData builds the textViews lookup table and
 * fills the views. A tap passes that row's current number and name to the editor. onActivityResult
 * takes back the edited Person, makes it this screen's own result and redraws.
 */
package com.elrono.activity.manager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;
import com.elrono.bean.Person;

import java.util.Map;

public class TelActivity extends BaseActivity {
    @BindView(R.id.tv_ward)
    TextView tvWard;
    @BindView(R.id.tv_neighbor)
    TextView tvNeighbor;
    @BindView(R.id.tv_family)
    TextView tvFamily;
    @BindView(R.id.tv_friends)
    TextView tvFriends;
    @BindView(R.id.tv_ward_n)
    TextView tvWardN;
    @BindView(R.id.tv_neighbor_n)
    TextView tvNeighborN;
    @BindView(R.id.tv_family_n)
    TextView tvFamilyN;
    @BindView(R.id.tv_friends_n)
    TextView tvFriendsN;

    //数据
    private Person person;
    private int index;
    /**
     * Slots 0 to 3 hold the number views in ward, neighbor, family, friends order, matching
     * SetTelActivity's type values. Slots 5 to 7 hold the matching name views, so the name for row
     * i is at i + 4. Slot 4 is a blank view because the ward has no name.
     */
    private TextView[] textViews;

    private void showPhones(Map<String, String> map, TextView etName, TextView etTel) {
        if (map == null) {
            return;
        }
        // If a map has several entries, each one overwrites the views, so the last one iterated is
        // shown.
        for (String nameText : map.keySet()) {
            etName.setText(nameText);
            etTel.setText(map.get(nameText));
        }
    }

    private void refreshViews() {
        String ward = person.getMobile();
        tvWard.setText(ward);

        showPhones(person.getNeigtboursPhoneNumber(), tvNeighborN, tvNeighbor);
        showPhones(person.getFriendsPhoneNumber(), tvFriendsN, tvFriends);
        showPhones(person.getRelativesPhoneNumber(), tvFamilyN, tvFamily);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is read as a Person, whatever the request code was.
        if (resultCode == RESULT_OK) {
            person = getResultData(data, Person.class);
            setResultObject(Person.class, person);
            refreshViews();
        }
    }

    @OnClick({R.id.ll_ward, R.id.ll_neighbor, R.id.ll_family, R.id.ll_friends})
    public void onViewClicked(View v) {
        // Each row's tag must be a numeric string from 0 to 3. Tag 2, for instance, sends
        // tvFamily's text as intent slot 2 and textViews[6], tvFamilyN, as slot 3. RESULT_CANCELED
        // is passed as the request code.
        index = Integer.parseInt((String) (v.getTag()));
        startActivityForResultWithData(RESULT_CANCELED, SetTelActivity.class, person, index, textViews[index].getText().toString(), textViews[index + 4].getText().toString());
    }

    @Override
    protected void initData() {
        super.initData();
        person = getIntentData(Person.class);
        textViews = new TextView[]{tvWard, tvNeighbor, tvFamily, tvFriends, new TextView(this),
                tvNeighborN, tvFamilyN, tvFriendsN};
        refreshViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tel;
    }
}
