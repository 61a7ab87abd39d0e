// Stand-in for the RongCloud chat kit: an extension module of the chat input (the plain kit has no input extensions).
package io.rong.imkit;

public interface IExtensionModule {
}
