// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Nothing is downloaded, so the listener is never called. The city list starts with a
// record for the whole country, then each municipality (no children) and each province with its
// cities, from the stand-in's place table.
package com.baidu.mapapi.map.offline;

import com.baidu.standin.Places;

import java.util.ArrayList;

public class MKOfflineMap {
    public void init(MKOfflineMapListener listener) {
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        int id = 1;
        list.add(record(id, "全国"));
        MKOLSearchRecord province = null;
        for (Places.City c : Places.CITIES) {
            if (c.province.equals(c.name)) {
                list.add(record(++id, c.name));
                continue;
            }
            if (province == null || !province.cityName.equals(c.province)) {
                province = record(++id, c.province);
                province.childCities = new ArrayList<>();
                list.add(province);
            }
            province.childCities.add(record(++id, c.name));
        }
        return list;
    }

    private static MKOLSearchRecord record(int id, String name) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        return r;
    }
}
