/*
 * Singleton that drives one payment at a time through a web cashier. startPay and startDirectPay
 * reset per-payment state, fill the order's parameter map with amount, description, token flags
 * and account fields from the stored session, build the cashier URL and launch it; openCashier
 * relaunches that URL and counts the nesting. onPayResult records the outcome, and finishPay, once
 * every nested launch has finished, delivers the result, or a -1 result if none arrived, to the
 * listener, reports it and resets. The user session survives reset and is cleared only by release.
 */
package com.synono.sdk.core.channel.vivo.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class PayManager {

	public static PayManager instance;

	/**
	 * Source of the openid, extuid and token parameters; kept across payments.
	 */
	public UserSession userInfo;
	/**
	 * Outcome recorded by onPayResult; null means none arrived and finishPay substitutes a -1
	 * result.
	 */
	public OrderResultInfo payResult;
	public PayResultListener callback;
	public String payUrl;
	public boolean paying;
	public LaunchParams order;
	/**
	 * Sent as hasAccessLose "1" or "0"; reset does not touch it, so it carries over between
	 * payments.
	 */
	public boolean accessLose;
	/**
	 * Count of extra cashier launches from openCashier still waiting for their own finishPay call.
	 */
	public int nestingDepth;

	/**
	 * Clears per-payment state only; callback, userInfo and accessLose are kept.
	 */
	private void reset() {
		paying = false;
		payResult = null;
		payUrl = null;
		order = null;
		nestingDepth = 0;
	}


	/**
	 * Lazily created; synchronized so concurrent first calls share one instance.
	 */
	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * Unlike reset, also drops the user session.
	 */
	public void release() {
		reset();
		userInfo = null;
	}

	public boolean isPaying() {
		return paying;
	}

	private void reportPayStart(Context context) {
		ReportHelper.report(context, "198", new String[]{"1"});
	}

	public void restoreUserInfo(String url) {
		userInfo = UserParser.readAccountInfo(url);
	}

	public void saveLoginUser(LoginResult info) {
		if (info == null) {
			return;
		}
		// Both openid and extuid take the login's open id.
		userInfo = new UserSession(info.getOpenId(), info.getOpenId(), info.getToken());
		ActivityStateHolder.getInstance().setLoginResult(info);
	}

	/**
	 * Adds the cashier fields to the order's parameter map and builds the launch URL from that
	 * map.
	 */
	public void startPay(Activity activity, LaunchParams order, PayResultListener callback) {
		reset();

		this.callback = callback;
		this.order = order;

		ReportHelper.report(activity, order);
		Map<String, String> params = order.getParams();
		params.put("isDirectPay", "0");
		params.put("orderAmount", order.getAmount());
		params.put("productDesc", order.getProductDesc());
		params.put("signMethod", "MD5");
		// An order without its own token is marked pushBySdk=1; one with a token gets 0.
		if (TextUtils.isEmpty(order.getOrderToken())) {
			params.put("pushBySdk", "1");
		} else {
			params.put("pushBySdk", "0");
		}
		addAccountParams(params);
		params.put("sdkVersion", PackageUtils.getSdkVersion(activity));
		params.put("apkVersion", "apk_default");
		params.put("hasAccessLose", accessLose ? "1" : "0");
		Map<String, String> extensionMap = order.getExtraParams();
		// A subPkgName extra overrides packageName; startDirectPay has no such step.
		if (extensionMap != null && extensionMap.containsKey("subPkgName")) {
			params.put("packageName", extensionMap.get("subPkgName"));
		}

		payUrl = UriBuilder.build("https://pay.vivo.com.cn/vcoin/wap/cashier#", params);
		paying = true;
		ActivityStateHolder.getInstance().launchUrl(activity, payUrl, OverlayController.TYPE_CASHIER);
		reportPayStart(activity.getApplicationContext());
	}

	private void addAccountParams(Map<String, String> paramMap) {
		if (paramMap == null) {
			return;
		}
		// Without a stored session no account fields are added at all.
		if (userInfo != null) {
			paramMap.put("openid", userInfo.getOpenId());
			paramMap.put("extuid", userInfo.getExtuid());
			paramMap.put("token", userInfo.getToken());
		}
	}

	/**
	 * Same flow as startPay, but sets isDirectPay=1 and the chosen payChannel id, and ignores
	 * subPkgName.
	 */
	public void startDirectPay(Activity activity, LaunchParams order, PayResultListener callback, int payChannelId) {
		reset();

		this.callback = callback;
		this.order = order;

		ReportHelper.report(activity, order);
		Map<String, String> paramMap = order.getParams();
		paramMap.put("isDirectPay", "1");
		paramMap.put("payChannel", String.valueOf(payChannelId));
		paramMap.put("orderAmount", order.getAmount());
		paramMap.put("productDesc", order.getProductDesc());
		paramMap.put("signMethod", "MD5");
		if (TextUtils.isEmpty(order.getOrderToken())) {
			paramMap.put("pushBySdk", "1");
		} else {
			paramMap.put("pushBySdk", "0");
		}
		addAccountParams(paramMap);

		paramMap.put("sdkVersion", PackageUtils.getSdkVersion(activity));
		paramMap.put("apkVersion", "apk_default");
		paramMap.put("hasAccessLose", accessLose ? "1" : "0");

		payUrl = UriBuilder.build("https://pay.vivo.com.cn/vcoin/wap/cashier#", paramMap);
		paying = true;
		ActivityStateHolder.getInstance().launchUrl(activity, payUrl, OverlayController.TYPE_CASHIER);
		reportPayStart(activity.getApplicationContext());
	}

	public void openCashier(Activity activity) {
		// Does nothing unless a payment is in progress with both URL and order set; each launch
		// raises nestingDepth so the next finishPay only unwinds it.
		if (TextUtils.isEmpty(payUrl) || order == null) {
			return;
		}
		nestingDepth++;
		ActivityStateHolder.getInstance().launchUrl(activity, payUrl, OverlayController.TYPE_CASHIER);
	}

	public void onPayResult(int resultCode, String cpt, String token) {
		// Results arriving with no active order or listener are dropped.
		if (order == null || callback == null) {
			return;
		}
		Logger.debug("PayManager", "onPayResult, result=" + resultCode + ", cpt=" + cpt + ", t=" + token);
		OrderResultInfo.PayResultBuilder builder = new OrderResultInfo.PayResultBuilder();
		// The amount comes from the order, not from the reported result.
		payResult = builder.setToken(token).setCpt(cpt)
						   .setAmount(order.getAmount())
						   .setResult(resultCode)
						   .build();
	}

	public void finishPay(Context context) {
		// each reopened cashier finishes once before the payment itself is finished
		if (nestingDepth > 0) {
			// E.g. after one openCashier, depth is 1: the first finishPay drops it to 0 and
			// returns, the second delivers the result.
			nestingDepth--;
			return;
		}

		if (payResult == null) {
			OrderResultInfo.PayResultBuilder builder = new OrderResultInfo.PayResultBuilder();
			// The substitute result takes token and cpt from the order itself.
			payResult = builder.setToken(order.getOrderToken())
							   .setCpt(order.getCpt())
							   .setAmount(order.getAmount())
							   .setResult(-1)
							   .build();
		}
		callback.onVivoPayResult(payResult.getResult(), payResult);
		reportPayFinish(context, payResult.getResult(), order.getOrderToken());
		Logger.debug("PayManager", "onPayFinished, result=" + payResult.getResult() + ", t=" + payResult.getToken());
		// Reset comes last because the report and log above still read order and payResult.
		reset();
	}

	private void reportPayFinish(Context context, int result, String token) {
		ReportHelper.report(context, "199", "1", String.valueOf(result), token);
	}

	public void setAccessLose(boolean accessLose) {
		this.accessLose = accessLose;
	}
}
