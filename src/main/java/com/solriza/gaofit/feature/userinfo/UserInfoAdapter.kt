/*
 * Shows UserInfoItem rows in a RecyclerView through a differ-based adapter. Each row inflates
 * UserInfoItemBinding, loads the icon with Glide and puts the title and value into two text views.
 * The nested callback tells the differ how old and new lists line up.
 */
package com.solriza.gaofit.feature.userinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.binding.UserInfoItemBinding

class UserInfoAdapter : com.chad.library.adapter4.BaseDifferAdapter<UserInfoItem, UserInfoAdapter.UserInfoViewHolder>(UserInfoItemDiffCallback()) {
    
    inner class UserInfoViewHolder(val binding: UserInfoItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): UserInfoAdapter.UserInfoViewHolder {
        return UserInfoViewHolder(UserInfoItemBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * A null item leaves the holder as it was, so it keeps showing its earlier content.
     */
    override fun onBindViewHolder(holder: UserInfoAdapter.UserInfoViewHolder, position: Int, item: UserInfoItem?) {
        item?.let { it ->
            Glide.with(context)
                .load(it.iconRes)
                .into(holder.binding.iconImage)
            holder.binding.firstText.text = it.title
            holder.binding.secondText.text = it.value
        }
    }


    class UserInfoItemDiffCallback : DiffUtil.ItemCallback<UserInfoItem>() {

        /**
         * Rows are matched by title alone, so two rows with the same title count as the same row.
         */
        override fun areItemsTheSame(oldItem: UserInfoItem, newItem: UserInfoItem): Boolean {
            return oldItem.title == newItem.title
        }

        /**
         * Only the value is compared, so a change to the icon alone is not treated as a content
         * change.
         */
        override fun areContentsTheSame(oldItem: UserInfoItem, newItem: UserInfoItem): Boolean {
            return oldItem.value == newItem.value
        }
    }

}
