// Stand-in for the RongCloud chat kit: the extension module the kit registers by default.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
