// Stand-in for the RongCloud IM SDK (not served by the registry): in process, written from the app's
// calls (com/elrono/imkit/SystemConversationProvider.java). Names the conversation type (its
// ConversationType.getName(), e.g. "system") whose list items a ConversationProvider draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
    String conversationType();

    /** 1: portrait on the left, 2: on the right (kept for the app; the plain lists show none). */
    int portraitPosition() default 1;
}
