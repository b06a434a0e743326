/*
 * Base class for chart tests, in which a person whose readings the server holds is signed in.
 * storeBp stores blood-pressure readings through ApiServiceFactory's batch save and blocks until
 * the call completes.
 */
package com.quadanix.health.chart;

import com.elrono.AppTest;
import com.elrono.network.ApiServiceFactory;
import com.elrono.util.DateSerializer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A logged-in user whose blood-pressure readings the server holds. */
public abstract class HealthChartTest extends AppTest {
    /**
     * Millisecond spans used to place readings relative to the current time.
     */
    protected static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    /** Stores blood-pressure readings {systolic, diastolic, time} through the batch save. */
    protected static void storeBp(String person, long[]... readings) {
        List<Object> list = new ArrayList<>();
        for (long[] r : readings) {
            // Each reading becomes a BP map: {120, 80, t} gives firstValue 120, secondValue 80,
            // and t formatted by DateSerializer as mTime.
            list.add(Map.of("person", person, "type", "BP", "firstValue", r[0], "secondValue", r[1],
                    "mTime", DateSerializer.getFormatter().format(new Date(r[2]))));
        }
        ApiServiceFactory.getInstance().batchSaveHealthData(list).blockingAwait();
    }
}
