package com.elrono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elrono.AppTest;
import com.elrono.bean.Person;
import com.elrono.bean.Phone;
import com.elrono.network.ApiServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest extends AppTest {

    @Test
    public void aContactsNumberIsMatchedToItsRegisteredUser() {
        register("13800000201", "password1");
        register("13800000202", "password1");
        Person me = ApiServiceFactory.getInstance().clientAuth("13800000201", "password1", "", "android", "v1").blockingGet();
        DataManager.login(me, false);

        Phone friend = PhoneContacts.matchPerson(new Phone(7, "Friend", "13800000202")).blockingGet();
        assertEquals("13800000202", friend.getPerson().getMobile());
        Phone stranger = PhoneContacts.matchPerson(new Phone(8, "Stranger", "13900000000")).blockingGet();
        assertFalse(stranger.isRegister());
    }
}
