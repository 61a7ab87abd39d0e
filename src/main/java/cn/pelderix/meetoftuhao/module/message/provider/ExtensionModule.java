package cn.pelderix.meetoftuhao.module.message.provider;

import io.rong.imkit.IExtensionModule;

/**
 * The app's input extension module, registered in place of the kit's default one: the chat screen
 * brings its own call and gift buttons, so the input offers no extra plugins.
 */
public class ExtensionModule implements IExtensionModule {
}
