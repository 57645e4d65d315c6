package cn.seldenor.elhcsfc.client.apublic.model.api;

import cn.seldenor.elhcsfc.client.apublic.model.entity.AliPayBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.AuthBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BankBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BannarBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.BaseBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CallCarBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CancelOrderBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CartypeBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ColorBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CommonAddressEntity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.ConfigBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.CouponBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.DriverInfoBeans;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencyContactListBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EmergencycalleBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EvaluatefinishBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.HisToryBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceHistoryBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.InvoiceListBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.MessagessBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.MyOrderBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderDetaileBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.OrderEntity;
import cn.seldenor.elhcsfc.client.apublic.model.entity.Order_DetailsBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.PayMentAmountBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.PirceBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RecommendBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.RelanameAuthBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.StrokeIdBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.StrokesharelinkBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.TransactionRecordBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UnreadMsgCountBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UpdateInfoBean;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.model.entity.WXPayBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * 网络接口
 */

public interface ApiService {
    /**
     * 请求携带的参数：
     * phone 手机号
     */
    @FormUrlEncoded
    @POST("user/sendverifycode")
    Observable<BaseBean> ObtainCode(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * phone 手机号
     * verifycode 验证码
     */
    @FormUrlEncoded
    @POST("user/verifycodelogin")
    Observable<UserEntry> LoginForAuthCode(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * phone 手机号
     * verifycode 验证码
     */
    @FormUrlEncoded
    @POST("user/signin")
    Observable<UserEntry> Login(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * phone 手机号
     * password 密码
     * verifycode 验证码
     */
    @FormUrlEncoded
    @POST("user/signup")
    Observable<UserEntry> Register(@FieldMap Map<String, Object> map);

    /**
     * 忘记密码
     * 请求携带的参数：
     * password 第一个输入的密码
     * phone 手机号码
     * verifycode 验证码
     */
    @FormUrlEncoded
    @POST("user/forgetpassword")
    Observable<UserEntry> Forgetpassword(@FieldMap Map<String, Object> map);



    /**
     * 获取订单列表
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("order/passengerUnderwayOrder")
    Observable<MyOrderBean> getOrder(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * evaluationscore 评价分数
     * contradiction 您觉得司机哪里不足（需要传id 多个用逗号隔开）
     * evaluationcontent 其它评价内容
     * ranurserid 订单id
     * isrecommend 是否推荐 1 2
     */
    @FormUrlEncoded
    @POST("comments/ordercomments")
    Observable<BaseBean> comment(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * orderid 订单id
     * cause 取消原因
     */
    @FormUrlEncoded
    @POST("express/cancelorderone")
    Observable<CancelOrderBean> cancelOrder(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * orderid 订单id
     * cause 取消原因
     */
    @FormUrlEncoded
    @POST("express/cancelorder")
    Observable<CancelOrderBean> cancelOrder_1(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * orderid 订单id
     * month 开票月份(2016-11,2016-12)
     * commissionpay 是否需要手续费 1 是   2 否
     */
    @FormUrlEncoded
    @POST("invoice/invoice")
    Observable<BaseBean> subInvoice(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * billmonth 开票月份
     */
    @FormUrlEncoded
    @POST("invoice/invoiceHistoryList")
    Observable<InvoiceHistoryBean> invoiceHistory(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * starthistory 自定义搜索开始日期（2016-08-01）
     * endhistory 自定义搜索结束日期（2016-09-01）
     */
    @FormUrlEncoded
    @POST("express/changeHistory")
    Observable<HisToryBean> getHistory(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * terminal 订单终点
     * reason 反馈原因
     */
    @FormUrlEncoded
    @POST("feedback/feedback")
    Observable<BaseBean> feedback(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("user/personalinformation")
    Observable<UserEntry> personalinformation(@FieldMap Map<String, Object> map);

    /**
     * 修改手机号
     * 请求携带的参数：
     * token
     * userid
     * verifycode
     * phone
     * newphone
     */
    @FormUrlEncoded
    @POST("user/changemobile")
    Observable<BaseBean> modifyPhoneNumber(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * phone 手机号
     */
    @FormUrlEncoded
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendverifycodebyuid(@FieldMap Map<String, Object> map);

    /**
     * 支付宝支付
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * paypass 快车放买单输入密码
     * code  订单
     * paytype 支付方式  1 支付宝 2 微信 3 余额（去掉）
     */

    @FormUrlEncoded
    @POST("express/payexpressorder")
    Observable<AliPayBean> boardingAndPay(@FieldMap Map<String, Object> map);
    /**
     * 微信支付
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * paypass 快车放买单输入密码
     * code  订单
     * paytype 支付方式  1 支付宝 2 微信 3 余额（去掉）
     */

    @FormUrlEncoded
    @POST("express/payexpressorder")
    Observable<WXPayBean> boardingAndPaywx(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(@FieldMap Map<String, Object> map);



    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * username 真实姓名
     * phone 修改后 手机号码
     * sex 性别
     * birthday 生日
     * startrecommend 推荐人编号
     * headicon 头像（没修改不用传 file）
     * idcardurl 身份证正面
     * idcardurlFront 身份证反面
     * personalauth 人像面
     */
    @Multipart
    @POST("user/editprofile")
    Observable<UserEntry> UpdatePersonnal(@Part MultipartBody.Part uid, @Part MultipartBody.Part token, @Part MultipartBody.Part nickname, @Part MultipartBody.Part gender,
                                          @Part MultipartBody.Part age, @Part MultipartBody.Part signature, @Part MultipartBody.Part profession, @Part MultipartBody.Part hometown,
                                          @Part MultipartBody.Part hobby, @Part MultipartBody.Part avatar);

    /**
     * 获取消息
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("message/messagelists")
    Observable<MessagessBean> Message(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * signread 消息读取状态 （1 全部 2 单条）
     * msgid 消息id  （单条携带）
     * state 类型（1 公告 2 系统 3 单条）  --注释--
     * term  循环参数  示例  1.2.3
     */
    @FormUrlEncoded
    @POST("message/signread")
    Observable<BaseBean> readmessage(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token
     * userid
     */
    @FormUrlEncoded
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> gettransactionrecordlist(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token
     * userid
     */
    @FormUrlEncoded
    @POST("order/orderlist")
    Observable<OrderEntity> getroutelist(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("order/orderlist")
    Observable<OrderDetaileBean> orderDetaile(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * password 旧密码
     * repetition 重复新密码
     * newpassword 新密码
     */
    @FormUrlEncoded
    @POST("user/changepassword")
    Observable<BaseBean> changeLoginPassword(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * ranurserid 订单id
     */
    @FormUrlEncoded
    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> getEvaluate(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * amount 提现金额
     * withdrawalcid 体现卡号
     * userid 用户Id
     */
    @FormUrlEncoded
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> withdraw(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("bankcard/bankcardlists")
    Observable<BankBean> mycard(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * cardid 卡号
     * cardaddress 开户行
     * cardname 持卡人姓名
     * cardphone 银行预留电话
     */
    @FormUrlEncoded
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindbank(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * cardid 删除id
     */
    @FormUrlEncoded
    @POST("bankcard/deletecard")
    Observable<BaseBean> deletecard(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * ---- cartype
     * vehiclemodel 车型
     */
    @FormUrlEncoded
    @POST("car/vehiclemodeltwo")
    Observable<CartypeBean> vehiclemodel(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * iid 0
     */
    @FormUrlEncoded
    @POST("car/vehiclebrandtwo")
    Observable<CartypeBean> vehiclebrand(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     */
    @FormUrlEncoded
    @POST("car/vehiclecolor")
    Observable<ColorBean> vehiclecolor(@FieldMap Map<String, Object> map);

    /**
     * 身份证、行驶证认证
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * vehiclemodel 车型
     * vehiclebrand 车牌
     * licenseplatenumber 车牌号
     * service 营运证编号
     * vehiclecolor 颜色
     * organization 所属机构
     * function  功能 1 用于设定 城市 2城间
     * germencarnumber 车牌号拍照
     * cartype 车类型
     */
    @Multipart
    @POST("user/drivinglicencecertify")
    Observable<AuthBean> Drivinglicencecertify(@Part MultipartBody.Part uid, @Part MultipartBody.Part token, @Part MultipartBody.Part realName, @Part MultipartBody.Part drivingLicenseNumber,
                                               @Part MultipartBody.Part receiveDate, @Part MultipartBody.Part isModify, @Part MultipartBody.Part certifyId, @Part MultipartBody.Part drivingLicensePhoto,
                                               @Part MultipartBody.Part gender, @Part MultipartBody.Part age, @Part MultipartBody.Part cityName);


    /**
     * 身份证、行驶证认证
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * vehiclemodel 车型
     * vehiclebrand 车牌
     * licenseplatenumber 车牌号
     * service 营运证编号
     * vehiclecolor 颜色
     * organization 所属机构
     * function  功能 1 用于设定 城市 2城间
     * germencarnumber 车牌号拍照
     */


    @Multipart
    @POST("user/drivingpermitcertify")
    Observable<AuthBean> Drivinglicensecertify(@Part MultipartBody.Part uid, @Part MultipartBody.Part token, @Part MultipartBody.Part licencePlate, @Part MultipartBody.Part ownerName,
                                               @Part MultipartBody.Part vehicleBrand, @Part MultipartBody.Part vehicleRegistrationDate, @Part MultipartBody.Part engineNumber, @Part MultipartBody.Part certifyId
            , @Part MultipartBody.Part drivingPermitPhoto);


    /**
     * 请求携带的参数：
     */
    @GET("config/share")
    Observable<RecommendBean> getrecommend();


    /**
     * 请求携带的参数：
     * ----  Switch   预约0 实时1 快递切换2
     * token 用户唯一令牌
     * userid 用户ID
     * judgmentstate 0
     * startarea 出发地编号
     * sendpeople 寄件人
     * statephone 寄件人手机号
     * getarea 收货人编号
     * getpeople 收货人姓名
     * getphone 收货人手机号
     * specialdemand 顺带特殊要求
     * express  物品名称
     * inweight 物品重量
     * exproider 街道
     * expcustomer 街道(收货人)
     */
    @FormUrlEncoded
    @POST("express/publishexpress")
    Observable<CallCarBean> callCar(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * expressid 订单编号
     */
    @FormUrlEncoded
    @POST("express/priceDetail")
    Observable<Order_DetailsBean> getOrderDetails(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * useramount 0
     * vouchermoney 优惠券金额
     * coupontype 优惠卷类型  1 立减 2 打折
     * expressid 订单
     */

    @FormUrlEncoded
    @POST("order/getpaymentamount")
    Observable<PayMentAmountBean> getPayMentAmount(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * expressthank 感谢费
     * expressid 订单
     */
    @FormUrlEncoded
    @POST("express/addthankfee")
    Observable<BaseBean> addTank(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     */
    @GET("config/recommend/share")
    Observable<RecommendBean> getRecommendShare();
    /**
     * 命令携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * categoryid 分类ID
     */
    @FormUrlEncoded
    @POST("report/report")
    Observable<BaseBean> appeal(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * expressid 订单
     */

    @FormUrlEncoded
    @POST("report/report")
    Observable<BaseBean> complain(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * fromid 出发地父级id
     * fromtown 出发地所属区县
     * fromcity 出发地所属城市
     * fromprovinice 出发地所属省份
     * fromcountry 出发地所属国家
     * fromdetail 出发地详细地址 街道详显
     * fromname 出发地名称 （市 区 ）
     * toid 目的地父级id
     * totown 目的地所属区县
     * tocity 目的地所属城市
     * toprovinice 目的地所属省份
     * tocountry 目的地所属国家
     * todetail 街道详显
     * toname  目的地名称 （市 区）
     */
    @FormUrlEncoded
    @POST("user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(@FieldMap Map<String, Object> map);


    /**
     * 请求携带的参数：
     * token 用户唯一令牌
     * userid 用户ID
     * iid 经常地址ID
     */

    @FormUrlEncoded
    @POST("user/getcommonaddress")
    Observable<CommonAddressEntity> getCommonAddress(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * clickone 快车
     * clicktwo 快运
     * clickthree 拨打电话
     * clickfour 分享链接
     * clickfive 轮播图
     */
    @FormUrlEncoded
    @POST("ad/getimg")
    Observable<BannarBean> getPriture(@FieldMap HashMap<String, Object> map);

    /**
     * 真实姓名和身份证验证
     * 需要实名手机号(就是用户的手机号吧)，真实姓名，身份证号
     */
    @FormUrlEncoded
    @POST("user/autonym")
    Observable<RelanameAuthBean> relanameauth(@FieldMap Map<String, Object> map);

    /**
     * Form-encoded POST to order/strokesharelink. Each map entry becomes one form field, and its
     * value is written with toString(). Retrofit throws IllegalArgumentException before anything
     * is sent if the map itself, any key or any value is null. Callers must therefore leave out a
     * parameter they have no value for rather than put null into the map. An empty map is accepted
     * and sends an empty form body. The request only goes out when the returned Observable is
     * subscribed, and every further subscription sends it again.
     */
    @FormUrlEncoded
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@FieldMap Map<String, Object> map);

    /**
     * 获取配置信息
     */
    @FormUrlEncoded
    @POST("config/redisConfiguration")
    Observable<ConfigBean> getConfig(@FieldMap Map<String, Object> map);

    /**
     * Uses the same form-encoded field map as the other calls, so the same null rules apply.
     * Nothing reaches user/signout until the Observable is subscribed, so a caller that builds
     * this call and never subscribes has not signed out on the server side.
     */
    @FormUrlEncoded
    @POST("user/signout")
    Observable<BaseBean> signout(@FieldMap Map<String, Object> map);

    /**
     * 注销账号
     * 请求携带的参数：
     * token
     * uid
     */
    @FormUrlEncoded
    @POST("user/writeoff")
    Observable<BaseBean> writeoff(@FieldMap Map<String, Object> map);

    /**
     * 请求携带的参数：
     * token
     * userid
     */
    @FormUrlEncoded
    @POST("order/getstrokrid")
    Observable<StrokeIdBean> getStoreid(@FieldMap Map<String, Object> map);

    /**
     * /车型和价格 接口
     * 请求携带的参数：
     * areaone 父级id
     * areatwo city编码
     * carcategory 车型
     * publishmode 抢单方式  1 一口价（穿价格） 2 议价
     * bangingprice 一口价 ---- 红包金额---不穿
     * schedulingid 调度公司id（未加入调度传0）
     * avenuemodel 行驶里程（未加入调度或者议价传 Null 已加入 且一口发单 必传）
     */

    @FormUrlEncoded
    @POST("price/calculateExpressPrice")
    Observable<PirceBean> getPirce(@FieldMap Map<String, Object> map);

    /**
     * 获取紧急联系人
     * 请求携带的参数：
     * token 用户
     * userid 用户id
     */
    @FormUrlEncoded
    @POST("user/emergencycontactlists")
    Observable<EmergencyContactListBean> getEmergencyContactList(@FieldMap Map<String, Object> map);

    /**
     * 删除紧急联系人
     * 请求携带的参数：
     * token 用户
     * userid 用户id
     * iid id
     */
    @FormUrlEncoded
    @POST("user/deleteemergencycontact")
    Observable<BaseBean> deleteEmergencyContact(@FieldMap Map<String, Object> map);

    /**
     * 紧急联系人
     * 请求携带的参数：
     * token 用户
     * userid 用户id
     * name 联系人姓名
     * phone 联系人电话
     */
    @FormUrlEncoded
    @POST("user/addemergencycontact")
    Observable<BaseBean> addEmergencyContact(@FieldMap Map<String, Object> map);

    /**
     * 司机信息
     * 需要 ….token…userid…orderid ,   返回 …[司机 信息，登陆账号，真实姓名，车牌号，公司，电话，公司电话，投诉电话，上面两个要定义好了叫后台写进去，城市]
     */

    @FormUrlEncoded
    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans> getDriverinfo(@FieldMap Map<String, Object> map);

    /**
     * 紧急呼叫
     *
     * @returns {array} 数组元素包含tel：紧急呼叫号码 , name：紧急呼叫提示语言 。
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();

    /**
     * 服务热线
     * 请求携带的参数：
     * token
     * userid
     */
    @FormUrlEncoded
    @POST("contactUs/commit")
    Observable<BaseBean> getContact(@FieldMap Map<String, Object> map);

    /**
     * 获取优惠券列表
     * 需要 ….token…userid
     */
    @FormUrlEncoded
    @POST("mycoupon/mycouponlists")
    Observable<CouponBean> getcouponlist(@FieldMap Map<String, Object> map);

    /**
     * 获取可用优惠券列表
     */

    @FormUrlEncoded
    @POST("mycoupon/usablecouponlist")
    Observable<CouponBean> getAvailableCouponList(@FieldMap Map<String, Object> map);

    /**
     * Form-encoded POST to message/unreadcount, with the same field map rules as the calls above.
     * Each subscription sends a new request, so polling by resubscribing costs one round trip per
     * poll. Two subscribers to the same Observable also send two separate requests.
     */
    @FormUrlEncoded
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(@FieldMap Map<String, Object> map);


}
