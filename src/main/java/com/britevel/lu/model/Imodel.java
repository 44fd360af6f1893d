/*
 * Defines the callback type shared by the model interfaces that extend Imodel.
 */
package com.britevel.lu.model;

public interface Imodel {

    /**
     * Model的回调接口
     */
    public interface AsyncCallback {

        void onSuccess(Object object);

        void onError(Object object);
    }
}
