/*
 * Serializable value holding an image path and a selection flag. equals and hashCode depend only
 * on the path, so two instances with the same path match in lists and sets whatever their
 * selection state.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

/**
 * 图片
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;
	
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Prints the new flag and the path to standard output on every call.
		System.out.println(StringDecoder.decode("")+selected+StringDecoder.decode("")+path);
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A 31-based hash over the path alone, with a null path counting as 0, which keeps it
		// consistent with equals.
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (!(obj instanceof PhotoModel)) return false;
		PhotoModel other = (PhotoModel) obj;
		if (path == null) {
			if (other.path != null) return false;
		} else if (!path.equals(other.path)) return false;
		return true;
	}

}
