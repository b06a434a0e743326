/*
 * Checks that tapping a person row in the contacts section adapter toggles that person in its
 * selection. The rows mix header entries, built with true and a letter, and person entries parsed
 * from JSON. They are shown in a plain RecyclerView inside a bare Activity, and the main looper is
 * idled so the rows are laid out before child views are read by position.
 */
package com.elrono.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.util.GsonUtils;
import com.quadanix.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectContactsSectionAdapterTest extends AppTest {

    /**
     * Wraps a Person parsed from JSON that holds only an id and a name in a section entity. The
     * empty braces make an anonymous subclass.
     */
    private static SectionEntity<Person> row(String id, String name) {
        return new SectionEntity<Person>(GsonUtils.getGson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", Person.class)) { };
    }

    @Test
    public void tappingARowSelectsItsPerson() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SectionEntity<Person>> rows = new ArrayList<>();
        rows.add(new SectionEntity<Person>(true, "L") { });
        rows.add(row("p1", "Li Na"));
        rows.add(new SectionEntity<Person>(true, "W") { });
        rows.add(row("p2", "Wang Fang"));
        SelectContactsSectionAdapter adapter = new SelectContactsSectionAdapter(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs the layout pass, so getChildAt can reach all four rows.
        shadowOf(Looper.getMainLooper()).idle();

        // Child 2 is the second header, and its letter shows in R.id.title.
        assertEquals("W", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // Child 3 is the second person. The first click selects only that person, and the second
        // click at 308 removes them again, leaving an empty selection.
        list.getChildAt(3).performClick();
        assertEquals(1, adapter.getSelectedPersons().size());
        assertEquals("Wang Fang", adapter.getSelectedPersons().get(0).getName());
        list.getChildAt(3).performClick();
        assertEquals(0, adapter.getSelectedPersons().size());
    }
}
