/*
 * Holds one block of long content: text plus an optional image URL with boxed dimensions.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String text;
	private String imageUrl;
	/**
	 * Kept as a boxed Double, so width and height are null when a section has no size; callers
	 * that unbox them must check for null first.
	 */
	private Double imageWidth;
	private Double imageHeight;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the same text as getText.
	 */
	public String getContent() {
		return text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Double getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(Double imageWidth) {
		this.imageWidth = imageWidth;
	}

	public Double getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(Double imageHeight) {
		this.imageHeight = imageHeight;
	}
}
