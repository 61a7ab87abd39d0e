/*
 * Holds event keys and key lists, each decoded through StringDecoder when the class is first used,
 * so the first access to any field runs every decode in the class. These fields are not
 * compile-time constants, so callers read them at run time rather than having them inlined.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.StringDecoder;

// 数据采集：埋点事件集合
public class ReportKeys {

    /**
     * reportKey01 to reportKey32 are 32 single keys, each its own decode, so a new key needs only
     * a new field here.
     */
    public  static final String reportKey01 = StringDecoder.decode("");
    public  static final String reportKey02 = StringDecoder.decode("");
    public  static final String reportKey03 = StringDecoder.decode("");
    public  static final String reportKey04 = StringDecoder.decode("");
    public  static final String reportKey05 = StringDecoder.decode("");
    public  static final String reportKey06 = StringDecoder.decode("");
    public  static final String reportKey07 = StringDecoder.decode("");
    public  static final String reportKey08 = StringDecoder.decode("");
    public  static final String reportKey09 = StringDecoder.decode("");
    public  static final String reportKey10 = StringDecoder.decode("");
    public  static final String reportKey11 = StringDecoder.decode("");
    public  static final String reportKey12 = StringDecoder.decode("");
    public  static final String reportKey13 = StringDecoder.decode("");
    public  static final String reportKey14 = StringDecoder.decode("");
    public  static final String reportKey15 = StringDecoder.decode("");
    public  static final String reportKey16 = StringDecoder.decode("");
    public  static final String reportKey17 = StringDecoder.decode("");
    public  static final String reportKey18 = StringDecoder.decode("");
    public  static final String reportKey19 = StringDecoder.decode("");
    public  static final String reportKey20 = StringDecoder.decode("");
    public  static final String reportKey21 = StringDecoder.decode("");
    public  static final String reportKey22 = StringDecoder.decode("");
    public  static final String reportKey23 = StringDecoder.decode("");
    public  static final String reportKey24 = StringDecoder.decode("");
    public  static final String reportKey25 = StringDecoder.decode("");
    public  static final String reportKey26 = StringDecoder.decode("");
    public  static final String reportKey27 = StringDecoder.decode("");
    public  static final String reportKey28 = StringDecoder.decode("");
    public  static final String reportKey29 = StringDecoder.decode("");
    public  static final String reportKey30 = StringDecoder.decode("");
    public  static final String reportKey31 = StringDecoder.decode("");
    public  static final String reportKey32 = StringDecoder.decode("");

    /**
     * final fixes only the array reference; any caller can still overwrite an element, and every
     * later reader sees that change. reportKeyList01 holds 5 entries.
     */
    public static final String[] reportKeyList01 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * reportKeyList02 has length 0, so a loop over it runs no times, and index 0 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] reportKeyList02 = new String[]{

    };
    /**
     * reportKeyList03 and reportKeyList05 hold 4 entries each.
     */
    public static final String[] reportKeyList03 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * reportKeyList04 holds 12 entries, the largest list here.
     */
    public static final String[] reportKeyList04 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    public static final String[] reportKeyList05 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

    /**
     * reportKeyList06 holds 11 entries, indexes 0 to 10.
     */
    public static final String[] reportKeyList06 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    /**
     * reportKeyList07, 08 and 09 hold 2 entries each, so the valid indexes are 0 and 1.
     */
    public static final String[] reportKeyList07 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    public static final String[] reportKeyList08 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };
    public static final String[] reportKeyList09 = new String[]{
            StringDecoder.decode(""),
            StringDecoder.decode("")
    };

}
