/*
 * Every mutator changes the one backing list and then notifies the view.
 */
package common.list.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list's adapter: setData replaces the rows with a first page, addData appends the next.
 */
public abstract class PageListAdapter<T> extends BaseFooterAdapter {

  private final List<T> data = new ArrayList<>();

  @Override
  public int getDataCount() {
    return data.size();
  }

  @Override
  public T getItem(int position) {
    // The footer position, equal to the size, gives null.
    return position < data.size() ? data.get(position) : null;
  }

  public List<T> getData() {
    // The live list: changes made through it need notifyDataSetChanged.
    return data;
  }

  public void setData(List<T> items) {
    data.clear();
    data.addAll(items);
    notifyDataSetChanged();
  }

  public void addData(List<T> items) {
    data.addAll(items);
    notifyDataSetChanged();
  }

  public void add(T item) {
    data.add(item);
    notifyDataSetChanged();
  }

  public void remove(T item) {
    // Removes the first equal item, even when T is Integer, and does nothing if it is absent.
    data.remove(item);
    notifyDataSetChanged();
  }

  public void removeAt(int position) {
    data.remove(position);
    notifyDataSetChanged();
  }
}
