/*
 * Reads every phone number in the device's contacts provider into a new list of PhoneContact, each
 * with a name, a number and, when the contact has a photo, a decoded Bitmap. The one static method
 * queries the Phone data table with a fixed four-column projection and walks the cursor once. It
 * closes the cursor in finally, so the caller gets a plain list and holds no cursor.
 */
package com.free.shishi.db.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.free.shishi.db.model.PhoneContact;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录. Reads the phone book through the contacts provider, not the app database.
 */
public class PhoneContactDao extends DBDao {

	/**
	 * Column order matters because getPhoneContacts reads by index: 0 is the name, 1 the number, 2
	 * the photo id and 3 the contact id.
	 */
	private static final String[] PROJECTION = { Phone.DISPLAY_NAME,
			Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * One PhoneContact per phone number, read on the caller's thread. Without the READ_CONTACTS
	 * permission the provider throws SecurityException, which is left to the caller.
	 */
	public static List<PhoneContact> getPhoneContacts(Context context) {
		List<PhoneContact> contacts = new ArrayList<PhoneContact>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Phone.CONTENT_URI, PROJECTION, null, null, null);
		// A null cursor returns an empty list rather than null.
		if (cursor == null) {
			return contacts;
		}
		try {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				// Rows whose number is null or only whitespace are skipped, so such a row yields
				// no PhoneContact.
				if (number == null || number.trim().length() == 0) {
					continue;
				}
				PhoneContact contact = new PhoneContact();
				contact.setName(cursor.getString(0));
				contact.setPhone(number);
				// 有头像才读取
				if (cursor.getLong(2) > 0) {
					// The photo is looked up by contact id, so a contact with two numbers gets two
					// entries and its photo is decoded once for each.
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(3));
					InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
					if (in != null) {
						contact.setContactPhoto(BitmapFactory.decodeStream(in));
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				contacts.add(contact);
			}
		} finally {
			cursor.close();
		}
		return contacts;
	}
}
