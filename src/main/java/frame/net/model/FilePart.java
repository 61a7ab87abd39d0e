/*
 * Wraps a file as a named multipart upload part and sets its encoding, using a decoded default
 * when the caller gives none. The overridden a() reports that encoding.
 */
package frame.net.model;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends org.apache.commons.httpclient.a.a.a {
    String encoding;

    public FilePart(String partName, File file, String encoding) throws FileNotFoundException {
        super(partName, file);
        this.encoding = StringDecoder.decode("");
        // Null and empty both count as missing, so the decoded default replaces either before the
        // value is stored and passed to the superclass.
        if(TextUtils.isEmpty(encoding)) {
            encoding = StringDecoder.decode("");
        }

        this.encoding = encoding;
        this.d(encoding);
    }

    @Override
    public String a() {
        return this.encoding;
    }
}
