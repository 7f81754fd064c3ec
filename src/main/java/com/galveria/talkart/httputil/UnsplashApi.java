/*
 * Declares the Retrofit endpoints the app calls. Each method picks its server route by a fixed `r`
 * query in the path, by an `r` argument, or by a full URL from the caller. Methods that return
 * Call send nothing until the caller executes or enqueues them. Observable methods send when
 * subscribed. Form-encoded methods put their arguments in a POST body, and the rest put them in
 * the query string.
 */
package com.galveria.talkart.httputil;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * UnsplashApi
 * 接口定义，发送一般get or Post 请求，随后返回结果，即为此接口功能
 */
public interface UnsplashApi {


    /**
     * 上传通讯录
     *
     * @param uid
     * @param token
     * @param users
     * @return
     */
    @FormUrlEncoded
    @POST("?r=default/friend/contacts")
    Call<String> postPhoneNumber(@Field("uid") String uid, @Field("token") String token, @Field("users") String users);

    /**
     * 加载系统通知
     *
     * @param uid
     * @param token
     * @param type     //读取信息的种类
     * @param lastid   //最后加载的数据ID
     * @param position
     * @return
     */
    @GET("?r=default/inform/systemInform")
    Observable<String> loadSystemMsg(@Query("uid") String uid, @Query("token") String token,
                                     @Query("type") String type, @Query("lastid") String lastid,
                                     @Query("position") String position);

    /**
     * Fetches one page of the user's friend list; the page number is passed as a string in the
     * query.
     */
    @GET("?r=default/contacts/friendlist")
    Call<String> requestTalkartFriend(@Query("uid") String uid,@Query("token") String token, @Query("page") String page);

    /**
     * Calls index.php with only the route `r` supplied by the caller, so any parameterless GET
     * route can go through here.
     */
    @GET("index.php")
    Observable<String> talkartDefaultGet(@Query("r") String r);

    @FormUrlEncoded
    @POST
    Call<String> requestPostCall(@Url String url, @FieldMap Map<String, String> map);

    /**
     * Same request as requestPostCall, wrapped as an Observable.
     */
    @FormUrlEncoded
    @POST
    Observable<String> requestPost(@Url String url, @FieldMap Map<String, String> map);

    //举报评论
    @POST("?r=default/picture/complain")
    Call<String> reportComment(@Query("uid") String uid, @Query("token") String token, @Query("type") String type,
                               @Query("sort") String sort, @Query("id") String id, @Query("content") String content);

    /**
     * Loads one page of the exhibition home feed for the given city and coordinates; all six
     * values are sent as form fields.
     */
    @FormUrlEncoded
    @POST("index.php?r=exhibition/index/index")
    Observable<String> exMain(@Field("uid") String uid, @Field("token") String token, @Field("page") String page, @Field("city") String city, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * The header allows a cached copy for up to 640000 seconds, about 7.4 days (640000 / 86400).
     */
    @GET("index.php?r=exhibition/index/position")
    @Headers("Cache-Control: max-age=640000")
    Observable<String> exAdderss();

    /**
     * Sends the user's longitude and latitude to the setgeo route.
     */
    @FormUrlEncoded
    @POST("index.php?r=exhibition/index/setgeo")
    Observable<String> exOrientation(@Field("uid") String uid, @Field("token") String token, @Field("longitude") String longitude, @Field("latitude") String latitude);

    /**
     * Requests the testimonial list for the exhibition home top area, identified only by uid and
     * token.
     */
    @FormUrlEncoded
    @POST("index.php?r=exhibition/index/testimonial")
    Observable<String> exMainTop(@Field("uid") String uid, @Field("token") String token);

    /**
     * GET counterpart of requestPostCall: a full URL, with map entries appended as query
     * parameters.
     */
    @GET
    Call<String> requestGetCall(@Url String url, @QueryMap Map<String, String> map);

    //广场列表
    @GET("index.php")
    Observable<String> requestSquare(@Query("r") String r, @Query("infoid") String prefecture, @Query("uid") String uid,
                                     @Query("token") String token, @Query("type") String type, @Query("pager") String page);

}
