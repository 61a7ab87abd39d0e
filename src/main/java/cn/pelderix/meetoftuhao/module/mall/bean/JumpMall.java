/*
 * Carries one mall jump as a type code, a title and a target id, and is Serializable so it can be
 * written into a Bundle or Intent.
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {

	private static final long serialVersionUID = 1L;

	public int jumpType;
	public String title;
	public Long targetId;

	public JumpMall(int jumpType, String title, Long targetId) {
		this.jumpType = jumpType;
		this.title = title;
		this.targetId = targetId;
	}
}
