/*
 * Holds a response code and message; getMessage falls back to a fixed Chinese text when the
 * message is null or empty.
 */
package com.melvevo.sdk.ad;

class ResponseResult {
    public int code;
    public String message;

    public String getMessage(){
        return message != null && message.length() > 0 ? message : "操作异常，请稍候重试";
    }

    public void setCode(String code){
        this.code = AdUiUtils.toInt (code);
    }
}
