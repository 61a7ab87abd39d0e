// Stand-in for the RongCloud chat kit: emoji text; the system font draws emoji, so the text is handed on as it is.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        // RongCloud's version instead swaps emoji for image spans.
        return input;
    }
}
