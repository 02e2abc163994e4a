// Stand-in for the cloud SDK's common app configuration (links).
package com.tuya.smart.android.user.bean;

public class CommonConfigBean {
    private String faq;
    private String privacy;
    private String service_url;
    private String not_receive_email_url;
    private String not_receive_message_url;

    public String getFaq() {
        return faq;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getService_url() {
        return service_url;
    }

    public void setService_url(String service_url) {
        this.service_url = service_url;
    }

    public String getNot_receive_email_url() {
        return not_receive_email_url;
    }

    public void setNot_receive_email_url(String not_receive_email_url) {
        this.not_receive_email_url = not_receive_email_url;
    }

    public String getNot_receive_message_url() {
        return not_receive_message_url;
    }

    public void setNot_receive_message_url(String not_receive_message_url) {
        this.not_receive_message_url = not_receive_message_url;
    }

    private String router_help;

    public String getRouter_help() {
        return router_help;
    }

    public void setRouter_help(String router_help) {
        this.router_help = router_help;
    }

    private String network_failure;

    public String getNetwork_failure() {
        return network_failure;
    }

    public void setNetwork_failure(String network_failure) {
        this.network_failure = network_failure;
    }

    private String method_url;

    public String getMethod_url() {
        return method_url;
    }

    public void setMethod_url(String method_url) {
        this.method_url = method_url;
    }

    private String judge_url;

    public String getJudge_url() {
        return judge_url;
    }

    public void setJudge_url(String judge_url) {
        this.judge_url = judge_url;
    }
}
