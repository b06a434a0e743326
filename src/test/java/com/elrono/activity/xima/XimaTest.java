/*
 * Base for the xima screen tests that adds titles, the tv_title texts of a list's rows on screen,
 * on top of ServerTest's helpers.
 */
package com.elrono.activity.xima;

import androidx.recyclerview.widget.RecyclerView;

import com.elrono.activity.server.ServerTest;
import com.quadanix.mobileapp.R;

import java.util.List;

/** What the xima screens' tests share, beside the ward services' helpers: the row titles. */
abstract class XimaTest extends ServerTest {

    /** The tv_title texts of the list's rows on screen. */
    static List<String> titles(RecyclerView list) {
        return texts(list, R.id.tv_title);
    }
}
