package com.example.nongchang.http.response;

/**
 * 收藏、取消收藏商品的返回
 */
public class GetProductFavitorResponse extends GetBaseResponse {
}
