/*
 * Reads an update check answer: once the base class has parsed the text, isupdate, updateURL and
 * versionDesc are copied from the inherited jsonObject into fields that callers read through
 * getters. parseJSON never assigns result or failReason.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;

import org.json.JSONException;

public class DownPicResponse extends BaseResponse {
    protected int result;
    protected String failReason;
    protected String updateURL;
    protected int isupdate;//是否需要升级
    protected String versionDesc;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // The three reads run in order inside one try. If isupdate is absent or not an int,
            // updateURL and versionDesc keep their earlier values, and the exception is printed
            // and swallowed.
            isupdate = jsonObject.getInt("isupdate");
            updateURL = jsonObject.getString("updateURL");
            versionDesc = jsonObject.getString("versionDesc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getUpdateURL() {

        return updateURL;
    }

    public void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    public int getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(int isupdate) {
        this.isupdate = isupdate;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
