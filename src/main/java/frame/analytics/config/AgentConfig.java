/*
 * Parses AppConstants.baseVariant once, at class load, into agentInfo and exposes it with appended
 * suffixes through the shared instance; agentInfo is declared before instance, so the instance
 * fields see the parsed value, not null.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.AppConstants;

public class AgentConfig {

    @Deprecated
    public static final String baseAgent = StringDecoder.decode("");

    /** 根据【AppConstants】中的构建变体解析得到 */
    public static String agentInfo = readAgentConfig();
    public static AgentConfig instance = new AgentConfig();

    @Deprecated
    public String prefixedAgent = agentInfo + StringDecoder.decode("");
    public String agent = agentInfo + StringDecoder.decode("");


    /**
     * 渠道统计
     * @return 解析失败时返回默认值
     */
    public static String readAgentConfig() {
        String agentInfo = parseAgent(AppConstants.baseVariant);
        // parseAgent returns null only for an empty or null variant, so only that case takes this
        // default; other failures throw instead.
        return agentInfo != null ? agentInfo : StringDecoder.decode("");
    }

    /** 去掉两个标记之间的片段，再按分隔符取前两段重新拼接；空串返回 null */
    public static String parseAgent(String buildAgent) {
        String ret = null;
        if (!TextUtils.isEmpty(buildAgent)) {
            // If the start marker sits at index 3 and is 2 long, start is 5; a missing end marker
            // makes end -1, and substring then throws.
            int start = buildAgent.indexOf(StringDecoder.decode("")) + StringDecoder.decode("").length();
            int end = buildAgent.indexOf(StringDecoder.decode(""), start);
            ret = buildAgent.replace(buildAgent.substring(start, end), StringDecoder.decode(""));
            String[] temp = ret.split(StringDecoder.decode(""));
            ret = temp[0] + StringDecoder.decode("") + temp[1];
        }
        return ret;
    }

}
