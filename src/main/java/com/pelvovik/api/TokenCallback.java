package com.pelvovik.api;

/**
 * Gives temporary credentials for a cloud request; called on a background thread.
 */
public interface TokenCallback {
    /**
     * @return the credentials, null to sign with the fixed key pair
     */
    CredentialsBean getToken();
}
