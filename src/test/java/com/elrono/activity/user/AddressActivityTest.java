/*
 * Imports the phone book into the address screen and acts on its rows. A fake contacts provider
 * under the contacts authority supplies two numbers written with separators, and only one of them
 * belongs to a registered user. The screen must show them digits only; tapping the unregistered
 * one starts an SMS invitation, while tapping the registered one opens that user's detail screen.
 */
package com.elrono.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.AppTest;
import com.quadanix.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest extends AppTest {

    /** The phone book: two numbers, one of them a registered user's. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and selection and builds columns from the caller's projection; each row
         * has four values filled by position, and MatrixCursor rejects a row whose length differs
         * from the column count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // The numbers carry dashes or spaces, so the screen must strip them: "138-0000-0771"
            // becomes "13800000771".
            c.addRow(new Object[]{"Aunt Wang", "138-0000-0771", 0L, 1L});
            c.addRow(new Object[]{"Uncle Zhao", "139 0000 0779", 0L, 2L});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void thePhoneBookIsImportedAndAStrangerInvitedBySms() {
        newUser("13800000771");
        newUser("13800000772");
        // Registered under the contacts authority, so the app's phone-book queries reach this
        // provider.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // Reading contacts needs the permission, granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView list = list(book, R.id.recyclerview, 2);
        assertEquals("Aunt Wang", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("13800000771", ((TextView) list.getChildAt(0).findViewById(R.id.num)).getText().toString());

        // The second row's number, 13900000779 once stripped, belongs to no user created in this
        // test.
        tap(list, 1);
        waitFor(() -> shadowOf(book).peekNextStartedActivity() != null);
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The invitation goes to the stripped number through an smsto: uri.
        assertEquals("smsto:13900000779", sms.getDataString());

        tap(list, 0);
        // Tapping a registered user's row opens their detail screen with their number.
        UserAddDetailActivity detail = open(book, UserAddDetailActivity.class);
        assertEquals("13800000771", ((TextView) detail.findViewById(R.id.tel)).getText().toString());
    }
}
