/*
 * Copies the companyJSON object of a company info answer into a new VCompanyJSON, after the base
 * class has parsed the text. companyid is read as an int, and name, phone, address and website as
 * strings.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VCompanyJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCompanyInfoResponse extends BaseResponse {
    private int result;
    private String failReason;
    private VCompanyJSON company;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            JSONObject companyJson = jsonObject.getJSONObject("companyJSON");
            // company is assigned before the reads. A missing website still leaves a company with
            // id, name, phone and address set, and the JSONException is printed rather than passed
            // on.
            company = new VCompanyJSON();
            company.setCompanyid(companyJson.getInt("companyid"));
            company.setName(companyJson.getString("name"));
            company.setPhone(companyJson.getString("phone"));
            company.setAddress(companyJson.getString("address"));
            company.setWebsite(companyJson.getString("website"));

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

    public VCompanyJSON getCompany() {
        return company;
    }

    public void setCompany(VCompanyJSON company) {
        this.company = company;
    }
}
