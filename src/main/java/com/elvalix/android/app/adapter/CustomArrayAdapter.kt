/*
 * Spinner adapter that draws each string with a custom row layout and dark-mode colours. Dropdown
 * rows whose text is "-" hide their title, and tapping any dropdown row calls the lambda with its
 * index.
 */
package com.elvalix.android.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.elvalix.android.app.R
import com.elvalix.android.app.enums.DarkModeEnum
import com.elvalix.android.app.utils.DarkModeUtils

class CustomArrayAdapter(val mContext: Context, val list : List<String>, val itemClickListener: (Int) -> Unit) : ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_dropdown_item, list) {

    /**
     * Draws the closed spinner's selected item, reusing convertView when one is given.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.array_adapter_item_layout, parent, false)
        }
        val mTitle = view?.findViewById<TextView>(R.id.mTitle)
        mTitle?.text = getItem(position)
        DarkModeUtils.setUpColor(mContext,mTitle, DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,view, DarkModeEnum.SURFACE_COLOR,1f)
        return view!!
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(mContext).inflate(R.layout.array_adapter_item_layout, parent, false)
        val mTitle = view?.findViewById<TextView>(R.id.mTitle)
        // A "-" entry keeps its row in the dropdown but hides its text.
        if (list[position] == "-") {
            mTitle?.visibility = View.GONE
        } else {
            mTitle?.visibility = View.VISIBLE
        }
        mTitle?.text = list[position]
        view?.setOnClickListener {
            // Passes the row's position as it was when the row was bound.
            itemClickListener(position)
        }
        DarkModeUtils.setUpColor(mContext,mTitle, DarkModeEnum.TITLE_TEXT_COLOR,1f)
        DarkModeUtils.setUpColor(mContext,view, DarkModeEnum.SURFACE_COLOR,1f)
        return view!!
    }
}
