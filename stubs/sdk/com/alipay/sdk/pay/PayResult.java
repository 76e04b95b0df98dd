// Stand-in for the Alipay SDK demo's PayResult: parses "resultStatus={..};memo={..};result={..}".
package com.alipay.sdk.pay;

public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			int start = part.indexOf("={");
			if (start < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, start);
			String value = part.substring(start + 2, part.length() - 1);
			// The memo part is skipped in this stub, unlike the Alipay demo's PayResult, which
			// also keeps it for getMemo.
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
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
