package com.example.sqmobile.home.ui.ui;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's {@code PayTask.payV2}: a map with the keys "resultStatus" ("9000" means paid,
 * "6001" cancelled, ...), "result" (the signed order answer); "memo" (a message) is not read. Missing
 * keys read as null.
 */
public class PayResultAli {

    private String resultStatus;
    private String result;

    public PayResultAli(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
