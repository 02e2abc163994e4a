// Stand-in (voice service client): the content providers' authorisation pages and the app's agents for them.
package com.tencent.ai.tvs.tskm;

import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;

import java.util.EnumMap;
import java.util.Map;

public class TVSThirdPartyAuth {
    private static final Map<ThirdPartyCp, Object> AGENTS = new EnumMap<>(ThirdPartyCp.class);

    public static void setupWithWeb() {
    }

    public static void setCpAuthAgent(ThirdPartyCp cp, Object agent) {
        AGENTS.put(cp, agent);
    }

    /** The path of a provider's authorisation page on the voice service's web site. */
    public static String getPresetUrlPathByCp(ThirdPartyCp cp) {
        return "/cpauth/" + cp.name().toLowerCase();
    }
}
