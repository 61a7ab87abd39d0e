/*
 * The serializable form of a new appointment, held as public fields with no accessors or checks.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int type;
	public String title;
	public String content;
	public String startTime;
	public int timeType;
	public long place;
	public String address;
	public String city;
	public String cityId;
	public int payType;
	public int targetSex;
	public int minAge;
	public int maxAge;
	public String image;
	public int duration;
	public String remark;
	public String contact;
	/**
	 * latitude and longitude are the only fields that start at -1 instead of the zero default.
	 */
	public double latitude = -1;
	public double longitude = -1;
	public long giftId;
	public String dateTypeName;
	public int byCar;
	public double actualPayAmount;
	public double deductibleAmount;
	public String dateKey;
}
