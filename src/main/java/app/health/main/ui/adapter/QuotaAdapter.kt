/*
 * Feeds an adapter view with QuotaGroup tiles kept in a private list. setItems and clearItems
 * change that list, the BaseAdapter methods read it by position, and getView binds each tile's
 * icon, name and device.
 */
package app.health.main.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.quadanix.health.measure.bean.QuotaGroup
import com.quadanix.mobileapp.R

/** The tiles of the health grid: icon, name, and the device found for it. */
class QuotaAdapter(private val context: Context) : BaseAdapter() {
    private val items = mutableListOf<QuotaGroup>()

    /**
     * Appends to the tiles already held; replacing them takes clearItems first.
     */
    fun setItems(list: List<QuotaGroup>) {
        items.addAll(list)
    }

    /**
     * Returns the held list itself, not a copy.
     */
    fun getItems(): List<QuotaGroup> = items

    fun clearItems() = items.clear()

    override fun getCount() = items.size

    override fun getItem(position: Int): QuotaGroup? = items.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.health_item_quota, parent, false)
        val group = items[position]
        view.findViewById<ImageView>(R.id.quota_icon).setImageResource(group.icon)
        view.findViewById<TextView>(R.id.quota_name).setText(group.nameRes)
        // A missing device or name writes an empty text, which also clears what a reused view
        // showed before.
        view.findViewById<TextView>(R.id.quota_device).text = group.getDevice()?.name.orEmpty()
        return view
    }
}
