// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls. Names a message content type (value = object name) and says how it is kept (flag).
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    /** Neither stored in its conversation nor counted as unread. */
    int NONE = 0;
    /** Stored in its conversation. */
    int ISPERSISTED = 1;
    /** Stored, and counted as unread when received. */
    int ISCOUNTED = ISPERSISTED | 2;

    String value();

    int flag() default ISCOUNTED;
}
