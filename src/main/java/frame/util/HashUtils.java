package frame.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as hex text. */
public class HashUtils {

    public static String hash(String text) {
        return digest(text, false);
    }

    public static String digest(String text, boolean upperCase) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
