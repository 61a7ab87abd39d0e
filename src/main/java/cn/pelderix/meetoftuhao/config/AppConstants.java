/*
 * Holds the app's decoded string constants and builds its request addresses from one shared
 * prefix. When the class loads, the static keys are decoded in declaration order. The version and
 * channel parameters are then read from the running application. selectVariant then works through
 * ten ordered groups of substring checks to pick the prefix that is stored in baseVariant. The
 * shared instance is built right after that, so each of its path and URL fields is baseVariant
 * joined to a decoded suffix at construction time. ConfigHolder runs the same selection separately
 * and keeps a few more decoded values.
 */
package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 常量存储类
 */
public class AppConstants {

    /**
     * The static keys from here through keyUpperL are decoded once, top to bottom, during class
     * initialization. If any decode call throws, initialization fails with
     * ExceptionInInitializerError. Every later use of AppConstants in that process then gets
     * NoClassDefFoundError instead of a retry.
     */
    public static final String keyA10 = StringDecoder.decode("");
    public static final String keyB = StringDecoder.decode("");
    public static final String keyC = StringDecoder.decode("");
    public static final String keyD = StringDecoder.decode("");
    public static final String keyE = StringDecoder.decode("");
    public static final String keyF = StringDecoder.decode("");
    public static final String keyG = StringDecoder.decode("");
    public static final String keyH = StringDecoder.decode("");
    public static final String keyI = StringDecoder.decode("");
    public static final String keyJ = StringDecoder.decode("");
    public static final String keyK = StringDecoder.decode("");
    public static final String keyL = StringDecoder.decode("");
    public static final String keyM = StringDecoder.decode("");
    public static final String keyN = StringDecoder.decode("");
    public static final String keyO = StringDecoder.decode("");
    public static final String keyP = StringDecoder.decode("");
    public static final String keyQ = StringDecoder.decode("");
    public static final String keyR = StringDecoder.decode("");
    public static final String keyS = StringDecoder.decode("");
    public static final String keyT = StringDecoder.decode("");
    public static final String keyU = StringDecoder.decode("");
    public static final String keyV = StringDecoder.decode("");
    public static final String keyW = StringDecoder.decode("");
    public static final String keyX = StringDecoder.decode("");
    public static final String keyY = StringDecoder.decode("");
    public static final String keyZ = StringDecoder.decode("");
    public static final String keyUpperA = StringDecoder.decode("");
    public static final String keyUpperB = StringDecoder.decode("");
    public static final String keyUpperC = StringDecoder.decode("");
    public static final String keyUpperH = StringDecoder.decode("");
    public static final String keyUpperI = StringDecoder.decode("");
    public static final String keyUpperJ = StringDecoder.decode("");
    public static final String keyUpperK = StringDecoder.decode("");
    /**
     * None of these keys is a compile-time constant, because each is initialized by a method call.
     * Other classes therefore read them at run time rather than inlining them, so a change in how
     * decoding works reaches dependents without recompiling them.
     */
    public static final String keyUpperL = StringDecoder.decode("");

    /**
     * This reads the application singleton while the class is being initialized. AppConstants must
     * not be touched before MyApplication.getInstance2() can return an object. If it returned null
     * at this point, the dereference would throw and class initialization would fail as described
     * above. The version code is turned into text with String.valueOf and kept for the life of the
     * process.
     */
    public static final String appVersion = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * The same application object is passed in here, and the result is computed once at class
     * load. Because the field is static final, a later change in the app is not reflected until
     * the process restarts.
     */
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());
    /**
     * requestParam refers to the same string object as channelId, and extraRequestParam refers to
     * the same object as appVersion. Each pair is two names for one value, so neither pair can
     * drift apart.
     */
    public static final String requestParam = channelId;
    public static final String extraRequestParam = appVersion;

    // Every check has to pass to go on to the next one; the first one that fails picks the result.
    public static String selectVariant() {
        // Each branch condition negates an AND of negated contains calls. By De Morgan's law, a
        // branch is taken as soon as any one of its contains calls is true. Because &&
        // short-circuits, the remaining calls in that group are skipped once one matches. This
        // first group holds 15 checks, and all of them are evaluated whenever none matches.
        if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // The result is decoded fresh on every call, and nothing in this method is cached. The
            // once-computed copy lives in baseVariant, while ConfigHolder.variant comes from a
            // separate call. Callers that need the value repeatedly should read one of those
            // instead of calling again.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // As a worked case with this two-check group: if the first contains call is true, its
            // negation is false, so the AND is false and the outer negation makes the condition
            // true. This line then returns without the second contains call ever being evaluated.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // Branches are tried strictly in order, and the first group with any true check wins.
            // If checks in two groups could both be true, the earlier group decides. Reordering
            // branches or moving a check between groups can therefore change the selected value.
            // This group has five checks.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This group has three checks and is reached only after every check in the first three
            // groups was false.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This four-check group is evaluated only when all 25 earlier checks were false.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This is another four-check group. Once control gets here, 29 checks have already
            // come out false.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This three-check group is reached after 33 false checks.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This four-check group is reached after 36 false checks.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This is the largest group after the first, with ten checks. It is reached after 40
            // false checks.
            return StringDecoder.decode("");
        } else if (!(!StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode("")) &&
                !StringDecoder.decode("").contains(StringDecoder.decode(""))
                )) {
            // This seven-check group is the last conditional branch and is reached after 50 false
            // checks.
            return StringDecoder.decode("");
        } else {
            // The fallback is returned only when all 57 checks across the ten groups are false
            // (15+2+5+3+4+4+3+4+10+7). Any value change in the checks above can stop this default
            // from being used.
            return StringDecoder.decode("");
        }
    }

    /**
     * keyList has 15 entries, decoded once after the request parameters and before baseVariant.
     * The array reference is final, but its elements are not. Any code holding the array can
     * overwrite an entry, and every other reader will see the change.
     */
    public static final String[] keyList = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};

    /**
     * The selection runs exactly once here during static initialization. The field is public and
     * not final. Reassigning it later does not alter strings already built into the shared
     * instance. Only AppConstants objects constructed after the reassignment pick up the new
     * prefix.
     */
    public static String baseVariant = selectVariant();
    /**
     * This line must stay after the baseVariant line, because the path and URL field initializers
     * run inside this constructor call. If it were moved above, baseVariant would still be null at
     * that moment. Java string concatenation would then start every path with the four characters
     * null.
     */
    public static AppConstants instance = new AppConstants();
    
    /**
     * Instance fields are initialized in declaration order each time an AppConstants is
     * constructed. Each one holds the prefix followed directly by its decoded suffix. This code
     * adds no separator, so any slash has to come from one of the two parts.
     */
    public String pathN=baseVariant+StringDecoder.decode("");
    public String pathO=baseVariant+StringDecoder.decode("");
    public String pathP=baseVariant+StringDecoder.decode("");
    public String pathQ=baseVariant+StringDecoder.decode("");
    public String pathR=baseVariant+StringDecoder.decode("");
    public String pathS=baseVariant+StringDecoder.decode("");
    public String pathT=baseVariant+StringDecoder.decode("");
    public String pathU=baseVariant+StringDecoder.decode("");
    public String pathV=baseVariant+StringDecoder.decode("");
    public String pathW=baseVariant+StringDecoder.decode("");
    public String pathX=baseVariant+StringDecoder.decode("");
    public String pathY=baseVariant+StringDecoder.decode("");
    public String pathZ=baseVariant+StringDecoder.decode("");
    public String pathAa=baseVariant+StringDecoder.decode("");
    public String pathAb=baseVariant+StringDecoder.decode("");
    public String pathAc=baseVariant+StringDecoder.decode("");
    public String pathAd=baseVariant+StringDecoder.decode("");
    public String pathAe=baseVariant+StringDecoder.decode("");
    public String pathAf=baseVariant+StringDecoder.decode("");
    public String pathAg=baseVariant+StringDecoder.decode("");
    public String pathAh=baseVariant+StringDecoder.decode("");
    public String pathAi=baseVariant+StringDecoder.decode("");
    public String pathAj=baseVariant+StringDecoder.decode("");
    public String pathAk=baseVariant+StringDecoder.decode("");
    public String pathAl=baseVariant+StringDecoder.decode("");
    public String pathAm=baseVariant+StringDecoder.decode("");
    public String pathAn=baseVariant+StringDecoder.decode("");
    public String pathAo=baseVariant+StringDecoder.decode("");
    public String pathAp=baseVariant+StringDecoder.decode("");
    public String pathAq=baseVariant+StringDecoder.decode("");
    public String pathAr=baseVariant+StringDecoder.decode("");
    public String pathAs=baseVariant+StringDecoder.decode("");
    public String pathAt=baseVariant+StringDecoder.decode("");
    public String pathAu=baseVariant+StringDecoder.decode("");
    public String pathAv=baseVariant+StringDecoder.decode("");
    public String pathAw=baseVariant+StringDecoder.decode("");
    public String pathAx=baseVariant+StringDecoder.decode("");
    public String pathAy=baseVariant+StringDecoder.decode("");
    public String pathAz=baseVariant+StringDecoder.decode("");
    /**
     * Every new AppConstants repeats all of these decode calls and concatenations. Reusing the
     * shared instance avoids that cost and keeps all readers on the same set of strings.
     */
    public String pathBigAa=baseVariant+StringDecoder.decode("");
    public String pathBigAb=baseVariant+StringDecoder.decode("");
    public String pathBigAc=baseVariant+StringDecoder.decode("");
    public String pathBigAd=baseVariant+StringDecoder.decode("");
    public String pathBigAe=baseVariant+StringDecoder.decode("");
    public String pathBigAf=baseVariant+StringDecoder.decode("");
    public String pathBigAg=baseVariant+StringDecoder.decode("");
    public String pathBigAh=baseVariant+StringDecoder.decode("");
    public String pathBigAi=baseVariant+StringDecoder.decode("");
    public String pathBigAj=baseVariant+StringDecoder.decode("");
    public String pathBigAk=baseVariant+StringDecoder.decode("");
    public String pathBigAl=baseVariant+StringDecoder.decode("");
    public String pathBigAm=baseVariant+StringDecoder.decode("");
    public String pathBigAn=baseVariant+StringDecoder.decode("");
    public String pathBigAo=baseVariant+StringDecoder.decode("");
    public String pathBigAp=baseVariant+StringDecoder.decode("");
    public String pathBigAq=baseVariant+StringDecoder.decode("");
    public String pathBigAr=baseVariant+StringDecoder.decode("");
    public String pathBigAs=baseVariant+StringDecoder.decode("");
    public String pathBigAt=baseVariant+StringDecoder.decode("");
    public String pathBigAu=baseVariant+StringDecoder.decode("");
    public String pathBigAv=baseVariant+StringDecoder.decode("");
    public String pathBigAw=baseVariant+StringDecoder.decode("");
    public String pathBigAx=baseVariant+StringDecoder.decode("");
    public String pathBigAy=baseVariant+StringDecoder.decode("");
    public String pathBigAz=baseVariant+StringDecoder.decode("");
    /**
     * These fields are public and not final. Assigning one on the shared instance changes it for
     * every caller that reads through instance, and nothing rebuilds it from baseVariant
     * afterward.
     */
    public String pathBa=baseVariant+StringDecoder.decode("");
    public String pathBb=baseVariant+StringDecoder.decode("");
    public String pathBc=baseVariant+StringDecoder.decode("");
    public String pathBd=baseVariant+StringDecoder.decode("");
    public String pathBe=baseVariant+StringDecoder.decode("");
    public String pathBf=baseVariant+StringDecoder.decode("");
    public String pathBg=baseVariant+StringDecoder.decode("");
    public String pathBh=baseVariant+StringDecoder.decode("");
    public String pathBi=baseVariant+StringDecoder.decode("");
    public String pathBj=baseVariant+StringDecoder.decode("");
    public String pathBk=baseVariant+StringDecoder.decode("");
    public String pathBl=baseVariant+StringDecoder.decode("");
    public String pathBm=baseVariant+StringDecoder.decode("");
    public String pathBn=baseVariant+StringDecoder.decode("");
    public String pathBo=baseVariant+StringDecoder.decode("");
    public String pathBp=baseVariant+StringDecoder.decode("");
    public String pathBq=baseVariant+StringDecoder.decode("");
    public String pathBr=baseVariant+StringDecoder.decode("");
    public String pathBs=baseVariant+StringDecoder.decode("");
    public String pathBt=baseVariant+StringDecoder.decode("");
    public String pathBu=baseVariant+StringDecoder.decode("");
    public String pathBv=baseVariant+StringDecoder.decode("");
    public String pathBw=baseVariant+StringDecoder.decode("");
    public String pathBx=baseVariant+StringDecoder.decode("");
    public String pathBy=baseVariant+StringDecoder.decode("");
    public String pathBz=baseVariant+StringDecoder.decode("");
    /**
     * This field follows the same prefix-plus-suffix rule. Its value changes with the selected
     * variant only through baseVariant as it stood at construction time.
     */
    public String pathBigBa=baseVariant+StringDecoder.decode("");
    public String pathBigBb=baseVariant+StringDecoder.decode("");
    public String pathBigBc=baseVariant+StringDecoder.decode("");
    public String pathBigBd=baseVariant+StringDecoder.decode("");
    public String pathBigBe=baseVariant+StringDecoder.decode("");
    public String pathBigBf=baseVariant+StringDecoder.decode("");
    public String pathBigBg=baseVariant+StringDecoder.decode("");
    public String pathBigBh=baseVariant+StringDecoder.decode("");
    public String pathBigBi=baseVariant+StringDecoder.decode("");
    public String pathBigBj=baseVariant+StringDecoder.decode("");
    public String pathBigBk=baseVariant+StringDecoder.decode("");
    public String pathBigBl=baseVariant+StringDecoder.decode("");
    public String pathBigBm=baseVariant+StringDecoder.decode("");
    public String pathBigBn=baseVariant+StringDecoder.decode("");
    public String pathBigBo=baseVariant+StringDecoder.decode("");
    public String pathBigBp=baseVariant+StringDecoder.decode("");
    public String pathBigBq=baseVariant+StringDecoder.decode("");
    public String pathBigBr=baseVariant+StringDecoder.decode("");
    public String pathBigBs=baseVariant+StringDecoder.decode("");
    public String pathBigBt=baseVariant+StringDecoder.decode("");
    public String pathBigBu=baseVariant+StringDecoder.decode("");
    public String pathBigBv=baseVariant+StringDecoder.decode("");
    public String pathBigBw=baseVariant+StringDecoder.decode("");
    public String pathBigBx=baseVariant+StringDecoder.decode("");
    public String pathBigBy=baseVariant+StringDecoder.decode("");
    public String pathBigBz=baseVariant+StringDecoder.decode("");
    /**
     * The path fields continue unchanged. Their order matters only in that each is computed after
     * the fields above it, and none of them reads another path field.
     */
    public String pathCa=baseVariant+StringDecoder.decode("");
    public String pathCb=baseVariant+StringDecoder.decode("");
    public String pathCc=baseVariant+StringDecoder.decode("");
    public String pathCd=baseVariant+StringDecoder.decode("");
    public String pathCe=baseVariant+StringDecoder.decode("");
    public String pathCf=baseVariant+StringDecoder.decode("");
    public String pathCg=baseVariant+StringDecoder.decode("");
    public String pathCh=baseVariant+StringDecoder.decode("");
    public String pathCi=baseVariant+StringDecoder.decode("");
    public String pathCj=baseVariant+StringDecoder.decode("");
    public String pathCk=baseVariant+StringDecoder.decode("");
    public String pathCl=baseVariant+StringDecoder.decode("");
    public String pathCm=baseVariant+StringDecoder.decode("");
    public String pathCn=baseVariant+StringDecoder.decode("");
    public String pathCo=baseVariant+StringDecoder.decode("");
    public String pathCp=baseVariant+StringDecoder.decode("");
    public String pathCq=baseVariant+StringDecoder.decode("");
    public String pathCr=baseVariant+StringDecoder.decode("");
    public String pathCs=baseVariant+StringDecoder.decode("");
    public String pathCt=baseVariant+StringDecoder.decode("");
    public String pathCu=baseVariant+StringDecoder.decode("");
    public String pathCv=baseVariant+StringDecoder.decode("");
    public String pathCw=baseVariant+StringDecoder.decode("");
    public String pathCx=baseVariant+StringDecoder.decode("");
    public String pathCy=baseVariant+StringDecoder.decode("");
    public String pathCz=baseVariant+StringDecoder.decode("");
    /**
     * This is the last run of prefixed path fields before the four unprefixed keys below.
     */
    public String pathBigCa=baseVariant+StringDecoder.decode("");
    public String pathBigCb=baseVariant+StringDecoder.decode("");
    public String pathBigCc=baseVariant+StringDecoder.decode("");
    public String pathBigCd=baseVariant+StringDecoder.decode("");
    public String pathBigCe=baseVariant+StringDecoder.decode("");
    public String pathBigCf=baseVariant+StringDecoder.decode("");
    public String pathBigCg=baseVariant+StringDecoder.decode("");
    public String pathBigCh=baseVariant+StringDecoder.decode("");
    public String pathBigCi=baseVariant+StringDecoder.decode("");
    public String pathBigCj=baseVariant+StringDecoder.decode("");
    public String pathBigCk=baseVariant+StringDecoder.decode("");
    public String pathBigCl=baseVariant+StringDecoder.decode("");
    public String pathBigCm=baseVariant+StringDecoder.decode("");
    public String pathBigCn=baseVariant+StringDecoder.decode("");
    public String pathBigCo=baseVariant+StringDecoder.decode("");
    public String pathBigCp=baseVariant+StringDecoder.decode("");
    public String pathBigCq=baseVariant+StringDecoder.decode("");
    public String pathBigCr=baseVariant+StringDecoder.decode("");
    public String pathBigCs=baseVariant+StringDecoder.decode("");
    public String pathBigCt=baseVariant+StringDecoder.decode("");
    public String pathBigCu=baseVariant+StringDecoder.decode("");
    public String pathBigCv=baseVariant+StringDecoder.decode("");
    public String pathBigCw=baseVariant+StringDecoder.decode("");
    public String pathBigCx=baseVariant+StringDecoder.decode("");
    /**
     * keyCY through keyDb are the only instance strings in this class that are not prefixed with
     * baseVariant. They stay the same whichever variant is selected.
     */
    public String keyCY = StringDecoder.decode("");
    public String keyCZ = StringDecoder.decode("");
    public String keyDa = StringDecoder.decode("");
    public String keyDb = StringDecoder.decode("");
    /**
     * The prefix resumes here. From this field on, every instance string again begins with
     * baseVariant as it stood when the object was built.
     */
    public String pathDc=baseVariant+StringDecoder.decode("");
    public String pathDd=baseVariant+StringDecoder.decode("");
    public String pathDe=baseVariant+StringDecoder.decode("");
    public String pathDf=baseVariant+StringDecoder.decode("");
    public String pathDg=baseVariant+StringDecoder.decode("");
    public String pathDh=baseVariant+StringDecoder.decode("");
    public String pathDi=baseVariant+StringDecoder.decode("");
    public String pathDj=baseVariant+StringDecoder.decode("");
    public String pathDk=baseVariant+StringDecoder.decode("");
    public String pathDl=baseVariant+StringDecoder.decode("");
    public String pathDm=baseVariant+StringDecoder.decode("");
    public String pathDn=baseVariant+StringDecoder.decode("");
    /**
     * The fields named as URLs are built exactly like the path fields. Their names do not change
     * how they are constructed or when they are evaluated.
     */
    public String loginUrl=baseVariant+StringDecoder.decode("");
    public String userInfoUrl=baseVariant+StringDecoder.decode("");
    public String heartbeatUrl=baseVariant+StringDecoder.decode("");
    public String deviceInfoUrl=baseVariant+StringDecoder.decode("");
    public String createDateUrl=baseVariant+StringDecoder.decode("");
    public String idCountUrl=baseVariant+StringDecoder.decode("");
    public String nameIdUrl=baseVariant+StringDecoder.decode("");
    public String stringIdUrl=baseVariant+StringDecoder.decode("");
    public String locationUrl=baseVariant+StringDecoder.decode("");
    public String stringIntUrl=baseVariant+StringDecoder.decode("");
    public String stringIntAltUrl=baseVariant+StringDecoder.decode("");
    public String stringStringIntUrl=baseVariant+StringDecoder.decode("");
    public String flagUrl=baseVariant+StringDecoder.decode("");
    public String longIntUrl=baseVariant+StringDecoder.decode("");
    public String tripleUrl=baseVariant+StringDecoder.decode("");
    public String tripleAltUrl=baseVariant+StringDecoder.decode("");
    public String tripleOtherUrl=baseVariant+StringDecoder.decode("");
    public String stringUrl=baseVariant+StringDecoder.decode("");
    public String detailUrl=baseVariant+StringDecoder.decode("");
    public String stringIntRecordUrl=baseVariant+StringDecoder.decode("");
    public String longStringUrl=baseVariant+StringDecoder.decode("");
    public String publishUrl=baseVariant+StringDecoder.decode("");
    /**
     * This is the same construction again. Two fields whose suffixes decode to the same text would
     * hold equal strings, since nothing here checks for duplicates.
     */
    public String uploadUrl=baseVariant+StringDecoder.decode("");
    public String uploadWithIdUrl=baseVariant+StringDecoder.decode("");
    public String longIdUrl=baseVariant+StringDecoder.decode("");
    public String stringOnlyUrl=baseVariant+StringDecoder.decode("");
    public String stringPairUrl=baseVariant+StringDecoder.decode("");
    public String longIntPairUrl=baseVariant+StringDecoder.decode("");
    public String longOnlyUrl=baseVariant+StringDecoder.decode("");
    public String locationInfoUrl=baseVariant+StringDecoder.decode("");
    public String stringLongRecordUrl=baseVariant+StringDecoder.decode("");
    public String skillUrl=baseVariant+StringDecoder.decode("");
    public String emptyActionUrl=baseVariant+StringDecoder.decode("");
    public String listPairUrl=baseVariant+StringDecoder.decode("");
    public String booleanUrl=baseVariant+StringDecoder.decode("");
    public String bankCardUrl=baseVariant+StringDecoder.decode("");
    public String bankCardNoteUrl=baseVariant+StringDecoder.decode("");
    public String giftUrl=baseVariant+StringDecoder.decode("");
    public String longTypeUrl=baseVariant+StringDecoder.decode("");
    public String longUrl=baseVariant+StringDecoder.decode("");
    public String menuUrl=baseVariant+StringDecoder.decode("");
    public String longStateUrl=baseVariant+StringDecoder.decode("");
    public String longDetailUrl=baseVariant+StringDecoder.decode("");
    public String longInfoUrl=baseVariant+StringDecoder.decode("");
    public String goodsUrl=baseVariant+StringDecoder.decode("");
    public String intLongIntUrl=baseVariant+StringDecoder.decode("");
    public String intLongIntAltUrl=baseVariant+StringDecoder.decode("");
    public String longIntAltUrl=baseVariant+StringDecoder.decode("");
    public String intLongLongUrl=baseVariant+StringDecoder.decode("");
    public String longLongIntUrl=baseVariant+StringDecoder.decode("");
    public String fileUploadUrl=baseVariant+StringDecoder.decode("");
    public String plainStringUrl=baseVariant+StringDecoder.decode("");
    public String plainStringPairUrl=baseVariant+StringDecoder.decode("");
    public String stringTripleUrl=baseVariant+StringDecoder.decode("");
    /**
     * This is one more prefixed field. Like all of them, it is evaluated once per constructed
     * object, not on each read.
     */
    public String sessionUrl=baseVariant+StringDecoder.decode("");
    public String stringOrDefaultUrl=baseVariant+StringDecoder.decode("");
    public String avatarUrl=baseVariant+StringDecoder.decode("");
    public String mediaUploadUrl=baseVariant+StringDecoder.decode("");
    public String dynamicPublishUrl=baseVariant+StringDecoder.decode("");
    public String longStringPairUrl=baseVariant+StringDecoder.decode("");
    public String intLongUrl=baseVariant+StringDecoder.decode("");
    public String longQueryUrl=baseVariant+StringDecoder.decode("");
    public String longIntQueryUrl=baseVariant+StringDecoder.decode("");
    public String listFilterUrl=baseVariant+StringDecoder.decode("");
    public String stringLongUrl=baseVariant+StringDecoder.decode("");
    public String longCheckUrl=baseVariant+StringDecoder.decode("");
    public String stringLongAltUrl=baseVariant+StringDecoder.decode("");
    public String filterUrl=baseVariant+StringDecoder.decode("");
    public String sessionStatusUrl=baseVariant+StringDecoder.decode("");
    public String sessionConfigUrl=baseVariant+StringDecoder.decode("");
    public String sessionListUrl=baseVariant+StringDecoder.decode("");
    public String sessionInfoUrl=baseVariant+StringDecoder.decode("");
    public String sessionDetailUrl=baseVariant+StringDecoder.decode("");
    public String intUrl=baseVariant+StringDecoder.decode("");
    public String intPageUrl=baseVariant+StringDecoder.decode("");
    public String intWithTokenUrl=baseVariant+StringDecoder.decode("");
    public String avatarLongIntUrl=baseVariant+StringDecoder.decode("");
    public String longFetchUrl=baseVariant+StringDecoder.decode("");
    public String emptyUrl=baseVariant+StringDecoder.decode("");
    public String emptyAltUrl=baseVariant+StringDecoder.decode("");
    public String longIntStateUrl=baseVariant+StringDecoder.decode("");
    public String twoLongIntUrl=baseVariant+StringDecoder.decode("");
    public String longIntUpdateUrl=baseVariant+StringDecoder.decode("");
    /**
     * This prefixed field is evaluated at construction and is not refreshed afterward, even if
     * baseVariant is reassigned later.
     */
    public String sessionRefreshUrl=baseVariant+StringDecoder.decode("");
    public String parsedIdUrl=baseVariant+StringDecoder.decode("");
    public String stringIntLongUrl=baseVariant+StringDecoder.decode("");
    public String plainStringIntUrl=baseVariant+StringDecoder.decode("");
    public String typedUrl=baseVariant+StringDecoder.decode("");
    public String optionalFieldsUrl=baseVariant+StringDecoder.decode("");
    public String longSwitchUrl=baseVariant+StringDecoder.decode("");
    public String longToggleUrl=baseVariant+StringDecoder.decode("");
    public String intOptionUrl=baseVariant+StringDecoder.decode("");
    public String inviteUrl=baseVariant+StringDecoder.decode("");
    public String intLongLocationUrl=baseVariant+StringDecoder.decode("");
    public String stringIntStateUrl=baseVariant+StringDecoder.decode("");
    public String stringTypeUrl=baseVariant+StringDecoder.decode("");
    public String sessionSummaryUrl=baseVariant+StringDecoder.decode("");
    public String stringFetchUrl=baseVariant+StringDecoder.decode("");
    public String plainStringQueryUrl=baseVariant+StringDecoder.decode("");
    public String stringPairUpdateUrl=baseVariant+StringDecoder.decode("");
    public String stringQueryUrl=baseVariant+StringDecoder.decode("");
    public String intStringTripleFlagUrl=baseVariant+StringDecoder.decode("");
    public String stringCheckUrl=baseVariant+StringDecoder.decode("");
    public String stringSubmitUrl=baseVariant+StringDecoder.decode("");
    public String goodsListUrl=baseVariant+StringDecoder.decode("");
    public String stringSaveUrl=baseVariant+StringDecoder.decode("");
    public String longIntIntUrl=baseVariant+StringDecoder.decode("");
    public String conditionalUrl=baseVariant+StringDecoder.decode("");
    public String avatarIntUrl=baseVariant+StringDecoder.decode("");
    public String longStringIntUrl=baseVariant+StringDecoder.decode("");
    public String stringDeleteUrl=baseVariant+StringDecoder.decode("");
    public String intPairUrl=baseVariant+StringDecoder.decode("");
    /**
     * This is the last instance field. A new endpoint added in the same form is picked up by the
     * shared instance at construction without any other wiring in this class.
     */
    public String intTripleUrl=baseVariant+StringDecoder.decode("");

    /**
     * A static nested class is initialized on its first active use, not when AppConstants itself
     * loads. Its first field calls AppConstants.selectVariant, which forces AppConstants to
     * initialize first if it has not already. The application singleton therefore has to be ready
     * by then as well.
     */
    public static class ConfigHolder{
        /**
         * The value comes from its own selectVariant call rather than being copied from
         * baseVariant. Both fields are public and not final, so reassigning one never affects the
         * other.
         */
        public static String variant = selectVariant();
        /**
         * valueB through valueE are decoded once, in order, right after variant when ConfigHolder
         * initializes. They are not final, so any caller can replace them for every later reader.
         */
        public static String valueB = StringDecoder.decode("");
        public static String valueC = StringDecoder.decode("");
        public static String valueD = StringDecoder.decode("");
        public static String valueE = StringDecoder.decode("");
    }

}
