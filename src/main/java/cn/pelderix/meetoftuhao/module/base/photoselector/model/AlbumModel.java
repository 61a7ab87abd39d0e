/*
 * One album in the photo selector, holding its name, photo count, cover path and whether it is
 * selected.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

public class AlbumModel {

	private String name;
	private int count;
	private String coverPath;
	private boolean checked;

	public AlbumModel(String name, int count, String coverPath) {
		this.name = name;
		this.count = count;
		this.coverPath = coverPath;
	}

	/**
	 * Same as the three-argument constructor, with the initial selection set.
	 */
	public AlbumModel(String name, int count, String coverPath, boolean checked) {
		this(name, count, coverPath);
		this.checked = checked;
	}

	/**
	 * Adds one to the count, for counting photos one at a time while albums are grouped.
	 */
	public void increaseCount() {
		count++;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
