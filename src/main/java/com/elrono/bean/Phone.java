/*
 * Wraps one address-book number with its contact id, name and optional photo URI; these never
 * change after construction. setPerson attaches the matching user later, and from then on
 * isRegister reports true. Until it is called, getPerson returns null, and passing null again
 * makes the number count as unregistered once more.
 */
package com.elrono.bean;

import android.net.Uri;

/**
 * One number from the phone's address book, or a server search result shown the same way. The
 * number counts as registered once a Person is attached.
 */
public class Phone {
    private long contactId;
    private String name;
    private String phoneNumber;
    /**
     * Contact URI of a contact with a photo, or null.
     */
    private Uri contactPhoto;
    private Person person;

    /**
     * Leaves contactPhoto null, so getContactPhoto returns null for numbers built this way.
     */
    public Phone(long contactId, String name, String phoneNumber) {
        this(contactId, name, phoneNumber, null);
    }

    public Phone(long contactId, String name, String phoneNumber, Uri contactPhoto) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.contactPhoto = contactPhoto;
    }

    public long getContactId() {
        return contactId;
    }

    public Uri getContactPhoto() {
        return contactPhoto;
    }

    public String getName() {
        return name;
    }

    public Person getPerson() {
        return person;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * True once a Person is attached, that is, the number belongs to a registered user.
     */
    public boolean isRegister() {
        return person != null;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
