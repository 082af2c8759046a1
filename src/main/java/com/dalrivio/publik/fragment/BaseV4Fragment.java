package com.dalrivio.publik.fragment;

/**
 * Base of the media pickers. With AndroidX the support-library fragment and the panel fragment
 * are one type, so it shares BaseFragment's root view, context, title and back handling.
 */
public class BaseV4Fragment extends BaseFragment {
}
