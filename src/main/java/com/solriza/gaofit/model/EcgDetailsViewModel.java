/*
 * Carries one ECG result's details as a Serializable bean: the record id and device imei, one int
 * counter per rhythm finding, the file name and download URL of the recording, the result text in
 * ecgStatus, a numeric normalStatus and the creation time. Every accessor only reads or writes its
 * own field. Nothing here checks values, counts findings or relates fields to each other, so any
 * totals or status come from whoever fills the object.
 */
package com.solriza.gaofit.model;

import java.io.Serializable;

/**
 * @Description Ecg接口  --> 详情
 */
public class EcgDetailsViewModel implements Serializable {

    /**
     * Boxed Long, so it stays null when no id was set, unlike the int counters that default to 0;
     * unboxing it into a long would then throw.
     */
    private Long id;
    private String imei;
    /**
     * Counter read and written through getVentricularRont and setVentricularRont; like the other
     * int fields it starts at 0.
     */
    private int ventricularRont;
    /**
     * 漏跳
     */
    private int missedBeat;
    /**
     * 室颤
     */
    private int ventricularFibrillation;
    /**
     * 房颤
     */
    private int atrialFibrillation;
    /**
     * 短阵室性早搏
     */
    private int pvcTriplets;
    /**
     * 窦性停搏
     */
    private int sinusArrest;
    /**
     * 成对室性早搏
     */
    private int pvcCouplets;
    /**
     * 正常
     */
    private int normal;
    /**
     * 双源室性早搏
     */
    private int biventricularPvc;
    /**
     * 噪音干扰
     */
    private int arrNoise;
    /**
     * 心率过快
     */
    private int tachycardia;
    /**
     * 窦性心律不齐
     */
    private int sinusArrhythmia;
    /**
     * Stored as given: no code here sums the per-finding counters into it, so it can disagree with
     * them, e.g. normal 3 and missedBeat 1 with totalNum left at 0.
     */
    private int totalNum;

    /**
     * The getters for the arr-prefixed counters sit ahead of their field declarations; Java allows
     * members in any order, so this placement changes nothing.
     */
    public int getArrBigeminypac() {
        return arrBigeminypac;
    }

    public int getArrCoupletpac() {
        return arrCoupletpac;
    }

    public int getArrLeadoff() {
        return arrLeadoff;
    }

    public int getArrMultipac() {
        return arrMultipac;
    }

    public int getArrNoise() {
        return arrNoise;
    }

    public int getArrPnc() {
        return arrPnc;
    }

    public int getArrPnp() {
        return arrPnp;
    }

    public int getArrSinglepac() {
        return arrSinglepac;
    }

    public int getArrTrigeminypac() {
        return arrTrigeminypac;
    }

    public int getArrUnknown() {
        return arrUnknown;
    }

    public int getArrVtl2pac() {
        return arrVtl2pac;
    }

    /**
     * Ten counters are declared here, each with its own getter above and its own setter further
     * down; arrNoise, declared earlier, has its accessors in the same two groups.
     */
    private int arrBigeminypac;
    private int arrCoupletpac;
    private int arrMultipac;
    private int arrPnc;
    private int arrPnp;
    private int arrSinglepac;
    private int arrTrigeminypac;
    private int arrUnknown;
    private int arrVtl2pac;
    private int arrLeadoff;
    /**
     * 心率过慢
     */
    private int bradycardia;
    /**
     * 多源室性早搏
     */
    private int multifocalPvc;
    /**
     * 单源室性早搏
     */
    private int unifocalPvc;
    /**
     * Polymorphic premature ventricular beats (status key "polymorphicPvc")
     */
    private int polymorphicPvc;
    /**
     * 文件下载路径	    downloadUrl
     */
    private String downloadUrl;
    /**
     * 文件名	    fileName
     */
    private String fileName;
    /**
     * 心电检测结果    ecgStatus
     */
    private String ecgStatus;
    /**
     * Numeric status kept apart from the ecgStatus text; the class does not tie the two together,
     * so a caller must set both.
     */
    private int normalStatus;
    /**
     * Creation time as a plain string; no format is parsed or enforced here.
     */
    private String createTime;

    public Long getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public int getVentricularRont() {
        return ventricularRont;
    }

    public int getMissedBeat() {
        return missedBeat;
    }

    public int getVentricularFibrillation() {
        return ventricularFibrillation;
    }

    public int getAtrialFibrillation() {
        return atrialFibrillation;
    }

    public int getPvcTriplets() {
        return pvcTriplets;
    }

    public int getSinusArrest() {
        return sinusArrest;
    }

    public int getPvcCouplets() {
        return pvcCouplets;
    }

    public int getNormal() {
        return normal;
    }

    public int getBiventricularPvc() {
        return biventricularPvc;
    }

    public int getTachycardia() {
        return tachycardia;
    }

    public int getSinusArrhythmia() {
        return sinusArrhythmia;
    }

    /**
     * Returns 0 until setTotalNum is called, whatever the other counters hold.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public int getBradycardia() {
        return bradycardia;
    }

    public int getMultifocalPvc() {
        return multifocalPvc;
    }

    public int getUnifocalPvc() {
        return unifocalPvc;
    }

    public int getPolymorphicPvc() {
        return polymorphicPvc;
    }

    /**
     * Accepts null, which getId then returns unchanged.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVentricularRont(int ventricularRont) {
        this.ventricularRont = ventricularRont;
    }

    public void setMissedBeat(int missedBeat) {
        this.missedBeat = missedBeat;
    }

    public void setVentricularFibrillation(int ventricularFibrillation) {
        this.ventricularFibrillation = ventricularFibrillation;
    }

    public void setAtrialFibrillation(int atrialFibrillation) {
        this.atrialFibrillation = atrialFibrillation;
    }

    public void setPvcTriplets(int pvcTriplets) {
        this.pvcTriplets = pvcTriplets;
    }

    public void setSinusArrest(int sinusArrest) {
        this.sinusArrest = sinusArrest;
    }

    public void setPvcCouplets(int pvcCouplets) {
        this.pvcCouplets = pvcCouplets;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public void setBiventricularPvc(int biventricularPvc) {
        this.biventricularPvc = biventricularPvc;
    }

    public void setTachycardia(int tachycardia) {
        this.tachycardia = tachycardia;
    }

    public void setSinusArrhythmia(int sinusArrhythmia) {
        this.sinusArrhythmia = sinusArrhythmia;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setBradycardia(int bradycardia) {
        this.bradycardia = bradycardia;
    }

    public void setMultifocalPvc(int multifocalPvc) {
        this.multifocalPvc = multifocalPvc;
    }

    public void setUnifocalPvc(int unifocalPvc) {
        this.unifocalPvc = unifocalPvc;
    }

    public void setArrBigeminypac(int arrBigeminypac) {
        this.arrBigeminypac = arrBigeminypac;
    }

    public void setArrCoupletpac(int arrCoupletpac) {
        this.arrCoupletpac = arrCoupletpac;
    }

    public void setArrLeadoff(int arrLeadoff) {
        this.arrLeadoff = arrLeadoff;
    }

    public void setArrMultipac(int arrMultipac) {
        this.arrMultipac = arrMultipac;
    }

    public void setArrNoise(int arrNoise) {
        this.arrNoise = arrNoise;
    }

    public void setArrPnc(int arrPnc) {
        this.arrPnc = arrPnc;
    }

    public void setArrPnp(int arrPnp) {
        this.arrPnp = arrPnp;
    }

    public void setArrSinglepac(int arrSinglepac) {
        this.arrSinglepac = arrSinglepac;
    }

    public void setArrTrigeminypac(int arrTrigeminypac) {
        this.arrTrigeminypac = arrTrigeminypac;
    }

    public void setArrUnknown(int arrUnknown) {
        this.arrUnknown = arrUnknown;
    }

    public void setArrVtl2pac(int arrVtl2pac) {
        this.arrVtl2pac = arrVtl2pac;
    }

    public int getNormalStatus() {
        return normalStatus;
    }

    public void setNormalStatus(int normalStatus) {
        this.normalStatus = normalStatus;
    }

    /**
     * Stores the URL string without validation; nothing in this class fetches the file.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * fileName is kept independent of downloadUrl; nothing here checks that the two describe the
     * same file.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the stored result text as is, or null if setEcgStatus was never called; it is not
     * derived from the counters.
     */
    public String getEcgStatus() {
        return ecgStatus;
    }

    public void setEcgStatus(String ecgStatus) {
        this.ecgStatus = ecgStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
