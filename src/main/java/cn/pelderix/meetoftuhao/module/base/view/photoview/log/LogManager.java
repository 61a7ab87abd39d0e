/*
 * One shared instance that writes debug-level messages to the Android log and returns Log.d's
 * result.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import android.util.Log;

/**
 * 图片缩放控件的日志
 */
public class LogManager {

	private static final LogManager logger = new LogManager();

	public static LogManager getLogger() {
		return logger;
	}

	public int log(String tag, String msg) {
		return Log.d(tag, msg);
	}
}
