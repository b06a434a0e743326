/*
 * get reuses the holder in a recycled row's tag or inflates and tags a new row; getView finds each
 * child once and caches it by id; setters return this for chaining.
 */
package common.adapter.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A row of a plain list adapter: inflates the row once, keeps it in the view's tag, and finds its views once. */
public class ListViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    private ListViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public static ListViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The layout id is ignored when a row is reused, so an adapter with several row layouts
        // needs view types that keep them apart.
        if (convertView != null && convertView.getTag() instanceof ListViewHolder) return (ListViewHolder) convertView.getTag();
        return new ListViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id is stored as null and looked up again next time.
        if (view == null) views.put(id, view = itemView.findViewById(id));
        // The cast is unchecked; a wrong type fails with ClassCastException where the caller
        // assigns it.
        return (T) view;
    }

    public ListViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ListViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ListViewHolder setCompoundDrawables(int id, int left, int top, int right, int bottom) {
        ((TextView) getView(id)).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public View getItemView() {
        return itemView;
    }
}
