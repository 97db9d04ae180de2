/*
 * Loads the device's contacts on a background coroutine once a permission check passes and shows
 * one row per phone number in a RecyclerView. Row clicks and the Select All controls both change
 * the isSelect flags on contactList, which the adapter shares. They also keep
 * Utils.selectedContacts filled with selected copies of the rows. Constants.pathListToTransfer
 * holds "Contacts" while that selection has entries. updateSelection reads adapter, which is
 * assigned only inside the block that initRv launches.
 */
package com.example.smartswitch.fragments

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.smartswitch.adapters.ContactsAdapter
import com.example.smartswitch.adapters.OnClickItem
import com.example.smartswitch.databinding.FragmentContactsBinding
import com.example.smartswitch.models.ModelContacts
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.utils.permission_package.EasyFunctions
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactsFragment : Fragment() {
    /**
     * Assigned in onCreateView; adapter is assigned in initRv.
     */
    lateinit var binding: FragmentContactsBinding
    lateinit var adapter: ContactsAdapter
    /**
     * Built by getContacts: phoneNumber is the contact's first number row, or null when it has
     * none.
     */
    data class Contact(val name: String, val phoneNumber: String?,var isSelect:Boolean) : Serializable

    /**
     * Column names read from the contacts cursors; CONTACT_ID is the Contacts row id, matched
     * against Phone.CONTACT_ID to find that contact's numbers.
     */
    private val DISPLAY_NAME: String = ContactsContract.Contacts.DISPLAY_NAME
    private val HAS_PHONE_NUMBER: String = ContactsContract.Contacts.HAS_PHONE_NUMBER
    private val CONTACT_ID: String = ContactsContract.Contacts._ID
    private val PHONE_NUMBER: String = ContactsContract.CommonDataKinds.Phone.NUMBER
    private val PHOTO_URI: String = ContactsContract.Contacts.PHOTO_URI

    /**
     * Passed by reference to ContactsAdapter, so the isSelect flags set here and in
     * updateSelection are what the rows draw from.
     */
    var contactList:ArrayList<ModelContacts> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = FragmentContactsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on IO inside the view lifecycle scope, so the contact queries stay off the main
        // thread and are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Without permission the coroutine ends here, before the list, the click listeners and
            // the count label are set.
            if (!EasyFunctions.myCheckPermissions(requireContext())) return@launch
            // context is null once the fragment is detached; loading is then skipped, but the
            // listeners below are still set.
            context?.let {
                contactList = getAllPhoneContacts(it)
                // A second query gives phoneContacts its own list, separate from the one the
                // adapter edits.
                Utils.phoneContacts = getAllPhoneContacts(it)
                // initRv touches views, so it is called on the main thread.
                withContext(Dispatchers.Main){
                    initRv()
                }
            }
            // Launched without waiting, so this can run before the block that initRv launches has
            // assigned adapter.
            CoroutineScope(Dispatchers.Main).launch {
                // The label text doubles as the toggle state: "Select All" means the next click
                // selects every row, and the text then flips to "Unselect All".
                binding.checkBox2.setOnClickListener {
                    if(binding.tvSelectSelect.text == "Select All"){
                        binding.tvSelectSelect.text = "Unselect All"
                        updateSelection(true)
                    }else{
                        binding.tvSelectSelect.text = "Select All"
                        updateSelection(false)

                    }
                }
                // A label click also sets checkBox2, which a checkbox click already toggles
                // itself, so both controls stay in step.
                binding.tvSelectSelect.setOnClickListener {
                    if(binding.tvSelectSelect.text == "Select All"){
                        binding.tvSelectSelect.text = "Unselect All"
                        binding.checkBox2.isChecked = true
                        updateSelection(true)
                    }else{
                        binding.checkBox2.isChecked = false

                        binding.tvSelectSelect.text = "Select All"
                        updateSelection(false)
                    }
                }

                // The count is of rows, that is, phone numbers: a contact with two numbers adds 2.
                binding.tvTypeContact.text = "All Contacts (${contactList.size})"
            }



        }
    }

    fun initRv(){
        // initRv is called after an asynchronous load, so it stops if the fragment has left its
        // activity meanwhile.
        if (!isAdded) return
        CoroutineScope(Dispatchers.Main).launch {
            // The placeholder image shows only when the query found no numbers.
            if (contactList.isEmpty()){
                binding.ivNoDataFound.visibility = View.VISIBLE
            }else{
                binding.ivNoDataFound.visibility = View.GONE
            }
            // position indexes contactList directly, so it assumes the adapter shows that list in
            // the same order.
            adapter = ContactsAdapter(requireContext(),contactList,object : OnClickItem{
                override fun onClick(position: Int) {
                    Log.e("TAG", "onClick: ${Utils.selectedContacts}", )
                    // "Contacts" is added on the first click while selectedContacts is empty, even
                    // when that click unselects. It is removed again once the list empties, so it
                    // stays in pathListToTransfer only while at least one contact is picked.
                    if (Utils.selectedContacts.isEmpty()){
                        Constants.pathListToTransfer.add("Contacts")
                    }
                    // Toggles the clicked row: a selected row is unselected and its stored copy
                    // removed, otherwise the row is selected and a copy stored.
                    if (contactList[position].isSelect){
                        // Unselect the contact
                        val contact = ModelContacts(contactList[position].number,contactList[position].name,contactList[position].path,contactList[position].imgUrl,contactList[position].type,false)
                        Log.e("TAG", "onClick2: ${contactList[position]} ", )

                        // Matches on the five fields and ignores isSelect, because stored copies
                        // carry true while this one carries false. With duplicate rows, only the
                        // first equal copy is removed.
                        val index = Utils.selectedContacts.indexOfFirst { it.number == contact.number && it.name == contact.name && it.path == contact.path && it.imgUrl == contact.imgUrl && it.type == contact.type }
                        if (index != -1) {
                            Utils.selectedContacts.removeAt(index)
                        } else {
                            Log.e("TAG", "Contact not found in selectedContacts")
                        }
                        contactList[position].isSelect = false
                        if (Utils.selectedContacts.isEmpty()){
                            Constants.pathListToTransfer.remove("Contacts")
                        }



                    }else{
                        contactList[position].isSelect = true
                        // A new object is stored, so later changes to the row's flag do not reach
                        // the copy in selectedContacts.
                        val contact = ModelContacts(contactList[position].number,contactList[position].name,contactList[position].path,contactList[position].imgUrl,contactList[position].type,true)

                        Log.e("TAG", "onClick1: ${contactList[position]} ", )
                        Utils.selectedContacts.add(contact)

                    }
                    // A click never changes contactList's size, so this repeats the check from
                    // initRv.
                    if (contactList.isEmpty()){
                        binding.ivNoDataFound.visibility = View.VISIBLE
                    }else{
                        binding.ivNoDataFound.visibility = View.GONE
                    }


                    // Redraws every row so the changed flag shows.
                    adapter.notifyDataSetChanged()


                }

            })
            binding.rvContact.layoutManager = LinearLayoutManager(requireContext())
            binding.rvContact.adapter = adapter
        }
    }

    private fun getContactFirstLetter(name: String): String {
        // Takes the first character, uppercased in the device locale, for example "alice" becomes
        // "A". An empty name gives "".
        return name.take(1).uppercase(Locale.getDefault())
    }
    /**
     * Builds the same rows as getAllPhoneContacts but leaves imgUrl empty, and only walks the
     * cursor when it has rows.
     */
    private fun getAllPhoneContacts1(context: Context): ArrayList<ModelContacts> {
        val contacts = ArrayList<ModelContacts>()
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null,
            "$DISPLAY_NAME ASC"
        )
        cursor?.use {
            if (it.count > 0) {
                while (it.moveToNext()) {
                    val contactId =
                        it.getString(it.getColumnIndex(CONTACT_ID))
                    val name =
                        it.getString(it.getColumnIndex(DISPLAY_NAME))

                    // Contacts without a number are skipped before running the per-contact phone
                    // query.
                    if (it.getInt(it.getColumnIndex(HAS_PHONE_NUMBER)) > 0) {
                        // One extra query per contact that has numbers, filtered by its id.
                        val phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                            arrayOf(contactId),
                            null
                        )

                        phoneCursor?.use { phoneCursor ->
                            while (phoneCursor.moveToNext()) {
                                val phoneNumber =
                                    phoneCursor.getString(phoneCursor.getColumnIndex(PHONE_NUMBER))
                                contacts.add(ModelContacts(phoneNumber ,name ,"","","",false))
                            }
                        }
                        phoneCursor?.close()
                    }
                }
            }
        }
        cursor?.close()
        return contacts
    }

    /**
     * One ModelContacts per phone row, in ascending display-name order. For example, "alice" with
     * two numbers gives two entries, both with imgUrl "A".
     */
    private fun getAllPhoneContacts(context: Context): ArrayList<ModelContacts> {
        val contacts = ArrayList<ModelContacts>()
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null,
            "$DISPLAY_NAME ASC"
        )
        cursor?.use {
                while (it.moveToNext()) {
                    val contactId =
                        it.getString(it.getColumnIndex(CONTACT_ID))
                    val name =
                        it.getString(it.getColumnIndex(DISPLAY_NAME))

                    if (it.getInt(it.getColumnIndex(HAS_PHONE_NUMBER)) > 0) {
                        val phoneCursor = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                            arrayOf(contactId),
                            null
                        )

                        phoneCursor?.use { phoneCursor ->
                            while (phoneCursor.moveToNext()) {
                                val phoneNumber =
                                    phoneCursor.getString(phoneCursor.getColumnIndex(PHONE_NUMBER))
                                // imgUrl carries the name's first letter, not an image location.
                                val imgUrl = getContactFirstLetter(name)
                                contacts.add(ModelContacts(phoneNumber ,name ,"",imgUrl,"",false))
                            }
                        }
                    }

            }
        }
        return contacts
    }

    /**
     * One Contact per Contacts row, including contacts without numbers (phoneNumber null), in the
     * provider's default order.
     */
    fun getContacts(context: Context): ArrayList<Contact> {
        val contacts = ArrayList<Contact>()
        val contentResolver: ContentResolver = context.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null
        )

        cursor?.use {
            while (it.moveToNext()) {
                val contactId =
                    it.getString(it.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    it.getString(it.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                // Runs one phone query per contact.
                val phoneNumber = getPhoneNumber(contentResolver, contactId)
                contacts.add(Contact(name, phoneNumber,false))
            }
        }

        return contacts
    }

    /**
     * Returns only the first matching number row; null when there is none or the query returns no
     * cursor.
     */
    private fun getPhoneNumber(contentResolver: ContentResolver, contactId: String): String? {
        val cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId),
            null
        )

        cursor?.use {
            if (it.moveToFirst()) {
                return it.getString(
                    it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                )
            }
        }

        return null
    }

     /**
      * Select All stores a selected copy of every contact, as a single click does, and queues
      * "Contacts" once when there are any; Unselect All empties both.
      */
     fun updateSelection(isSelected: Boolean) {
        // Both are reset first, so pressing Select All twice does not stack duplicate copies or a
        // second "Contacts".
        Utils.selectedContacts.clear()
        Constants.pathListToTransfer.remove("Contacts")
        if (isSelected){
            contactList.forEach { it.isSelect = true }
            // mapTo appends a selected copy of each row into the just-cleared list, one per row.
            contactList.mapTo(Utils.selectedContacts) { ModelContacts(it.number,it.name,it.path,it.imgUrl,it.type,true) }
            if (Utils.selectedContacts.isNotEmpty()) Constants.pathListToTransfer.add("Contacts")
            // Needs adapter, which only exists after initRv has run.
            adapter.notifyDataSetChanged()
        }else{
            contactList.forEach { it.isSelect = false }
            adapter.notifyDataSetChanged()
        }

    }

}
