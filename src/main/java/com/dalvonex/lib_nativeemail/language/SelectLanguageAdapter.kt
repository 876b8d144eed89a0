/*
 * Binds SelectLanguage items to rows showing name, flag and a green or grey selection icon, and
 * reports row taps through the constructor callback. It keeps the list it is given by reference
 * and never changes selection itself; the owner updates isSelected and calls a notify method to
 * redraw the rows.
 */
package com.dalvonex.lib_nativeemail.language

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvonex.lib_nativeemail.R
import android.view.View

class SelectLanguageAdapter(private val onLanguageClicked: (index: Int, selectLanguage: SelectLanguage) -> Unit) :
    RecyclerView.Adapter<SelectLanguageAdapter.LanguageViewHolder>() {

    private var dataList: List<SelectLanguage> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: List<SelectLanguage>) {
        // Keeps the caller's list itself rather than a copy, so later changes to its items show on
        // the next rebind.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_select_language_mailbox, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bindData(dataList[position], position)
    }

    override fun getItemCount(): Int = dataList.size

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val txtLanguage: TextView = itemView.findViewById(R.id.txtLanguage)
        private val imgFlag: ImageView = itemView.findViewById(R.id.imgFlag)
        private val imgSelection: ImageView = itemView.findViewById(R.id.imgSelection)

        fun bindData(data: SelectLanguage, position: Int) {
            txtLanguage.text = data.language
            imgFlag.setImageResource(data.flag)
            imgSelection.setImageResource(if (data.isSelected) R.drawable.ic_selection_green else R.drawable.ic_un_selected_grey)
            // The position is captured at bind time and the listener is replaced on every rebind,
            // so each tap reports the row's current item.
            itemView.setOnClickListener {
                onLanguageClicked(position, data)
            }
        }
    }
}
