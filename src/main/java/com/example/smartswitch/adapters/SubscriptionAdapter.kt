package com.example.smartswitch.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitch.R
import com.example.smartswitch.databinding.ItemviewSubscriptionBinding
import com.example.smartswitch.models.SubscriptionModel

/**
 * One row per plan; tapping a row makes it the only selected one.
 */
class SubscriptionAdapter(
    private val context: Context,
    private val plans: ArrayList<SubscriptionModel>
) : RecyclerView.Adapter<SubscriptionAdapter.MViewHolder>() {

    inner class MViewHolder(val binding: ItemviewSubscriptionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MViewHolder {
        return MViewHolder(ItemviewSubscriptionBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: MViewHolder, position: Int) {
        val plan = plans[position]
        holder.binding.tvTitle.text = plan.title
        holder.binding.tvPrice.text = plan.price
        holder.binding.tvFeatures.text = plan.features
        holder.binding.root.setCardBackgroundColor(
            ContextCompat.getColor(context, if (plan.isSelect) R.color.mblue else R.color.white)
        )
        holder.itemView.setOnClickListener {
            plans.forEach { it.isSelect = it === plan }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = plans.size
}
