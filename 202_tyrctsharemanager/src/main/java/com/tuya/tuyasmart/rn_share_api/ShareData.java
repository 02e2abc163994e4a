package com.tuya.tuyasmart.rn_share_api;

import java.util.List;

/**
 * What a panel shares: a title, a message and (e-mail) the recipients.
 */
public class ShareData {
    public String title;
    public String message;
    public List<String> recipients;
}
