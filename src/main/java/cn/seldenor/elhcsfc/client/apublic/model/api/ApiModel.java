/*
 * Builds the request parameters for the client's server calls, covering accounts, verification
 * codes, certification uploads, trips, payments, coupons, contacts and settings, and returns the
 * rx Observable that the matching ApiService method produces. A single shared instance is created
 * lazily, and every call goes through getService() inherited from BaseModel, with getServiceClass
 * naming ApiService as the service type. Most methods copy their arguments into an ArrayMap keyed
 * by the server's field names. The upload methods build multipart parts instead and keep the file
 * part in a shared field that each of them clears first. The rest forward a map the caller has
 * already built, unchanged.
 */
package cn.seldenor.elhcsfc.client.apublic.model.api;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.base.BaseModel;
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
import cn.seldenor.elhcsfc.client.apublic.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Lazily created singleton that fills BaseModel's two type parameters with the service interface
 * and this class itself. Every caller shares one instance, and with it the multipart fields
 * declared below.
 */
public class ApiModel extends BaseModel<ApiService, ApiModel> {
    /**
     * Marked volatile so that a thread reading it outside the lock in getInstance sees either null
     * or a fully constructed instance.
     */
    private static volatile ApiModel apiModel = null;
    /**
     * Private, so getInstance is the only way to obtain an ApiModel.
     */
    private ApiModel() {
    }
    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, made while holding the class lock, stops a second thread that waited on the
     * lock from creating another instance.
     */
    public static ApiModel getInstance() {
        if (apiModel == null) {
            synchronized (ApiModel.class) {
                if (apiModel == null) {
                    apiModel = new ApiModel();
                }
            }
        }
        return apiModel;
    }
    /**
     * Instance state shared by the multipart methods. body holds the optional file part for the
     * two certification uploads and the profile update, and each of those methods sets it to null
     * before deciding whether to attach a file. The remaining parts are written only by
     * getUpdatepresonnal. Because the model is a singleton, these values persist between calls
     * until the next upload method overwrites them.
     */
    MultipartBody.Part body, nicknameParam, signatureParam,
            professionParam, genderParam, ageParam, hometownParam, hobbyParam;

    /**
     * Supplies ApiService as the service type BaseModel works with, which is why each getService()
     * call below can name ApiService methods directly.
     */
    @Override
    protected Class<ApiService> getServiceClass() {
        return ApiService.class;
    }

    /**
     * 获取验证码(未登录的)
     */
    public Observable<BaseBean> ObtainCode(String mobile_phone, int verify_type) {
        // Values are stored as Object, so ints and doubles go into the map with their own types.
        // Only the two code-request keys are set here, with no uid or token.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify_type);
        return getService().ObtainCode(map);
    }

    /**
     * 获取验证码(登录后的)
     */
    public Observable<BaseBean> ObtainCodeAfterLogin(int uid, String token, String mobile_phone, int verify_type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Sends to the same ObtainCode service method as the logged-out variant. The only
        // difference is the uid and token placed in front of the phone and verify type.
        map.put("uid", uid);
        map.put("token", token);
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify_type);
        return getService().ObtainCode(map);
    }

    /**
     * 获取验证码(更换手机号时使用)
     */
    public Observable<BaseBean> sendverifycodebyuid(int uid, String token, String mobile_phone, int verify_type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("mobile_phone", mobile_phone);
        map.put("verify_type", verify_type);
        // This has the same fields as ObtainCodeAfterLogin but goes to a separate endpoint.
        return getService().sendverifycodebyuid(map);
    }

    /**
     * 注册
     */
    public Observable<UserEntry> Register(String mobile_phone, String password, String confirm_password,
                                          String nickname, String verify_code, String device_id,
                                          double lat, double lon) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        map.put("nickname", nickname);
        map.put("verify_code", verify_code);
        // The platform is always the literal "android", and the caller cannot override it.
        map.put("platform", "android");
        map.put("device_id", device_id);
        map.put("lat", lat);
        map.put("lon", lon);
        return getService().Register(map);
    }

    /**
     * 登录
     */
    public Observable<UserEntry> Login(String mobile_phone, String password, double lat, double lon, String device_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("password", password);
        // Coordinates are sent only when both are nonzero. For example, lat 0 with lon 116.4 sends
        // neither key, while lat 39.9 with lon 116.4 sends both.
        if (lat != 0 && lon != 0) {
            map.put("lat", lat);
            map.put("lon", lon);
        }
        map.put("platform", "android");
        map.put("device_id", device_id);
        // Every password login sends is_driver as 0. LoginForAuthCode and signOut send the same
        // value.
        map.put("is_driver", 0);
        return getService().Login(map);
    }

    /**
     * 登录(验证码登录)
     */
    public Observable<UserEntry> LoginForAuthCode(String mobile_phone,
                                                  String verify_code,
                                                  double lat,
                                                  double lon,
                                                  String device) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_code", verify_code);
        if (lat != 0 && lon != 0) {
            map.put("lat", lat);
            map.put("lon", lon);
        }
        map.put("platform", "android");
        // The device identifier goes under the key "device" here, whereas Register and Login use
        // "device_id".
        map.put("device", device);
        map.put("is_driver", 0);
        return getService().LoginForAuthCode(map);
    }

    /**
     * 忘记密码
     */
    public Observable<UserEntry> ForgetPassword(String mobile_phone, String verify_code, String new_password,
                                                String confirm_password) {
        // Sends both the new password and its confirmation. Nothing here compares them, so any
        // check happens on the server.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("mobile_phone", mobile_phone);
        map.put("verify_code", verify_code);
        map.put("new_password", new_password);
        map.put("confirm_password", confirm_password);
        return getService().Forgetpassword(map);
    }

    /**
     * 驾驶证认证
     */
    public Observable<AuthBean> Drivinglicencecertify(int uid, String token, String real_name, String driving_license_number,
                                                      long receive_date, int is_modify, int certify_id,
                                                      String driving_license_photo,String city_name,String age,int gender) {
        // Multipart form fields carry text, so every number is turned into a string with + "". For
        // example, uid 42 becomes "42" and receive_date 1500000000000 becomes its decimal digits.
        MultipartBody.Part partuid = MultipartBody.Part.createFormData("uid", uid + "");
        MultipartBody.Part parttoken = MultipartBody.Part.createFormData("token", token);
        MultipartBody.Part realNameParam = MultipartBody.Part.createFormData("real_name", real_name);
        MultipartBody.Part genderParam = MultipartBody.Part.createFormData("gender", gender + "");
        MultipartBody.Part ageParam = MultipartBody.Part.createFormData("age", age);
        MultipartBody.Part cityParam = MultipartBody.Part.createFormData("city_name", city_name);
        MultipartBody.Part isModifyParam = MultipartBody.Part.createFormData("is_modify", is_modify + "");
        MultipartBody.Part certifyIdParam = MultipartBody.Part.createFormData("certify_id", certify_id + "");
        MultipartBody.Part drivingLicenseNumberParam = MultipartBody.Part.createFormData("driving_license_number", driving_license_number);
        MultipartBody.Part receiveDateParam = MultipartBody.Part.createFormData("receive_date", receive_date + "");
        // Clears the shared file part first. Without this, a call without a photo would resend the
        // file left by an earlier upload method.
        this.body = null;
        // TextUtils.isEmpty is true for both null and "", so either one leaves body null and no
        // photo part is built.
        if (!TextUtils.isEmpty(driving_license_photo)) {
            // Wraps the file at the given path with OkHttp's File overload, which reads the file's
            // bytes only when the request body is written.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(driving_license_photo));
            // The full path string is given as the part's filename, not just the last path
            // segment.
            this.body = MultipartBody.Part.createFormData("driving_license_photo", driving_license_photo, body);
        }
        // Here body resolves to the field this.body, because the local RequestBody named body went
        // out of scope with the if block. Arguments are listed in the order the ApiService method
        // declares them, not the order the parts were built, so a reordering must match that
        // signature.
        return getService().Drivinglicencecertify(partuid, parttoken, realNameParam, drivingLicenseNumberParam, receiveDateParam, isModifyParam, certifyIdParam, body, genderParam, ageParam,cityParam);
    }
    /**
     * 车辆认证
     */
    public Observable<AuthBean> Drivinglicensecertify(int uid, String token,String licence_plate,
                                                      String owner_name, String vehicle_brand, long vehicle_registration_date, String engine_number,
                                                      int certify_id, String driving_permit_photo) {
        // Same pattern as Drivinglicencecertify, with vehicle fields in place of license fields.
        // There is no is_modify part here.
        MultipartBody.Part partuid = MultipartBody.Part.createFormData("uid", uid + "");
        MultipartBody.Part parttoken = MultipartBody.Part.createFormData("token", token);
        MultipartBody.Part licencePlateParam = MultipartBody.Part.createFormData("licence_plate", licence_plate);
        MultipartBody.Part ownerNameParam = MultipartBody.Part.createFormData("owner_name", owner_name);
        MultipartBody.Part vehicleBrandParam = MultipartBody.Part.createFormData("vehicle_brand", vehicle_brand);
        MultipartBody.Part vehicleRegistrationDateParam = MultipartBody.Part.createFormData("vehicle_registration_date", vehicle_registration_date + "");
        MultipartBody.Part engineNumberParam = MultipartBody.Part.createFormData("engine_number", engine_number);
        MultipartBody.Part certifyIdParam = MultipartBody.Part.createFormData("certify_id", certify_id + "");
        // Resets the shared file part for the same reason as in Drivinglicencecertify, so a call
        // without driving_permit_photo sends no file.
        this.body = null;
        if (!TextUtils.isEmpty(driving_permit_photo)) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(driving_permit_photo));
            this.body = MultipartBody.Part.createFormData("driving_permit_photo", driving_permit_photo, body);
        }
        // As in the license upload, body here is the field, which holds either null or the permit
        // photo part built just above.
        return getService().Drivinglicensecertify(partuid, parttoken, licencePlateParam, ownerNameParam, vehicleBrandParam,
                vehicleRegistrationDateParam, engineNumberParam, certifyIdParam, body);
    }

    /**
     * 消息中心
     */
    public Observable<MessagessBean> Message(int uid, String token, int page) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("page", page);
        return getService().Message(map);
    }

    /**
     * 标记已读消息
     *
     */
    public Observable<BaseBean> readmessage(int uid, String token, int message) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The parameter named message is sent under the key message_id.
        map.put("message_id", message);
        return getService().readmessage(map);
    }

    /**
     * 退出登录
     */
    public Observable<BaseBean> signOut(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // Sends is_driver 0, like the login methods. writeOff below sends only uid and token.
        map.put("is_driver", 0);
        return getService().signout(map);
    }

    /**
     * 注销账号
     */
    public Observable<BaseBean> writeOff(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().writeoff(map);
    }

    /**
     * 个人信息
     */
    public Observable<UserEntry> getpersonalinformation(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The fixed service_type value 11 is also sent by gettransactionrecordlist.
        map.put("service_type", 11);
        return getService().personalinformation(map);
    }

    /**
     * 发送修改个人信息请求
     */
    public Observable<UserEntry> getUpdatepresonnal(int uid,
                                                    String token,
                                                    String nickname,
                                                    int gender,
                                                    String age,
                                                    String signature,
                                                    String profession,
                                                    String hometown,
                                                    String hobby,
                                                    String avatar) {
        // uid and token are always sent. Every other profile field becomes an optional part that
        // stays null when its value is judged empty.
        MultipartBody.Part partuid = MultipartBody.Part.createFormData("uid", uid + "");
        MultipartBody.Part parttoken = MultipartBody.Part.createFormData("token", token);
        // A chained assignment clears all seven optional part fields. Any field not supplied in
        // this call is therefore passed as null rather than keeping the value from a previous
        // profile update.
        nicknameParam = genderParam = ageParam = signatureParam = professionParam = hometownParam = hobbyParam = null;
        if (!StringUtils.isEmpty(nickname)) {
            nicknameParam = MultipartBody.Part.createFormData("nickname", nickname);
        }
        // gender is an int, so gender + "" is always its decimal text, for example 0 becomes "0".
        // That text is what StringUtils.isEmpty checks.
        if (!StringUtils.isEmpty(gender + "")) {
            genderParam = MultipartBody.Part.createFormData("gender", gender + "");
        }
        // age is already a String, and the + "" concatenation turns a null age into the
        // four-character text "null" before the check.
        if (!StringUtils.isEmpty(age + "")) {
            ageParam = MultipartBody.Part.createFormData("age", age + "");
        }
        if (!StringUtils.isEmpty(signature)) {
            signatureParam = MultipartBody.Part.createFormData("signature", signature);
        }
        if (!StringUtils.isEmpty(profession)) {
            professionParam = MultipartBody.Part.createFormData("profession", profession);
        }
        if (!StringUtils.isEmpty(hometown)) {
            hometownParam = MultipartBody.Part.createFormData("hometown", hometown);
        }
        if (!StringUtils.isEmpty(hobby)) {
            hobbyParam = MultipartBody.Part.createFormData("hobby", hobby);
        }
        // Clears the shared file part, then attaches the avatar only when the path is non-empty. A
        // profile update without a new avatar therefore never resends a previous upload's file.
        this.body = null;
        if (!TextUtils.isEmpty(avatar)) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), new File(avatar));
            this.body = MultipartBody.Part.createFormData("avatar", avatar, body);
        }
        // As in the certification methods, body here is the field this.body.
        return getService().UpdatePersonnal(partuid, parttoken, nicknameParam, genderParam, ageParam, signatureParam, professionParam, hometownParam, hobbyParam, body);
    }

    /**
     * 行程列表(账号管理里面的)
     */
    public Observable<OrderEntity> getRoutelist(int uid, String token, int by_no, int is_driver, int service_type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // by_no is forwarded as given, and is_driver and service_type come from the caller, unlike
        // the fixed values used elsewhere.
        map.put("by_no", by_no);
        map.put("is_driver", is_driver);
        map.put("service_type", service_type);
        return getService().getroutelist(map);
    }

    /**
     * 优惠券列表
     */
    public Observable<CouponBean> getCouponlist(int uid, String token, int by_no, int orderId) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        // -1 means "no order", so order_id is left out. Any other value, including 0, is sent.
        if (orderId != -1) {
            map.put("order_id", orderId);
        }
        return getService().getcouponlist(map);
    }

    /**
     * 交易明细
     */
    public Observable<TransactionRecordBean> gettransactionrecordlist(int uid, String token, int by_no, int code, String date) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("by_no", by_no);
        map.put("code", code);
        // The date string is sent under the key year_month, and code under code, alongside the
        // fixed service_type 11.
        map.put("year_month", date);
        map.put("service_type", 11);
        return getService().gettransactionrecordlist(map);
    }

    /**
     * 绑定银行卡
     */
    public Observable<BaseBean> bindbank(int uid, String token, String name, String bank_card, String bank_card_type,
                                         String verify_code, String mobile, String city, String line_number) {
        // Nine fields are sent as given, with no emptiness checks. Those include the card number,
        // the card type as text and the verify code.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("name", name);
        map.put("bank_card", bank_card);
        map.put("bank_card_type", bank_card_type);
        map.put("verify_code", verify_code);
        map.put("mobile", mobile);
        map.put("city", city);
        map.put("line_number", line_number);
        return getService().bindbank(map);
    }

    /**
     * 我的银行卡
     */
    public Observable<BankBean> mycard(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().mycard(map);
    }

    /**
     * 实名认证
     */
    public Observable<RelanameAuthBean> relaname(int uid, String token, String real_name, String identity_card) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The real name and identity card number are sent as plain map values alongside uid and
        // token.
        map.put("real_name", real_name);
        map.put("identity_card", identity_card);
        return getService().relanameauth(map);
    }

    /**
     * 删除银行卡
     */
    public Observable<BaseBean> deleteCard(int uid, String token, int card_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("card_id", card_id);
        return getService().deletecard(map);
    }

    /**
     * 设置常用地址
     */
    public Observable<BaseBean> setCommonAddress(int uid, String token, String address, double lon, double lat,
                                                 String city, String cityCode, String district, int addressCode) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("address", address);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("city", city);
        // The camel-case parameters are sent under snake-case keys: cityCode as city_code and
        // addressCode as address_code.
        map.put("city_code", cityCode);
        map.put("district", district);
        map.put("address_code", addressCode);
        return getService().setCommonAddress(map);
    }

    /**
     * 获取常用地址
     */
    public Observable<CommonAddressEntity> getCommonAddress(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getCommonAddress(map);
    }

    /**
     * strokeid
     */
    public Observable<StrokeIdBean> getStrokeid(int uid, String token, int order_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The result is typed as StrokeIdBean, but the ApiService method called is getStoreid.
        map.put("order_id", order_id);
        return getService().getStoreid(map);
    }

    /**
     * 更换手机号
     */
    public Observable<BaseBean> modifyPhoneNumber(int uid, String token, String phoneNumber, String code) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The new number is sent under new_mobile, together with the verify code presumably
        // obtained through sendverifycodebyuid.
        map.put("new_mobile", phoneNumber);
        map.put("verify_code", code);
        return getService().modifyPhoneNumber(map);
    }

    /**
     * 更换登录密码
     */
    public Observable<BaseBean> changeLoginPassword(int uid, String token, String code, String password) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("verify_code", code);
        map.put("new_password", password);
        return getService().changeLoginPassword(map);
    }

    /**
     * 获取紧急联系人
     */
    public Observable<EmergencyContactListBean> getEmergencyContactList(int uid, String token) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getEmergencyContactList(map);
    }

    /**
     * 添加紧急联系人
     */
    public Observable<BaseBean> addEmergencyContact(int uid, String token, String mobile, String name) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The caller passes mobile before name, while the keys are contact_name and
        // contact_mobile. Swapping the arguments at a call site would swap the stored values.
        map.put("contact_name", name);
        map.put("contact_mobile", mobile);
        return getService().addEmergencyContact(map);
    }

    /**
     * 删除紧急联系人
     */
    public Observable<BaseBean> deleteEmergencyContact(int uid, String token, int id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // id is the contact's identifier as used by the server; it is sent under the plain key id.
        map.put("id", id);
        return getService().deleteEmergencyContact(map);
    }

    /**
     * 获取可用优惠券列表
     */
    public Observable<CouponBean> getAvailableCouponList(int uid, String token, int serviceType, String price) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("service_type", serviceType);
        // price is passed as a String, so its formatting, such as "12.50", reaches the server
        // unchanged.
        map.put("price", price);
        return getService().getAvailableCouponList(map);
    }

    /**
     * 意见反馈
     */
    public Observable<BaseBean> feedback(int uid, String token, String content) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("content", content);
        return getService().feedback(map);
    }

    /**
     * 提现
     */
    public Observable<BaseBean> getWithdraw(int uid, String token, String amount, int card_id, int service_type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // amount is a String for the same reason. card_id selects the bound card, presumably one
        // returned by mycard.
        map.put("amount", amount);
        map.put("card_id", card_id);
        map.put("service_type", service_type);
        return getService().withdraw(map);
    }

    /**
     * 最新推荐活动
     */
    public Observable<RecommendBean> recommend() {
        // Takes no arguments and builds no map, so it can run before login.
        return getService().getrecommend();
    }

    /**
     * 最新推荐活动2
     */
    public Observable<RecommendBean> recommendShare() {
        return getService().getRecommendShare();
    }

    /**
     * The typed overload of complain. It builds the map from seven fields, with user_id as the
     * user being complained about, distinct from the sender's uid.
     */
    public Observable<BaseBean> complain(int uid, String token, int user_id, int order_id, String text, int is_driver, String label) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("order_id", order_id);
        map.put("text", text);
        map.put("is_driver", is_driver);
        map.put("label", label);
        return getService().complain(map);
    }
    /**
     * The caller's map goes to the same complain endpoint as the complain above, with no keys added.
     */
    public Observable<BaseBean> complain(Map<String, Object> map) {
        return getService().complain(map);
    }

    /**
     * Carries the same keys as the typed complain except text, and goes to the appeal service
     * method.
     */
    public Observable<BaseBean> appeal(int uid, String token, int user_id, int order_id, int is_driver, String label) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("order_id", order_id);
        map.put("is_driver", is_driver);
        map.put("label", label);
        return getService().appeal(map);
    }

    /**
     * 车品牌
     *
     */
    public Observable<CartypeBean> vehiclebrand(int uid, String token, int max_results) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // The parameter max_results is sent under the key count.
        map.put("count", max_results);
        return getService().vehiclebrand(map);
    }

    /**
     * 车型
     *
     */
    public Observable<CartypeBean> vehiclemodel(int uid, String token, int parent_id, String city_code) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("parent_id", parent_id);
        map.put("city_code", city_code);
        // count is always 1000 for models, so the caller cannot choose it, unlike vehiclebrand.
        map.put("count", 1000);
        return getService().vehiclemodel(map);
    }

    /**
     * 车辆颜色
     *
     */
    public Observable<ColorBean> vehiclecolor(int uid, String token, int car_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // car_id is the identifier whose colors are requested; only uid, token and car_id are
        // sent.
        map.put("car_id", car_id);
        return getService().vehiclecolor(map);
    }


    /**
     * 检查更新
     */
    public Observable<UpdateInfoBean> checkUpdateInfo(int clientType, int appType, int versionCode) {
        // Sends no uid or token, so an update check needs no session.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("client_type", clientType);
        map.put("app_type", appType);
        map.put("version_code", versionCode);
        return getService().checkUpdateInfo(map);
    }

    /**
     * 获取未读消息数
     */
    public Observable<UnreadMsgCountBean> getUnreadMsgCount(int uid, String token) {
        // Only uid and token are sent; the count comes back in UnreadMsgCountBean.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        return getService().getUnreadMsgCount(map);
    }
    /**
     * 联系我们
     */
    public Observable<BaseBean> contact(int uid, String token, String content, String cause, String email) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        // Each of content, cause and email is sent only when it is non-empty. Passing null or ""
        // for email, for example, leaves the email key out of the map entirely.
        if (!TextUtils.isEmpty(content)){
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(cause)){
            map.put("cause", cause);
        }
        if (!TextUtils.isEmpty(email)){
            map.put("email", email);
        }
        return getService().getContact(map);
    }

    /**
     * 获取价格
     */
    public Observable<PirceBean> getCarPrice(Map<String, Object> map) {
        // From here on, most methods forward a map the caller built, adding no keys. Every field,
        // including uid and token where needed, must already be in it.
        return getService().getPirce(map);
    }

    /**
     * 呼叫车
     */
    public Observable<CallCarBean> callCar(Map<String, Object> map) {
        return getService().callCar(map);
    }

    /**
     * 获取订单信息
     */
    public Observable<MyOrderBean> getOrderInfo(Map<String, Object> map) {
        // The MyOrderBean result comes from the service method getOrder.
        return getService().getOrder(map);
    }

    /**
     * 取消订单
     */
    public Observable<CancelOrderBean> cancelOrder(Map<String, Object> map) {
        // cancelOrder and cancelOrder_1 both return CancelOrderBean but call different service
        // methods, so callers pick the endpoint by which one they use.
        return getService().cancelOrder(map);
    }

    //获取订单详情
    public Observable<OrderDetaileBean> getOrderDetaile(Map<String, Object> map) {
        return getService().orderDetaile(map);
    }

    /**
     * Returns only a BaseBean, so the caller learns just the outcome status fields BaseBean
     * carries.
     */
    public Observable<BaseBean> addTank(Map<String, Object> map) {
        return getService().addTank(map);
    }

    /**
     * 取消订单
     */
    public Observable<CancelOrderBean> cancelOrder_1(Map<String, Object> map) {
        return getService().cancelOrder_1(map);
    }

    /**
     * 微信支付
     */
    public Observable<WXPayBean> boardingAndPaywx(Map<String, Object> map) {
        // Requests the payment data for the WeChat Pay flow, returned as WXPayBean.
        return getService().boardingAndPaywx(map);
    }

    //支付宝支付
    public Observable<AliPayBean> pay(Map<String, Object> map) {
        // Despite the name pay, this calls boardingAndPay and returns AliPayBean, which makes it
        // the Alipay counterpart of boardingAndPaywx.
        return getService().boardingAndPay(map);
    }

    /**
     * 评论
     */
    public Observable<BaseBean> comment(Map<String, Object> map) {
        return getService().comment(map);
    }

    /**获取司机信息
     */
    public Observable<DriverInfoBeans> getDriverinfo(Map<String, Object>map){
        // Forwards the caller's map to getDriverinfo and returns the driver data as
        // DriverInfoBeans.
        return getService().getDriverinfo(map);
    }

    public Observable<StrokesharelinkBean>getStrokesharelink(Map<String,Object>map){
        // Forwards the caller's map to the service method Strokesharelink.
        return getService().Strokesharelink(map);
    }
    public Observable<EmergencycalleBean> getEmergencycalle(){
        // Takes no parameters, so no uid or token is sent.
        return getService().getEmergencycalle();
    }
    public Observable<PayMentAmountBean> getPayMentAmount(Map<String, Object>map){
        // Forwards the caller's map unchanged; the amount comes back in PayMentAmountBean.
        return getService().getPayMentAmount(map);
    }
   public Observable<Order_DetailsBean>getOrderDetails(Map<String, Object>map){
        // Differs from getOrderDetaile above: it calls the service method getOrderDetails and
        // returns Order_DetailsBean instead of OrderDetaileBean.
        return getService().getOrderDetails(map);
   }
   public Observable<EvaluatefinishBean>getEvaluate(int uid, String token, int order, int is_driver){
        ArrayMap<String, Object>map = new ArrayMap<>();
       // Writes uid, order id and is_driver to logcat at error level under the tag "---" on every
       // call. The token is not included in the log line.
       Log.e("---","uid:"+uid+"order_id:"+order+"is_deiver:"+is_driver);
        map.put("uid",uid);
        map.put("token",token);
        // The parameter named order is sent under the key order_id.
        map.put("order_id",order);
        map.put("is_driver",is_driver);
       return getService().getEvaluate(map);
   }
   public Observable<HisToryBean>getHistory(Map<String, Object>map){
        // Forwards the caller's map; the result type is HisToryBean.
        return getService().getHistory(map);
   }
   public Observable<InvoiceListBean>getInvoiceList(Map<String, Object>map){
        // The invoice methods below are all pass-throughs; the caller builds every key.
        return getService().getInvoiceList(map);
   }
   public Observable<BaseBean>subInvoice(Map<String, Object>map){
        // Submits the invoice request built by the caller and reports only a BaseBean outcome.
        return getService().subInvoice(map);
   }
   public Observable<InvoiceHistoryBean>invoiceHistory(Map<String, Object>map){
        // Invoice history uses its own service method, and the result comes back as
        // InvoiceHistoryBean.
        return getService().invoiceHistory(map);
   }
   public Observable<ConfigBean> getConfig(){

        // Sends a new empty HashMap on each call, so the configuration request carries no uid,
        // token or other keys.
        return getService().getConfig(new HashMap<String,Object>());
   }
   //banner图片
    public  Observable<BannarBean> getPriture(){

        // Same as getConfig: a new empty map is sent, and banner data comes back as BannarBean.
        return getService().getPriture(new HashMap<String,Object>());
    }
}
