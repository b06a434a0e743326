// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/*Provider.java). The SDK swaps emoji for its own images; here emoji stay the
// Unicode characters they are and the system font draws them, so the text comes back as it went in.
package io.rong.imkit.emoticon;

public final class AndroidEmoji {
    private AndroidEmoji() {
    }

    public static CharSequence ensure(CharSequence input) {
        return input;
    }
}
