/*
 * Holds app-wide contact lists and small helpers over Android system services. getAllPhoneContacts
 * updates the shared selection and the transfer list in Constants before it calls its callback, so
 * the callback sees that state already updated.
 */
package com.example.smartswitch.utils

import android.content.Context
import android.location.LocationManager
import android.provider.ContactsContract
import android.widget.Toast
import androidx.core.location.LocationManagerCompat
import com.example.smartswitch.models.ModelContacts
import java.io.File
import java.util.Locale

object Utils {
    /**
     * Every phone contact, as the contacts tab loaded it.
     */
    var phoneContacts = ArrayList<ModelContacts>()

    /**
     * The contacts chosen to send; "Contacts" in pathListToTransfer sends this list.
     */
    var selectedContacts = ArrayList<ModelContacts>()

    /**
     * Phone clone sends every contact: reads one entry per phone number, keeps them as the
     * contacts to send, queues the "Contacts" marker when there are any, and hands the list on.
     */
    fun getAllPhoneContacts(context: Context, onLoaded: (ArrayList<ModelContacts>) -> Unit) {
        val contacts = ArrayList<ModelContacts>()
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
        )
        // Rows come back sorted by display name, so onLoaded gets the list in that order.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
            "${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} ASC"
        )?.use {
            while (it.moveToNext()) {
                // Rows with no number are skipped, and a row with no name uses its number as the
                // name.
                val number = it.getString(0) ?: continue
                val name = it.getString(1) ?: number
                // The letter is the first character, uppercased in the default locale, so "anna"
                // gives "A". An empty name gives an empty letter.
                val letter = name.take(1).uppercase(Locale.getDefault())
                contacts.add(ModelContacts(number, name, "", letter, "", true))
            }
        }
        // The previous selection is replaced, not merged, so contacts chosen earlier are dropped.
        selectedContacts.clear()
        selectedContacts.addAll(contacts)
        // The contains check keeps the marker from being added twice across calls. With no
        // contacts, nothing is queued.
        if (contacts.isNotEmpty() && !Constants.pathListToTransfer.contains("Contacts")) {
            Constants.pathListToTransfer.add("Contacts")
        }
        onLoaded(contacts)
    }

    /**
     * The installed APK of the package; throws NameNotFoundException when it is not installed.
     */
    fun getApkFile(context: Context, packageName: String): File =
        File(context.packageManager.getApplicationInfo(packageName, 0).sourceDir)

    fun getAppName(context: Context, packageName: String): String {
        val pm = context.packageManager
        // getApplicationInfo throws NameNotFoundException for a package that is not installed.
        return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    }

    fun checkIfLocationIsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    fun showToast(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
