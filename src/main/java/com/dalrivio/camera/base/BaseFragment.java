package com.dalrivio.camera.base;

/**
 * Re-exposes the SDK's BaseFragment in the recorder's package and adds no members.
 */
public class BaseFragment extends com.dalrivio.base.BaseFragment {
}
