/*
 * Binds FileCustomModel items to a linear row layout with a name, an image and a checkbox.
 * onBindViewHolder matches the exact type string to choose which field Glide loads and which
 * placeholder shows: filePath for Documents and Audios, appIcon for Contacts and Apps. Any other
 * type hides the name. Taps on the row or on the checkbox both call ItemClickWithListInterface
 * with the position and the same list object the adapter displays.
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
import com.example.smartswitch.databinding.ItemviewMediaLinearBinding
import com.example.smartswitch.interfaces.ItemClickWithListInterface
import com.example.smartswitch.models.FileCustomModel
import java.util.ArrayList

/**
 * arrayList is the caller's list, and that same object is handed back on each click.
 */
class NewLinearMediaDisplayAdapter(
    private val context: Context,
    private val arrayList: ArrayList<FileCustomModel>,
    private val itemClickInterface: ItemClickWithListInterface
) :
    RecyclerView.Adapter<NewLinearMediaDisplayAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false; RecyclerView attaches the row itself.
        val binding =
            ItemviewMediaLinearBinding.inflate(LayoutInflater.from(context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Matching is exact and case-sensitive; types with no branch here, such as Images, fall
        // through to else.
        when (arrayList[position].type) {


            "Documents" -> {
                holder.binding.tvName.visibility = View.VISIBLE
                holder.binding.tvName.text = arrayList[position].fileName
                Log.d("listA", "onBindViewHolder:" + arrayList + "[position].fileName " )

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
                // Contacts reuse the apps placeholder and load appIcon, not filePath.
                holder.binding.tvName.visibility = View.VISIBLE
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

            "Apps" -> {
                holder.binding.tvName.visibility = View.VISIBLE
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
                holder.binding.tvName.text = arrayList[position].fileName
                Glide.with(context)
                    .load(
                        arrayList[position].filePath
                    )
                    .placeholder(R.drawable.audio)
                    .transform(CenterCrop(), RoundedCorners(18))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.binding.iv)

            }
            else -> {
                // Hiding the name here and showing it in each other branch keeps reused holders
                // consistent with their current item.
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
        // Rebinding resets the checkbox from isSelected, overriding any tick left on a reused
        // holder.
        if (arrayList[position].isSelected) {
            holder.binding.cbSelect.isChecked = true
        } else {
            holder.binding.cbSelect.isChecked = false
        }
        // Position is captured when the row is bound.
        holder.binding.constraintLayout.setOnClickListener {
            itemClickInterface.onItemWithListClick(position,arrayList)
        }
        // A CheckBox toggles its own checked state before this listener runs. isSelected is not
        // changed here, so unless the callback updates the model, the next bind puts the old state
        // back.
        holder.binding.cbSelect.setOnClickListener {
            itemClickInterface.onItemWithListClick(position,arrayList)

        }
    }

    override fun getItemCount(): Int {
        // The count follows the list's current size at each call.
        return arrayList.size
    }

    inner class MyViewHolder(val binding: ItemviewMediaLinearBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
