/*
 * Lists people under section headers, with a checkbox on each row, and keeps the checked people in
 * a set that outlives row recycling. convert binds a row's name, avatar and checked state, and
 * wires both the checkbox and the whole row to update the set. onViewRecycled removes those
 * listeners, and getSelectedPersons copies the set out.
 */
package com.elrono.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.quadanix.mobileapp.R;
import com.elrono.bean.Person;
import com.elrono.util.AvatarUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectContactsSectionAdapter extends BaseSectionQuickAdapter<SectionEntity<Person>, BaseViewHolder> {

    /**
     * Set membership relies on Person's equals and hashCode.
     */
    private Set<Person> selectedPersons = new HashSet<>();

    public SelectContactsSectionAdapter() {
        this(null);
    }

    public SelectContactsSectionAdapter(List<SectionEntity<Person>> list) {
        super(R.layout.item_user_check, R.layout.item_section_a, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionEntity<Person> item) {
        Person person = item.t;
        helper.setText(R.id.title, person.getName());
        View view = helper.getView(R.id.image);
        AvatarUtils.loadAvatar(person.getHeadImg(), (ImageView) view);
        boolean selected = selectedPersons.contains(person);
        CheckBox checkbox = helper.getView(R.id.checkbox);
        // The checked state is restored before this row's listener is attached, so restoring it
        // cannot change the set.
        checkbox.setChecked(selected);
        helper.setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
            if (isChecked) selectedPersons.add(person);
            else selectedPersons.remove(person);
        });
        helper.itemView.setOnClickListener(v -> {
            // Toggling the checkbox fires its listener, which updates the set.
            checkbox.setChecked(!checkbox.isChecked());
        });
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity<Person> item) {
        helper.setText(R.id.title, item.header);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getItemViewType() == 0) {
            holder.setImageBitmap(R.id.image, null);

            // Clearing the listeners keeps a holder that is rebound to another person from editing
            // the previous person's selection.
            holder.setOnCheckedChangeListener(R.id.checkbox, null);
            holder.itemView.setOnClickListener(null);
        }
    }

    @NonNull
    public List<Person> getSelectedPersons() {
        // Returns a copy, in unspecified hash-set order.
        return new ArrayList<>(selectedPersons);
    }
}
