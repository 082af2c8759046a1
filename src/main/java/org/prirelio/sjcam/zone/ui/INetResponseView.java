/*
 * View contract for a load: started, succeeded with a has-more flag, or failed with an error type.
 */
package org.prirelio.sjcam.zone.ui;

public interface INetResponseView<T> {
    void loading();

    void loadSuccess(T t,boolean hasNext);

    void loadFail(int errorType);
}
