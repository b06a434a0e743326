/*
 * Reads the device's phone-number entries into Phone objects and can resolve one Phone against the
 * server's friend search. loadPhoneContacts wraps the synchronous queryContacts in a Single on the
 * io scheduler, so the content-resolver query runs only on subscription and off the subscribing
 * thread. queryContacts normalizes numbers, skips empty ones and the user's own mobile, and
 * attaches a contact URI only for rows with a photo. matchPerson looks up one number, stores the
 * first hit on the Phone and maps it through PhoneUpdater, while an empty number returns the Phone
 * unchanged.
 */
package com.elrono.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.elrono.bean.Person;
import com.elrono.bean.Phone;
import com.elrono.http.request.ReqSearchFriend;
import com.elrono.network.ApiServiceFactory;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PhoneContacts {

    public static final String TAG = "PhoneBook";

    /**
     * The column order here must match the COL_ indices below, which read the cursor by position.
     */
    private final static String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };
    private final static int COL_DISPLAY_NAME = 0, COL_NUMBER = 1, COL_PHOTO_ID = 2, COL_CONTACT_ID = 3;


    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public static Single<List<Phone>> loadPhoneContacts(@NonNull Context context) {
        return Single.fromCallable(() -> queryContacts(context)).subscribeOn(Schedulers.io());
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    private static List<Phone> queryContacts(Context context) {
        List<Phone> phoneSource = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading throws; rows come sorted by the
        // primary sort key.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY)) {
            if (cursor != null) {
                Person person = Person.me();
                // With no current person myPhone is null, and TextUtils.equals never matches a
                // non-null number against null, so no row is skipped as the user's own.
                String myPhone = person != null ? person.getMobile() : null;
                while (cursor.moveToNext()) {
                    //处理手机号去掉 空格 和 -
                    // 先得到手机号
                    String phoneNumber = cursor.getString(COL_NUMBER).replaceAll("[- ]", "");
                    // The comparison is exact against the normalized number, e.g. "12-34 56"
                    // becomes "123456"; a stored mobile still containing spaces or hyphens will
                    // not match.
                    if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.equals(phoneNumber, myPhone)) {
                        String name = cursor.getString(COL_DISPLAY_NAME);
                        long contactId = cursor.getLong(COL_CONTACT_ID);
                        Uri uri;
                        long photoId = cursor.getLong(COL_PHOTO_ID);
                        // Rows without a positive photo id get a null URI; otherwise the URI
                        // points at the whole contact, not the photo.
                        if (photoId > 0) {
                            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                            uri = contactUri;
                        } else {
                            uri = null;
                        }
                        Phone phone = new Phone(contactId, name, phoneNumber, uri);
                        phoneSource.add(phone);
                        Log.w(TAG, "getPhoneContacts: " + "contactId:" + phone.getContactId());
                    }
                }
            }
        }

        return phoneSource;
    }

    public static Single<Phone> matchPerson(@NonNull Phone phone) {
        String phoneNumber = phone.getPhoneNumber();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // doOnSuccess runs before map, so PhoneUpdater receives the Phone with its person
            // already set when the search returned a match; with an empty list the person is left
            // as it was.
            return ApiServiceFactory.getInstance().searchFriendsRx(new ReqSearchFriend(phoneNumber, null, false)).doOnSuccess(list -> {
                if (!list.isEmpty()) {
                    phone.setPerson(list.get(0));
                }
            }).map(new PhoneUpdater(phone));
        } else {
            // Numbers that are null or empty skip the network call entirely.
            return Single.just(phone);
        }
    }
}
