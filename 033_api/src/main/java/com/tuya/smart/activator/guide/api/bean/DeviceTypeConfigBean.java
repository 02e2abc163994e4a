/*
 * Holds display settings for a device type as plain strings plus one list of DeviceStatusBean,
 * with a getter and setter per field that store and return values unchanged. Most fields form
 * groups sharing a prefix (qr, nb, gprs, bt, zigsub, sub433, wc, ez, ap, qc) and the same six
 * suffixes: Tip, HelpUrl, TipIconUrl, AddBtText, HelpBtText and VideoUrl. The qc group adds scan
 * and voice fields, and the ez, ap, wc and qc groups add a TipConfirm. Nothing is defaulted or
 * validated, so each getter returns null until its setter runs and each field needs its own null
 * check.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.util.List;

public class DeviceTypeConfigBean {

    /**
     * The list reference passed to the setter is stored and returned as is, with no empty-list
     * fallback.
     */
    private List<DeviceStatusBean> deviceStatus;
    /**
     * The three wifi fields stand apart from the prefix groups and have none of their suffixes.
     */
    private String wifiIconUrl;
    private String wifiContent;
    private String wifiTitle;
    private String deviceStates;
    /**
     * Start of the qr group. Its Tip, HelpUrl, TipIconUrl, AddBtText, HelpBtText and VideoUrl all
     * sit together here, unlike the other groups, whose VideoUrl is declared further down. There
     * is no qrTipConfirm, and the scan fields belong to the qc prefix, not to qr.
     */
    private String qrTip;

    private String qrHelpUrl;
    private String qrTipIconUrl;
    private String qrAddBtText;
    private String qrHelpBtText;
    private String qrVideoUrl;
    /**
     * The nb group; its VideoUrl is in the video block below, and it has no TipConfirm.
     */
    private String nbTip;
    private String nbHelpUrl;
    private String nbTipIconUrl;
    private String nbAddBtText;
    private String nbHelpBtText;

    /**
     * The gprs group, with the same five suffixes as nb; gprsVideoUrl sits in the video block.
     */
    private String gprsTip;
    private String gprsHelpUrl;
    private String gprsTipIconUrl;
    private String gprsAddBtText;
    private String gprsHelpBtText;
    /**
     * The bt group. Here Bt occurs both as the prefix and inside the AddBtText and HelpBtText
     * suffixes, so getBtAddBtText and getBtHelpBtText are the right accessors.
     */
    private String btTip;
    private String btHelpUrl;
    private String btTipIconUrl;
    private String btAddBtText;
    private String btHelpBtText;
    /**
     * The zigsub group, with the same five suffixes; zigsubVideoUrl is declared with the other
     * video fields.
     */
    private String zigsubTip;
    private String zigsubHelpUrl;
    private String zigsubTipIconUrl;
    private String zigsubAddBtText;
    private String zigsubHelpBtText;
    /**
     * The sub433 group. The digits are part of the prefix, so accessors read getSub433Tip,
     * getSub433HelpUrl and so on.
     */
    private String sub433Tip;
    private String sub433HelpUrl;
    private String sub433TipIconUrl;
    private String sub433AddBtText;
    private String sub433HelpBtText;

    /**
     * The wc group. wcVideoUrl and wcTipConfirm are declared further down, so each group is spread
     * over several blocks.
     */
    private String wcTip;
    private String wcHelpUrl;
    private String wcTipIconUrl;
    private String wcAddBtText;
    private String wcHelpBtText;

    /**
     * The ez group; ezVideoUrl and ezTipConfirm sit in later blocks.
     */
    private String ezTip;
    private String ezHelpUrl;
    private String ezTipIconUrl;
    private String ezAddBtText;
    private String ezHelpBtText;

    /**
     * The ap group, mirroring ez suffix for suffix; apVideoUrl and apTipConfirm are declared
     * below.
     */
    private String apTip;
    private String apHelpUrl;
    private String apTipIconUrl;
    private String apAddBtText;
    private String apHelpBtText;
    /**
     * qcTip is declared here, apart from the rest of the qc group, which starts at qcHelpUrl
     * further down.
     */
    private String qcTip;

    /**
     * VideoUrl fields for nine groups; qrVideoUrl is the one declared inside its own group
     * instead.
     */
    private String ezVideoUrl;
    private String apVideoUrl;
    private String wcVideoUrl;
    private String qcVideoUrl;
    private String nbVideoUrl;
    private String gprsVideoUrl;
    private String btVideoUrl;
    private String zigsubVideoUrl;
    private String sub433VideoUrl;

    /**
     * The rest of the qc group's five standard suffixes; qcTip and qcVideoUrl are declared above.
     */
    private String qcHelpUrl;
    private String qcTipIconUrl;
    private String qcAddBtText;
    private String qcHelpBtText;

    /**
     * Scan and voice fields exist only for the qc prefix; qcScanTips and qcScanGifUrl follow
     * below, apart from this block.
     */
    private String qcScanTitle;
    private String qcScanDesc;
    private String qcScanImg;
    private String qcScanBtn;
    private String qcVoiceTips;

    private String qcVoiceBtn;
    /**
     * TipConfirm exists only for ez, ap, wc and qc; asking for it on any other prefix has no
     * accessor.
     */
    private String ezTipConfirm;
    private String apTipConfirm;

    private String wcTipConfirm;
    private String qcTipConfirm;
    /**
     * qcScanTips is a separate field from qcScanTitle and qcScanDesc, each with its own setter.
     */
    private String qcScanTips;
    private String qcScanGifUrl;

    /**
     * Returns null when unset; callers iterate only after a null check.
     */
    public List<DeviceStatusBean> getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Stores the caller's list itself, so later changes made through that list show in this bean.
     */
    public void setDeviceStatus(List<DeviceStatusBean> deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * The wifi accessors come first; the prefix-group accessors follow in field order only up to
     * sub433.
     */
    public String getWifiIconUrl() {
        return wifiIconUrl;
    }

    public void setWifiIconUrl(String wifiIconUrl) {
        this.wifiIconUrl = wifiIconUrl;
    }

    public String getWifiContent() {
        return wifiContent;
    }

    public void setWifiContent(String wifiContent) {
        this.wifiContent = wifiContent;
    }

    public String getWifiTitle() {
        return wifiTitle;
    }

    public void setWifiTitle(String wifiTitle) {
        this.wifiTitle = wifiTitle;
    }

    public String getQrTip() {
        return qrTip;
    }

    public void setQrTip(String qrTip) {
        this.qrTip = qrTip;
    }

    public String getQrHelpUrl() {
        return qrHelpUrl;
    }

    public void setQrHelpUrl(String qrHelpUrl) {
        this.qrHelpUrl = qrHelpUrl;
    }

    public String getQrTipIconUrl() {
        return qrTipIconUrl;
    }

    public void setQrTipIconUrl(String qrTipIconUrl) {
        this.qrTipIconUrl = qrTipIconUrl;
    }

    public String getQrAddBtText() {
        return qrAddBtText;
    }

    public void setQrAddBtText(String qrAddBtText) {
        this.qrAddBtText = qrAddBtText;
    }

    public String getQrHelpBtText() {
        return qrHelpBtText;
    }

    public void setQrHelpBtText(String qrHelpBtText) {
        this.qrHelpBtText = qrHelpBtText;
    }

    public String getQrVideoUrl() {
        return qrVideoUrl;
    }

    public void setQrVideoUrl(String qrVideoUrl) {
        this.qrVideoUrl = qrVideoUrl;
    }

    public String getNbTip() {
        return nbTip;
    }

    public void setNbTip(String nbTip) {
        this.nbTip = nbTip;
    }

    public String getNbHelpUrl() {
        return nbHelpUrl;
    }

    public void setNbHelpUrl(String nbHelpUrl) {
        this.nbHelpUrl = nbHelpUrl;
    }

    public String getNbTipIconUrl() {
        return nbTipIconUrl;
    }

    public void setNbTipIconUrl(String nbTipIconUrl) {
        this.nbTipIconUrl = nbTipIconUrl;
    }

    public String getNbAddBtText() {
        return nbAddBtText;
    }

    public void setNbAddBtText(String nbAddBtText) {
        this.nbAddBtText = nbAddBtText;
    }

    public String getNbHelpBtText() {
        return nbHelpBtText;
    }

    public void setNbHelpBtText(String nbHelpBtText) {
        this.nbHelpBtText = nbHelpBtText;
    }

    public String getGprsTip() {
        return gprsTip;
    }

    public void setGprsTip(String gprsTip) {
        this.gprsTip = gprsTip;
    }

    public String getGprsHelpUrl() {
        return gprsHelpUrl;
    }

    public void setGprsHelpUrl(String gprsHelpUrl) {
        this.gprsHelpUrl = gprsHelpUrl;
    }

    public String getGprsTipIconUrl() {
        return gprsTipIconUrl;
    }

    public void setGprsTipIconUrl(String gprsTipIconUrl) {
        this.gprsTipIconUrl = gprsTipIconUrl;
    }

    public String getGprsAddBtText() {
        return gprsAddBtText;
    }

    public void setGprsAddBtText(String gprsAddBtText) {
        this.gprsAddBtText = gprsAddBtText;
    }

    public String getGprsHelpBtText() {
        return gprsHelpBtText;
    }

    public void setGprsHelpBtText(String gprsHelpBtText) {
        this.gprsHelpBtText = gprsHelpBtText;
    }

    public String getBtTip() {
        return btTip;
    }

    public void setBtTip(String btTip) {
        this.btTip = btTip;
    }

    public String getBtHelpUrl() {
        return btHelpUrl;
    }

    public void setBtHelpUrl(String btHelpUrl) {
        this.btHelpUrl = btHelpUrl;
    }

    public String getBtTipIconUrl() {
        return btTipIconUrl;
    }

    public void setBtTipIconUrl(String btTipIconUrl) {
        this.btTipIconUrl = btTipIconUrl;
    }

    public String getBtAddBtText() {
        return btAddBtText;
    }

    public void setBtAddBtText(String btAddBtText) {
        this.btAddBtText = btAddBtText;
    }

    public String getBtHelpBtText() {
        return btHelpBtText;
    }

    public void setBtHelpBtText(String btHelpBtText) {
        this.btHelpBtText = btHelpBtText;
    }

    public String getZigsubTip() {
        return zigsubTip;
    }

    public void setZigsubTip(String zigsubTip) {
        this.zigsubTip = zigsubTip;
    }

    public String getZigsubHelpUrl() {
        return zigsubHelpUrl;
    }

    public void setZigsubHelpUrl(String zigsubHelpUrl) {
        this.zigsubHelpUrl = zigsubHelpUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public void setZigsubTipIconUrl(String zigsubTipIconUrl) {
        this.zigsubTipIconUrl = zigsubTipIconUrl;
    }

    public String getZigsubAddBtText() {
        return zigsubAddBtText;
    }

    public void setZigsubAddBtText(String zigsubAddBtText) {
        this.zigsubAddBtText = zigsubAddBtText;
    }

    public String getZigsubHelpBtText() {
        return zigsubHelpBtText;
    }

    public void setZigsubHelpBtText(String zigsubHelpBtText) {
        this.zigsubHelpBtText = zigsubHelpBtText;
    }

    public String getSub433Tip() {
        return sub433Tip;
    }

    public void setSub433Tip(String sub433Tip) {
        this.sub433Tip = sub433Tip;
    }

    public String getSub433HelpUrl() {
        return sub433HelpUrl;
    }

    public void setSub433HelpUrl(String sub433HelpUrl) {
        this.sub433HelpUrl = sub433HelpUrl;
    }

    public String getSub433TipIconUrl() {
        return sub433TipIconUrl;
    }

    public void setSub433TipIconUrl(String sub433TipIconUrl) {
        this.sub433TipIconUrl = sub433TipIconUrl;
    }

    public String getSub433AddBtText() {
        return sub433AddBtText;
    }

    public void setSub433AddBtText(String sub433AddBtText) {
        this.sub433AddBtText = sub433AddBtText;
    }

    public String getSub433HelpBtText() {
        return sub433HelpBtText;
    }

    public void setSub433HelpBtText(String sub433HelpBtText) {
        this.sub433HelpBtText = sub433HelpBtText;
    }

    /**
     * From here on the accessors follow no field order: wc, ap and ez accessors are interleaved,
     * so find an accessor by its name, not by its position.
     */
    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public void setWcAddBtText(String wcAddBtText) {
        this.wcAddBtText = wcAddBtText;
    }

    public String getWcTip() {
        return wcTip;
    }

    public void setWcTip(String wcTip) {
        this.wcTip = wcTip;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public void setWcTipIconUrl(String wcTipIconUrl) {
        this.wcTipIconUrl = wcTipIconUrl;
    }

    public String getWcHelpBtText() {
        return wcHelpBtText;
    }

    public void setWcHelpBtText(String wcHelpBtText) {
        this.wcHelpBtText = wcHelpBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public void setWcHelpUrl(String wcHelpUrl) {
        this.wcHelpUrl = wcHelpUrl;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public void setQcHelpBtText(String qcHelpBtText) {
        this.qcHelpBtText = qcHelpBtText;
    }

    /**
     * getQcTip sits with the qc accessors even though its field is declared apart from them.
     */
    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    /**
     * The VideoUrl accessors follow, in the same order as their fields in the video block.
     */
    public String getEzVideoUrl() {
        return ezVideoUrl;
    }

    public void setEzVideoUrl(String ezVideoUrl) {
        this.ezVideoUrl = ezVideoUrl;
    }

    public String getApVideoUrl() {
        return apVideoUrl;
    }

    public void setApVideoUrl(String apVideoUrl) {
        this.apVideoUrl = apVideoUrl;
    }

    public String getWcVideoUrl() {
        return wcVideoUrl;
    }

    public void setWcVideoUrl(String wcVideoUrl) {
        this.wcVideoUrl = wcVideoUrl;
    }

    public String getQcVideoUrl() {
        return qcVideoUrl;
    }

    public void setQcVideoUrl(String qcVideoUrl) {
        this.qcVideoUrl = qcVideoUrl;
    }

    public String getNbVideoUrl() {
        return nbVideoUrl;
    }

    public void setNbVideoUrl(String nbVideoUrl) {
        this.nbVideoUrl = nbVideoUrl;
    }

    public String getGprsVideoUrl() {
        return gprsVideoUrl;
    }

    public void setGprsVideoUrl(String gprsVideoUrl) {
        this.gprsVideoUrl = gprsVideoUrl;
    }

    public String getBtVideoUrl() {
        return btVideoUrl;
    }

    public void setBtVideoUrl(String btVideoUrl) {
        this.btVideoUrl = btVideoUrl;
    }

    public String getZigsubVideoUrl() {
        return zigsubVideoUrl;
    }

    public void setZigsubVideoUrl(String zigsubVideoUrl) {
        this.zigsubVideoUrl = zigsubVideoUrl;
    }

    public String getSub433VideoUrl() {
        return sub433VideoUrl;
    }

    public void setSub433VideoUrl(String sub433VideoUrl) {
        this.sub433VideoUrl = sub433VideoUrl;
    }

    /**
     * qc-only scan and voice accessors; each group's other fields have no counterpart to these.
     */
    public String getQcScanTitle() {
        return qcScanTitle;
    }

    public void setQcScanTitle(String qcScanTitle) {
        this.qcScanTitle = qcScanTitle;
    }

    public String getQcScanDesc() {
        return qcScanDesc;
    }

    public void setQcScanDesc(String qcScanDesc) {
        this.qcScanDesc = qcScanDesc;
    }

    public String getQcScanImg() {
        return qcScanImg;
    }

    public void setQcScanImg(String qcScanImg) {
        this.qcScanImg = qcScanImg;
    }

    public String getQcScanBtn() {
        return qcScanBtn;
    }

    public void setQcScanBtn(String qcScanBtn) {
        this.qcScanBtn = qcScanBtn;
    }

    public String getQcVoiceTips() {
        return qcVoiceTips;
    }

    public void setQcVoiceTips(String qcVoiceTips) {
        this.qcVoiceTips = qcVoiceTips;
    }

    public String getQcVoiceBtn() {
        return qcVoiceBtn;
    }

    public void setQcVoiceBtn(String qcVoiceBtn) {
        this.qcVoiceBtn = qcVoiceBtn;
    }

    /**
     * TipConfirm accessors for the four groups that have one: ez, ap, wc, qc.
     */
    public String getEzTipConfirm() {
        return ezTipConfirm;
    }

    public void setEzTipConfirm(String ezTipConfirm) {
        this.ezTipConfirm = ezTipConfirm;
    }

    public String getApTipConfirm() {
        return apTipConfirm;
    }

    public void setApTipConfirm(String apTipConfirm) {
        this.apTipConfirm = apTipConfirm;
    }

    public String getWcTipConfirm() {
        return wcTipConfirm;
    }

    public void setWcTipConfirm(String wcTipConfirm) {
        this.wcTipConfirm = wcTipConfirm;
    }

    public String getQcTipConfirm() {
        return qcTipConfirm;
    }

    public void setQcTipConfirm(String qcTipConfirm) {
        this.qcTipConfirm = qcTipConfirm;
    }

    public String getQcScanTips() {
        return qcScanTips;
    }

    public void setQcScanTips(String qcScanTips) {
        this.qcScanTips = qcScanTips;
    }

    public String getQcScanGifUrl() {
        return qcScanGifUrl;
    }

    public void setQcScanGifUrl(String qcScanGifUrl) {
        this.qcScanGifUrl = qcScanGifUrl;
    }
}
