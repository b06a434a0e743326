/*
 * Shows provinces and cities from the Baidu offline map city list in an expandable list and
 * returns the chosen name to the caller under the extra key "data". Entries with no child cities
 * act as leaves: tapping one returns its own name. Entries with children expand, and tapping a
 * child returns the parent name followed directly by the child name, with no separator.
 * getGroupType splits the two kinds so that list recycling keeps their views apart.
 */
package com.elrono.activity.address;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.quadanix.mobileapp.R;
import com.elrono.activity.base.BaseActivity;

import common.adapter.list.ListViewHolder;

import java.util.Collections;
import java.util.List;

public class CityChooseActivity extends BaseActivity {
    @BindView(R.id.listview)
    ExpandableListView listView;
    private CityListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_choose;
    }

    @Override
    protected void initView() {
        adapter = new CityListAdapter();
        listView.setAdapter(adapter);
        // Finishes with the result before returning, so the false return value has no visible
        // effect.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            MKOLSearchRecord province = adapter.getGroup(groupPosition);
            MKOLSearchRecord city = adapter.getChild(groupPosition, childPosition);
            Intent intent = new Intent();
            intent.putExtra("data", province.cityName + city.cityName);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        });
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Type 0 means no child cities. Returning true consumes the tap so the list does not
            // try to expand an empty group. Other groups return false and expand normally.
            if (adapter.getGroupType(groupPosition) == 0) {
                MKOLSearchRecord city = adapter.getGroup(groupPosition);
                Intent intent = new Intent();
                intent.putExtra("data", city.cityName);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            }
            return false;
        });
    }

    private static class CityListAdapter extends BaseExpandableListAdapter {
        private List<MKOLSearchRecord> cities;

        CityListAdapter() {
            // The list comes from a local MKOfflineMap whose state callback does nothing; only
            // getOfflineCityList is used.
            MKOfflineMap offliner = new MKOfflineMap();
            offliner.init((type, state) -> {
                //离线地图状态变化回调
            });
            cities = offliner.getOfflineCityList();
            // A null list becomes an empty one so the count methods return 0. Removing index 0
            // drops the first record and needs the emptiness check first.
            if (cities == null) cities = Collections.emptyList();
            if (!cities.isEmpty()) cities.remove(0);
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from cityID in getGroupId and getChildId.
            return true;
        }

        @Override
        public MKOLSearchRecord getChild(int groupPosition, int childPosition) {
            return cities.get(groupPosition).childCities.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return cities.get(groupPosition).childCities.get(childPosition).cityID;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            MKOLSearchRecord city = getChild(groupPosition, childPosition);
            ListViewHolder holder = ListViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_city_child_content);
            holder.setText(R.id.title, city.cityName);
            return holder.getItemView();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<MKOLSearchRecord> childCities = cities.get(groupPosition).childCities;
            // A null childCities counts as 0 children, which makes the group type 0.
            return childCities != null ? childCities.size() : 0;
        }

        @Override
        public int getGroupCount() {
            return cities.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return cities.get(groupPosition).cityID;
        }

        @Override
        public int getGroupType(int groupPosition) {
            return getChildrenCount(groupPosition) == 0 ? 0 : 1;
        }

        @Override
        public int getGroupTypeCount() {
            // Two view types keep recycling separate. Otherwise a leaf row, which getGroupView
            // leaves untouched, could reuse a view that already has the arrow and colour.
            return 2;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MKOLSearchRecord city = getGroup(groupPosition);

            ListViewHolder holder = ListViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_city_content);
            if (getGroupType(groupPosition) == 1) {
                // The arrow points up when expanded and down when collapsed. -1 as an ARGB colour
                // is opaque white.
                holder.setCompoundDrawables(R.id.title, 0, 0, isExpanded ? R.drawable.ic_arrow_up_fill : R.drawable.ic_arrow_down_fill, 0);
                holder.setTextColor(R.id.title, -1);
            }
            holder.setText(R.id.title, city.cityName);
            return holder.getItemView();
        }

        @Override
        public MKOLSearchRecord getGroup(int groupPosition) {
            return cities.get(groupPosition);
        }
    }
}
