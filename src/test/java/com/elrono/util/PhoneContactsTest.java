/*
 * Covers PhoneContacts against a fake contacts provider and the test server. loadPhoneContacts
 * reads the rows that PhoneBook serves under the contacts authority and drops the signed-in user's
 * own number. It removes spaces and dashes from the remaining numbers and builds a contact-photo
 * URI only where the photo id is nonzero. matchPerson looks a number up among registered users,
 * attaching the matching person or leaving the contact marked unregistered.
 */
package com.elrono.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elrono.AppTest;
import com.elrono.bean.Phone;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest extends AppTest {

    /** The phone book: one row per number, in the projection PhoneContacts asks for. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor rows = new MatrixCursor(projection);
            // Values are name, number, a photo id where 0 means none, and the contact id; this
            // first row is the signed-in user's own number, written with spaces.
            rows.addRow(new Object[]{"Me", "138 0000 0301", 0L, 1L});
            rows.addRow(new Object[]{"Mum", "138-0000-0302", 5L, 2L});
            rows.addRow(new Object[]{"Dad", "139 0000 0303", 0L, 3L});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thePhoneBookIsReadWithoutTheUsersOwnNumber() {
        signIn("13800000301");
        // Registering the provider under ContactsContract.AUTHORITY routes the contacts query to
        // PhoneBook, so it has to happen before loading.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        List<Phone> phones = PhoneContacts.loadPhoneContacts(RuntimeEnvironment.getApplication()).blockingGet();
        assertEquals(2, phones.size());
        assertEquals("13800000302", phones.get(0).getPhoneNumber());
        // Mum's photo URI is built from her contact id 2, not from her photo id 5.
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2), phones.get(0).getContactPhoto());
        assertEquals("Dad", phones.get(1).getName());
        assertNull(phones.get(1).getContactPhoto());
    }

    @Test
    public void aContactsNumberIsMatchedToItsRegisteredUser() {
        // A second account is registered so that one number has a matching user while the other
        // has none.
        register("13800000202", "password1");
        signIn("13800000201");

        Phone friend = PhoneContacts.matchPerson(new Phone(7, "Friend", "13800000202")).blockingGet();
        assertEquals("13800000202", friend.getPerson().getMobile());
        Phone stranger = PhoneContacts.matchPerson(new Phone(8, "Stranger", "13900000000")).blockingGet();
        assertFalse(stranger.isRegister());
    }
}
