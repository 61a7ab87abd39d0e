// Stand-in for the RongCloud chat kit: names the message body class a message provider shows.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    Class<? extends MessageContent> messageContent();

    /**
     * RongCloud's tag also has showPortrait, centerInHorizontal and other layout flags.
     */
    boolean showReadState() default false;
}
