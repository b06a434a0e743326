package com.elrono.util;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.elrono.bean.BaseSectionEntity;
import com.elrono.bean.Person;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Single;

/** Contacts as a sectioned list: sorted by name (Chinese collation), a header for each Latin initial, "#" for the rest. */
public class ContactListMapper {

    public static Single<List<SectionEntity<Person>>> map(List<Person> persons) {
        return toSections(persons);
    }

    public static Single<List<SectionEntity<Person>>> toSections(List<Person> persons) {
        return Single.fromCallable(() -> {
            List<SectionEntity<Person>> rows = new ArrayList<>();
            List<Person> sorted = new ArrayList<>(persons);
            Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(sorted, (a, b) -> {
                boolean ha = section(a).equals("#"), hb = section(b).equals("#");
                return ha != hb ? (ha ? 1 : -1) : collator.compare(name(a), name(b));
            });
            String initial = null;
            for (Person p : sorted) {
                String key = section(p);
                if (!key.equals(initial)) rows.add(new BaseSectionEntity<>(true, initial = key));
                rows.add(new BaseSectionEntity<>(p));
            }
            return rows;
        });
    }

    private static String name(Person p) {
        return p.getName() == null ? "" : p.getName();
    }

    private static String section(Person p) {
        String key = name(p).isEmpty() ? "#" : name(p).substring(0, 1).toUpperCase(Locale.US);
        if (key.charAt(0) < 'A' || key.charAt(0) > 'Z') key = "#";
        return key;
    }
}
