/*
 * Turns a stored avatar reference into a loadable address and shows it in an ImageView with Glide.
 */
package com.elrono.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadanix.mobileapp.R;
import com.elrono.bean.Scheme;

public class AvatarUtils {

    @androidx.annotation.Nullable
    public static String getAvatarUrl(@androidx.annotation.Nullable String head) {
        Scheme scheme = Scheme.ofUri(head);

        // A value with no recognised scheme, such as a bare file name, gets the server files
        // prefix; null and empty values are returned as they are.
        if (scheme == null || scheme == Scheme.UNKNOWN) {
            if (!TextUtils.isEmpty(head)) {
                head = "https://server.example/files/" + head;
            }
        }

        return head;
    }

    public static void loadAvatar(@androidx.annotation.Nullable String head, @androidx.annotation.NonNull ImageView head_lay) {
        // The same default head image serves as placeholder, error image and null-model fallback.
        Glide.with(head_lay)
                .load(getAvatarUrl(head))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_user_head)
                .error(R.drawable.ic_user_head)
                .fallback(R.drawable.ic_user_head)
                .centerCrop()
                .into(head_lay);
    }
}
