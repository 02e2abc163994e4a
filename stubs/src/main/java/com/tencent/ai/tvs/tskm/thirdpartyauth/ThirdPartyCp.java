// Stand-in (voice service client): the content providers a speaker's account can be joined to.
package com.tencent.ai.tvs.tskm.thirdpartyauth;

public enum ThirdPartyCp {
    QQ_MUSIC
}
