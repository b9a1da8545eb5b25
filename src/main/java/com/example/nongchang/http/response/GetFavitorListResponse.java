/*
 * Parses a paged product list answer into amount, pageCount, an optional indicator and a list of
 * VQueryProductJSON items. After the base parse, and only while this class's result field is 0,
 * each element of productList becomes one product: eleven keys are read as ints and seven as
 * strings. Unlike the other responses here, a JSONException is printed and then rethrown as a
 * RuntimeException, so a malformed answer reaches the caller as an unchecked error.
 */
package com.example.nongchang.http.response;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.model.VQueryProductJSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFavitorListResponse extends BaseResponse {

    private int result;

    private String failReason;
    private int amount;
    private int pageCount;
    /**
     * Held as a long and read with getLong, so values beyond the int range are kept. A value of 0
     * means the key was absent or was zero.
     */
    private long indicator;
    private List<VQueryProductJSON> productList;
    public void parseJSON(String res) {
        super.parseJSON(res);
        try {
            super.parseJSON(res);
            if (result == 0) {
                amount=jsonObject.getInt("amount");
                // pageCount is required. Without it the answer fails.
                pageCount=jsonObject.getInt("pageCount");
                // indicator is the only optional key. When it is absent it is reset to 0, so a
                // value from an earlier parse never carries over. For example,
                // {"amount":3,"pageCount":1,"productList":[]} yields indicator 0 and an empty
                // list.
                if(jsonObject.has("indicator")){
                    indicator=jsonObject.getLong("indicator");
                }else {
                    indicator=0;
                }
                // A missing productList key fails the answer.
                productList = new ArrayList<VQueryProductJSON>();
                JSONArray array=jsonObject.getJSONArray("productList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        VQueryProductJSON product = new VQueryProductJSON();
                        product.setProductid(json.getInt("productid"));
                        product.setProductname(json.getString("productname"));
                        product.setUserid(json.getInt("userid"));
                        product.setType(json.getInt("type"));
                        product.setBigimg(json.getString("bigimg"));
                        product.setSmallimg(json.getString("smallimg"));
                        product.setImgurl(json.getString("imgurl"));
                        product.setOrgin(json.getString("orgin"));
                        product.setTitle(json.getString("title"));
                        product.setDescription(json.getString("description"));
                        product.setPrice(json.getInt("price"));
                        product.setOrginalprice(json.getInt("orginalprice"));
                        product.setSalesvolume(json.getInt("salesvolume"));
                        product.setApprovalcnt(json.getInt("approvalcnt"));
                        product.setPostcnt(json.getInt("postcnt"));
                        product.setFavorcnt(json.getInt("favorcnt"));
                        // The key read is isFavor with a capital F, while the setter is
                        // setIsfavor. JSON keys are case-sensitive, so the read must match the
                        // answer's spelling exactly.
                        product.setIsfavor(json.getInt("isFavor"));
                        product.setClassify(json.getInt("classify"));
                        // A failing element fails the whole answer.
                        productList.add(product);
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Fields assigned before the failure keep their values even though the exception
            // propagates. After catching it, amount and pageCount may be set, and productList may
            // hold only the products added before the bad element.
            throw new RuntimeException(e);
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<VQueryProductJSON> getProductList() {
        return productList;
    }

    public void setProductList(List<VQueryProductJSON> productList) {
        this.productList = productList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getIndicator() {
        return indicator;
    }

    public void setIndicator(long indicator) {
        this.indicator = indicator;
    }
}
