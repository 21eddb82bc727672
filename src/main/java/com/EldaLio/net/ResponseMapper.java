/*
 * Turns each decrypted server reply into an Rx stream for callers. mapResponse supplies the
 * flatMap step that ApiClient applies. For code 0 it emits the decrypted text as one item and then
 * completes, through toObservable. For any other code it parses that text as a BaseDao and fails
 * the stream with its message.
 */
package com.EldaLio.net;

import com.EldaLio.api.dao.BaseDao;
import com.EldaLio.net.model.BaseData;
import com.EldaLio.main.GameSdk;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ResponseMapper {

    public static Func1<BaseData, Observable<String>> mapResponse() {

        return new Func1<BaseData, Observable<String>>() {

            public Observable<String> call(BaseData responseData) {
                Observable result = null;
                if (responseData.getCode() == 0) {
                    result = toObservable(responseData.getDecodeData());
                } else {
                    BaseDao baseDao = new Gson().fromJson(responseData.getDecodeData(), BaseDao.class);
                    // Code 3 first passes the message to GameSdk with the value 8, then falls
                    // through to the same error as every other non-zero code.
                    if (responseData.getCode() == 3) {
                        GameSdk.getInstance().sendMessage(8, baseDao.getMessage());

                    }
                    // The failure is a java.lang.Error, not an Exception. LoadingSubscriber
                    // therefore passes its message on unchanged.
                    result = Observable.error(new Error(baseDao.getMessage()));
                }
                return result;
            }
        };
    }

    private static <T> Observable<T> toObservable(final T object) {

        return Observable.create(new Observable.OnSubscribe<T>() {

            public void call(Subscriber<? super T> subscriber) {

                try {
                    subscriber.onNext(object);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

}
