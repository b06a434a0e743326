package com.elrono.util;

import com.elrono.bean.Person;
import com.elrono.bean.Phone;

import java.util.List;

/** Phone-book entries and the server's persons. */
public class PhoneUtils {

    /** Attaches the first person the server found for the number (a found person makes the entry registered). */
    public static void updatePhone(Phone phone, List<Person> found) {
        if (found != null && !found.isEmpty()) phone.setPerson(found.get(0));
    }
}
