/*
 * Shows a list of files as rows with a Glide thumbnail and the file name. The placeholder icon is
 * picked from the shared Constants.imgType. Taps report the position to OnClickItem, and positions
 * are checked against the list both when binding and when tapping. Since imgType is read on every
 * bind, changing it changes the placeholder for every row bound afterwards.
 */
package com.example.smartswitch.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.smartswitch.R
import com.example.smartswitch.databinding.ItemviewHistoryBinding
import com.example.smartswitch.utils.Constants
import java.io.File

class HistoryAdapter(
    private val context: Context,
    private val mArrayList: ArrayList<File>,
    private val onClickItem: OnClickItem
) : RecyclerView.Adapter<HistoryAdapter.MViewHolder>() {

    /**
     * Inner class, so each holder keeps a reference to the adapter; the binding gives typed access
     * to iv and tvName.
     */
    inner class MViewHolder(val binding: ItemviewHistoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        val binding =
            ItemviewHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return MViewHolder(binding)
    }


    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        // An index outside the list only logs an error and leaves the row as it was.
        if (position in mArrayList.indices) {
            // Exact, case-sensitive match on the string. For example, "Apps" gives ic_apps, while
            // any value not listed, including null, falls to ic_iamges.
            val drawable = when (Constants.imgType) {
                "Videos" -> R.drawable.ic_videos
                "Documents" -> R.drawable.docs_i
                "Apps" -> R.drawable.ic_apps
                "vcard" -> R.drawable.ic_contact
                "Audios" -> R.drawable.audio
                else -> R.drawable.ic_iamges
            }

            // The File itself is handed to Glide. The placeholder shows until a thumbnail is
            // ready, and it stays if the file cannot be decoded.
            Glide.with(context).load(mArrayList[position]).centerCrop()
                .placeholder(drawable).into(holder.binding.iv)

            holder.binding.tvName.text = mArrayList[position].name
            // A TextView's marquee scrolling only runs while the view is selected.
            holder.binding.tvName.isSelected = true

            holder.itemView.setOnClickListener {
                // Checked again at tap time because the captured position can fall outside a list
                // that has shrunk since this bind.
                if (position in mArrayList.indices) {
                    onClickItem.onClick(position)
                } else {
                    Log.e("TAG", "Invalid position in onClick: $position")
                }
            }
        } else {
            // Handle invalid position
            Log.e("TAG", "Invalid position: $position")
        }
    }


    override fun getItemCount(): Int {
       return mArrayList.size
    }
}
