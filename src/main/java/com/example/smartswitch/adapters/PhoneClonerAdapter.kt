/*
 * Binds category cards for FileCustomModel items. Each card shows the item's type as its title, a
 * count label, the appIcon image and a checkbox. The background colour and the label's category
 * word come from fixed lists by position, not by type. Taps on the card or the checkbox report the
 * position to ItemClickInterface.
 */
package com.example.smartswitch.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.smartswitch.databinding.ItemviewPhoneClonerBinding
import com.example.smartswitch.interfaces.ItemClickInterface
import com.example.smartswitch.models.FileCustomModel
import java.util.ArrayList

class PhoneClonerAdapter (private val context: Context, private val arrayList: ArrayList<FileCustomModel>,
                          private val itemClickInterface: ItemClickInterface) :
    RecyclerView.Adapter<PhoneClonerAdapter.MyViewHolder>() {

    /**
     * Indexed by position, so only positions 0 to 5 have a colour; a seventh item would throw
     * IndexOutOfBoundsException at bind.
     */
    val colorList: List<Int> = listOf(
        Color.parseColor("#FF9063"),
        Color.parseColor("#FF759E"),
        Color.parseColor("#60BCF9"),
        Color.parseColor("#B070F0"),
        Color.parseColor("#FCC847"),
        Color.parseColor("#787DFF"),
        // Add more colors as needed
    )
    val listNames: List<String> = listOf("Images", "Video", "Audio","Documents","Apps","Contacts")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val binding =
            ItemviewPhoneClonerBinding.inflate(LayoutInflater.from(context), parent, false)

        return MyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.binding.tvName.text = arrayList[position].type
        // For position 2 with filesCounts 12, the label reads "12 Audio", whatever the item's type
        // says.
        holder.binding.tvFiles.text = arrayList[position].filesCounts.toString() + " "+ listNames[position]

        Glide.with(context)
            .load(
                arrayList[position].appIcon
            )
            .into(holder.binding.iv)

        // The CheckBox toggles itself on tap; this line resets it from isSelected on the next
        // bind.
        holder.binding.checkbox.isChecked = arrayList[position].isSelected
        holder.binding.layout.setOnClickListener {
            itemClickInterface.onItemClick(position)
        }
        holder.binding.checkbox.setOnClickListener {
            itemClickInterface.onItemClick(position)

        }

        holder.binding.cvPhoneClone.setCardBackgroundColor(colorList[position])

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class MyViewHolder(val binding: ItemviewPhoneClonerBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }
}
