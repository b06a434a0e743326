// Stand-in for the Baidu map/search/location SDK (not served by the registry), written from the
// app's calls. Not an SDK class: the place data the stand-in's search, geocoding, offline city list
// and location share, and the Web Mercator projection of its map and CoordUtil. A few Chinese cities
// with their centres; an address is the nearest city (within 300 km) followed by the coordinates,
// e.g. "广东省广州市(23.12910, 113.26440)".
package com.baidu.standin;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class Places {
    public static final class City {
        public final String province, name;
        public final double lat, lng;

        City(String province, String name, double lat, double lng) {
            this.province = province;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** Provinces in order, each capital first; a municipality is its own province. */
    public static final List<City> CITIES;

    static {
        String[] table = {
                "北京市,北京市,39.9042,116.4074", "天津市,天津市,39.0842,117.2010",
                "上海市,上海市,31.2304,121.4737", "重庆市,重庆市,29.5630,106.5516",
                "河北省,石家庄市,38.0428,114.5149", "山西省,太原市,37.8706,112.5489",
                "辽宁省,沈阳市,41.8057,123.4315", "辽宁省,大连市,38.9140,121.6147",
                "吉林省,长春市,43.8171,125.3235", "黑龙江省,哈尔滨市,45.8038,126.5350",
                "江苏省,南京市,32.0603,118.7969", "江苏省,苏州市,31.2990,120.5853",
                "浙江省,杭州市,30.2741,120.1551", "浙江省,宁波市,29.8683,121.5440",
                "安徽省,合肥市,31.8206,117.2272", "福建省,福州市,26.0745,119.2965",
                "福建省,厦门市,24.4798,118.0894", "江西省,南昌市,28.6820,115.8579",
                "山东省,济南市,36.6512,117.1201", "山东省,青岛市,36.0671,120.3826",
                "河南省,郑州市,34.7466,113.6254", "湖北省,武汉市,30.5928,114.3055",
                "湖南省,长沙市,28.2282,112.9388", "广东省,广州市,23.1291,113.2644",
                "广东省,深圳市,22.5431,114.0579", "四川省,成都市,30.5728,104.0668",
                "陕西省,西安市,34.3416,108.9398", "云南省,昆明市,24.8801,102.8329",
        };
        List<City> cities = new ArrayList<>();
        for (String row : table) {
            String[] f = row.split(",");
            cities.add(new City(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3])));
        }
        CITIES = Collections.unmodifiableList(cities);
    }

    private static final double EARTH_RADIUS = 6378137.0;

    private Places() {
    }

    /** The nearest city within 300 km, or null. */
    public static City nearest(double lat, double lng) {
        City best = null;
        double bestKm = 300;
        for (City c : CITIES) {
            double dx = (lng - c.lng) * 111.32 * Math.cos(Math.toRadians((lat + c.lat) / 2));
            double dy = (lat - c.lat) * 110.57;
            double km = Math.hypot(dx, dy);
            if (km <= bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    /** The city named in the text ("广州", "广州市", "广东省广州市"), else the capital of a province
     *  named in it, else null. */
    public static City find(String text) {
        if (text == null) return null;
        for (City c : CITIES) if (text.contains(strip(c.name))) return c;
        for (City c : CITIES) if (text.contains(strip(c.province))) return c;
        return null;
    }

    /** The city the whole text names: "广州", "广州市" or "广东省广州市"; else null. */
    public static City named(String text) {
        if (text == null) return null;
        String t = text.trim();
        for (City c : CITIES) {
            if (t.equals(c.name) || t.equals(strip(c.name)) || t.equals(c.province + c.name)) return c;
        }
        return null;
    }

    /** The centre of the city named in the text, else a point in China derived from the text. */
    public static LatLng locate(String text) {
        City c = find(text);
        if (c != null) return new LatLng(c.lat, c.lng);
        int h = text == null ? 0 : text.hashCode();
        return new LatLng(22 + Math.floorMod(h, 2000) / 100.0, 100 + Math.floorMod(h / 2000, 2200) / 100.0);
    }

    public static String address(double lat, double lng) {
        String where = String.format(Locale.ROOT, "(%.5f, %.5f)", lat, lng);
        City c = nearest(lat, lng);
        if (c == null) return where;
        return (c.province.equals(c.name) ? "" : c.province) + c.name + where;
    }

    /** The point moved by the given metres north and east. */
    public static LatLng offset(LatLng p, double north, double east) {
        return new LatLng(p.latitude + north / 110570.0,
                p.longitude + east / (111320.0 * Math.cos(Math.toRadians(p.latitude))));
    }

    /** Web Mercator metres east of longitude 0. */
    public static double mercX(double longitude) {
        return EARTH_RADIUS * Math.toRadians(longitude);
    }

    /** Web Mercator metres north of the equator. */
    public static double mercY(double latitude) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    /** The point at Web Mercator metres x (east) and y (north). */
    public static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2),
                Math.toDegrees(x / EARTH_RADIUS));
    }

    private static String strip(String name) {
        return name.length() > 2 ? name.substring(0, name.length() - 1) : name;
    }
}
