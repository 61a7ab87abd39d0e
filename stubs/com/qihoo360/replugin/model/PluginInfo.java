// Stand-in for the RePlugin host library: a plug-in's description (none is ever made here: no plug-ins are loaded).
package com.qihoo360.replugin.model;

public class PluginInfo {
}
