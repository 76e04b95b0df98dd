/*
 * Builds each server endpoint address as a public static string by joining one of two base
 * addresses with a path. Most entries are built on Post, and upload_userimg alone uses ImgPost.
 * Entries that end in "=" are prefixes that the caller completes, so Home plus an area code gives
 * Post + "/shopapp/home.do?areaNo=" followed by that code. Both bases are final literals, so each
 * joined address is a compile-time constant: classes that read these fields take in the text when
 * they are built, and must be rebuilt after a base changes. The one mutable field, appRegPic, is
 * not final and starts null.
 */
package com.hzy.wjh.apiconnection;

public class UrlInterface {
    /**
     * 网络请求地址
     */
     public final static String Post = "http://203.0.113.10:82";
    /**
     * 图片请求地址
     */
     public final static String ImgPost = "http://203.0.113.20:81";


    /**
     * Not final and not derived from either base address, so it stays null until some code assigns
     * it, and readers must handle null.
     */
    public static String appRegPic = null;


    /**
     * Prefix only: the mobile number is appended directly after "mobile=", so SendMobileCode +
     * number yields the full request address.
     */
    public final static String SendMobileCode = Post + "/shopapp/sendMobileCode.do?mobile=";// 发送短信验证码请求网址

    /**
     * Prefix ending in "areaNo=". The area code is appended as is, so an empty code leaves the
     * parameter blank.
     */
    public final static String Getarea = Post + "/shopapp/getArea.do?areaNo=";// 获取区域信息请求网址

    /**
     * Same query shape as Getarea and differs only in the path getArea2.do.
     */
    public final static String Getarea2 = Post + "/shopapp/getArea2.do?areaNo=";// 获取区域信息请求网址

    public final static String Home = Post + "/shopapp/home.do?areaNo=";// 获取首页信息请求网址

    /**
     * Prefix: append the promotion uuid after "proUuid=".
     */
    public final static String Promotion_plist = Post + "/shopapp/promotion_plist.do?proUuid="; // 活动列表页面请求网址

    /**
     * Ends with no query prefix, unlike the "=" entries above, so nothing is meant to be appended.
     */
    public final static String Register = Post + "/shopapp/register.do";// 注册

    public final static String Login = Post + "/shopapp/login.do";// 登陆

    /**
     * The only address built on ImgPost instead of Post, so it points at the image host.
     */
    public final static String upload_userimg = ImgPost + "/shopapp/upload_userimg.do";// 上传头像

    /**
     * Prefix: the token is appended after "token=".
     */
    public final static String logout = Post + "/shopapp/logout.do?token=";// 登出

    public final static String Myaccount = Post + "/shopapp/account.do";// 我的账户页面信息

    public final static String Sign = Post + "/shopapp/sign.do";// 签到

    public static final String Out_date_redbag = Post + "/shopapp/out_date_redbag.do"; // 已过期红包

    public static final String Redbags = Post + "/shopapp/redbags.do"; // 我的红包页面信息

    public static final String Not_use_redbag = Post + "/shopapp/not_use_redbag.do";// 未使用红包信息接口

    public static final String Has_use_redbag = Post + "/shopapp/has_use_redbag.do"; // 已使用红包信息接口

    public static final String Save_userbill = Post + "/shopapp/save_userbill.do"; // 新增个人账目录项

    public static final String Del_userbill = Post + "/shopapp/del_userbill.do"; // 删除个人账目

    public static final String Query_userbill = Post + "/shopapp/query_userbill.do"; // 查询个人账目列表

    public static final String Favorites = Post + "/shopapp/favorites.do"; // 获取用户已收藏商品页面信息接口

    public static final String Del_productfavorite = Post + "/shopapp/del_productfavorite.do"; // 根据商品uuid数组删除收藏信息接口

    public static final String My_comment = Post + "/shopapp/my_comment.do"; // 我的评论列表接口

    public static final String Query_comment = Post + "/shopapp/query_comment.do"; // 查询评论

    public static final String Query_productsalehis = Post + "/shopapp/query_productsalehis.do"; // 查询商品销售记录

    public static final String mod_pass = Post + "/shopapp/mod_pass.do";// 修改密码

    public static final String Init = Post + "/shopapp/init.do";// 第一次进入应用的初始化接口，用来获取本地的版本，数据更新信息

    public static final String rebind_mobile = Post + "/shopapp/rebind_mobile.do";// 更换手机号

    /**
     * Prefix: append the value for "userNo=" directly.
     */
    public static final String getPassByPhone = Post + "/shopapp/getPassByPhone.do?userNo="; // 通过手机号找回密码

    public static final String getbalances = Post + "/shopapp/balances.do"; // 余额页面接口

    public static final String get_members = Post + "/shopapp/get_members.do"; // 会员信息接口

    public static final String get_pointrecords = Post + "/shopapp/get_pointrecords.do"; // 兑换记录列表接口

    public static final String get_deductrecords = Post + "/shopapp/get_deductrecords.do"; // 消费记录列表接口

    public static final String Shopcarts = Post + "/shopapp/carts.do";// 获取购物车信息

    /**
     * Resolves to exactly the same address as Set_default below, so either name reaches
     * set_default.do.
     */
    public static final String set_default = Post + "/shopapp/set_default.do";// 设置默认地址

    public static final String Set_default = Post + "/shopapp/set_default.do";// 设置默认地址

    public static final String Query_menberadress = Post + "/shopapp/query_menberadress.do";// 查看收货地址

    public static final String save_menberadress = Post + "/shopapp/save_menberadress.do";// 修改收货地址

    public static final String Del_menberadress = Post + "/shopapp/del_menberadress.do";// 删除收货地址

    public static final String input_goodsno = Post + "/shopapp/input_goodsno.do";// 扫描货柜商品(输入号码)

    public static final String Order_confirm = Post + "/shopapp/order_confirm.do";// 签收

    public static final String regoos_order = Post + "/shopapp/regoos_order.do";// 申请退货

    public static final String All_orders = Post + "/shopapp/all_orders.do"; // 获取所有订单

    public static final String wait_check_orders = Post + "/shopapp/wait_check_orders.do"; // 待审核订单

    public static final String wait_pay_orders = Post + "/shopapp/wait_pay_orders.do"; // 待付款订单

    public static final String wait_send_orders = Post + "/shopapp/wait_send_orders.do"; // 待发货订单接口

    public static final String wait_receipt_orders = Post + "/shopapp/wait_receipt_orders.do"; // 待收货订单接口

    public static final String wait_comment_orders = Post + "/shopapp/wait_comment_orders.do"; // 待评论订单

    public static final String has_complete_orders = Post + "/shopapp/has_complete_orders.do"; // 已完成订单

    public static final String comments = Post + "/shopapp/comments.do"; // 查看评论列表

    /**
     * Same path as save_comment further down, so the two names are interchangeable.
     */
    public static final String Save_comment = Post + "/shopapp/save_comment.do"; // 保存评论对象接口

    public static final String if_productfavorite = Post + "/shopapp/if_productfavorite.do"; // 查看该商品是否已收藏

    public static final String save_productfavorite = Post + "/shopapp/save_productfavorite.do";// 新增或者取消商品收藏

    public static final String other_plist = Post + "/shopapp/other_plist.do"; // 搜索列表请求网址

    /**
     * Prefix: append the product uuid after "puuid=".
     */
    public static final String Get_product = Post + "/shopapp/get_product.do?puuid="; // 商品详情请求网址

    public static final String has_ncheck_orders = Post + "/shopapp/has_ncheck_orders.do"; // 审核未通过

    public static final String order_save = Post + "/shopapp/order_save.do"; // 购物车保存接口

    public static final String carts_num = Post + "/shopapp/carts_num.do"; // 获取购物车商品数量接口

    /**
     * Sits under /alipay rather than /shopapp, and shares only the Post base with the shop
     * endpoints.
     */
    public static final String get_alipay = Post + "/alipay/get_alipay.do"; // 支付请求

    public static final String get_tn = Post + "/shopapp/get_tn.do"; // 支付成功跳转

    public static final String pay_order = Post + "/shopapp/pay_order.do"; // 支付订单

    public static final String Add_cart = Post + "/shopapp/add_cart.do"; // 商品加入购物车

    public static final String Add_cart2 = Post + "/shopapp/add_cart2.do"; // 商品加入购物车2

    public static final String Sel_cart = Post + "/shopapp/sel_cart.do"; // 更新购物车商品信息

    public static final String Remove_cart = Post + "/shopapp/remove_cart.do"; // 删除购物车中商品信息

    public static final String Clear_cart = Post + "/shopapp/clear_cart.do"; // 清空购物车

    public static final String carts_val = Post + "/shopapp/carts_val.do";   //订单其他信息

    public static final String cartstj_val = Post + "/shopapp/cartstj_val.do";   //订单主信息

    public static final String save_comment = Post + "/shopapp/save_comment.do";   //保存评论

    public static final String view_order = Post + "/shopapp/view_order.do";   //订单详情

    public static final String mod_order = Post + "/shopapp/mod_order.do";   //付款时修改status状态

    /**
     * Sits under /wxpay, which with get_alipay makes two addresses outside /shopapp.
     */
    public static final String getPrePayId = Post + "/wxpay/getPrePayId.do";   //微信统一下单接口

    /**
     * These order-status addresses follow the plain pattern: a Post-based path with no query
     * prefix.
     */
    public static final String has_check_orders = Post + "/shopapp/has_check_orders.do"; //已审核
    public static final String agree_refund_orders = Post + "/shopapp/agree_refund_orders.do";//同意退货
    public static final String nagree_refund_orders = Post + "/shopapp/nagree_refund_orders.do";//拒绝退货
    public static final String success_refund_orders = Post + "/shopapp/success_refund_orders.do";//退货成功
    public static final String has_refundsq_orders = Post + "/shopapp/has_refundsq_orders.do";//申请退货

    public static final String Product_list = Post + "/shopapp/product_list.do"; //商品搜索网址

    public static final String gift_cards =  Post + "/shopapp/gift_cards.do";   //礼品卡列表

    public static final String logics =  Post + "/shopapp/logics.do";   //物流信息

    /**
     * Like the other plain entries, this one is built with no trailing query prefix.
     */
    public static final String gift_card_val =  Post + "/shopapp/gift_card_val.do";   //礼品卡信息
}
