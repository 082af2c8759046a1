// Stand-in for the Kwai (Kuaishou) OpenSDK (not served by any registry): only the members this app calls.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String errCode, int actionType, String response);

    void onCancel();
}
