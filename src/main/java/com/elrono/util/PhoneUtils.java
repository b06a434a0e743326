/*
 * Links a phone record to the first person whose mobile number equals the phone's number, matching
 * by exact text.
 */
package com.elrono.util;

import android.text.TextUtils;

import com.elrono.bean.Person;
import com.elrono.bean.Phone;

import java.util.List;

public class PhoneUtils {

    /**
     * Attaches to the phone the person among persons whose mobile is the phone's number, if any.
     */
    public static void updatePhone(Phone phone, List<Person> persons) {
        for (Person person : persons) {
            // TextUtils.equals also treats two nulls as equal. The first match wins, and when no
            // person matches, the phone's person is left unchanged.
            if (TextUtils.equals(person.getMobile(), phone.getPhoneNumber())) {
                phone.setPerson(person);
                return;
            }
        }
    }
}
