/*
 * Draws a row of tab titles and keeps one selected flag per title in clickStates, which must be at
 * least as long as titles. A click clears every flag, sets the tapped one, redraws all tabs and
 * then calls listener.
 */
package api.txInfo

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import c.g.a.a.R

class TabAdapter : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    // Tab 栏标题
    lateinit var titles: Array<String>

    lateinit var listener: OnTabClickListener

    lateinit var clickStates: ArrayList<Boolean>


    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tab_title)
    }

    interface OnTabClickListener {
        fun onTabClick(view: View, position: Int)
    }

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.titleView.text = titles[position]

        // 点击事件
        holder.titleView.setOnClickListener { view ->
            val size = clickStates.size
            for (i in 0 until size) {
                clickStates[i] = false
            }

            // layoutPosition is read when the click happens, whereas the listener receives the
            // position captured when this row was bound.
            clickStates[holder.layoutPosition] = true

            notifyDataSetChanged()

            listener.onTabClick(view, position)
        }
        holder.itemView.tag = holder.titleView

        // The selected tab is drawn at 18sp in its own color, every other tab at 15sp in another.
        when (clickStates[position]) {
            true -> {
                holder.titleView.setTextColor(Color.parseColor("#876742"))
                holder.titleView.textSize = 18f
            }
            false -> {
                holder.titleView.setTextColor(Color.parseColor("#9B7242"))
                holder.titleView.textSize = 15f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tab_item, parent, false)
        return TabViewHolder(view)
    }
}
