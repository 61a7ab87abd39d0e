/*
 * Sets up the process at start: it stores a static instance, builds two paths under the app's
 * external files directory and starts Fresco with the ImageLoader pipeline config. F builds an f
 * with a(true), the event callbacks below and a registered certificate signature. G returns the
 * intent interceptor. Every override in the inner classes logs through Log.d and then calls its
 * superclass.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.f;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageLoader;

public class FrameApplication extends RePluginApplication {
	public static String externalDataPath;
	public static String externalFilesPath;

	/**
	 * Set in onCreate after super.onCreate; getInstance returns null before that.
	 */
	private static FrameApplication instance;

	public static FrameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		externalFilesPath = getExternalFilesDir(null) + StringDecoder.decode("");
		externalDataPath = getExternalFilesDir(null) + StringDecoder.decode("");

		// Fresco has to be initialized before any Drawee view is inflated, so this runs in
		// onCreate.
		Fresco.initialize(this, ImageLoader.getPipelineConfig(this));
	}

	@Override
	protected f F() {
		f config = new f();

		config.a(true);
		config.a(new PluginEventCallbacks(this));
		// Registered while the config is built, before F returns it.
		RePlugin.addCertSignature(StringDecoder.decode(""));
		return config;
	}

	@Override
	protected com.qihoo360.replugin.d G() {
		return new PluginIntentInterceptor(this);
	}

	private class PluginEventCallbacks extends RePluginEventCallbacks {

		private final String logTag = StringDecoder.decode("");

		public PluginEventCallbacks(Context context) {
			super(context);
		}

		@Override
		public void a(String plugin, InstallResult result) {
			Log.d(logTag, StringDecoder.decode(""));
			super.a(plugin, result);
		}

		@Override
		public void a(PluginInfo plugin) {
			Log.d(logTag, StringDecoder.decode("")
			        + (plugin == null ? StringDecoder.decode("") : plugin.toString()));
			super.a(plugin);
		}

		@Override
		public void a(String plugin, String version, boolean result) {
			Log.d(logTag, StringDecoder.decode(""));
			super.a(plugin, version, result);
		}
	}

	private class PluginIntentInterceptor extends com.qihoo360.replugin.d {

		private final String logTag = StringDecoder.decode("");

		private PluginIntentInterceptor(Context context) {
			super(context);
		}

		@Override
		public boolean a(Context context, String packageName,
		        Intent intent, int type) {
			Log.d(logTag, StringDecoder.decode(""));
			return super.a(context, packageName, intent, type);
		}
	}

}
