// Stand-in for the Kwai (Kuaishou) OpenSDK (not served by any registry): only the members this app calls.
package com.kwai.auth.common;

/**
 * The answer of a sign-in: the authorization code and the state sent with the request.
 */
public class InternalResponse {
    private final String code;
    private final String state;

    public InternalResponse(String code, String state) {
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
