/*
 * A serializable record of one image in a post being published: its local path, an optional
 * compressed copy, the JPEG quality and size that go with the upload, and the url, thumbnail url
 * and upload id the server returns. PublishTask fills the compression fields, and ImageUploadTask
 * uploads the file and stores the server fields.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import cn.pelderix.meetoftuhao.StringDecoder;

import java.io.Serializable;

public class PublishImgFileBean implements Serializable {
	
	private static final long serialVersionUID = -5326026218814308475L;
	private String path;
	/**
	 * Null or empty means there is no compressed copy. ImageUploadTask uses this file when it
	 * exists, otherwise the original path, and deletes it after a successful upload.
	 */
	private String compressedPath;
	/**
	 * PublishTask sets this only when quality-only compression produced a smaller file. The value
	 * is passed to the upload request.
	 */
	private int quality;
	/**
	 * Width and height are replaced by the downscaled bitmap's size when compression falls back to
	 * scaling.
	 */
	private double width;
	private double height;
	/**
	 * An empty url marks an image that still has to be uploaded. PublishTask skips compressing and
	 * uploading any image that already has one.
	 */
	private String url;
	private String thumbnailUrl;
	private String uploadId;

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getCompressedPath() {
		return compressedPath;
	}
	public void setCompressedPath(String compresedPath) {
		this.compressedPath = compresedPath;
	}
	public int getQuality() {
		return quality;
	}
	public void setQuality(int quality) {
		this.quality = quality;
	}
	public double getWidth() {
		return width;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public double getHeight() {
		return height;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	public String getUploadId() {
		return uploadId;
	}
	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}
	
	@Override
	public String toString() {
		// Leaves out quality and compressedPath.
		return StringDecoder.decode("") + path + StringDecoder.decode("") + width + StringDecoder.decode("") + height
				+ StringDecoder.decode("") + url + StringDecoder.decode("") + thumbnailUrl + StringDecoder.decode("") + uploadId;
	}
	
}
