package com.elrono.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c;
import com.bumptech.glide.load.p.j_2;
import com.quadanix.mobileapp.R;
import com.elrono.bean.Scheme;

public class AvatarUtils {

    @androidx.annotation.i0
    public static String getAvatarUrl(@androidx.annotation.i0 String head) {
        // A value with a recognised scheme is returned unchanged. A bare file name gets the file
        // server prefix, and null or empty comes back as is.
        Scheme scheme = Scheme.ofUri(head);

        if (scheme == null || scheme == Scheme.UNKNOWN) {
            if (!TextUtils.isEmpty(head)) {
                head = "https://server.example/files/" + head;
            }
        }

        return head;
    }

    public static void loadAvatar(@androidx.annotation.i0 String head, @androidx.annotation.h0 ImageView head_lay) {
        // Loads the resolved URL, using the user head drawable for its fallback images.
        c.a(head_lay)
                .a(getAvatarUrl(head))
                .a(j_2.a_4)
                .e(R.drawable.ic_user_head)
                .b(R.drawable.ic_user_head)
                .c(R.drawable.ic_user_head)
                .b()
                .a(head_lay);
    }
}
