/*
 * Caches files fetched over HTTP on external storage, using a hash of the URL as the file name.
 * getCachePath gives the cache location and isCached checks it. download returns that path
 * directly when the file exists; otherwise it streams the response into a timestamped file under
 * TEMP_DIR and moves it into CACHE_DIR only after the whole body was read.
 */
package cn.pelderix.meetoftuhao.module.message.control;

import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.util.FileMover;
import frame.util.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class MediaCache {
	public static final String CACHE_DIR = MyApplication.externalTempDir + StringDecoder.decode("");
	public static final String TEMP_DIR = Environment.getExternalStorageDirectory() + StringDecoder.decode("");

	/**
	 * No separator is added between CACHE_DIR and the hash, so CACHE_DIR itself must end with one
	 * for the file to land inside that directory.
	 */
	public String getCachePath(String url) {
		return CACHE_DIR + HashUtils.hash(url);
	}

	/**
	 * Only existence is checked, so a file of any size counts as cached.
	 */
	public boolean isCached(String url) {
		File file = new File(getCachePath(url));
		return file.exists();
	}

	/**
	 * Returns the cached file path, downloading into a temporary file first and then moving it into the
	 * cache. Returns null if the download fails.
	 */
	public String download(String url) {
		String path = null;
		File file = new File(getCachePath(url));

		if (file.exists()) {
			path = file.getPath();
		} else {
			// Both directories are created on demand before writing, and the mkdirs results are
			// not checked.
			File cacheDir = new File(CACHE_DIR);
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			File cacheDir2 = new File(TEMP_DIR);
			if (!cacheDir2.exists()) {
				cacheDir2.mkdirs();
			}

			// Appending the current time keeps repeated or overlapping downloads of one URL from
			// sharing a temp file.
			String tempPath = TEMP_DIR + HashUtils.hash(url) + System.currentTimeMillis();

			InputStream in = null;
			FileOutputStream out = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				// Only status 200 is saved; any other code, or any exception, leaves path null.
				if (connection.getResponseCode() == 200) {
					in = connection.getInputStream();
					out = new FileOutputStream(tempPath);
					byte b[] = new byte[1024];
					int i;
					while ((i = in.read(b)) != -1) {
						out.write(b, 0, i);
					}
					// Reached only after the read loop ends, so a failed read leaves the partial
					// file in TEMP_DIR and never at the cache path.
					FileMover.move(new File(tempPath), file);
					path = file.getPath();
				}
			}  catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed on every path, and close errors are only logged.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}

		return path;
	}

}
