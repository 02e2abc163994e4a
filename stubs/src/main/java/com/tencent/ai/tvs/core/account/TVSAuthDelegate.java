// Stand-in (voice service client): what the app hands the account client when it registers.
package com.tencent.ai.tvs.core.account;

public interface TVSAuthDelegate {
}
