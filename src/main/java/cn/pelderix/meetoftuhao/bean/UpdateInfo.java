/*
 * Describes an available app update: version, download URL, description and a force flag.
 * setVersionName writes the single version string, and both getVersion and getVersionCode return
 * it, so getVersionCode gives a String, not a number. getDescription and getContent return the
 * same text, and isForceUpdate and isForced return the same flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;
	private String downloadUrl;
	private String description;
	private boolean forceUpdate;

	public String getVersion() {
		return version;
	}

	public void setVersionName(String version) {
		this.version = version;
	}

	public String getVersionCode() {
		return version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return description;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isForced() {
		return forceUpdate;
	}
}
