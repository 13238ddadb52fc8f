/*
 * Serializable record of one warning reminder: what it concerns, who filed it and when, how it was
 * handled, and its attachments. Every field is a String, including the documented times, flags and
 * lead values. The class holds no logic beyond getters and setters, so callers do any parsing of
 * those values.
 */
package com.free.shishi.model;

import java.io.Serializable;

public class ReadyWarnMol implements Serializable {
    /**
     * A fixed id keeps saved or transmitted copies compatible while the fields stay compatible.
     */
    private static final long serialVersionUID = 5926942422863288377L;
    /**
     * 忽略时间
     */
    private String beizhu;

    /**
     * 处理附件
     */
    private String chulifujian;

    /**
     * 处理描述
     */
    private String chulimiaoshu;

    /**
     * 附件
     */
    private String fujian;

    /**
     * 工作项类型
     */
    private String gongzuoxiang;

    /**
     * The only field without a doc comment, accessed through getGongzuoxianguuid and
     * setGongzuoxianguuid.
     */
    private String gongzuoxianguuid;

    /**
     * 工作质名称
     */
    private String gongzuozhi;

    /**
     * 预警质（提前时间）
     */
    private String yujingzhi;

    /**
     * 是否处理
     */
    private String isChuLi;
    /**
     * 提醒类型
     */
    private String leixing;
    /**
     * 所属事实名称
     */
    private String suoshushishi;
    /**
     * 提请人名称
     */
    private String tianbiaorenName;
    /**
     * 提请时间
     */
    private String tianbiaoshijian;

    /**
     * 委托名称
     */
    private String wtName;

    /**
     * 预警消息UUID
     */
    private String yujingxiaoxiUuid;


    public String getGongzuoxianguuid() {
        return gongzuoxianguuid;
    }

    public void setGongzuoxianguuid(String gongzuoxianguuid) {
        this.gongzuoxianguuid = gongzuoxianguuid;
    }

    /**
     * beizhu is documented as a time yet stored as an unparsed String. A caller that needs a time
     * must parse it.
     */
    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getChulifujian() {
        return chulifujian;
    }

    public void setChulifujian(String chulifujian) {
        this.chulifujian = chulifujian;
    }

    public String getChulimiaoshu() {
        return chulimiaoshu;
    }

    public void setChulimiaoshu(String chulimiaoshu) {
        this.chulimiaoshu = chulimiaoshu;
    }

    public String getFujian() {
        return fujian;
    }

    public void setFujian(String fujian) {
        this.fujian = fujian;
    }

    public String getGongzuoxiang() {
        return gongzuoxiang;
    }

    public void setGongzuoxiang(String gongzuoxiang) {
        this.gongzuoxiang = gongzuoxiang;
    }

    public String getGongzuozhi() {
        return gongzuozhi;
    }

    public void setGongzuozhi(String gongzuozhi) {
        this.gongzuozhi = gongzuozhi;
    }

    /**
     * yujingzhi holds a lead time as a String, and this class records no unit for it.
     */
    public String getYujingzhi() {
        return yujingzhi;
    }

    public void setYujingzhi(String yujingzhi) {
        this.yujingzhi = yujingzhi;
    }

    /**
     * isChuLi is a String flag, not a boolean. Comparisons must use string values, and this class
     * does not define which values exist.
     */
    public String getIsChuLi() {
        return isChuLi;
    }

    public void setIsChuLi(String isChuLi) {
        this.isChuLi = isChuLi;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getSuoshushishi() {
        return suoshushishi;
    }

    public void setSuoshushishi(String suoshushishi) {
        this.suoshushishi = suoshushishi;
    }

    public String getTianbiaorenName() {
        return tianbiaorenName;
    }

    public void setTianbiaorenName(String tianbiaorenName) {
        this.tianbiaorenName = tianbiaorenName;
    }

    /**
     * The request time is stored exactly as given, with no format check.
     */
    public String getTianbiaoshijian() {
        return tianbiaoshijian;
    }

    public void setTianbiaoshijian(String tianbiaoshijian) {
        this.tianbiaoshijian = tianbiaoshijian;
    }

    public String getWtName() {
        return wtName;
    }

    public void setWtName(String wtName) {
        this.wtName = wtName;
    }

    /**
     * The reminder's UUID is neither generated nor validated here; it is only carried.
     */
    public String getYujingxiaoxiUuid() {
        return yujingxiaoxiUuid;
    }

    public void setYujingxiaoxiUuid(String yujingxiaoxiUuid) {
        this.yujingxiaoxiUuid = yujingxiaoxiUuid;
    }
}
