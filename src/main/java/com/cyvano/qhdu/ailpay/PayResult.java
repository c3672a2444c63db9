/*
 * Parses a payment result string of the form resultStatus={...};result={...};memo={...} into its
 * status and result values, and ignores memo. A null input leaves both fields null, and a missing
 * key leaves its field null.
 */
package com.cyvano.qhdu.ailpay;

/**
 * 支付宝支付结果: 解析 PayTask.pay 返回的 resultStatus={...};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Splits only on semicolons followed by a known key, so semicolons inside a value stay in
        // it. For example, resultStatus={9000};result={a;b};memo={} gives three parts, with result
        // "a;b".
        for (String part : rawResult.split(";(?=(resultStatus|result|memo)=)")) {
            if (part.startsWith("resultStatus=")) {
                resultStatus = getValue(part);
            } else if (part.startsWith("result=")) {
                result = getValue(part);
            }
        }
    }

    /** key={value} 中的 value */
    private String getValue(String part) {
        int start = part.indexOf('{');
        int end = part.lastIndexOf('}');
        // Takes the text between the first '{' and the last '}'. A missing brace, or a '}' that
        // comes before the '{', gives an empty string.
        return start < 0 || end < start ? "" : part.substring(start + 1, end);
    }

    /** 9000 支付成功, 8000 确认中, 其他为失败 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
