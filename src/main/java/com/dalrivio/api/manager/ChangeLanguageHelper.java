package com.dalrivio.api.manager;

/**
 * The SDK's interface language (chinese / english / following the system); the editor's
 * ChangeLanguageHelper under the SDK's package.
 */
public class ChangeLanguageHelper extends com.pelvovik.api.ChangeLanguageHelper {
}
