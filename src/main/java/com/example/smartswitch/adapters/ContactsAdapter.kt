/*
 * Binds a list of ModelContacts to contact rows showing the name, number, an uppercased first
 * letter and a photo loaded by Glide. A checkbox mirrors each item's isSelect flag. Taps on the
 * row or on the checkbox only report the position to OnClickItem. Changing the selection and
 * refreshing the list is left to that listener.
 */
package com.example.smartswitch.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.smartswitch.R
import com.example.smartswitch.models.ModelContacts

/**
 * The adapter reads arrayList directly. Changes to it show only after the caller notifies the
 * adapter.
 */
class ContactsAdapter(val context: Context, val arrayList: ArrayList<ModelContacts>,val onContactClick: OnClickItem):
    RecyclerView.Adapter<ContactsAdapter.ViewHolder>() {
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        val tvName = view.findViewById<TextView>(R.id.tv_name_contacts)
        val tvNumber = view.findViewById<TextView>(R.id.tv_number_contacts)
        val ivSelectContact = view.findViewById<ImageView>(R.id.iv_select_contact)
        val circularImg = view.findViewById<ImageView>(R.id.circleImageView)
        val tvimg = view.findViewById<TextView>(R.id.tv_img)
        val cbSelect = view.findViewById<CheckBox>(R.id.cb_select)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.contact_item_views, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Indexes arrayList without a bounds check, so the list must not shrink without a matching
        // notify call.
        val data = arrayList[position]
        // An empty name gives an empty letter.
        holder.tvimg.text = data.name.take(1).uppercase()
        holder.tvName.text = data.name
        holder.tvNumber.text = data.number

        // Glide loads imgUrl into circleImageView on every bind, so a recycled row never keeps the
        // previous contact's photo.
        Glide.with(context).load(data.imgUrl).into(holder.circularImg)
        // Both branches are needed because holders are recycled. Without the else, a row reused
        // from a selected contact would stay checked.
        if(arrayList[position].isSelect){
            holder.cbSelect.isChecked = true
        }
        else{
            holder.cbSelect.isChecked = false
        }

        // The lambda captures the position from bind time. A row moved without a rebind would
        // report its old index.
        holder.itemView.setOnClickListener {
            onContactClick.onClick(position)
        }
        // The checkbox also reports the tap, so the listener decides the new isSelect value rather
        // than the box's own toggle.
        holder.cbSelect.setOnClickListener {
            onContactClick.onClick(position)
        }

    }

    override fun getItemCount(): Int {
       return arrayList.size
    }
}
