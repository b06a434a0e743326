// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. A fix's address parts; all null unless the client's option asked for the address.
// The stand-in knows no districts or streets, so those are always null; country, province and city
// are null too when the point is not within 300 km of a city the stand-in knows.
package com.baidu.location;

import com.baidu.standin.Places;

public class BDLocation {
    private String addrStr, country, province, city;

    BDLocation(double latitude, double longitude, boolean withAddress) {
        if (!withAddress) return;
        addrStr = Places.address(latitude, longitude);
        Places.City c = Places.nearest(latitude, longitude);
        if (c != null) {
            // Fixed for every known city, whereas the SDK reports the fix's actual country.
            country = "中国";
            province = c.province;
            city = c.name;
        }
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }
}
