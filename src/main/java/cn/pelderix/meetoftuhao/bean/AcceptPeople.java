/*
 * A serializable type with no fields, so every instance carries no data.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AcceptPeople implements Serializable {

	private static final long serialVersionUID = 1L;
}
