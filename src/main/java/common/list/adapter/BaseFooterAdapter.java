/*
 * Subclasses supply getDataCount and getDataView; the adapter appends one footer row, at position
 * getDataCount, only while showFooter is on and a provider is set, and gives it its own view type
 * so ListView never recycles a data row into it.
 */
package common.list.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A ListView adapter whose rows are followed by one footer row (e.g. "loading more"), drawn by a
 * FooterProvider while showFooter is on.
 */
public abstract class BaseFooterAdapter extends BaseAdapter {

  private FooterProvider footerProvider;
  private boolean showFooter;

  public interface FooterProvider {

    View getFooterView(View convertView, ViewGroup parent);
  }

  public abstract int getDataCount();

  protected abstract View getDataView(int position, View convertView, ViewGroup parent);

  public void setFooterProvider(FooterProvider footerProvider) {
    this.footerProvider = footerProvider;
    notifyDataSetChanged();
  }

  public void setShowFooter(boolean showFooter) {
    this.showFooter = showFooter;
    notifyDataSetChanged();
  }

  private boolean hasFooter() {
    return showFooter && footerProvider != null;
  }

  private boolean isFooter(int position) {
    // E.g. with 5 data rows and the footer on, getCount is 6 and position 5 is the footer.
    return hasFooter() && position == getDataCount();
  }

  @Override
  public int getCount() {
    return getDataCount() + (hasFooter() ? 1 : 0);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Two types always, as ListView reads this count only once per adapter.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return isFooter(position) ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return isFooter(position) ? footerProvider.getFooterView(convertView, parent)
        : getDataView(position, convertView, parent);
  }
}
