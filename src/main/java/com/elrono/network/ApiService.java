/*
 * Declares the app's REST calls as a Retrofit interface: each method maps to one HTTP request
 * whose verb, URL, headers and body come from its annotations, and Retrofit generates the
 * implementation that performs it. Many endpoints are declared several times with different return
 * wrappers: Call for manual execute or enqueue, rx.Observable from RxJava 1, and Single,
 * Completable or io.reactivex.Observable from RxJava 2. The caller picks the wrapper that fits its
 * code, while the request stays the same. No method holds state; each invocation builds an
 * independent request, and the reactive forms send it only when subscribed.
 */
package com.elrono.network;

import com.google.gson.JsonObject;
import com.quadanix.alirtc.data.RtcParam;
import com.quadanix.health.chart.data.HealthData;
import com.quadanix.health.chart.data.HealthDataByPaging;
import com.quadanix.health.chart.data.HealthThreshold;
import com.quadanix.health.chart.data.ReqSearchHealthData;
import com.quadanix.health.measure.data.EcgRecord;
import com.quadanix.health.measure.net.rsp.XXRspSearchEcgDataByPaging;
import com.quadanix.tracks.location.data.LBSLocation;
import com.quadanix.tracks.location.data.LocationTrack;
import com.elrono.bean.Address;
import com.elrono.bean.Attribution;
import com.elrono.bean.BlueDevice;
import com.elrono.bean.Device;
import com.elrono.bean.DeviceReturn;
import com.elrono.bean.Discount;
import com.elrono.bean.Group;
import com.elrono.bean.Holiday;
import com.elrono.bean.ImageFiles;
import com.elrono.bean.KeyValue;
import com.elrono.bean.Manual;
import com.elrono.bean.Order;
import com.elrono.bean.PayOrder;
import com.elrono.bean.Person;
import com.elrono.bean.SOSRecord;
import com.elrono.bean.SOSRecordLocation;
import com.elrono.bean.ServiceProvider;
import com.elrono.bean.Serviceorder;
import com.elrono.bean.Street;
import com.elrono.bean.User;
import com.elrono.channel.common.GuardianChannel;
import com.elrono.http.request.ReqAddContact;
import com.elrono.http.request.ReqSaveUserStreetCommunity;
import com.elrono.http.request.ReqSearchFriend;
import com.elrono.http.request.ReqUpdateIotDeviceSos;
import com.elrono.http.response.RspChatSearch;
import com.elrono.pay.common.OrderCalcPrice;
import com.elrono.pay.common.OrderJjsjCheck;
import com.elrono.pay.request.ReqOrderAppPayment;
import com.elrono.pay.request.ReqQueryAppPaymentStatus;
import com.elrono.pay.response.RspOrderAppPaymentByAlipay;
import com.elrono.pay.response.RspOrderAppPaymentByWx;
import com.elrono.pay.response.RspOrderChargeAmounts;
import com.elrono.pay.response.RspQueryAppPaymentStatus;

import io.reactivex.Completable;
import io.reactivex.Single;

import rx.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * 创建人员和关联群组
     * @param person 人员信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("person/createPersonAndGroups")
    Observable<Person> createPersonAndGroups(@Body Person person);
    /**
     * Same JSON POST as createPersonAndGroups, but returned as a Call. The request goes out only
     * on execute, which blocks the calling thread, or on enqueue with a callback. A Call runs
     * once, so clone it to send the request again.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("person/createPersonAndGroups")
    Call<Person> createPersonAndGroupsCall(@Body Person person);

    /**
     * 更新人员信息和关联群组
     * @param password
     * @param personId
     * @param person
     * @return
     */
    @PUT("person/{id}/updatePersonAndGroups")
    Observable<Person> updatePersonAndGroups(@Header("operationpwd") String password, @Path("id") String personId, @Body Person person);
    /**
     * RxJava 2 twin of updatePersonAndGroups. The operation password travels in the operationpwd
     * header, and a null password omits the header rather than sending an empty one. The Single
     * emits the decoded Person, or fails with an HTTP error on a non-2xx status.
     */
    @PUT("person/{id}/updatePersonAndGroups")
    Single<Person> updatePersonAndGroupsRx(@Header("operationpwd") String password, @Path("id") String personId, @Body Person person);

    /**
     * 更新人员部分信息
     * @param personId 人员ID
     * @param person 人员信息
     * @return 更新结果
     */
    @PUT("person/{id}")
    Observable<Person> updatePerson(@Path("id") String personId, @Body Person person);
    /**
     * Single form of updatePerson. Each subscription issues a fresh PUT, so resubscribing or
     * retrying repeats the update.
     */
    @PUT("person/{id}")
    Single<Person> updatePersonRx(@Path("id") String personId, @Body Person person);

    /**
     * Plain GET of one person by id. The same request is declared again as getPersonRxAlt,
     * getPersonRx and getPersonCall in other wrappers.
     */
    @GET("person/{id}")
    Observable<Person> getPerson(@Path("id") String personId);
    /**
     * Sends the search text as a form field named input. The three searchFriend declarations share
     * one URL but differ in encoding: searchFriendsRx sends a converter-serialized ReqSearchFriend
     * body instead of form fields.
     */
    @FormUrlEncoded
    @POST("person/searchFriend")
    Observable<List<Person>> searchFriendsByInput(@Field("input") String input);
    @POST("person/searchFriend")
    Single<List<Person>> searchFriendsRx(@Body ReqSearchFriend reqSearchFriend);
    /**
     * Extends the form search with userRole and onlyUser. The Boolean is written as the text true
     * or false, and a null for either field drops it. For example, input "ab" with a null role and
     * onlyUser true posts input=ab&onlyUser=true.
     */
    @FormUrlEncoded
    @POST("person/searchFriend")
    Observable<List<Person>> searchFriendsByRole(@Field("input") String input, @Field("userRole") String userRole, @Field("onlyUser") Boolean onlyUser);

    /**
     * 通过电话号码或者身份证号码查询人员
     * @param identifier 电话号码或者身份证号码
     * @return 人员信息
     */
    @POST("person/searchByIdentifier/{input}")
    Observable<Person> searchPersonByIdentifierRx(@Path("input") String identifier);
    /**
     * Single twin of searchPersonByIdentifierRx. The identifier is URL-encoded into the last path
     * segment rather than the body, and since no body is declared, Retrofit sends an empty POST
     * body.
     */
    @POST("person/searchByIdentifier/{input}")
    Single<Person> searchPersonByIdentifier(@Path("input") String identifier);

    /**
     * 创建关联对象
     * @param password 操作密码
     * @param personId 人员ID
     * @param guardian 被关联人员信息
     * @return 创建结果
     */
    @POST("person/{id}/createGuardians")
    Observable<String> createGuardians(@Header("operationpwd") String password, @Path("id") String personId, @Body Object guardian);

    /**
     * 新建用户
     * @param mobile 手机号码
     * @param verifiCode 验证码
     * @param password 新建密码
     * @param registrationId
     * @param appPlatform
     * @param appVersion
     * @return
     */
    @FormUrlEncoded
    @POST("user/createClient")
    Observable<Person> createClient(@Field("mobile") String mobile, @Field("code") String verifiCode, @Field("password") String password, @Field("registration_id") String registrationId, @Field("appPlatform") String appPlatform, @Field("appVersion") String appVersion);

    /**
     * Signs in with identifier and password as form fields, alongside the push registration id and
     * the app platform and version. Form encoding percent-escapes characters such as & or = in the
     * password, so they cannot split fields.
     */
    @FormUrlEncoded
    @POST("auth/clientAuth")
    Single<Person> clientAuth(@Field("identifier") String identifier, @Field("password") String password, @Field("registration_id") String registrationId, @Field("appPlatform") String appPlatform, @Field("appVersion") String appVersion);

    /**
     * Call form, so nothing is sent until execute or enqueue. The new password goes in the
     * newPassword field, while createClient names its password field password. userRole is omitted
     * from the form when null.
     */
    @FormUrlEncoded
    @POST("user/resetPassword")
    Call<String> resetPassword(@Field("mobile") String mobile, @Field("code") String verifiCode, @Field("newPassword") String newPassword, @Field("userRole") String userRole);

    /**
     * 更新推送注册ID
     *
     * @param registration_id
     * @return
     */
    @FormUrlEncoded
    @POST("auth/uploadUmengToken")
    Completable uploadUmengToken(@Field("umengToken") String umengToken);

    /**
     * Completable, so the response body is discarded and only success or failure reaches the
     * subscriber. The id uses the same registration_id field name as createClient and clientAuth.
     */
    @FormUrlEncoded
    @POST("auth/updateRegistrationID")
    Completable updateRegistrationId(@Field("registration_id") String registration_id);

    /**
     * 获取当前用户
     */
    @GET("user/me")
    Single<User> getCurrentUser();
    /**
     * Identical GET of user/me to getCurrentUser. Both are cold Singles, so each subscription
     * sends its own request and nothing is shared between them.
     */
    @GET("user/me")
    Single<User> getCurrentUserAssistant();

    /**
     * No person id is passed, so the server decides whose channels are listed from the request
     * itself. addGuardianChannel and removeGuardianChannel change that set by channel id and
     * report only completion or an error.
     */
    @GET("person/getAllGuardianChannels")
    Single<List<GuardianChannel>> getAllGuardianChannels();

    @POST("person/addGuardianChannel")
    @FormUrlEncoded
    Completable addGuardianChannel(@Field("channelId") String channelId);

    @POST("person/removeGuardianChannel")
    @FormUrlEncoded
    Completable removeGuardianChannel(@Field("channelId") String channelId);


    /**
     * 获取群组
     *
     * @param groupId
     * @return
     */
    @GET("group/{id}")
    Call<Group> getGroup(@Path("id") String groupId);

    /**
     * Call form listing a group's members. exitGroup below removes one member by sending the
     * person id as a form field next to the group id in the path.
     */
    @GET("group/{id}/findMembers")
    Call<List<Group>> findGroupMembers(@Path("id") String groupId);

    @FormUrlEncoded
    @POST("group/{id}/exitGroup")
    Call<String> exitGroup(@Path("id") String groupId, @Field("person") String personId);

    /**
     * The converter serializes the whole map as the body, so its keys become top-level fields. The
     * path parameter is named friendId here, but it fills the id segment of group/{id}.
     */
    @POST("group/{id}/joinMessage")
    Observable<String> joinGroupMessage(@Path("id") String friendId, @Body Map<String, Object> message);

    /**
     * Completable form. The group comes from the path and the device from the imei form field;
     * only completion or an error is reported.
     */
    @FormUrlEncoded
    @POST("group/{id}/addMemberByQrcode")
    Completable addMemberByQrcode(@Path("id") String groupId, @Field("imei") String imei);

    /**
     * No body is declared, so Retrofit sends an empty POST body. addMemberCall and addGroupMembers
     * hit the same URL with a member map as the body instead.
     */
    @POST("group/{id}/addMember")
    Call<String> addGroupMember(@Path("id") String friendId);

    @POST("group/{id}/addMember")
    Call<String> addMemberCall(@Path("id") String groupId, @Body Map<String, Object> members);
    @POST("group/{id}/addMember")
    Observable<String> addGroupMembers(@Path("id") String groupId, @Body Map<String, Object> members);
    /**
     * The fixed sort in the path is kept and key is appended after it. For example, key "a"
     * requests keyValue?sort=sortIndex%20ASC&key=a, and a null key drops the filter but keeps the
     * sort.
     */
    @GET("keyValue?sort=sortIndex ASC")
    Call<List<KeyValue>> getKeyValuesCall(@Query("key") String key);
    @GET("keyValue?sort=sortIndex ASC")
    Observable<List<KeyValue>> getKeyValues(@Query("key") String key);
    /**
     * The client filter is fixed in the URL and parent is appended, so a null parent sends only
     * the client filter.
     */
    @GET("appmanual/searchManual?client=mobileapp_android")
    Observable<List<Manual>> searchManuals(@Query("parent") String parent);

    /**
     * Two declarations share servicestreet/query. With searchType and city alone, the reply
     * decodes as plain strings; with district added, it decodes as Street objects. The caller must
     * pick the declaration whose result type matches the searchType it sends.
     */
    @GET("servicestreet/query")
    Observable<List<String>> queryServiceStreetsByCity(@Query("searchType") String searchType, @Query("city") String city);
    @GET("servicestreet/query")
    Observable<List<Street>> searchServiceStreets(@Query("searchType") String searchType, @Query("city") String city, @Query("district") String district);

    /**
     * Returns the raw ResponseBody, which the subscriber must close to release the connection.
     */
    @FormUrlEncoded
    @POST("user/saveUserStreet")
    Observable<ResponseBody> saveUserStreet(@Field("personID") String personId, @Field("streetID") String streetId);

    /**
     * lbsAddress here and address below expose the same set of calls: list by a person query, get,
     * create, update and delete by id, in Call or rx.Observable form. Create and update send the
     * Address bean as the converter-serialized body.
     */
    @GET("lbsAddress")
    Observable<List<Address>> getLbsAddresses(@Query("person") String personId);
    @GET("lbsAddress/{id}")
    Call<Address> getLbsAddressCall(@Path("id") String id);
    @POST("lbsAddress")
    Observable<Address> createLbsAddress(@Body Address lbsAddress);
    @POST("lbsAddress")
    Call<Address> createLbsAddressCall(@Body Address lbsAddress);
    @PUT("lbsAddress/{id}")
    Call<Address> updateLbsAddressCall(@Path("id") String id, @Body Address lbsAddress);
    @PUT("lbsAddress/{id}")
    Observable<Address> updateLbsAddress(@Path("id") String id, @Body Address lbsAddress);
    @DELETE("lbsAddress/{id}")
    Observable<Address> deleteLbsAddress(@Path("id") String id);

    @GET("address/{id}")
    Call<Address> getAddressCall(@Path("id") String id);
    @POST("address")
    Call<Address> createAddressCall(@Body Address address);
    @PUT("address/{id}")
    Call<Address> updateAddressCall(@Path("id") String id, @Body Address address);
    @PUT("address/{id}")
    Observable<Address> updateAddress(@Path("id") String id, @Body Address address);
    @DELETE("address/{id}")
    Observable<Address> deleteAddress(@Path("id") String id);
    /**
     * Lists addresses filtered by the person query. A null personId drops the filter, and the
     * request becomes a plain GET of address.
     */
    @GET("address")
    Observable<List<Address>> getAddresses(@Query("person") String personId);

    /**
     * The caller builds the whole where filter string. Retrofit only URL-encodes it, so its syntax
     * is left to the caller and the server.
     */
    @GET("person")
    Call<List<Person>> searchPersonsByWhere(@Query("where") String where);
    /**
     * Either filter may be null and is then left out. For example, name null with mobile "123"
     * requests person?mobile=123, and both null requests person with no filters.
     */
    @GET("person")
    Call<List<Person>> searchPersonsByNameAndMobile(@Query("name") String name, @Query("mobile") String mobile);
    @GET("person/{id}/findPersonInfo")
    Observable<Person> getPersonInfo(@Path("id") String id);
    @GET("person/{id}/findPersonInfo")
    Call<Person> getPersonInfoCall(@Path("id") String id);
    @GET("person/{id}/findPersonInfo")
    Single<Person> getPersonInfoRx(@Path("id") String id);
    /**
     * Unlike the four GET declarations of findPersonInfo around it, this one POSTs with an empty
     * body.
     */
    @POST("person/{id}/findPersonInfo")
    Call<Person> findPersonInfoCall(@Path("id") String id);
    @GET("person/{id}/findPersonInfo")
    Single<Person> findPersonInfoRx(@Path("id") String id);

    /**
     * Three declarations of the same findUnGuardianInfo GET: one rx.Observable and two RxJava 2
     * Singles, differing only in name and wrapper.
     */
    @GET("person/{id}/findUnGuardianInfo")
    Observable<Person> getPersonUnGuardianInfo(@Path("id") String id);
    @GET("person/{id}/findUnGuardianInfo")
    Single<Person> getPersonUnGuardianInfoRx(@Path("id") String id);
    @GET("person/{id}/findUnGuardianInfo")
    Single<Person> getPersonUnGuardianInfoAlt(@Path("id") String id);

    /**
     * The leading slash makes this path resolve from the host root, so any path segment in the
     * base URL is dropped for this request only.
     */
    @GET("/person/{id}/findOtherGuardianInfo")
    Observable<List<Person>> getOtherGuardianInfo(@Path("id") String id);

    /**
     * The path id selects the person, and the unGuardian id travels as a form field in the POST
     * body.
     */
    @FormUrlEncoded
    @POST("person/{id}/findGuardianFriends")
    Observable<List<Person>> findGuardianFriends(@Path("id") String id, @Field("unGuardian") String unGuardian);

    /**
     * 查询人员详细信息
     *
     * @param personId
     * @return
     */
    @GET("person/{id}")
    Observable<Person> getPersonRxAlt(@Path("id") String personId);
    @GET("person/{id}")
    Single<Person> getPersonRx(@Path("id") String personId);
    @GET("person/{id}")
    Call<Person> getPersonCall(@Path("id") String personId);

    /**
     * rx.Observable form that decodes a Person. removeGuardianRx below sends the same form POST
     * but yields the raw ResponseBody on RxJava 2, which the subscriber must close.
     */
    @FormUrlEncoded
    @POST("person/{id}/removeGuardian")
    Observable<Person> removeGuardian(@Path("id") String personId, @Field("guardian") String personGuardianId);
    @FormUrlEncoded
    @POST("person/{id}/removeGuardian")
    io.reactivex.Observable<ResponseBody> removeGuardianRx(@Path("id") String personId, @Field("guardian") String personGuardianId);


    /**
     * The value named qrCode fills the id path segment, so the scanned code itself becomes part of
     * the chatSearch URL.
     */
    @GET("rongcloudMessage/{id}/chatSearch")
    Single<RspChatSearch> chatSearchRongcloud(@Path("id") String qrCode);

    /**
     * groupDetail is a POST carrying a person id form field. The two declarations differ only in
     * RxJava version.
     */
    @FormUrlEncoded
    @POST("group/{id}/groupDetail")
    Observable<Group> getGroupDetail(@Path("id") String groupId, @Field("person") String personId);
    @FormUrlEncoded
    @POST("group/{id}/groupDetail")
    io.reactivex.Observable<Group> getGroupDetailRx(@Path("id") String groupId, @Field("person") String personId);

    @GET("person/{id}/findGroups")
    Observable<List<Group>> findPersonGroups(@Path("id") String personId);

    @GET("person/{id}/findGroups")
    io.reactivex.Observable<List<Group>> findPersonGroupsRx(@Path("id") String personId);

    /**
     * 创建默认群组
     *
     * @param personId
     * @return
     */
    @POST("person/{id}/createDefaultGroups")
    Observable<String> createDefaultGroups(@Path("id") String personId);
    /**
     * Completable version that discards the reply createDefaultGroups decodes as a String. Both
     * POST an empty body.
     */
    @POST("person/{id}/createDefaultGroups")
    Completable createDefaultGroupsRx(@Path("id") String personId);

    /**
     * removeAndReset, remove and both removeDevice calls POST an empty body and return the raw
     * body, which must be closed. Only remove and removeDeviceWithPassword pass the operationpwd
     * header.
     */
    @POST("person/{id}/removeAndReset")
    io.reactivex.Observable<ResponseBody> removeAndReset(@Path("id") String personId);

    @POST("person/{id}/remove")
    io.reactivex.Observable<ResponseBody> removeAndResetPerson(@Header("operationpwd") String password, @Path("id") String  personId);
    /**
     * 移除设备
     *
     * @param password 操作密码
     * @param personId 人员ID
     * @return
     */
    @POST("person/{id}/removeDevice")
    io.reactivex.Observable<ResponseBody> removeDeviceWithPassword(@Header("operationpwd") String password, @Path("id") String  personId);
    @POST("person/{id}/removeDevice")
    io.reactivex.Observable<ResponseBody> removeDevice(@Path("id") String  personId);

    /**
     * The group data is a free-form map sent as the body, so the keys the server expects are
     * chosen by the caller and not checked here. updateGroup below follows the same pattern with a
     * PUT.
     */
    @POST("group/initGroupByPersons")
    Call<Group> initGroupByPersons(@Body Map<String, Object> data);

    /**
     * 更新群组数据
     *
     * @param groupId
     * @return
     */
    @PUT("group/{id}/updateGroup")
    Call<String> updateGroup(@Path("id") String groupId, @Body Map<String, Object> data);

    /**
     * The message form field carries plain text, whereas the addContact variants below send a map
     * or a ReqAddContact object as a serialized body.
     */
    @FormUrlEncoded
    @POST("person/{id}/contactMessage")
    Call<String> sendContactMessage(@Path("id") String friendId, @Field("message") String message);

    @POST("person/{id}/addContact")
    Call<String> addContactCall(@Path("id") String friendId, @Body Map<String, Object> message);
    @POST("person/{id}/addContact")
    Observable<String> addContactMap(@Path("id") String friendId, @Body Map<String, Object> message);
    /**
     * Completable form taking a typed request object instead of the map used by addContactCall and
     * addContactMap. All three POST to the same URL.
     */
    @POST("person/{id}/addContact")
    Completable addContact(@Path("id") String friendId, @Body ReqAddContact message);

    /**
     * Three wrappers of one getContacts GET: Call, rx.Observable and RxJava 2 Observable. The
     * RxJava 2 form emits one list and completes.
     */
    @GET("person/{id}/getContacts")
    Call<List<Person>> getContactsCall(@Path("id") String providerId);
    @GET("person/{id}/getContacts")
    Observable<List<Person>> getContacts(@Path("id") String providerId);
    @GET("person/{id}/getContacts")
    io.reactivex.Observable<List<Person>> getContactsRx(@Path("id") String providerId);

    /**
     * Both removeContact declarations name their path parameter friendId, while the contact to
     * drop goes in the separate friendId form field. The two ids therefore play different roles in
     * one request.
     */
    @FormUrlEncoded
    @POST("person/{id}/removeContact")
    Call<String> removeContact(@Path("id") String friendId, @Field("friendId") String friendIdItem);
    @FormUrlEncoded
    @POST("person/{id}/removeContact")
    Observable<String> removeContactRx(@Path("id") String friendId, @Field("friendId") String friendIdItem);

    /**
     * Decodes the whole reply as a two-level map keyed by strings, with a Street list at each
     * leaf. getServiceStreetsAllBody fetches the same data as raw bytes, and its subscriber must
     * close the body.
     */
    @GET("servicestreet/queryAll")
    Single<Map<String, Map<String, List<Street>>>> getServiceStreetsAll();
    @GET("servicestreet/queryAll")
    Observable<ResponseBody> getServiceStreetsAllBody();

    @GET("servicestreet/queryStreetCommunities")
    io.reactivex.Observable<List<Person>> getStreetCommunities(@Query("streetID") String streetId);

    @POST("user/saveUserStreetCommunity")
    Completable saveUserStreetCommunity(@Body ReqSaveUserStreetCommunity request);

    /**
     * Posts otherId as a form field next to the person id in the path. Call form, so nothing is
     * sent until execute or enqueue.
     */
    @FormUrlEncoded
    @POST("person/{id}/useOtherGroups")
    Call<String> useOtherGroups(@Path("id") String personId, @Field("otherId") String otherId);

    /**
     * Both ids travel as form fields: guardianId as toMainGuardian and personId as unGuardian.
     * Swapping the arguments swaps their roles.
     */
    @FormUrlEncoded
    @POST("personrelate/transferMainGuardian")
    Observable<ResponseBody> transferMainGuardian(@Field("toMainGuardian") String guardianId, @Field("unGuardian") String personId);

    @POST("device/updateIotDeviceSos")
    Completable updateIotDeviceSos(@Body ReqUpdateIotDeviceSos reqUpdateIotDeviceSos);

    @GET("dfdsfdsf")
    Call<JsonObject> getTestJsonCall();

    @GET("dfsdfsdfdf")
    Call<File> getTestFileCall();


    /**
     * The unGuardian path value selects whose holidays are listed. The same GET is declared in
     * Call and rx.Observable form.
     */
    @GET("holidayGreeting/{unGuardian}/yearHoliday")
    Call<List<Holiday>> getYearHolidaysCall(@Path("unGuardian") String unGuardian);

    @GET("holidayGreeting/{unGuardian}/yearHoliday")
    Observable<List<Holiday>> getYearHolidays(@Path("unGuardian") String unGuardian);

    /**
     * The part name carries a filename into the Content-Disposition header. Retrofit writes
     * form-data; name="avatar"; filename="image.png", so the server sees a file part named avatar
     * whatever the source file was. Three wrappers share this upload.
     */
    @Multipart
    @POST("file/upload")
    Call<ImageFiles> uploadImageCall(@Part("avatar\"; filename=\"image.png") RequestBody file);
    @Multipart
    @POST("file/upload")
    Single<ImageFiles> uploadAvatarImage(@Part("avatar\"; filename=\"image.png") RequestBody file);
    @Multipart
    @POST("file/upload")
    Observable<ImageFiles> uploadImageRx(@Part("avatar\"; filename=\"image.png") RequestBody file);

    /**
     * Uses the same part-name technique with filename audio.amr, so audio reuses the file/upload
     * URL and the ImageFiles reply type. The RequestBody's own media type is sent as the part's
     * Content-Type.
     */
    @Multipart
    @POST("file/upload")
    Call<ImageFiles> uploadAudioAmrCall(@Part("avatar\"; filename=\"audio.amr") RequestBody file);
    @Multipart
    @POST("file/upload")
    Observable<ImageFiles> uploadAudioAmr(@Part("avatar\"; filename=\"audio.amr") RequestBody file);

    /**
     * Returns the raw bytes of the file. The caller must read and close the body, and in the Call
     * form a non-2xx status leaves body null, with the content in errorBody instead.
     */
    @GET("files/{id}")
    Call<ResponseBody> getFilesCall(@Path("id") String id);
    @GET("files/{id}")
    Observable<ResponseBody> getFiles(@Path("id") String id);

    /**
     * The reply decodes into a Gson JsonObject tree, so callers read fields by name with no typed
     * bean checking them.
     */
    @FormUrlEncoded
    @POST("order/checkUserPaidDeposit")
    Observable<JsonObject> checkUserPaidDeposit(@Field("imei") String imei);

    @GET("order/chargeAmounts")
    Observable<JsonObject> getChargeAmounts();
    /**
     * Typed RxJava 2 form of getChargeAmounts: the same GET, decoded into RspOrderChargeAmounts
     * instead of a JsonObject.
     */
    @GET("order/chargeAmounts")
    Single<RspOrderChargeAmounts> getChargeAmountsRx();

    /**
     * Each map entry becomes one query parameter. For example, the map {a=1, b=2} requests
     * order/generateOrderNo?a=1&b=2, and a null key or value makes Retrofit throw instead of
     * sending.
     */
    @GET("order/generateOrderNo")
    Observable<PayOrder> generateOrderNo(@QueryMap Map<String, String> payOrder);
    /**
     * appPaymentByAlipay and appPaymentByWx send the same request type to one URL and differ only
     * in how the reply is decoded. The caller must choose the one whose reply shape matches the
     * payment its request asks for.
     */
    @POST("order/appPayment")
    Single<RspOrderAppPaymentByAlipay> appPaymentByAlipay(@Body ReqOrderAppPayment payOrder);
    @POST("order/appPayment")
    Single<RspOrderAppPaymentByWx> appPaymentByWx(@Body ReqOrderAppPayment payOrder);

    /**
     * Observable<Void> carries no data. All three form fields are strings, so the caller converts
     * a numeric count to text itself.
     */
    @FormUrlEncoded
    @POST("order/returnDevice")
    Observable<Void> returnDevice(@Field("count") String count, @Field("returnway") String returnway, @Field("order") String order);

    /**
     * Typed status query with a request body. queryOrder below looks an order up instead, passing
     * paymentId as the order_no query.
     */
    @POST("order/queryAppPaymentStatus")
    Single<RspQueryAppPaymentStatus> queryAppPaymentStatus(@Body ReqQueryAppPaymentStatus reqQueryAppPaymentStatus);

    @GET("order/queryOrder")
    Observable<Order> queryOrder(@Query("order_no") String paymentId);

    /**
     * The int charge is written as decimal text, so charge 100 requests
     * order/calcprice?charge=100. Being a primitive, it can never be omitted.
     */
    @GET("order/calcprice")
    Single<OrderCalcPrice> getOrderCalcPrice(@Query("charge") int charge);

    /**
     * Looks a device up by a qrCode form field. The Rx-named method returns rx.Observable, and the
     * plain one returns a Single.
     */
    @POST("device/searchByQRCode")
    @FormUrlEncoded
    Observable<Device> searchDeviceByQrCodeRx(@Field("qrCode") String qrCode);
    @POST("device/searchByQRCode")
    @FormUrlEncoded
    Single<Device> searchDeviceByQrCode(@Field("qrCode") String qrCode);

    @GET("device/{id}")
    Observable<Device> getDevice(@Path("id") String id);

    /**
     * The Call and rx.Observable forms send identical mobile, type and userRole form fields; a
     * null role is left out.
     */
    @FormUrlEncoded
    @POST("auth/sendVerifyCode")
    Call<String> sendVerifyCode(@Field("mobile") String mobile, @Field("type") String type, @Field("userRole") String role);
    @FormUrlEncoded
    @POST("auth/sendVerifyCode")
    Observable<String> sendVerifyCodeRx(@Field("mobile") String mobile, @Field("type") String type, @Field("userRole") String role);


    /**
     * batchSaveHealthData takes any objects and batchSaveHealthDataMaps takes plain maps. Both
     * serialize the list as the body of the same batchSave POST and report only completion or an
     * error.
     */
    @POST("healthData/batchSave")
    Completable batchSaveHealthData(@Body List<Object> healthDataList);

    /**
     * All four locationTrack list calls keep the fixed newest-first sort and append their filters.
     * For example, person "p1" requests locationTrack?sort=updatedAt%20DESC&person=p1.
     */
    @GET("locationTrack?sort=updatedAt DESC")
    Observable<List<LBSLocation>> getLocationTracksList(@Query(value = "person") String personId);
    @GET("locationTrack?sort=updatedAt DESC")
    Single<List<LBSLocation>> getLocationTracksRx(@Query(value = "person") String personId);
    /**
     * The bracketed names are percent-encoded like any query name, so where[person] goes out as
     * where%5Bperson%5D. A null updatedAfter drops the where[updatedAt][>] parameter entirely.
     */
    @GET("locationTrack?sort=updatedAt DESC")
    Single<List<LBSLocation>> getLocationTracksUpdatedAfter(@Query(value = "where[person]") String personId, @Query(value = "where[updatedAt][>]") String updatedAfter);
    /**
     * Here where is one raw value taken from dateTime, unlike the bracketed keys above, so the
     * caller supplies the whole filter text.
     */
    @GET("locationTrack?sort=updatedAt DESC")
    Call<List<LBSLocation>> getLocationTracksWhere(@Query(value = "person") String personId, @Query(value = "where") String dateTime);

    @GET("locationTrack/trackDates")
    Single<List<String>> getTrackDates(@Query(value = "person") String personId);

    /**
     * Takes one date string and a person, and decodes a single LocationTrack rather than a list.
     */
    @GET("locationTrack/tracks")
    Single<LocationTrack> getTracks(@Query(value = "person") String personId, @Query(value = "date") String date);



    @POST("healthData/batchSave")
    Completable batchSaveHealthDataMaps(@Body List<Map<String, Object>> healthDataList);

    /**
     * Completable GET: the track id goes in the path and any reply body is ignored, so only the
     * status reaches the subscriber.
     */
    @GET("locationTrack/{id}/getLocation")
    Completable getLocationByTrack(@Path("id") String trackId);

    /**
     * Three identical body-based searches with a ReqSearchHealthData: one rx.Observable and two
     * Singles. The parameter named oldPersonId holds the whole request object.
     */
    @POST("healthData/search")
    Observable<List<HealthData>> searchHealthDataRx(@Body ReqSearchHealthData oldPersonId);
    @POST("healthData/search")
    Single<List<HealthData>> searchHealthDataRxAlt(@Body ReqSearchHealthData oldPersonId);
    @POST("healthData/search")
    Single<List<HealthData>> searchHealthDataSingle(@Body ReqSearchHealthData oldPersonId);

    /**
     * Form-encoded search on the same URL as the body-based ones above, sending person, startDate
     * and endDate as separate fields.
     */
    @FormUrlEncoded
    @POST("healthData/search")
    Single<List<HealthData>> searchHealthDataByDateRangeRx(@Field("person") String personId, @Field("startDate") String startDate, @Field("endDate") String endDate);

    /**
     * Saves one threshold as the request body and reports only completion. getHealthThreshold
     * reads thresholds by the person and healthtype query values.
     */
    @POST("healthdatathreshold/saveThreshold")
    Completable saveHealthThreshold(@Body HealthThreshold healthThreshold);
    @GET("healthdatathreshold/getThreshold")
    Single<HealthThreshold> getHealthThreshold(@Query(value = "person") String personId, @Query(value = "healthtype") String healthtype);

    /**
     * The three keyValue/search calls fix their key inside the URL, so they take no arguments.
     * getReturnDeviceManner and getDeviceReturnCount both decode into DeviceReturn.
     */
    @GET("keyValue/search?key=device.return.manner")
    Observable<DeviceReturn> getReturnDeviceManner();

    @GET("keyValue/search?key=current.etsdistrict.count")
    Single<DeviceReturn> getDeviceReturnCount();

    @GET("keyValue/search?key=charge.discount")
    Single<Discount> getChargeDiscount();

    @GET("order/jjsjCheck")
    Single<OrderJjsjCheck> getOrderJjsjCheck();

    /**
     * versionCode is a primitive long and is always sent; a null packageName, platform or model is
     * left out. The reply is a raw ResponseBody that the caller parses and closes.
     */
    @GET("appVersion/verify")
    Call<ResponseBody> verifyAppVersion(@Query("packageName") String packageName, @Query("platform") String platform, @Query("versionCode") long versionCode, @Query("model") String model);

    @GET("serviceorder/{id}")
    Observable<Serviceorder> getServiceOrder(@Path("id") String id);

    @GET("serviceprovider/{id}")
    Observable<ServiceProvider> getServiceProvider(@Path("id") String id);

    /**
     * All four values are form fields, including location as one string, so any structure inside
     * it is up to the caller to format.
     */
    @FormUrlEncoded
    @POST("serviceprovider/processServiceOrder")
    Observable<ResponseBody> processServiceOrder(@Field("processType") String processType, @Field("location") String location, @Field("person") String person, @Field("serviceOrderID") String serviceOrderID);

    @GET("sosRecord/{id}")
    Single<SOSRecord> getSosRecord(@Path("id") String id);

    /**
     * The fixed createdAt DESC sort with limit=1 asks for only the newest entry for the record.
     * The two declarations decode that entry into different element types.
     */
    @GET("sosRecordLocation?sort=createdAt DESC&limit=1")
    Observable<List<SOSRecord>> getSosRecordLocations(@Query("record") String sosRecordId);
    @GET("sosRecordLocation?sort=createdAt DESC&limit=1")
    Single<List<SOSRecordLocation>> getSosRecordLocationsRx(@Query("record") String sosRecordId);

    @GET("countrycode")
    Observable<List<Attribution>> getCountryCodes();

    /**
     * stopRecording and close both use GET. close is a Completable, so its reply body is ignored.
     */
    @GET("sosRecord/{id}/stopRecording")
    Single<SOSRecord> stopSosRecording(@Path("id") String id);

    @GET("sosRecord/{id}/close")
    Completable closeSosRecord(@Path("id") String id);

    @GET("sosRecordAudio")
    Single<List<SOSRecord>> getSosRecordAudio(@Query("record") String sosRecordId);

    /**
     * The fixed sort is kept, and oldPersonId and healthDataType are appended; either one left
     * null is dropped from the query.
     */
    @GET("healthdata/getPersonAbnormalHealthData?sort=createdAt DESC")
    Single<List<HealthData>> getAbnormalHealthData(@Query("oldPersonId") String oldPersonId, @Query("healthDataType") String healthType);

    @DELETE("sosRecord/{id}")
    Single<SOSRecord> deleteSosRecord(@Path("id") String id);

    /**
     * Sends the SOS record id as a form field and decodes an RtcParam. connect and sosReply below
     * POST empty bodies to the record's path.
     */
    @FormUrlEncoded
    @POST("sosRecord/getRtcParam")
    Single<RtcParam> getRtcParam(@Field("sosRecordId") String sosrecordId);

    @POST("sosRecord/{id}/connect")
    Completable connectSosRecord(@Path("id") String id);

    @POST("sosRecord/{id}/sosReply")
    Completable sosReply(@Path("id") String id);


    /**
     * Posts the person id as a form field and decodes a list of SOSRecord.
     */
    @POST("sosRecord/sortSearch")
    @FormUrlEncoded
    Observable<List<SOSRecord>> searchSosRecordsByPerson(@Field("person") String personId);

    /**
     * The paged and typed searches below post to "/healthData/search" with a leading slash, so
     * they resolve from the host root rather than under the base URL path.
     */
    @FormUrlEncoded
    @POST("healthData/search")
    Single<List<HealthData>> searchHealthDataByDateRange(@Field("person") String personId,
                                                         @Field("startDate") String startDate,
                                                         @Field("endDate") String endDate);

    /**
     * 分页查看健康数据
     *
     * @param personId
     * @return
     */
    @FormUrlEncoded
    @POST("/healthData/search")
    Single<HealthDataByPaging> searchHealthDataByPaging(@Field("person") String personId,
                                                        @Field("type") String type,
                                                        @Field("page") int page,
                                                        @Field("count") int count);

    /**
     * 根据类型与时间区间查询健康数据
     *
     * @param personId
     * @return
     */
    @FormUrlEncoded
    @POST("/healthData/search")
    Single<List<HealthData>> searchHealthDataByTypeAndDate(@Field("person") String personId,
                                                           @Field("type") String type,
                                                           @Field("startDate") String startDate,
                                                           @Field("endDate") String endDate);

    /**
     * 根据类型与时间区间查询ECG数据
     *
     * @param personId
     * @return
     */
    @FormUrlEncoded
    @POST("/healthData/search")
    Single<List<EcgRecord>> searchMeasureDataByTypeAndDate(@Field("person") String personId,
                                                                     @Field("type") String type,
                                                                     @Field("startDate") String startDate,
                                                                     @Field("endDate") String endDate);
    /**
     * 查看Ecg历史数据
     *
     * @param personId
     * @return
     */
    @FormUrlEncoded
    @POST("/healthData/search")
    Single<XXRspSearchEcgDataByPaging> searchEcgDataByPaging(@Field("person") String personId,
                                                                               @Field("type") String type,
                                                                               @Field("page") int page,
                                                                               @Field("count") int count);
    /**
     * 保存人员的地址信息
     * @param address 地址信息
     * @return 结果
     */
    @POST("address")
    Observable<Address> createAddress(@Body Address address);

    /**
     * 查询人员的订单
     * @param personId 人员ID
     * @param pageSize 页的大小
     * @param pageIndex 页数
     * @param orderType 订单类型
     * @return 订单列表
     */
    @GET("user/{id}/orders")
    Observable<List<Order>> getUserOrders(@Path("id") String personId, @Query("count") String pageSize, @Query("page") String pageIndex, @Query("type") String orderType);



    /**
     * 创建新的蓝牙设备
     *
     * @param blueDevice
     * @return new blueDevice
     */
    @POST("blueDevice")
    Call<BlueDevice> createBlueDevice(@Body BlueDevice blueDevice);

    /**
     * 更新蓝牙设备
     *
     * @param deviceId
     * @param blueDevice
     * @return blueDevice
     */
    @PUT("blueDevice/{id}")
    Call<BlueDevice> updateBlueDevice(@Path("id") String deviceId, @Body BlueDevice blueDevice);

    /**
     * 支付订单
     *
     * @param payOrder
     */
    @POST("order/pxxpayment")
    Call<JsonObject> payOrderPxx(@Body PayOrder payOrder);
    /**
     * rx.Observable twin of payOrderPxx. Both post the PayOrder body and return a Gson JsonObject,
     * so the caller reads the result fields by name.
     */
    @POST("order/pxxpayment")
    Observable<JsonObject> payOrderPxxRx(@Body PayOrder payOrder);
}
