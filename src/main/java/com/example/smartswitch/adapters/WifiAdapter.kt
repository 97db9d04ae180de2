package com.example.smartswitch.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitch.interfaces.ItemClickInterface

/**
 * One row per Wi-Fi Direct peer name; a tap reports the row's position.
 */
class WifiAdapter(
    private val context: Context,
    private val peers: ArrayList<String>,
    private val itemClickInterface: ItemClickInterface
) : RecyclerView.Adapter<WifiAdapter.MViewHolder>() {

    inner class MViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        holder.tvName.text = peers[position]
        holder.itemView.setOnClickListener { itemClickInterface.onItemClick(holder.adapterPosition) }
    }

    override fun getItemCount(): Int = peers.size
}
