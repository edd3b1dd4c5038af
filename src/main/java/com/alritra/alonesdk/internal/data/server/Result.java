/*
 * Turns a server JSON reply into a status code, a message and an optional typed payload. Public
 * factories hand parseBase a listener that fills the payload from the "result" object once code
 * and info are read. An "error" object, when present, overrides code and info and drops the
 * payload. Empty input yields code 10001 and malformed JSON yields 10002.
 */
package com.alritra.alonesdk.internal.data.server;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alritra.alonesdk.internal.data.info.OrderInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 结果转换
 */
public class Result<T> {

    /**
     * One Gson instance is shared by every parse and passed to each listener.
     */
    private static final Gson gson = new Gson();
    private int code;
    private String info;
    private T data;

    private Result() {
    }

    public String getInfo() {
        return info;
    }

    public int getCode() {
        return code;
    }

    /**
     * A "result" object without "code" leaves the code at 0, so it still counts as ok.
     */
    public boolean isOk() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "code=" + code +
                ", info='" + info + '\'' +
                ", data=" + (data == null ? "null" : data.toString()) +
                '}';
    }

    private interface ParseListener<T> {

        void parseBaseFinish(Result<T> result, JSONObject dataObject, Type entityClass, Gson gson);
    }

    /**
     * Builds a payload-free result directly, with no JSON parsing.
     */
    public static Result<Void> fromVoid(int code, String info) {
        Result<Void> result = new Result<>();
        result.data = null;
        result.code = code;
        result.info = info;
        return result;
    }

    public static <T> Result<T> fromJson(String json, Class<T> entityClass) {
        return fromJson(json, (Type) entityClass);
    }

    public static <T> Result<T> fromJson(String json, Type entityClass) {
        return parseBase(json, entityClass, new ParseListener<T>() {
            @Override
            public void parseBaseFinish(Result<T> result, JSONObject dataObject, Type entityClass, Gson gson) {
                // Gson maps the entity from the whole "result" object, including its code and info
                // keys.
                result.data = gson.fromJson(dataObject.toString(), entityClass);
            }
        });
    }

    public static Result<OrderInfo> parseOrderInfo(String json) {
        return parseBase(json, OrderInfo.class, new ParseListener<OrderInfo>() {
            @Override
            public void parseBaseFinish(Result<OrderInfo> result, JSONObject dataObject, Type entityClass, Gson gson) {
                // Without "chargeInfo" the payload stays null, even when the code is 0.
                JSONObject jsonObject = dataObject.optJSONObject("chargeInfo");
                if (jsonObject != null) {
                    result.data = gson.fromJson(jsonObject.toString(), OrderInfo.class);
                    // chargeData is attached as a raw JSONObject rather than through Gson.
                    result.data.chargeData = jsonObject.optJSONObject("chargeData");
                }
            }
        });
    }

    private static <T> Result<T> parseBase(String json, Type entityClass, ParseListener<T> parseListener) {

        Result<T> result = new Result<>();
        if (TextUtils.isEmpty(json)) {
            setEmptyJsonResult(result);
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the reply has neither "result" nor "error", the code stays 0 with null info and
            // data, so isOk returns true.
            JSONObject resultObject = jsonObject.optJSONObject("result");
            if (resultObject != null) {
                result.info = resultObject.optString("info", "");
                result.code = resultObject.optInt("code", 0);
                // A Void target skips the listener, leaving data null.
                if (!entityClass.equals(Void.class)) {
                    parseListener.parseBaseFinish(result, resultObject, entityClass, gson);
                }
            }
            // This is checked after "result", so the error wins when both are present; its code
            // defaults to 10000.
            JSONObject errorObject = jsonObject.optJSONObject("error");
            if (errorObject != null) {
                result.info = errorObject.optString("info");
                result.code = errorObject.optInt("code", 10000);
                result.data = null;
            }
        } catch (JSONException e) {
            // This overwrites anything already read, keeping the raw text in info.
            setErrorJsonResult(result, json);
        }
        return result;
    }

    private static <T> void setEmptyJsonResult(Result<T> result) {
        result.code = 10001;
        result.info = "json = null";
        result.data = null;
    }

    private static <T> void setErrorJsonResult(Result<T> result, String json) {
        result.code = 10002;
        result.info = "json error : " + json;
        result.data = null;
    }
}
