package com.example.nongchang.http.response;

/**
 * 删除、分享等只需结果码的返回
 */
public class GetDeleteProductResponse extends GetBaseResponse {
}
