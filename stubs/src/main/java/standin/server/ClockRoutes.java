// Stand-in server endpoints (see AppServer) for a ward's alarms and holiday greetings. Both are saved
// as fields of the ward (alarms, holidayGreetings) through PUT person/{id}; here is the holiday
// calendar the greetings are picked from: fixed-date holidays, each answered with its next date.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

final class ClockRoutes {
    /** Holiday name -> its day of the year, as "MM-dd". */
    private static final Map<String, String> CALENDAR = new LinkedHashMap<>();

    static {
        CALENDAR.put("New Year's Day", "01-01");
        CALENDAR.put("Valentine's Day", "02-14");
        CALENDAR.put("Women's Day", "03-08");
        CALENDAR.put("Labour Day", "05-01");
        CALENDAR.put("Children's Day", "06-01");
        CALENDAR.put("National Day", "10-01");
        CALENDAR.put("Christmas Day", "12-25");
    }

    private ClockRoutes() {
    }

    static void register(AppServer s) {
        // A ward's holidays of the coming year, soonest first: this year's date, or next year's once it has passed.
        s.route("GET", "holidayGreeting/{unGuardian}/yearHoliday", r -> {
            r.me();
            s.storedPerson(r.pathParams.get("unGuardian"));
            LocalDate today = LocalDate.now();
            Map<String, LocalDate> next = CALENDAR.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, e -> {
                LocalDate d = LocalDate.parse(today.getYear() + "-" + e.getValue());
                return d.isBefore(today) ? d.plusYears(1) : d;
            }));
            JsonArray list = new JsonArray();
            next.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(e -> {
                JsonObject h = new JsonObject();
                h.addProperty("holiday", e.getKey());
                h.addProperty("date", e.getValue().toString());
                list.add(h);
            });
            return list;
        });
    }
}
