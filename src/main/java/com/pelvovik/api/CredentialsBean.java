package com.pelvovik.api;

/**
 * 临时密钥：a temporary secret id/key pair and its session token, used to sign cloud requests.
 */
public class CredentialsBean {

    private String TmpSecretId;
    private String TmpSecretKey;
    private String Token;

    public CredentialsBean() {
    }

    public CredentialsBean(String tmpSecretId, String tmpSecretKey, String token) {
        TmpSecretId = tmpSecretId;
        TmpSecretKey = tmpSecretKey;
        Token = token;
    }

    public String getTmpSecretId() {
        return TmpSecretId;
    }

    public String getTmpSecretKey() {
        return TmpSecretKey;
    }

    public String getToken() {
        return Token;
    }
}
