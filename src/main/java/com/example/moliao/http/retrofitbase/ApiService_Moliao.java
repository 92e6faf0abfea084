/*
 * Declares the Retrofit contract for the app's backend: each abstract method maps to one HTTP
 * request, and Retrofit generates the implementation from the annotations. Most calls POST
 * form-encoded fields to a path relative to the base URL and return an RxJava 1 Observable that
 * emits the converted response entity. Several groups share one endpoint or one field set and
 * differ only in what they send, such as the three isOpen setters and the form and JSON variants
 * of sendMsg. Two streaming GETs serve file downloads, one with a Range header, and a few
 * multipart calls upload files with optional authToken and timestamp headers. The interface holds
 * no state; the base URL, converters and call adapter come from the Retrofit instance that creates
 * it.
 */
package com.example.moliao.http.retrofitbase;

import com.example.moliao.model.moliao.AuthEntity;
import com.example.moliao.model.moliao.BagGiftsEntity;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.example.moliao.model.moliao.BlackListEntity;
import com.example.moliao.model.moliao.CaiYouLikeEntity;
import com.example.moliao.model.moliao.CoinDetailsEntity;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommentPraiseAllEntity;
import com.example.moliao.model.moliao.CommentPraiseEntity;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.DiamondsDetailsEntity;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.example.moliao.model.moliao.FansEntity;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.FeeEntity;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.model.moliao.FirstBloodEntity;
import com.example.moliao.model.moliao.FriendEntity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.model.moliao.GuardEntity;
import com.example.moliao.model.moliao.GuideMsgEntity;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.HomeConfigEntity;
import com.example.moliao.model.moliao.InteractMsgEntity;
import com.example.moliao.model.moliao.IntimacyEntity;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.model.moliao.LevelEntity;
import com.example.moliao.model.moliao.LikeMeEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.MakeFriendEntity;
import com.example.moliao.model.moliao.MnVideo1Entity;
import com.example.moliao.model.moliao.MyBagEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.example.moliao.model.moliao.NearbyEntity;
import com.example.moliao.model.moliao.NewVersionEntity;
import com.example.moliao.model.moliao.OfficialEntity;
import com.example.moliao.model.moliao.OnlineListEntity;
import com.example.moliao.model.moliao.PulilDetailEntity;
import com.example.moliao.model.moliao.QiubiteEntity;
import com.example.moliao.model.moliao.RecommendEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.RongUserEntity;
import com.example.moliao.model.moliao.SearchEntity;
import com.example.moliao.model.moliao.ShowActivityEntity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.model.moliao.SlipeVideoEntity;
import com.example.moliao.model.moliao.SystemEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.model.moliao.UpdataVoiceEntity;
import com.example.moliao.model.moliao.UserDetailEntity;
import com.example.moliao.model.moliao.VipMealEntity;
import com.example.moliao.model.moliao.VipMealV2Entity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Calling a method only builds the Observable; with the RxJava call adapter each subscription
 * sends its own HTTP request, so subscribing twice to one Observable posts twice.
 */
public interface ApiService_Moliao {
    @POST("api/home/config")
    Observable<HomeConfigEntity> homeConfig();


    @POST("api/user/main")
    Observable<MyMainEntity> myMain();

    @POST("api/user/package")
    Observable<MyBagEntity> myPackage();

    @FormUrlEncoded
    @POST("api/user/homepage")
    Observable<UserDetailEntity> homepage(@Field("userId") String userId, @Field("lon") String lon, @Field("lat") String lat);

    /**
     * All twenty fields are nullable Strings. Passing null leaves a field out of the request
     * entirely, while an empty string is still sent as a key with an empty value. For example,
     * update(null, null, ..., "abc" as nickname, ...) posts only nickname=abc.
     */
    @FormUrlEncoded
    @POST("api/user/update")
    Observable<ResultEntity> update(@Field("avatarUrl") String avatarUrl, @Field("video") String video,
                                    @Field("labelIds") String labelIds, @Field("nickname") String nickname,
                                    @Field("signature") String signature, @Field("birth") String birth,
                                    @Field("region") String region,
                                    @Field("cover") String cover,@Field("typeIds") String typeIds,
                                    @Field("height") String height,@Field("weight") String weight,
                                    @Field("education") String education,@Field("emotion") String emotion,
                                    @Field("yearIncome") String yearIncome,
                                    @Field("occupation") String occupation,
                                    @Field("school") String school,
                                    @Field("hometown") String hometown,
                                    @Field("juzhu") String juzhu,
                                    @Field("house") String house,
                                    @Field("car") String car);



    /**
     * Uses the same lon, lat and region field names as update, posted on their own to a separate
     * path.
     */
    @FormUrlEncoded
    @POST("api/user/updatelbs")
    Observable<ResultEntity> updatelbs(@Field("lon") String lon, @Field("lat") String lat,@Field("region") String region);

    /**
     * page and pageSize are primitives, so they are always sent. The age, gender, location and
     * distance strings are omitted when null.
     */
    @FormUrlEncoded
    @POST("api/user/getNearbyUser")
    Observable<NearbyEntity> getNearbyUser(@Field("beginAge") String beginAge, @Field("endAge") String endAge, @Field("gender") String gender,
                                           @Field("lon") String lon, @Field("lat") String lat, @Field("dis") String dis, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * The parameters of getNearbyUser without dis, at a different endpoint and response type.
     */
    @FormUrlEncoded
    @POST("api/user/getRecommend")
    Observable<RecommendEntity> getRecommend(@Field("beginAge") String beginAge, @Field("endAge") String endAge, @Field("gender") String gender,
                                           @Field("lon") String lon, @Field("lat") String lat, @Field("page") int page, @Field("pageSize") int pageSize);


    /**
     * Unlike getNearbyUser, sends no lon or lat, only the age, gender and dis filters plus paging.
     */
    @FormUrlEncoded
    @POST("api/user/getJiaoYouUser")
    Observable<MakeFriendEntity> getJiaoYouUser(@Field("beginAge") String beginAge, @Field("endAge") String endAge, @Field("gender") String gender,
                                                @Field("dis") String dis, @Field("page") int page, @Field("pageSize") int pageSize);


    /**
     * type is a primitive, so it is always posted, 0 included; intimacyUserId is left out when
     * null.
     */
    @FormUrlEncoded
    @POST("api/msg/send")
    Observable<ResultEntity> msgSend(@Field("intimacyUserId") String intimacyUserId,@Field("type") int type);


    @FormUrlEncoded
    @POST("api/user/getCaiCai")
    Observable<CaiYouLikeEntity> getCaiCai(@Field("lon") String lon, @Field("lat") String lat);


    /**
     * os is an int and always sent; the three strings are left out when null. wxLogin below has
     * the same shape and differs only in path and in the openid field name.
     */
    @FormUrlEncoded
    @POST("api/login/qqLogin")
    Observable<LoginEntity> qqLogin(@Field("qqOpenid") String qqOpenid, @Field("deviceNo") String deviceNo,
                                    @Field("channel") String channel, @Field("os") int os);

    @FormUrlEncoded
    @POST("api/login/wxLogin")
    Observable<LoginEntity> wxLogin(@Field("wxOpenid") String wxOpenid, @Field("deviceNo") String deviceNo,
                                    @Field("channel") String channel, @Field("os") int os);


    /**
     * Takes the same three fields as resetpwd but posts to a different path; both parse the reply
     * as LoginEntity.
     */
    @FormUrlEncoded
    @POST("api/user/updatepwd")
    Observable<LoginEntity> updatepwd(@Field("mobile") String mobile, @Field("yzmCode") String yzmCode,
                                     @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/bindQQ")
    Observable<ResultEntity> bindQQ(@Field("qqOpenid") String qqOpenid);

    @FormUrlEncoded
    @POST("api/user/bindWechat")
    Observable<ResultEntity> bindWechat(@Field("wxOpenid") String wxOpenid);


    /**
     * The field is one String, so several ids must be packed into it by the caller. Form encoding
     * percent-escapes separator characters on the wire, and the server decodes them back.
     */
    @FormUrlEncoded
    @POST("api/user/sayHello")
    Observable<ResultEntity> sayHello( @Field("userIdstr") String userIdstr);

    /**
     * Posts the same userIdstr field as sayHello to a different path.
     */
    @FormUrlEncoded
    @POST("api/user/getUserOnline")
    Observable<OnlineListEntity> getUserOnline(@Field("userIdstr") String userIdstr);


    @POST("api/user/getSayHelloUser")
    Observable<FateEntity> getSayHelloUser();

    /**
     * Sends only pageSize and no page field, so this method cannot ask for a later page.
     */
    @FormUrlEncoded
    @POST("api/user/getYouLike")
    Observable<FriendEntity> getYouLike(@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/user/getLikeMe")
    Observable<LikeMeEntity> getLikeMe(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/user/getRongUser")
    Observable<RongUserEntity> getRongUser(@Field("id") String id);


    /**
     * The int goes out as its decimal string, so 1 becomes isRealPeople=1.
     */
    @FormUrlEncoded
    @POST("api/user/contrastCallback")
    Observable<ResultEntity> contrastCallback(@Field("isRealPeople") int isRealPeople);


    @POST("api/user/getFaceIdToContrast")
    Observable<FaceIdEntity> getFaceIdToContrast();
    /**
     * getFaceId and authentication post the same realname and identityCard fields to different
     * paths and parse different reply types.
     */
    @FormUrlEncoded
    @POST("api/user/getFaceId")
    Observable<FaceIdEntity> getFaceId(@Field("realname")String realname, @Field("identityCard") String identityCard);

    @FormUrlEncoded
    @POST("api/user/authentication")
    Observable<AuthEntity> authentication(@Field("realname")String realname, @Field("identityCard") String identityCard);


    /**
     * The whole search input travels in the single where field.
     */
    @FormUrlEncoded
    @POST("api/user/seach")
    Observable<SearchEntity> seach(@Field("where") String where);

    @FormUrlEncoded
    @POST("api/user/solution")
    Observable<ResultEntity> solution(@Field("type") int type);


    /**
     * Each options entry becomes its own part, named by its key, with the Integer turned into the
     * part body by the configured converter. Retrofit throws if the map is null or holds a null
     * key or value. The file part is added exactly as the caller built it, so its name and
     * filename come from there. A null authToken omits the header.
     */
    @Multipart
    @POST("api/user/uploadVoice")
    Observable<UpdataVoiceEntity> uploadVoice(@Header("authToken") String authToken, @PartMap Map<String, Integer> options, @Part MultipartBody.Part file);

    /**
     * Three methods post to api/user/isOpen; each sends exactly one of isPush, isVideo or isVoice,
     * never a combination.
     */
    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> isOpenPush(@Field("isPush") int isPush);

    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> isOpenVideo(@Field("isVideo") int isVideo);

    @FormUrlEncoded
    @POST("api/user/isOpen")
    Observable<ResultEntity> isOpenVoice(@Field("isVoice") int isVoice);


    @FormUrlEncoded
    @POST("api/feedback/save")
    Observable<ResultEntity> feedback( @Field("content") String content);


    /**
     * Sends the same deviceNo, channel and os fields as qqLogin and wxLogin, with mobile and
     * yzmCode in place of an openid.
     */
    @FormUrlEncoded
    @POST("api/login/mobileLogin")
    Observable<LoginEntity> mobileLogin( @Field("mobile") String mobile,
                                         @Field("yzmCode") String yzmCode,
                                         @Field("deviceNo") String deviceNo,
                                         @Field("channel") String channel,
                                         @Field("os") int os);

    /**
     * Sends only the code, without a mobile number.
     */
    @FormUrlEncoded
    @POST("api/user/checkYzmCode")
    Observable<ResultEntity> checkYzmCode( @Field("yzmCode") String yzmCode);

    @FormUrlEncoded
    @POST("api/user/resetpwd")
    Observable<LoginEntity> resetpwd( @Field("mobile") String mobile ,@Field("yzmCode") String yzmCode ,@Field("password") String password );

    @FormUrlEncoded
    @POST("api/user/bindPhone")
    Observable<ResultEntity> bindPhone( @Field("mobile") String mobile, @Field("yzmCode") String yzmCode);



    /**
     * Posts the same field names as sendMsg to a different path.
     */
    @FormUrlEncoded
    @POST("api/login/v2SendMsg")
    Observable<ResultEntity> v2SendMsg( @Field("mobile") String mobile, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/login/sendMsg")
    Observable<ResultEntity> sendMsg( @Field("mobile") String mobile, @Field("type") int type);

    @Headers("Content-Type:application/json;charset=UTF-8")
    @POST("api/login/sendMsg")
    Observable<ResultEntity> sendMsgJson(@Body RequestBody jsonObject);


    /**
     * Unlike the other login calls, sends no deviceNo, channel or os.
     */
    @FormUrlEncoded
    @POST("api/login/mpLogin")
    Observable<LoginEntity> mpLogin(@Field("mobile") String mobile,@Field("password") String password);


    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String fileUrl);

    /**
     * The first argument is sent verbatim as the Range header, so it must be a complete value; for
     * example bytes=1048576- asks for everything from byte 1048576 onward. A null skips the header
     * and requests the whole file. A server that ignores ranges answers 200 with the full body
     * instead of 206, which matters when appending to a partial file.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadRenge(@Header("RANGE") String start,@Url String fileUrl);


    @FormUrlEncoded
    @POST("api/like/operation")
    Observable<ResultEntity> likeOperation( @Field("likeUserId") String likeUserId);


    /**
     * caiLike and caiDislike post the same likeUserId field as likeOperation, each to its own
     * path.
     */
    @FormUrlEncoded
    @POST("api/like/caiLike")
    Observable<ResultEntity> caiLike( @Field("likeUserId") String likeUserId);

    @FormUrlEncoded
    @POST("api/like/caiDislike")
    Observable<ResultEntity> caiDislike( @Field("likeUserId") String likeUserId);


    @FormUrlEncoded
    @POST("api/gift/more")
    Observable<BagGiftsEntity> giftMore(@Field("userId") String userId,@Field("page") int page,@Field("pageSize") int pageSize);

    /**
     * giftId and num are primitives and always sent, 0 included; userStatusId is left out when
     * null. This call names the recipient targetUserId, while give and giftGiving name it
     * receivingUserId.
     */
    @FormUrlEncoded
    @POST("api/gift/send")
    Observable<ResultEntity> giftSend(@Field("giftId") int giftId,@Field("num") int num,@Field("targetUserId") String targetUserId,
                                       @Field("userStatusId") String userStatusId);

    /**
     * The Java parameter is called targetUserId, but its value goes on the wire as guardUserId,
     * and the path sits under api/guard.
     */
    @FormUrlEncoded
    @POST("api/guard/save")
    Observable<ResultEntity> giftSave(@Field("giftId") int giftId, @Field("num") int num, @Field("guardUserId") String targetUserId);

    /**
     * give and giftGiving take identical fields and differ only in path.
     */
    @FormUrlEncoded
    @POST("api/gift/give")
    Observable<ResultEntity> give(@Field("giftId") int giftId, @Field("num") int num, @Field("receivingUserId") String targetUserId, @Field("userStatusId") String userStatusId);

    @FormUrlEncoded
    @POST("api/gift/giving")
    Observable<ResultEntity> giftGiving(@Field("giftId") int giftId, @Field("num") int num, @Field("receivingUserId") String targetUserId, @Field("userStatusId") String userStatusId);


    /**
     * selectDate is sent as given and left out when null, while page and pageSize always go out;
     * diamondsDetail follows the same pattern.
     */
    @FormUrlEncoded
    @POST("api/coin/detail")
    Observable<CoinDetailsEntity> coinDetail(@Field("page") int page, @Field("pageSize") int pageSize, @Field("selectDate") String selectDate);

    @FormUrlEncoded
    @POST("api/diamonds/detail")
    Observable<DiamondsDetailsEntity> diamondsDetail(@Field("page") int page,@Field("pageSize") int pageSize,@Field("selectDate") String selectDate);

    /**
     * This path and the one for signV2Go have no api/ prefix, so they resolve directly under the
     * base URL rather than beside the api/ endpoints.
     */
    @POST("signin/v2Get")
    Observable<SignV2GetEntity> signV2Get();

    @POST("signin/v2Go")
    Observable<ResultEntity> signV2Go();


    /**
     * type is a String here and in mealGet and rechargeGet, whereas recharge takes it as an int.
     */
    @FormUrlEncoded
    @POST("api/meal/getV2")
    Observable<VipMealV2Entity> mealGetV2(@Field("type") String type);

    @FormUrlEncoded
    @POST("api/meal/get")
    Observable<VipMealEntity> mealGet(@Field("type") String type);

    @FormUrlEncoded
    @POST("api/recharge/get")
    Observable<DiamondsEntity> rechargeGet(@Field("type") String type);

    /**
     * All four fields are ints and always sent, so none can be omitted; a caller with no value for
     * one must still pass a number. For example, recharge(1, 2, 5, 0) posts type=1, serType=2,
     * rechargeId=5 and mealId=0.
     */
    @FormUrlEncoded
    @POST("api/recharge/go")
    Observable<ResultEntity> recharge(@Field("type") int type,@Field("serType") int serType,@Field("rechargeId") int rechargeId,@Field("mealId") int mealId);



    @POST("api/user/wallet")
    Observable<MyWalletEntity> walletGet();



    @POST("api/system/isGuideMsg")
    Observable<GuideMsgEntity> isGuideMsg();


    /**
     * versionNo is a String, so a dotted version is sent unchanged; type is an int and always
     * sent.
     */
    @FormUrlEncoded
    @POST("api/version/update")
    Observable<NewVersionEntity> versionUpdate(@Field("versionNo") String versionNo, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/status/newGet")
    Observable<CommunityAllEntity> newGet(@Field("page") int page,@Field("pageSize") int pageSize);


    @FormUrlEncoded
    @POST("api/status/commentLike")
    Observable<ResultEntity> commentLike(@Field("userStatusId") String userStatusId,
                                         @Field("statusCommentId") String statusCommentId);

    @FormUrlEncoded
    @POST("api/status/getLike")
    Observable<CommentPraiseEntity> getLike(@Field("userStatusId") String userStatusId,
                                            @Field("page") int page,@Field("pageSize") int pageSize);

    /**
     * Replies with CommunityDetailEntity, the same type as getStatusById, not ResultEntity.
     */
    @FormUrlEncoded
    @POST("api/status/comment")
    Observable<CommunityDetailEntity> statusComment(@Field("userStatusId") String userStatusId,
                                                    @Field("content") String content);


    @FormUrlEncoded
    @POST("api/status/like")
    Observable<ResultEntity> statusLike(@Field("userStatusId") String userStatusId);


    @FormUrlEncoded
    @POST("api/status/del")
    Observable<ResultEntity> statusDel(@Field("userStatusId") String userStatusId);

    @FormUrlEncoded
    @POST("api/status/getComment")
    Observable<CommentEntity> getComments(@Field("userStatusId") String userStatusId,
                                          @Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/status/getStatusById")
    Observable<CommunityDetailEntity> getStatusById(@Field("userStatusId") String userStatusId);

    /**
     * CommunityAllEntity is also the reply type of newGet, qualityStatus, friendStatus and
     * nearbyStatus, so these feeds share one response model.
     */
    @FormUrlEncoded
    @POST("api/status/getStatusByUserId")
    Observable<CommunityAllEntity> getStatusByUserId(@Field("userId") String userId,
                                                     @Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/status/getLikeMeStatus")
    Observable<CommentPraiseAllEntity> getLikeMeStatus(@Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/status/qualityStatus")
    Observable<CommunityAllEntity> qualityStatus(@Field("page") int page,@Field("pageSize") int pageSize);


    /**
     * followMe and myFollow take the same paging and both parse FansEntity.
     */
    @FormUrlEncoded
    @POST("api/follow/followMe")
    Observable<FansEntity> followMe(@Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/follow/myFollow")
    Observable<FansEntity> myFollow(@Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/status/friendStatus")
    Observable<CommunityAllEntity> friendStatus(@Field("page") int page,@Field("pageSize") int pageSize);

    /**
     * With null lon and lat only the paging fields are sent.
     */
    @FormUrlEncoded
    @POST("api/status/nearbyStatus")
    Observable<CommunityAllEntity> nearbyStatus(@Field("page") int page,@Field("pageSize") int pageSize,
                                                @Field("lon") String lon, @Field("lat") String lat);


    @POST("api/gift/get")
    Observable<GiveGetEntity> giftGet();


    @POST("api/encounter/get")
    Observable<EncounterEntity> encounterGet();

    /**
     * The parameter ids is sent as encounterIds; as with userIdstr, several ids must be packed
     * into the one string by the caller.
     */
    @FormUrlEncoded
    @POST("api/encounter/save")
    Observable<ResultEntity> encounterSave(@Field("encounterIds") String ids,@Field("userId") String userId);



    @POST("api/activity/firstRecharge")
    Observable<FirstBloodEntity> firstRecharge();


    @POST("api/user/cancellation")
    Observable<ResultEntity> cancellation();

    @FormUrlEncoded
    @POST("api/black/get")
    Observable<BlackListEntity> blackGet(@Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/black/getHouse")
    Observable<BlackHouseEntity> getHouse(@Field("page") int page,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/black/save")
    Observable<ResultEntity> blackSave(@Field("blackUserId") String userId);

    /**
     * Takes the id as an int where blackSave takes a String; both post it as blackUserId, so 42
     * and "42" yield the same form value. The reply is parsed as BlackListEntity rather than
     * ResultEntity.
     */
    @FormUrlEncoded
    @POST("api/black/cancelBlack")
    Observable<BlackListEntity> cancelBlack(@Field("blackUserId") int userId);

    @POST("api/type/getTypeToLogin")
    Observable<HeartTypeEntity> getTypeToLogin();

    /**
     * str is left out when null; page and pageSize always go out.
     */
    @FormUrlEncoded
    @POST("api/friend/get")
    Observable<FriendEntity> getFriend(@Field("page") int page,@Field("pageSize") int pageSize,@Field("str") String str);
    @FormUrlEncoded
    @POST("api/friend/del")
    Observable<ResultEntity> friendDel(@Field("friendUserId") String friendUserId);

    @FormUrlEncoded
    @POST("api/invitation/getUserInvitationInfo")
    Observable<PulilDetailEntity> getUserInvitationInfo(@Field("page") int page,@Field("pageSize") int pageSize);


    /**
     * masterUserId is an int and is always sent alongside paging.
     */
    @FormUrlEncoded
    @POST("api/invitation/getTuSunUser")
    Observable<PulilDetailEntity> getTuSunUser(@Field("page") int page,@Field("pageSize") int pageSize,@Field("masterUserId") int masterUserId);


    @POST("api/invitation/getUserInvitation")
    Observable<InvitationEntity> getUserInvitation();

    /**
     * Same paging and selectDate fields as coinDetail plus an int userId, parsed into the same
     * CoinDetailsEntity.
     */
    @FormUrlEncoded
    @POST("api/invitation/getMasterCoinDetail")
    Observable<CoinDetailsEntity> getMasterCoinDetail(@Field("userId") int userId,@Field("page") int page,@Field("pageSize") int pageSize,@Field("selectDate") String selectDate);

    /**
     * The float is sent as its Java string form, so 12.5f posts transfer=12.5 and 10f posts
     * transfer=10.0.
     */
    @FormUrlEncoded
    @POST("api/invitation/transfer")
    Observable<ResultEntity> toTransfer(@Field("transfer") float transfer);


    @FormUrlEncoded
    @POST("api/user/getRecommendVideo")
    Observable<SlipeVideoEntity> getRecommendVideo(@Field("userId") String userId);


    /**
     * pushVideo and pushVideoConfig both parse into MnVideo1Entity.
     */
    @POST("api/robot/pushVideo")
    Observable<MnVideo1Entity> pushVideo();

    @POST("api/robot/pushVideoConfig")
    Observable<MnVideo1Entity> pushVideoConfig();

    /**
     * type is an int and always sent; the two user ids are left out when null.
     */
    @FormUrlEncoded
    @POST("api/msg/call")
    Observable<ResultEntity> msgCall(@Field("type") int type,@Field("callUserId") String callUserId,@Field("answerUserId") String answerUserId);

    /**
     * The parameterless calls from here to closeConversation all parse into ResultEntity.
     */
    @POST("api/home/match")
    Observable<ResultEntity> videoMatch();

    @POST("api/home/matchClose")
    Observable<ResultEntity> videoMatchClose();

    @POST("api/home/getTodayPlayVideo")
    Observable<ResultEntity> getTodayPlayVideo();

    @POST("api/notice/clear")
    Observable<ResultEntity> noticeClear();


    @POST("api/home/closeConversation")
    Observable<ResultEntity> closeConversation();



    /**
     * The receipt is one form field; form encoding percent-escapes reserved characters in it so
     * the server receives it intact.
     */
    @FormUrlEncoded
    @POST("api/pay/openVipIos")
    Observable<ResultEntity> openVipIos(@Field("receipt") String receipt);


    /**
     * The three notice lists take the same paging fields and differ in path and reply type.
     */
    @FormUrlEncoded
    @POST("api/notice/official")
    Observable<OfficialEntity> noticeOfficial(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/notice/system")
    Observable<SystemEntity> noticeSystem(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/notice/interactionMsg")
    Observable<InteractMsgEntity> noticeInteractionMsg(@Field("page") int page, @Field("pageSize") int pageSize);


    /**
     * Both fields are ints and always sent.
     */
    @FormUrlEncoded
    @POST("api/msgPrice/save")
    Observable<ResultEntity> msgPriceSave( @Field("type") int type,@Field("priceConfigId") int priceConfigId);


    @POST("api/msgPrice/get")
    Observable<FeeEntity> msgPriceGet();

    /**
     * Returns FeeV2Entity where msgPriceGet returns FeeEntity.
     */
    @POST("api/msgPrice/v2get")
    Observable<FeeV2Entity> msgPriceV2get();


    @FormUrlEncoded
    @POST("api/follow/operation")
    Observable<ResultEntity> followOperation(@Field("followUserId") String followUserId);

    @POST("api/user/level")
    Observable<LevelEntity> getLevel();


    @POST("api/timeActivity/showActivity")
    Observable<ShowActivityEntity> getIsShowActivity();


    @FormUrlEncoded
    @POST("api/guard/getMeGuard")
    Observable<GuardEntity> getMeGuard(@Field("page") int page, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/guard/getGuardMeUser")
    Observable<GuardEntity> getGuardMeUser(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * Adds a userId to the paging of getMeGuard and getGuardMeUser, all three parsing GuardEntity.
     */
    @FormUrlEncoded
    @POST("api/guard/getGuardUser")
    Observable<GuardEntity> getGuardUser(@Field("userId") String userId,@Field("page") int page, @Field("pageSize") int pageSize);


    @FormUrlEncoded
    @POST("api/guard/getIntimacy")
    Observable<IntimacyEntity> getIntimacy(@Field("intimacyUserId") String intimacyUserId);

    /**
     * Same multipart shape and rules as uploadVoice, with the reply parsed as UpdataImgEntity.
     */
    @Multipart
    @POST("api/login/upload")
    Observable<UpdataImgEntity> upload(@Header("authToken") String authToken, @PartMap Map<String, Integer> options, @Part MultipartBody.Part file);

    /**
     * Carries only the file part, with no authToken header and no options map.
     */
    @Multipart
    @POST("api/login/uploadHead")
    Observable<UpdataImgEntity> uploadHead(@Part MultipartBody.Part file);




    /**
     * Reads from api/user/getIsOpen, a separate path from the api/user/isOpen used by the three
     * setters.
     */
    @POST("api/user/getIsOpen")
    Observable<QiubiteEntity> getIsOpenPush();



    /**
     * RequestBody entries in options are added as parts unchanged, while params values go through
     * the configured converter. Retrofit throws for a null map or a null key or value in either
     * map. Each element of parts is appended as built. If both maps and the list are all empty,
     * OkHttp refuses to build a multipart body with no parts.
     */
    @Multipart
    @POST("api/report/save")
    Observable<ResultEntity> reportSaven(@Header("authToken") String authToken, @Header("timestamp") String timestamp,@PartMap Map<String, RequestBody> options,@PartMap Map<String, Object> params, @Part List<MultipartBody.Part> parts);


    /**
     * Same multipart shape and rules as reportSaven, posted to api/status/release.
     */
    @Multipart
    @POST("api/status/release")
    Observable<ResultEntity> release(@Header("authToken") String authToken, @Header("timestamp") String timestamp,@PartMap Map<String, RequestBody> options,@PartMap Map<String, Object> params, @Part List<MultipartBody.Part> parts);

    /**
     * gender and os are ints and always sent; every String is left out when null, so a QQ sign-up
     * can pass null for wxOpenid and mobile. Annotation order has no effect, so this behaves like
     * the other form posts.
     */
    @POST("api/user/firstUpdate")
    @FormUrlEncoded
    Observable<LoginEntity> firstUpdate(@Field("avatarUrl") String avatarUrl, @Field("nickname") String nickname, @Field("gender") int gender, @Field("birth") String birth,
                                        @Field("typeIds") String typeIds, @Field("signature") String signature, @Field("qqOpenid") String qqOpenid, @Field("wxOpenid") String wxOpenid,
                                        @Field("mobile") String mobile, @Field("deviceNo") String deviceNo, @Field("channel") String channel, @Field("os") int os,
                                        @Field("ip") String ip, @Field("brand") String brand, @Field("osVersion") String osVersion, @Field("oaid") String oaid, @Field("invitationCode") String invitationCode);


    /**
     * Posts the same deviceNo, ip, oaid and channel values that firstUpdate also sends, as a
     * standalone call.
     */
    @FormUrlEncoded
    @POST("api/ad/activation")
    Observable<ResultEntity> activation( @Field("deviceNo") String deviceNo,@Field("ip") String ip,@Field("oaid") String oaid,@Field("channel") String channel);

}
