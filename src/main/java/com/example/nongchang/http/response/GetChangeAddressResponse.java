/*
 * Reads the delivery address returned for an address change into a VDeliveryAddressJSON. parseJSON
 * runs the base parse, then copies eight keys of vDeliveryJSON into a new model: deliveryid,
 * userid and isDefault as ints, and the rest as strings. result and failReason change only through
 * their setters.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VDeliveryAddressJSON;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChangeAddressResponse extends BaseResponse {

    private String failReason;
    private int result;
    private VDeliveryAddressJSON address;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            // If vDeliveryJSON is missing, address keeps its previous value, which is null on
            // a fresh object.
            JSONObject json = jsonObject.getJSONObject("vDeliveryJSON");
            // address is replaced before its fields are read. A failure part way through, such as
            // a non-int isDefault, leaves a new object with the earlier fields set, and the
            // exception is only printed.
            address = new VDeliveryAddressJSON();
            address.setAddress(json.getString("address"));
            address.setDeliveryid(json.getInt("deliveryid"));
            address.setLocation(json.getString("location"));
            address.setName(json.getString("name"));
            address.setPhone(json.getString("phone"));
            address.setZipcode(json.getString("zipcode"));
            address.setUserid(json.getInt("userid"));
            address.setIsDefault(json.getInt("isDefault"));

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

    public VDeliveryAddressJSON getAddress() {
        return address;
    }

    public void setAddress(VDeliveryAddressJSON address) {
        this.address = address;
    }
}
