/*
 * Host code supplies an activity-result contract that maps a string input to a Boolean result.
 */
package com.pelvovik.callback;

import androidx.activity.result.contract.ActivityResultContract;

public interface PaymentCallBack {
	ActivityResultContract<String, Boolean> onActionPayment();
}
