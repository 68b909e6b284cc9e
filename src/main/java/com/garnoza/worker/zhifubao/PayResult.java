/*
 * Extracts resultStatus from an Alipay result string by splitting it on semicolons.
 */
package com.garnoza.worker.zhifubao;

/**
 * 支付宝支付结果：resultStatus={…};memo={…};result={…}，读取其中的 resultStatus
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                // The value is whatever lies between ={ and the last }, so resultStatus={abc}
                // yields abc. Null input, or a string with no such part, leaves resultStatus null.
                resultStatus = part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
