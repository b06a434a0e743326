package com.elrono.router;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Starts ARouter with the routes and providers its annotation processor generated: arouter-api's
 * own (module "arouterapi") and the app's (module "app", every @Route class: app/arouter.sh).
 * ARouter finds these classes by scanning the APK's dex files, which a JVM host lacks; they are
 * handed to it by name as its auto-register plugin does, through LogisticsCenter.register.
 */
public final class AppRoutes {
    private static final String[] MODULES = {"arouterapi", "app"};
    private static final String[] KINDS = {"Root", "Interceptors", "Providers"};

    private AppRoutes() {
    }

    public static void init(Application app) {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : MODULES) {
                for (String kind : KINDS) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + kind + "$$" + module;
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        continue; // not generated (no interceptors)
                    }
                    register.invoke(null, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(app);
    }
}
