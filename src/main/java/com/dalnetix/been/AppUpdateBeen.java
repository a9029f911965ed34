/*
 * Carries version-check values as four Strings, with no parsing.
 */
package com.dalnetix.been;

/**
 * Version info from queryVersionNum; flg "1" = forced update.
 */
public class AppUpdateBeen {

    /**
     * versionNum is a String, so ordering versions needs parsing, because plain string comparison
     * puts "10" before "9".
     */
    private String versionNum;
    private String remark;
    private String download;
    /**
     * flg is compared as text, so the forced-update test is "1".equals(flg); an unset flg is null,
     * which that test reads as not forced.
     */
    private String flg;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }
}
