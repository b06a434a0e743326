// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A city of the offline city list; a province has its cities as children.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * The SDK's record has more fields, such as size.
 */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Null for a record without cities under it. */
    public ArrayList<MKOLSearchRecord> childCities;
}
