// The start's address book (not app code): the phone's contacts provider and its contacts app's pick.
package stub.start;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * ContactsContract's people as the contacts provider serves them: each contact
 * ({@code content://com.android.contacts/contacts[/ID]}) and its phone numbers ({@code .../data/phones}),
 * from {@code -Dphone.contacts="NAME:NUMBER,NAME:NUMBER..."} (by default three). The contacts app answers
 * ACTION_PICK of contacts with the first of them; the messaging app sends what it is handed, the phone app
 * calls the number it is handed.
 */
public final class PhoneContacts extends ContentProvider {

    static final ComponentName APP = new ComponentName("com.android.contacts", "com.android.contacts.activities.ContactSelectionActivity");
    /** The messaging app, which an sms: or smsto: Uri opens on a message to that number. */
    static final ComponentName SMS_APP = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
    /** The phone app, which a tel: Uri calls (ACTION_CALL) or dials (ACTION_DIAL). */
    static final ComponentName PHONE_APP = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
    private static final String PEOPLE = "张伟:+86 138-0000-0002,陈静:13900000009,王芳:13700000003";

    private SQLiteDatabase db;

    /** Sets the provider up and installs the contacts app, whose PICK filter takes the contacts' Uri. */
    static void install(ShadowPackageManager pm) {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        pm.addActivityIfNotPresent(APP);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataScheme("content");
        pick.addDataAuthority(ContactsContract.AUTHORITY, null);
        pick.addDataPath("/contacts", PatternMatcher.PATTERN_PREFIX);
        pm.addIntentFilterForActivity(APP, pick);
        pm.addActivityIfNotPresent(SMS_APP);
        for (String action : new String[] {Intent.ACTION_SENDTO, Intent.ACTION_VIEW}) {
            IntentFilter sms = new IntentFilter(action);
            sms.addCategory(Intent.CATEGORY_DEFAULT);
            sms.addDataScheme("sms");
            sms.addDataScheme("smsto");
            pm.addIntentFilterForActivity(SMS_APP, sms);
        }
        pm.addActivityIfNotPresent(PHONE_APP);
        for (String action : new String[] {Intent.ACTION_CALL, Intent.ACTION_DIAL}) {
            IntentFilter call = new IntentFilter(action);
            call.addCategory(Intent.CATEGORY_DEFAULT);
            call.addDataScheme("tel");
            pm.addIntentFilterForActivity(PHONE_APP, call);
        }
    }

    /** What the messaging app sends, which the user confirms: the body to the Uri's number. */
    static String sms(Intent intent) {
        return "an SMS to " + intent.getData().getSchemeSpecificPart() + ": " + intent.getStringExtra("sms_body");
    }

    /** What the contacts app hands back to a pick: the first contact's Uri. */
    static Intent picked() {
        return new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, display_name TEXT,"
                + " data1 TEXT, data2 INTEGER DEFAULT 2, mimetype TEXT DEFAULT 'vnd.android.cursor.item/phone_v2',"
                + " sort_key TEXT, account_name TEXT DEFAULT 'phone', photo_thumb_uri TEXT, photo_uri TEXT, photo_id INTEGER,"
                + " has_phone_number INTEGER DEFAULT 1)");
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, sort_key, photo_thumb_uri, photo_uri,"
                + " photo_id, has_phone_number, 0 AS starred, 0 AS times_contacted FROM data GROUP BY contact_id");
        String[] people = System.getProperty("phone.contacts", PEOPLE).split(",");
        for (int i = 0; i < people.length; i++) {
            String[] p = people[i].trim().split(":", 2);
            ContentValues v = new ContentValues();
            v.put("contact_id", i + 1);
            v.put("display_name", p[0].trim());
            v.put("sort_key", p[0].trim());
            v.put("data1", p.length > 1 ? p[1].trim() : "");
            db.insert("data", null, v);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if ("photo".equals(uri.getLastPathSegment())) {
            return new MatrixCursor(new String[] {"data15"});    // no contact has a picture
        }
        SQLiteQueryBuilder q = new SQLiteQueryBuilder();
        boolean phones = uri.getPath().startsWith("/data");
        q.setTables(phones ? "data" : "contacts");
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[] {last});
        }
        return q.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().startsWith("/data") ? ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE : ContactsContract.Contacts.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
