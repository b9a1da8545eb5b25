package com.example.nongchang.http.response;

/**
 * 修改购物车商品数量的返回
 */
public class GetUpdateProductCountResponse extends GetBaseResponse {
}
