package com.tuya.smart.deviceconfig.result.iview;

/**
 * Navigation actions offered on the setup failure page.
 */
public interface IConfigFailureView {
    /**
     * 阅读配网失败帮助文章
     * @param url 跳转路径
     */
    void gotoStepHelp(String url);

    /**
     * 切换配网方式重试
     */
    void switchConfigWay();

    /**
     * 手动配网失败页，跳转更多帮助
     * @param apConfigUrl AP配网跳转url
     * @param ezConfigUrl EZ配网跳转url
     */
    void gotoMoreHelp(String apConfigUrl, String ezConfigUrl);
}
