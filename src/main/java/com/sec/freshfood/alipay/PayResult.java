/*
 * Turns Alipay's semicolon-separated result text into three strings by splitting on ";" and
 * matching each piece by its key prefix. The braces around each value are stripped, and toString
 * puts the text back together in the same format.
 */
package com.sec.freshfood.alipay;

/**
 * Parses Alipay's result text "resultStatus={9000};memo={...};result={...}". resultStatus
 * "9000" is paid, "8000" still being confirmed, anything else failed or cancelled.
 */
public class PayResult {
    /**
     * All three fields start as "", so a null input or a missing key leaves them empty and never
     * null.
     */
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // A value that itself contains ";" is split into separate pieces, and only its first piece
        // keeps the key.
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result" and would otherwise overwrite the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /**
     * Returns the text between "key={" and the last "}" of the piece. For example, "memo={ok}" has
     * prefix length 6 and end 8, which gives "ok". "memo={}" gives "", and a piece without a
     * closing brace also gives "".
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf("}");
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Empty fields come out as "{}", so a parsed text with all three keys prints back in the
        // same key order: resultStatus, memo, result.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
