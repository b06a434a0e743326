/*
 * Exercises three paging helpers, each tying a refresh control, content and an EmptyLayout
 * together and reporting requested page indexes into the shared requested list. The ListView
 * helper binds to an ultra-ptr frame. The RecyclerView helper uses a SwipeRefreshView and the
 * adapter's load-more row. The object helper holds a single loaded value. In the list helpers,
 * refresh asks for page 0, data handed back fills or extends the adapter, and a page shorter than
 * the page size stops further requests.
 */
package com.elrono.util.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elrono.AppTest;
import com.quadanix.health.chart.ui.view.EmptyLayout;
import com.elrono.widget.SwipeRefreshView;
import com.quadanix.mobileapp.R;

import common.list.adapter.PageListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshHelpersTest extends AppTest {

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity and an empty
     * request log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> requested = new ArrayList<>();

    /**
     * Returns count rows numbered from "from" upward; page(0, 5) equals page(0, 3) followed by
     * page(3, 2), which the append checks rely on.
     */
    private static List<String> page(int from, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    @Test
    public void listViewHelperLoadsAFirstPageAndAppendsASecond() {
        PtrFrameLayout ptr = new PtrClassicFrameLayout(activity);
        EmptyLayout emptyLayout = new EmptyLayout(activity);
        ListView listView = new ListView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(ptr);
        root.addView(listView);
        activity.setContentView(root);
        PageListAdapter<String> adapter = new PageListAdapter<String>() {
            @Override
            protected View getDataView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setText(getItem(position));
                return view;
            }
        };
        ListViewHelper<String> helper = BaseRefreshHelper.bindListView(ptr, listView, emptyLayout);
        helper.setAdapter(adapter);
        // A page size of 3 makes a three-row page full and a two-row page short, which drives the
        // paging checks below.
        helper.setPageSize(3);
        helper.setLoadListener(requested::add);

        helper.refresh();
        assertEquals(Arrays.asList(0), requested);
        assertTrue(ptr.isRefreshing());
        // While the first page is loading, the EmptyLayout shows the loading text.
        assertEquals(activity.getString(R.string.chart_error_view_loading), ((TextView) emptyLayout.findViewById(R.id.tv_error_layout)).getText().toString());
        // A full page of 3 leaves paging open, so the next loadNextPage still sends a request.
        helper.setData(page(0, 3));
        // The header closes after ultra-ptr's minimum loading time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ptr.isRefreshing());
        assertEquals(View.GONE, emptyLayout.getVisibility());
        // Three rows and the footer.
        assertEquals(4, adapter.getCount());

        // The next request is index 1, one past the page just loaded.
        helper.loadNextPage();
        assertEquals(Arrays.asList(0, 1), requested);
        helper.setData(page(3, 2));
        assertEquals(page(0, 5), adapter.getData());
        // A short page ends paging: no third request.
        helper.loadNextPage();
        assertEquals(Arrays.asList(0, 1), requested);

        // addItem appends after the five data rows, so it lands at position 5.
        helper.addItem("added");
        assertEquals("added", adapter.getItem(5));
    }

    @Test
    public void recyclerRefreshHelperLoadsAFirstPageAndAppendsASecond() {
        LinearLayout root = new LinearLayout(activity);
        SwipeRefreshView swipe = new SwipeRefreshView(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        swipe.addView(recyclerView);
        EmptyLayout emptyLayout = new EmptyLayout(activity);
        // -1 is MATCH_PARENT, which gives the swipe view and its list the full root size so rows
        // can be laid out and scrolled.
        root.addView(swipe, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        // item_section_a supplies each row's view with its title field, and null starts the
        // adapter with no data.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_section_a, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.title, item);
            }
        };
        RecyclerRefreshHelper<String> helper = new RecyclerRefreshHelper<>(swipe, recyclerView, adapter, emptyLayout);
        // setupLoadMore enables the adapter's load-more row, which the scroll below relies on to
        // trigger the second request.
        helper.setupLoadMore();
        helper.setLoadListener(requested::add);

        helper.refresh();
        assertEquals(Arrays.asList(0), requested);
        helper.onDataLoaded(page(0, 20));
        // Twenty rows are not treated as the last page, since the scroll below still produces a
        // request.
        assertEquals(20, adapter.getData().size());

        // Scrolling to the end shows the load-more row, which asks for the next page.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        // The load-more request arrives through the adapter after layout, so the test polls
        // instead of asserting at once.
        waitFor(() -> requested.size() == 2);
        assertEquals(Arrays.asList(0, 1), requested);
        helper.onDataLoaded(page(20, 5));
        assertEquals(page(0, 25), adapter.getData());
    }

    @Test
    public void objectRefreshHelperShowsTheLoadedObject() {
        PtrFrameLayout ptr = new PtrClassicFrameLayout(activity);
        EmptyLayout emptyLayout = new EmptyLayout(activity);
        // The object helper takes no list or adapter; its data is the single object passed to
        // setObject.
        ObjectRefreshHelper<String> helper = BaseRefreshHelper.bindObject(ptr, emptyLayout);
        helper.setLoadListener(requested::add);

        helper.refresh();
        // Before any object arrives, refresh puts the EmptyLayout in its loading state.
        assertEquals(EmptyLayout.STATE_LOADING, emptyLayout.getErrorState());
        helper.setObject("profile");
        assertEquals("profile", helper.getData());
        assertEquals(View.GONE, emptyLayout.getVisibility());

        // A failed reload keeps the object and only reports the message.
        helper.refresh();
        helper.showFailure("offline");
        assertEquals("profile", helper.getData());
        // Both refreshes request index 0, since a single object has no further pages.
        assertEquals(Arrays.asList(0, 0), requested);
        // The failure toast shows only once the main looper runs, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("offline", toastText());
    }
}
