/*
 * Binds FileCustomModel items to the media card layout, handling Images, Documents, Contacts, Apps
 * and Audios by exact type string. Each branch decides whether the name shows, whether the
 * ivPlayCicrlce overlay shows, which field Glide loads and which placeholder appears. Only types
 * outside these five show the overlay, and only Images and those other types hide the name.
 * Selection comes from isSelected, and taps on the card or checkbox report the position and the
 * list to ItemClickWithListInterface.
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
import com.example.smartswitch.interfaces.ItemClickWithListInterface
import com.example.smartswitch.models.FileCustomModel
import java.util.ArrayList

/**
 * Uses the same ItemviewMediaBinding as MediaDisplayAdapter but reports clicks with the list
 * attached.
 */
class NewMediaDisplayAdapter (private val context: Context, private val arrayList: ArrayList<FileCustomModel>,
                              private val itemClickInterface: ItemClickWithListInterface) :
    RecyclerView.Adapter<NewMediaDisplayAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot stays false; RecyclerView adds the card.
        val binding =
            ItemviewMediaBinding.inflate(LayoutInflater.from(context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Every branch sets both tvName and ivPlayCicrlce visibility, since a reused holder keeps
        // whatever the last bound row left.
        when (arrayList[position].type) {

            "Images" -> {
                // Images show only the picture: no name and no play overlay.
                holder.binding.ivPlayCicrlce.visibility = View.GONE
                holder.binding.tvName.visibility = View.GONE

                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.ic_launcher_background)
                    .transform(CenterCrop(), RoundedCorners(20))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            "Documents" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.ivPlayCicrlce.visibility = View.GONE
                holder.binding.tvName.text = arrayList[position].fileName
                Log.d("listA", "onBindViewHolder:" + arrayList + "[position].fileName " )

                // Documents load filePath with the docs_i placeholder and an 18 px radius.
                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.docs_i)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)
            }

            "Contacts" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.ivPlayCicrlce.visibility = View.GONE
                holder.binding.tvName.text = arrayList[position].fileName

                // Contacts and Apps load appIcon, not filePath.
                Glide.with(context)
                    .load(
                        arrayList[position].appIcon
                    )
                    .placeholder(R.drawable.ic_apps)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }

            "Apps" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.ivPlayCicrlce.visibility = View.GONE
                holder.binding.tvName.text = arrayList[position].fileName

                Glide.with(context)
                    .load(
                        arrayList[position].appIcon
                    )
                    .placeholder(R.drawable.ic_apps)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            "Audios" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.ivPlayCicrlce.visibility = View.GONE
                holder.binding.tvName.text = arrayList[position].fileName
                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.ic_audio)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            else -> {
                // Every type without its own branch gets the play overlay drawn over its filePath
                // image, with a 20 px radius.
                holder.binding.ivPlayCicrlce.visibility = View.VISIBLE
                holder.binding.tvName.visibility = View.GONE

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
        // Set both ways on each bind so a recycled checkbox shows this item's state.
        if (arrayList[position].isSelected) {
            holder.binding.cbSelect.isChecked = true
        } else {
            holder.binding.cbSelect.isChecked = false
        }
        // The position captured here is the one at bind time.
        holder.binding.constraintLayout.setOnClickListener {
            itemClickInterface.onItemWithListClick(position,arrayList)
        }
        // The CheckBox flips itself before this runs. isSelected stays unchanged until the
        // callback updates it, and the next bind restores the model's value.
        holder.binding.cbSelect.setOnClickListener {
            itemClickInterface.onItemWithListClick(position,arrayList)

        }
    }

    override fun getItemCount(): Int {
        // Counts the list as it is now.
        return arrayList.size
    }

    /**
     * binding is public so onBindViewHolder can reach tvName, iv, ivPlayCicrlce and cbSelect.
     */
    inner class MyViewHolder(val binding: ItemviewMediaBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
