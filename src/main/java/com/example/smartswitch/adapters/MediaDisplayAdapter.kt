/*
 * Shows a list of FileCustomModel items in a RecyclerView, one card per item. onCreateViewHolder
 * inflates the card layout. onBindViewHolder uses the item's type string to pick whether the name
 * label shows, which field Glide loads into the image (filePath or appIcon) and which placeholder
 * appears. The checkbox mirrors isSelected, and a tap on the card reports only the position to
 * ItemClickInterface. The list is the caller's own object, so edits to it appear only after the
 * adapter is notified.
 */
package com.example.smartswitch.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.smartswitch.R
import com.example.smartswitch.databinding.ItemviewMediaBinding
import com.example.smartswitch.interfaces.ItemClickInterface
import com.example.smartswitch.models.FileCustomModel
import java.util.ArrayList

/**
 * context serves both layout inflation and Glide; arrayList is kept by reference, not copied.
 */
class MediaDisplayAdapter (private val context: Context, private val arrayList: ArrayList<FileCustomModel>,
                           private val itemClickInterface: ItemClickInterface) :
    RecyclerView.Adapter<MediaDisplayAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val binding =
            ItemviewMediaBinding.inflate(LayoutInflater.from(context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Type strings must match exactly, case included. Any other value takes the else branch,
        // which hides tvName.
        when (arrayList[position].type) {
            "Audios" -> {
                // Every branch sets tvName visibility because holders are reused: a holder hidden
                // by the else branch would otherwise stay hidden when it is rebound for an Audios
                // row.
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.tvName.text = arrayList[position].fileName
                // The placeholder shows until the load ends; DiskCacheStrategy.ALL keeps both the
                // source and the cropped, rounded result on disk.
                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.ic_audio)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            "Apps" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.tvName.text = arrayList[position].fileName
                // Apps rows load appIcon instead of filePath.
                Glide.with(context)
                    .load(
                        arrayList[position].appIcon
                    )
                    .placeholder(R.drawable.ic_apps)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            "Documents" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.tvName.text = arrayList[position].fileName
                Log.d("listA", "onBindViewHolder:" + arrayList + "[position].fileName " )

                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.ic_documents)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            else -> {
                holder.binding.tvName.visibility = View.GONE
                // Rows of any other type get a 20 px corner radius, against 18 in the named
                // branches.
                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.ic_launcher_background)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)
            }

        }
        // Set on every bind, both ways, so a reused holder never keeps another row's tick.
        if (arrayList[position].isSelected) {
            holder.binding.cbSelect.isChecked = true
        } else {
            holder.binding.cbSelect.isChecked = false
        }
        // The position is captured at bind time, and the listener is replaced at each bind.
        holder.binding.constraintLayout.setOnClickListener {
            itemClickInterface.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class MyViewHolder(val binding: ItemviewMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
