/*
 * A stateless singleton callback that casts its second argument to Integer, passes it with the
 * first to LocationWatchActivity, and returns that same Integer.
 */
package com.elrono.activity.server;

import i.a.x0.c;

public final class LocationWatchSetter implements c {
    public static final LocationWatchSetter INSTANCE = new LocationWatchSetter();

    private LocationWatchSetter() {}

    @Override
    public final Object a(Object target, Object o2) throws Exception {
        // A second argument that is not an Integer throws ClassCastException here, and a null
        // passes through unchanged.
        Integer value = (Integer) o2;
        LocationWatchActivity.access$5900(target, value);
        return value;
    }
}
