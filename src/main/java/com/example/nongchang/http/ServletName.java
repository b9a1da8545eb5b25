/*
 * Holds the full URL of every server endpoint, each built as DOMAIN + "/farmServer/" + action name
 * + ".action". All values are static final strings fixed when the class is first loaded. Callers
 * pass them as the url argument that PostToServer posts to. For example, ccLogin is DOMAIN
 * followed by "/farmServer/ccLogin.action".
 */
package com.example.nongchang.http;

/**
 * 服务器地址
 */
public class ServletName {

    /**
     * Read once, from the system property "nongchang.server", falling back to a fixed default
     * host. The property must be set before anything first touches this class; later changes have
     * no effect, because every constant below has already been concatenated. The value should
     * include the scheme and should have no trailing slash, or each URL gets a double slash before
     * "farmServer". The https scheme works with HttpConnectionManager, which registers both http
     * and https.
     */
    public static final String DOMAIN = System.getProperty("nongchang.server", "http://203.0.113.10");

    //登录
    public static final String ccLogin = DOMAIN + "/farmServer/ccLogin.action";

    //注册
    public static final String ccRegister = DOMAIN + "/farmServer/ccRegister.action";

    //添加收货地址
    public static final String fmAddDeliveryAddress = DOMAIN + "/farmServer/fmAddDeliveryAddress.action";

    //加入购物车
    public static final String fmAddShopping = DOMAIN + "/farmServer/fmAddShopping.action";

    //发表意见反馈
    public static final String fmAddUserOpinion = DOMAIN + "/farmServer/fmAddUserOpinion.action";

    //添加或修改购物车信息
    public static final String fmAddUserPlan = DOMAIN + "/farmServer/fmAddUserPlan.action";

    //预定收货
    public static final String fmAddUserReserve = DOMAIN + "/farmServer/fmAddUserReserve.action";

    //取消预定
    public static final String fmCancelUserReserve = DOMAIN + "/farmServer/fmCancelUserReserve.action";

    //扫码后确认当前订单
    public static final String fmConfirmOrder = DOMAIN + "/farmServer/fmConfirmOrder.action";

    //获取唯一编号
    public static final String fmCreateUniqueNumber = DOMAIN + "/farmServer/fmCreateUniqueNumber.action";

    //分享活动
    public static final String fmCreateUserShare = DOMAIN + "/farmServer/fmCreateUserShare.action";

    //删除收货地址
    public static final String fmDeleteDeliveryAddress = DOMAIN + "/farmServer/fmDeleteDeliveryAddress.action";

    //从购物车中删除商品
    public static final String fmDeleteFromCart = DOMAIN + "/farmServer/fmDeleteFromCart.action";

    //删除订单
    public static final String fmDeleteOrder = DOMAIN + "/farmServer/fmDeleteOrder.action";

    //删除商品
    public static final String fmDeleteProduct = DOMAIN + "/farmServer/fmDeleteProduct.action";

    //立即购买
    public static final String fmDirectPurchase = DOMAIN + "/farmServer/fmDirectPurchase.action";

    //下载图片
    public static final String fmDownloadPic = DOMAIN + "/farmServer/fmDownloadPic.action";

    //收藏商品
    public static final String fmFavorite = DOMAIN + "/farmServer/fmFavorite.action";

    //获取收藏的所有商品
    public static final String fmFavoriteList = DOMAIN + "/farmServer/fmFavoriteList.action";

    //活动获取
    public static final String fmGetActivities = DOMAIN + "/farmServer/fmGetActivities.action";

    //获取活动详情
    public static final String fmGetActivityDetail = DOMAIN + "/farmServer/fmGetActivityDetail.action";

    //获取农坊信息
    public static final String fmGetCompanyInfo = DOMAIN + "/farmServer/fmGetCompanyInfo.action";

    //获取优惠券详情
    public static final String fmGetCouponDetail = DOMAIN + "/farmServer/fmGetCouponDetail.action";

    //根据优惠券号获取优惠券详情
    public static final String fmGetCouponPriceById = DOMAIN + "/farmServer/fmGetCouponPriceById.action";

    //获取客服信息
    public static final String fmGetCusService = DOMAIN + "/farmServer/fmGetCusService.action";

    //获取收货地址
    public static final String fmGetDeliveryAddress = DOMAIN + "/farmServer/fmGetDeliveryAddress.action";

    //获取菜谱详细信息
    public static final String fmGetDishDetail = DOMAIN + "/farmServer/fmGetDishDetail.action";

    //获取最新的用户口味
    public static final String fmGetDishTaste = DOMAIN + "/farmServer/fmGetDishTaste.action";

    //获取菜谱
    public static final String fmGetDishes = DOMAIN + "/farmServer/fmGetDishes.action";

    //获取基地信息
    public static final String fmGetFamilyInfo = DOMAIN + "/farmServer/fmGetFamilyInfo.action";

    //获取首页主题
    public static final String fmGetHomePage = DOMAIN + "/farmServer/fmGetHomePage.action";

    //获取基地农场的监控信息
    public static final String fmGetMonitorInfo = DOMAIN + "/farmServer/fmGetMonitorInfo.action";

    //根据包装号获取包装内容
    public static final String fmGetPackContent = DOMAIN + "/farmServer/fmGetPackContent.action";

    //获取用户个人信息
    public static final String fmGetPersonalInfo = DOMAIN + "/farmServer/fmGetPersonalInfo.action";

    //获取当季的蔬菜
    public static final String fmGetPlantByMonth = DOMAIN + "/farmServer/fmGetPlantByMonth.action";

    //根据ID获取名称
    public static final String fmGetPlantName = DOMAIN + "/farmServer/fmGetPlantName.action";

    //根据商家ID获取该商家商品
    public static final String fmGetProductsBySeller = DOMAIN + "/farmServer/fmGetProductsBySeller.action";

    //获取verification code
    public static final String fmGetPromocode = DOMAIN + "/farmServer/fmGetPromocode.action";

    //获取当前能预定收货的时间
    public static final String fmGetReserveChance = DOMAIN + "/farmServer/fmGetReserveChance.action";

    //获取当前购物车中的所有商品
    public static final String fmGetShoppingCart = DOMAIN + "/farmServer/fmGetShoppingCart.action";

    //获取当前用户所有优惠券
    public static final String fmGetUserCoupons = DOMAIN + "/farmServer/fmGetUserCoupons.action";

    //获取用邀请码
    public static final String fmGetUserInvite = DOMAIN + "/farmServer/fmGetUserInvite.action";

    //获取用户蔬菜栽种计划
    public static final String fmGetUserPlan = DOMAIN + "/farmServer/fmGetUserPlan.action";

    //获取用户预定信息
    public static final String fmGetUserReserves = DOMAIN + "/farmServer/fmGetUserReserves.action";

    //注销
    public static final String fmLogout = DOMAIN + "/farmServer/fmLogout.action";

    //首页主打商品
    public static final String fmMainProduct = DOMAIN + "/farmServer/fmMainProduct.action";

    //修改个人资料
    public static final String fmModifyProfile = DOMAIN + "/farmServer/fmModifyProfile.action";

    //设置默认地址
    public static final String fmMotifyDefault = DOMAIN + "/farmServer/fmMotifyDefault.action";

    //修改收货地址
    public static final String fmMotifyDeliveryAddress = DOMAIN + "/farmServer/fmMotifyDeliveryAddress.action";

    //支付
    public static final String fmPaymentOrder = DOMAIN + "/farmServer/fmPaymentOrder.action";

    //发表评论
    public static final String fmPublishComment = DOMAIN + "/farmServer/fmPublishComment.action";

    //查询包装相关信息
    public static final String fmQueryProduct = DOMAIN + "/farmServer/fmQueryProduct.action";

    //领取优惠券
    public static final String fmReceiveCoupon = DOMAIN + "/farmServer/fmReceiveCoupon.action";

    //发布新品
    public static final String fmReleaseProduct = DOMAIN + "/farmServer/fmReleaseProduct.action";

    //修改密码
    public static final String fmResetPassword = DOMAIN + "/farmServer/fmResetPassword.action";

    //发送短信
    public static final String fmSendSMS = DOMAIN + "/farmServer/fmSendSMS.action";

    //修改订单状态
    public static final String fmUpdateOrders = DOMAIN + "/farmServer/fmUpdateOrders.action";

    //找回密码
    public static final String fmUpdatePassword = DOMAIN + "/farmServer/fmUpdatePassword.action";

    //修改商品
    public static final String fmUpdateProduct = DOMAIN + "/farmServer/fmUpdateProduct.action";

    //新旧数量比较
    public static final String fmUpdateProductCount = DOMAIN + "/farmServer/fmUpdateProductCount.action";

    //检查app版本
    public static final String fmUpdateUserAppVersion = DOMAIN + "/farmServer/fmUpdateUserAppVersion.action";

    //商品版本号检查
    public static final String fmUpdateVersion = DOMAIN + "/farmServer/fmUpdateVersion.action";

    //user 获取用户的农庄认购信息
    public static final String fmUserApplication = DOMAIN + "/farmServer/fmUserApplication.action";

    //获取所有评论
    public static final String fmViewComment = DOMAIN + "/farmServer/fmViewComment.action";

    //获取订单List
    public static final String fmViewOrders = DOMAIN + "/farmServer/fmViewOrders.action";

    //获取商品的详细信息以及评论
    public static final String fmViewProduct = DOMAIN + "/farmServer/fmViewProduct.action";

}
