/*
 * Stand-in for the config library's request callback (the library is not part of this app).
 */
package com.ralbetec.android.config.library.interfaces;

import com.ralbetec.android.config.library.bean.VerData;

public interface IConfigCallback<T> {
    void onSuccess(T result);

    void onSuccessVerData(VerData obj);

    void onError(String msg);
}
