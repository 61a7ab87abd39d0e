/*
 * A stateless identity mapping: a null argument comes back as null.
 */
package cn.pelderix.meetoftuhao;

/** The code's string literals pass through here; the text stays as it is given. */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
