// Stand-in for the RePlugin host library: a plug-in's description.
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String name;

    public PluginInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
