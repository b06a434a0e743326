// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/ContactNotificationMessageProvider.java).
package io.rong.imkit.widget;

public interface ILinkClickListener {
    /** True if the click was handled; false lets the link open as usual. */
    boolean onLinkClick(String link);
}
