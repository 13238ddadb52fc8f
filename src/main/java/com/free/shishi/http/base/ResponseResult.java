/*
 * Plain holder for a server reply, filled by field name through Gson; result relies on the
 * JSONObject adapter registered in JSONUtils.
 */
package com.free.shishi.http.base;

import org.json.JSONObject;

/**
 * 服务器返回的数据：code（"0"为成功）、msg（提示信息）、result（数据对象）。
 */
public class ResponseResult {

    private String code;
    private String msg;
    /**
     * Null when the reply has no result object.
     */
    private JSONObject result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Meant for logging; null fields print as "null" and result prints its JSON text.
        return "ResponseResult{code=" + code + ", msg=" + msg + ", result=" + result + "}";
    }
}
