/*
 * Collects multipart file parts for an upload. Each part added goes into one list in insertion
 * order, and the same list is returned to the caller.
 */
package frame.net.model;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadQueue {
    private ArrayList<org.apache.commons.httpclient.a.a.d> files = new ArrayList();

    public UploadQueue() {
    }

    public void addFile(String filename, File file) throws FileNotFoundException {
        FilePart part = new FilePart(filename, file, StringDecoder.decode(""));
        this.files.add(part);
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by callers change the
     * queue.
     */
    public List<org.apache.commons.httpclient.a.a.d> getFiles() {
        return this.files;
    }

    /**
     * Static factory that lets callers choose the encoding. addFile always uses the decoded
     * default.
     */
    public static org.apache.commons.httpclient.a.a.d createFilePart(String partName, File file, String encoding) throws FileNotFoundException {
        return new FilePart(partName, file, encoding);
    }
}
