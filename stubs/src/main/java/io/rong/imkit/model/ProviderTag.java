// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/*MessageProvider.java, SystemConversationProvider.java reads showWarning).
// Names the content type a MessageProvider draws.
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /** Whether lists mark the user's own message of this type when it failed or is still sending. */
    boolean showWarning() default true;
}
