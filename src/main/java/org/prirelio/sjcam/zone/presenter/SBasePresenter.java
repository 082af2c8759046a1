/*
 * Base presenter whose release cancels the pending network requests tagged with this instance, and
 * does nothing when no SNetWorkProtocol instance exists.
 */
package org.prirelio.sjcam.zone.presenter;

import org.prirelio.sjcam.zone.protocol.SNetWorkProtocol;

public class SBasePresenter {
    /**
     * @use 取消当前界面的数据请求
     */
    public void release() {
        SNetWorkProtocol workProtocol = SNetWorkProtocol.getSNetWorkProtocol();
        if (workProtocol != null) {
            workProtocol.cancel(this);
        }
    }
}
