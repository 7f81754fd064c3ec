// Stand-in for the BeeCloud payment SDK (cn.beecloud.entity.BCPayResult): the outcome of one
// payment request, "SUCCESS", "CANCEL", "FAIL" or "UNKNOWN".
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_CANCEL = "CANCEL";
    public static final String RESULT_FAIL = "FAIL";
    public static final String RESULT_UNKNOWN = "UNKNOWN";

    private final String result;
    private final String detailInfo;

    public BCPayResult(String result, String detailInfo) {
        this.result = result;
        this.detailInfo = detailInfo;
    }

    public String getResult() {
        return result;
    }

    public String getDetailInfo() {
        return detailInfo;
    }
}
