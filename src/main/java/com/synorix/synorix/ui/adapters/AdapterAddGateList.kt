/*
 * List adapter that shows each OPGate's name next to an arrow image. It reuses recycled rows
 * through a ViewHolder kept in the row's tag. The layout configuration is read once at
 * construction and decides whether the arrow is mirrored for right-to-left layouts.
 */
package com.synorix.synorix.ui.adapters

import android.content.Context
import android.content.res.Configuration
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.synorix.synorix.base.models.OPGate
import com.synorix.synorix.ui.R
import java.util.ArrayList

/**
 * adapter for gates list
 */
class AdapterAddGateList (private var activity: FragmentActivity?, private var items: ArrayList<OPGate>) : BaseAdapter() {
    private val mConfig: Configuration?

    init {
        // Captured once. With a null activity it stays null and arrows are never rotated.
        this.mConfig = this.activity?.resources?.configuration

    }

    private class ViewHolder(row: View?) {
        var txtGateName: TextView? = null
        var ivArrowImage: ImageView? = null

        init {
            this.txtGateName = row?.findViewById<TextView>(R.id.tvGateName)
            this.ivArrowImage = row?.findViewById<ImageView>(R.id.imgRightArrow)
        }
    }

    override fun getItem(i: Int): OPGate {
        return this.items[i]
    }

    override fun getItemId(i: Int): Long {
        // The position doubles as the id, so ids follow list order rather than the gate.
        return i.toLong()
    }

    override fun getCount(): Int {
        return this.items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder

        if (convertView == null) {

            val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.lo_add_gate_list_item, null)

            holder = ViewHolder(view)

            view.tag = holder
        } else {
            view = convertView
            // Recycled rows already hold their ViewHolder, so findViewById runs only when a row is
            // first inflated.
            holder = convertView.tag as ViewHolder
        }

        val gate = this.items[position]
        holder.txtGateName?.text = gate.name
        // A 180 degree turn about the Y axis flips the arrow to point the other way. Both branches
        // set the rotation so a recycled row never keeps an old value.
        if (mConfig != null && mConfig.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            holder.ivArrowImage?.setRotationY(180f)
        } else {
            holder.ivArrowImage?.setRotationY(0f)
        }


        return view
    }

}
