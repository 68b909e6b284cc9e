/*
 * Declares the server endpoints for Retrofit: each method posts a form or issues a GET to a path
 * relative to the base URL. Every reply comes back as a raw String inside a Call, and the caller
 * parses it. Most methods take a free-form field map; a few name api_token or id as a fixed field,
 * and one sends a multipart body. A Call does nothing until the caller enqueues or executes it,
 * and each Call can run once.
 */
package com.garnoza.worker.config;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 服务器接口：路径即方法名，表单提交，返回 JSON 字符串
 */
public interface APIService {

    @FormUrlEncoded
    @POST("sendcode")
    Call<String> sendcode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("masterRegiste")
    Call<String> masterRegiste(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getNewsList")
    Call<String> getNewsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("set_work_order_remark")
    Call<String> set_work_order_remark(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("set_work_order_coupon")
    Call<String> set_work_order_coupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("set_zero_work_order_coupon")
    Call<String> set_zero_work_order_coupon(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_verified_coupon_price")
    Call<String> get_verified_coupon_price(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_work_order_remark")
    Call<String> get_work_order_remark(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_work_order_info")
    Call<String> get_work_order_info(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_video")
    Call<String> get_video(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMasterFire")
    Call<String> getMasterFire(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getPubClass")
    Call<String> getPubClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("history_work_order")
    Call<String> history_work_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("set_worker_leave")
    Call<String> set_worker_leave(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("login")
    Call<String> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getSelfScope")
    Call<String> getSelfScope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("setSelfScope")
    Call<String> setSelfScope(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_billing_list")
    Call<String> get_billing_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("workComplate")
    Call<String> workComplate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_workorder_ispay")
    Call<String> get_workorder_ispay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zero_univalence_notify")
    Call<String> zero_univalence_notify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("zfbPay")
    Call<String> zfbPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_poster_bg_image")
    Call<String> get_poster_bg_image(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_work_order_list")
    Call<String> get_work_order_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("haveNewNews")
    Call<String> haveNewNews(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("my_info")
    Call<String> my_info(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("get_news")
    Call<String> get_news(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("forgetPassword")
    Call<String> forgetPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("feedback")
    Call<String> feedback(@FieldMap Map<String, String> params);

    /**
     * This takes HashMap rather than Map, so a caller holding another Map type must copy it into a
     * HashMap first.
     */
    @FormUrlEncoded
    @POST("picPrice")
    Call<String> picPrice(@FieldMap HashMap<String, String> params);

    /**
     * api_token is sent as its own field; if params also holds an api_token key, both are encoded,
     * because form fields may repeat.
     */
    @FormUrlEncoded
    @POST("workOrder")
    Call<String> workOrder(@Field("api_token") String token, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editMasterInfo")
    Call<String> editMasterInfo(@Field("api_token") String apitoken, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getMasterInfo")
    Call<String> getMasterInfo(@Field("api_token") String apitoken);

    @FormUrlEncoded
    @POST("getparts")
    Call<String> getparts(@Field("api_token") String apitoken);

    /**
     * The id is a String form field, so a caller holding a numeric id must convert it before the
     * call.
     */
    @FormUrlEncoded
    @POST("isCompleted")
    Call<String> isCompleted(@Field("id") String id);

    @FormUrlEncoded
    @POST("daoweibuchajia")
    Call<String> daoweibuchajia(@Field("id") String id);

    /**
     * This is a GET with no parameters and no form encoding; the path is simply appended to the
     * base URL.
     */
    @GET("GetFileUploadApp")
    Call<String> GetFileUploadApp();

    @GET("get_leave_type")
    Call<String> get_leave_type();

    /**
     * This is not form-encoded: the multipart body is sent as built, with the content type the
     * body itself carries.
     */
    @POST("uploadFileWithRequestBody")
    Call<String> uploadFileWithRequestBody(@Body MultipartBody body);
}
