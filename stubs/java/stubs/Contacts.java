// Stand-in for the phone's contacts provider (com.android.contacts): the rows the harness adds, answered
// for any query with the columns asked for.
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;

public class Contacts extends ContentProvider {
	private final List<String[]> rows = new ArrayList<String[]>();

	/** adds a contact with a display name and a phone number */
	public void add(String name, String number) {
		rows.add(new String[] {name, number});
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(projection);
		int id = 0;
		for (String[] r : rows) {
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (Phone.DISPLAY_NAME.equals(projection[i])) values[i] = r[0];
				else if (Phone.NUMBER.equals(projection[i])) values[i] = r[1];
				else values[i] = ++id;
			}
			c.addRow(values);
		}
		return c;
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
