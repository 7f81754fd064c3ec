/*
 * Maps an AMap navigation path-planning error code to a Chinese description for display. The codes
 * come from the library's PathPlanningErrCode constants, and one stateless switch does the lookup.
 */
package com.galveria.talkart.utils;

import com.amap.api.navi.enums.PathPlanningErrCode;

/**
 * 高德导航路径规划错误码（PathPlanningErrCode）对应的说明文字
 */
public class AmapErrorInfo {

    /**
     * Each case label is a library constant, so the matched numbers follow the library's own
     * values. Java rejects duplicate case labels, so this switch compiles only while all the
     * listed constants are distinct.
     */
    public static String getError(int code) {
        switch (code) {
            case PathPlanningErrCode.ERROR_CONNECTION:
                return "网络超时或网络失败";
            case PathPlanningErrCode.ERROR_STARTPOINT:
                return "起点坐标错误";
            case PathPlanningErrCode.ERROR_PROTOCOL:
                return "协议解析错误";
            case PathPlanningErrCode.ERROR_ENDPOINT:
                return "终点坐标错误";
            case PathPlanningErrCode.ERROR_ENCODER:
                return "算路服务端编码失败";
            case PathPlanningErrCode.ERROR_PREVIEW:
                return "数据缺失，无法算路";
            case PathPlanningErrCode.ERROR_BUF:
                return "数据缓冲区错误";
            case PathPlanningErrCode.ERROR_NOROADFORSTARTPOINT:
                return "起点附近没有道路";
            case PathPlanningErrCode.ERROR_NOROADFORENDPOINT:
                return "终点附近没有道路";
            case PathPlanningErrCode.ERROR_NOROADFORWAYPOINT:
                return "途经点附近没有道路";
            // The cases from here on mostly cover service-side request errors, such as an invalid
            // key, missing permission, quota, signature and call-frequency limits.
            case PathPlanningErrCode.INVALID_USER_KEY:
                return "用户 key 非法或过期";
            case PathPlanningErrCode.SERVICE_NOT_EXIST:
                return "请求服务不存在";
            case PathPlanningErrCode.SERVICE_RESPONSE_ERROR:
                return "请求服务响应错误";
            case PathPlanningErrCode.INSUFFICIENT_PRIVILEGES:
                return "无权限访问此服务";
            case PathPlanningErrCode.OVER_QUOTA:
                return "请求超出配额";
            case PathPlanningErrCode.INVALID_PARAMS:
                return "请求参数非法";
            case PathPlanningErrCode.UNKNOWN_ERROR:
                return "未知错误";
            case PathPlanningErrCode.ERROR_DISTANCE:
                return "起点到终点距离过长";
            case PathPlanningErrCode.ERROR_WAYPOINT:
                return "途经点错误";
            case PathPlanningErrCode.INVALID_USER_SCODE:
                return "用户签名未通过";
            case PathPlanningErrCode.ACCESS_TOO_FREQUENT:
                return "访问过于频繁";
            case PathPlanningErrCode.USERKEY_PLAT_NOMATCH:
                return "key 与绑定平台不符";
            case PathPlanningErrCode.OUT_OF_SERVICE:
                return "超出服务范围";
            case PathPlanningErrCode.OVER_DIRECTION_RANGE:
                return "规划点超出范围";
            case PathPlanningErrCode.DISABLE_RESTRICT:
                return "限行设置无效";
            case PathPlanningErrCode.ERROR_NAVI_PARAMS:
                return "导航参数错误";
            case PathPlanningErrCode.MISMATCH_WITH_NAVIGATION:
                return "与导航状态不匹配";
            case PathPlanningErrCode.NEWER_PLANNING_TASK_WORKING:
                return "有更新的算路任务在进行";
            // Any code not listed, including non-error codes, gets a general "path planning
            // failed" text. Every branch returns a non-null string, so callers can show the result
            // directly.
            default:
                return "路径规划失败";
        }
    }
}
