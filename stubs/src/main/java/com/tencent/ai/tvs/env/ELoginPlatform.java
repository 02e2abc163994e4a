// Stand-in (voice service client): the account a user signs in to the voice service with.
package com.tencent.ai.tvs.env;

public enum ELoginPlatform {
    QQOpen
}
