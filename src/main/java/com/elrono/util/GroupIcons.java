/*
 * Supplies group avatars. Bundled chart icons are copied once from the app assets into internal
 * storage, and getGroupIconUri() picks either the server image named by the group or one of those
 * local copies by tag. copyChartIcons() has to run before the returned file URIs point at existing
 * files.
 */
package com.elrono.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elrono.MyApp;
import com.elrono.bean.Group;
import com.elrono.bean.GroupTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GroupIcons {

    private static void copyAssetToFiles(Context context, String src) {
        File file = new File(context.getFilesDir(), src);
        // An existing copy is kept, so later calls cost only a file check.
        if (file.exists()) {
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        AssetManager assetManager = context.getAssets();
        int size; byte[] buff = new byte[1024];

        // Any failure is swallowed, which leaves the icon missing with no error reported.
        try {
            InputStream stream = assetManager.open(src);
            OutputStream os = new FileOutputStream(file);
            while((size = stream.read(buff)) != -1) {
                os.write(buff, 0, size);
            }
            stream.close();
            os.flush();
            os.close();
        } catch (Exception e) { }
    }

    public static void copyChartIcons() {
        Context context = MyApp.getInstance();
        copyAssetToFiles(context, "icon/chart_family.png");
        copyAssetToFiles(context, "icon/chart_friends.png");
        copyAssetToFiles(context, "icon/chart_neighbor.png");
        copyAssetToFiles(context, "icon/chart_group.png");
    }

    /**
     * With no head image, family, friends and neighbor map to their own icons and a null or empty
     * tag maps to chart_group.png; any other tag leaves the result null.
     */
    public static Uri getGroupIconUri(Group group) {
    	Uri result = null;

        if (TextUtils.isEmpty(group.getHeadImage())) {
            GroupTag tag = group.getTag();

            if (tag == null || tag == GroupTag.empty) {
            	result = Uri.fromFile(new File(MyApp.getInstance().getFilesDir() + "/icon/chart_group.png"));
            }
            else {
                switch (tag) {
                    case family:
                        result = Uri.fromFile(new File(MyApp.getInstance().getFilesDir() + "/icon/chart_family.png"));
                        break;
                    case friends:
                        result = Uri.fromFile(new File(MyApp.getInstance().getFilesDir() + "/icon/chart_friends.png"));
                        break;
                    case neighbor:
                        result = Uri.fromFile(new File(MyApp.getInstance().getFilesDir() + "/icon/chart_neighbor.png"));
                        break;
                }
            }
        }
        else {
        	// The head image name is appended to the server files prefix without the scheme check
        	// that AvatarUtils applies.
        	result = Uri.parse("https://server.example/files/" + group.getHeadImage());
        }

        return result;
    }
}
