package com.gartenix.android.example

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Telephony
import android.telephony.PhoneNumberUtils
import org.robolectric.Robolectric

/**
 * The host's part: the device's SMS provider (authority `sms`) and contacts provider
 * (`com.android.contacts`), which Robolectric lacks, keeping their rows in memory. The SMS one
 * answers `content://sms` (every box) and `content://sms/inbox` (type 1), sorted as asked
 * (`column [DESC]`), and tells observers of each insert as the device's does; the contacts one
 * keeps phone rows (`display_name`, `data1` the number) and answers `phone_lookup/<number>` with
 * the rows whose number matches as phone numbers do.
 */
class DeviceProvider : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()

    companion object {
        /** Puts both providers on the device. */
        fun install() {
            Robolectric.setupContentProvider(DeviceProvider::class.java, Telephony.Sms.CONTENT_URI.authority)
            Robolectric.setupContentProvider(DeviceProvider::class.java, ContactsContract.AUTHORITY)
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
        var found: List<ContentValues> = rows.filter { row ->
            when (uri.pathSegments.firstOrNull()) {
                "inbox" -> row.getAsInteger(Telephony.Sms.TYPE) == Telephony.Sms.MESSAGE_TYPE_INBOX
                "phone_lookup" -> PhoneNumberUtils.compare(uri.lastPathSegment, row.getAsString(Phone.NUMBER))
                else -> true
            }
        }
        if (sortOrder != null) {
            val (column, direction) = (sortOrder.split(" ") + "ASC").take(2)
            found = found.sortedBy { it.getAsLong(column) }
            if (direction.equals("DESC", ignoreCase = true)) found = found.reversed()
        }
        val columns = projection ?: found.flatMap { it.keySet() }.distinct().toTypedArray()
        return MatrixCursor(columns).apply { found.forEach { row -> addRow(columns.map { row.get(it) }) } }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put("_id", rows.size + 1L) }
        if (uri.lastPathSegment == "inbox") row.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX)
        rows += row
        val inserted = ContentUris.withAppendedId(uri, rows.size.toLong())
        context!!.contentResolver.notifyChange(inserted, null)
        return inserted
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
