/*
 * Reads and changes stored login records in the default Realm through one shared instance. Each
 * read is an Observable that opens a Realm, reads the matching records into wrapper objects and
 * closes the Realm; none sets a scheduler, so the work runs on the subscribing thread. Writes run
 * either through executeTransaction on the calling thread or, for removal, between an explicit
 * begin and commit. getLoginData and getLoginDataSync build on getAll to turn the records into a
 * JSON array string, optionally limited to the current package.
 */
package com.alritra.alonesdk.internal.login;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.local.AloneLoginData;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.server.Result;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class AloneLoginDataManager {
    private AloneLoginDataManager() {
    }

    private static final class CREATOR {
        static final AloneLoginDataManager INSTANCE = new AloneLoginDataManager();
    }

    public static AloneLoginDataManager get() {
        return CREATOR.INSTANCE;
    }

    /**
     * Gson needs this captured generic type to serialize a List of wrappers together with their
     * element type.
     */
    private Type mType = new TypeToken<List<AloneLoginDataWrapper>>() {
    }.getType();
    private Gson mGson = new Gson();


    /**
     * 查询Realm中相应数据
     *
     * @param id 查询要用的主键ID
     * @return 相应的数据包装类
     */
    public Observable<AloneLoginDataWrapper> findById(final String id) {
        return Observable.create(new Observable.OnSubscribe<AloneLoginDataWrapper>() {
            @Override
            public void call(Subscriber<? super AloneLoginDataWrapper> subscriber) {
                Realm mRealm = null;
                try {
                    mRealm = Realm.getDefaultInstance();
                    // Takes the first record with a matching id. A missing record and any caught
                    // exception both emit AloneLoginDataWrapper.EMPTY, so subscribers receive a
                    // value followed by onCompleted rather than onError.
                    AloneLoginData aloneLoginData = mRealm.where(AloneLoginData.class).equalTo("id", id).findFirst();
                    if (aloneLoginData != null) {
                        aloneLoginData.load();
                        AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                        wrapper.read(aloneLoginData);
                        subscriber.onNext(wrapper);
                    } else {
                        subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                    }
                } catch (Exception e) {
                    SDKLog.e(e.getMessage(), e);
                    subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                } finally {
                    if (mRealm != null) {
                        mRealm.close();
                    }
                    // onCompleted sits in finally, so the stream ends even after the exception
                    // path.
                    subscriber.onCompleted();
                }

            }
        });
    }

    /**
     * 阻塞的同步执行 Realm 事务
     *
     * @param transaction 事务
     * @return transaction 执行成功 返回 true, 其它 返回 false
     */
    public boolean execTransactionBlocking(final Realm.Transaction transaction) {
        // 阻塞地同步执行
        final Realm ins = Realm.getDefaultInstance();
        // Holds the first exception seen, whether from the caller's transaction or from
        // executeTransaction itself.
        final AtomicReference<Exception> reference = new AtomicReference<>();
        // Counted down once the inner block has run, whether it succeeded or threw.
        final CountDownLatch countDown = new CountDownLatch(1);
        try {
            ins.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        transaction.execute(realm);
                    } catch (Exception e) {
                        reference.set(e);
                        // Rethrowing lets executeTransaction cancel the transaction instead of
                        // committing partial changes.
                        throw e;
                    } finally {
                        countDown.countDown();
                    }
                }
            });
        } catch (RuntimeException e) {
            // compareAndSet keeps any exception already stored by the inner block, so the caller's
            // own failure is the one that gets logged.
            reference.compareAndSet(null, e);
        }

        try {
            if (countDown.getCount() > 0) {
                countDown.await();
            }
            final Exception exception = reference.get();
            // Returns true only when no exception was recorded; any failure is logged and reported
            // as false.
            if (exception == null) {
                return true;
            }
            SDKLog.e(exception.getMessage(), exception);
            return false;
        } catch (InterruptedException e) {
            SDKLog.e(e.getMessage(), e);
            return false;
        } finally {
            // The Realm from getDefaultInstance is closed on every exit, including the interrupt
            // case.
            ins.close();
        }
    }

    /**
     * 清除 Realm 中相应数据
     *
     * @param token 查询要用的 token
     */
    public void cleanToken(final String token) {
        final Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Finds the first record with this token, blanks its token and writes it back
                // inside the transaction; when nothing matches, only a warning is logged.
                AloneLoginData aloneLoginData = realm.where(AloneLoginData.class).equalTo("token", token).findFirst();
                if (aloneLoginData != null) {
                    aloneLoginData.load();
                    aloneLoginData.setToken("");
                    realm.copyToRealmOrUpdate(aloneLoginData);
                    SDKLog.i("clean token for " + aloneLoginData.getId());
                } else {
                    SDKLog.w("clean token [" + token + "] failed because there has no login record in db about this token");
                }
            }
        });
        mRealm.close();
    }

    /**
     * 清除 Realm 中相应数据
     *
     * @param uid 查询要用的用户 ID
     */
    public void cleanPwd(final String uid) {
        final Realm mRealm = Realm.getDefaultInstance();
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Same pattern as cleanToken, but matched on id and clearing the stored password.
                AloneLoginData aloneLoginData = realm.where(AloneLoginData.class).equalTo("id", uid).findFirst();
                if (aloneLoginData != null) {
                    aloneLoginData.load();
                    aloneLoginData.setPwd("");
                    realm.copyToRealmOrUpdate(aloneLoginData);
                    SDKLog.i("clean pwd for " + uid);
                } else {
                    SDKLog.w("clean pwd for " + uid + " failed because there has no login record in db about this uid");
                }
            }
        });
        mRealm.close();
    }

    /**
     * 获取 所有用户数据 的 json 字符串
     *
     * @return 用户数据json 字符串
     */
    @NonNull
    public Observable<String> getLoginData(final boolean currentPkgOnly) {
        return getAll().map(new Func1<List<AloneLoginDataWrapper>, String>() {
            @Override
            public String call(List<AloneLoginDataWrapper> wrappers) {
                // With no records the result is an empty string, whereas a package filter that
                // matches nothing yields the JSON of an empty list, "[]".
                if (wrappers == null || wrappers.size() <= 0) {
                    return "";
                }

                if (currentPkgOnly) {
                    List<AloneLoginDataWrapper> current = new ArrayList<>();
                    for (AloneLoginDataWrapper data : wrappers) {
                        // Keeps only records whose package name equals the package name configured
                        // in AloneConfigImpl.
                        if (AloneConfigImpl.get().getPackageName().equals(data.getPkName())) {
                            current.add(data);
                        }
                    }
                    return mGson.toJson(current, mType);
                } else {
                    return mGson.toJson(wrappers, mType);
                }
            }
        });

    }

    /**
     * 获取最近一次登陆数据
     *
     * @return 登陆数据可观察序列
     */
    @NonNull
    public Observable<AloneLoginDataWrapper> getLast() {
        return Observable.create(new Observable.OnSubscribe<AloneLoginDataWrapper>() {
            @Override
            public void call(Subscriber<? super AloneLoginDataWrapper> subscriber) {
                final Realm realm = Realm.getDefaultInstance();
                // Sorting by time descending puts the most recent login at index 0; with no
                // records, EMPTY is emitted.
                final RealmResults<AloneLoginData> dataResult = realm.where(AloneLoginData.class).findAllSorted("time", Sort.DESCENDING);
                dataResult.load();
                if (dataResult.size() > 0) {
                    AloneLoginData loginData = dataResult.get(0);
                    AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                    // The wrapper is filled while the Realm is still open, since the Realm is
                    // closed just below.
                    wrapper.read(loginData);
                    subscriber.onNext(wrapper);
                } else {
                    subscriber.onNext(AloneLoginDataWrapper.EMPTY);
                }
                realm.close();
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取所有登陆数据
     *
     * @return 登陆数据列表可观察 序列
     */
    @NonNull
    public Observable<List<AloneLoginDataWrapper>> getAll() {
        return Observable.create(new Observable.OnSubscribe<List<AloneLoginDataWrapper>>() {
            @Override
            public void call(Subscriber<? super List<AloneLoginDataWrapper>> subscriber) {
                final Realm realm = Realm.getDefaultInstance();
                final RealmResults<AloneLoginData> dataResult = realm.where(AloneLoginData.class).findAllSorted("time", Sort.DESCENDING);
                dataResult.load();
                List<AloneLoginDataWrapper> dataList = new ArrayList<>();
                // Each record is read into a new wrapper in newest-first order; an empty table
                // emits an empty list, not null.
                for (AloneLoginData data : dataResult) {
                    AloneLoginDataWrapper wrapper = new AloneLoginDataWrapper();
                    wrapper.read(data);
                    dataList.add(wrapper);
                }
                realm.close();
                subscriber.onNext(dataList);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 获取 所有用户数据 的 json 字符串
     *
     * @return 用户数据json 字符串
     */
    public String getLoginDataSync(final boolean currentPkgOnly) {
        // Blocks the calling thread until the JSON string is produced; because getAll sets no
        // scheduler, the Realm work also runs on this thread.
        return getLoginData(currentPkgOnly).toBlocking().first();
    }

    /**
     * 移除相应手机号的登陆信息
     *
     * @param userId 用户的userId
     */
    public Observable<Result<Void>> removeLoginData(final String userId) {
        return Observable.create(new Observable.OnSubscribe<Result<Void>>() {
            @Override
            public void call(Subscriber<? super Result<Void>> subscriber) {
                final Realm realm = Realm.getDefaultInstance();
                final RealmResults<AloneLoginData> result = realm.where(AloneLoginData.class).equalTo("id", userId).findAll();
                result.load();
                Result<Void> data;
                // Result code 0 means at least one record with this id was removed, and 1 means
                // none existed.
                if (result.size() > 0) {
                    realm.beginTransaction();
                    // The ids are copied out first, so the removals below work from this copy
                    // rather than iterating the query results while deleting from them.
                    final SparseArray<String> ids = new SparseArray<>(result.size());
                    for (int i = 0, size = result.size(); i < size; i++) {
                        ids.put(i, result.get(i).getId());
                    }
                    for (int i = 0, size = ids.size(); i < size; i++) {
                        String id = ids.get(i);
                        // Each id is queried again and removed inside the single transaction begun
                        // above, which is committed once after the loop.
                        AloneLoginData data1 = realm.where(AloneLoginData.class).equalTo("id", id).findFirst();
                        if (data1 != null) {
                            data1.load();
                            data1.removeFromRealm();
                        }
                    }
                    realm.commitTransaction();
                    data = Result.fromVoid(0, "remove success");
                } else {
                    data = Result.fromVoid(1, "data not exist with mobile : " + userId);
                }
                realm.close();
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        });
    }
}
