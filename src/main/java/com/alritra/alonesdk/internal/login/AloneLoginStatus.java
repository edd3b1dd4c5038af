/*
 * Keeps the logged-in user's state in memory and saves account records to a Realm database. update
 * records a successful login: it saves the other accounts from the response and the current one,
 * and when the mobile number changed it clears tokens tied to the old number. Only a committed
 * transaction moves the current login and token into the last-* fields and stores the new pair. A
 * fair read-write lock guards these fields, and writers hold it through the blocking transaction,
 * so the getters wait until saving ends. updateUserList saves server users and leaves the
 * in-memory state unchanged.
 */
package com.alritra.alonesdk.internal.login;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alritra.alonesdk.internal.config.AloneConfigImpl;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ServerUserInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.info.UserListInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginData;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 登录状态管理
 */
public class AloneLoginStatus
{
    /**
     * Both views come from one fair ReentrantReadWriteLock, so waiting threads get the lock in
     * arrival order and a steady stream of readers cannot starve a writer.
     */
    private final Lock readLock;
    private final Lock writeLock;

    /**
     * The c fields hold the current session; the last fields hold the pair that was current before
     * the latest successful update. All four start null.
     */
    private LoginInfo lastLoginInfo, cLoginInfo;
    private TokenInfo lastTokenInfo, cTokenInfo;

    /**
     * 单例持有类
     */
    private static final class CREATOR
    {
        private static final AloneLoginStatus instance = new AloneLoginStatus();
    }

    /**
     * 获取单例
     */
    public static AloneLoginStatus get()
    {
        return CREATOR.instance;
    }

    private AloneLoginStatus()
    {
        ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
        readLock = lock.readLock();
        writeLock = lock.writeLock();
    }

    /**
     * Saves each user in the list as an AloneLoginData record in one blocking transaction and
     * returns whether it committed. A null or empty list commits a transaction that writes
     * nothing.
     */
    public boolean updateUserList(final UserListInfo userListInfo, final TokenInfo tokenInfo)
    {
        writeLock.lock();
        try
        {
            SDKLog.i("updateUserList save data to db");
            Realm.Transaction transaction = new Realm.Transaction()
            {
                @Override
                public void execute(Realm realm)
                {
                    if (userListInfo.userList != null && userListInfo.userList.size() > 0)
                    {
                        for (int i = 0; i < userListInfo.userList.size(); i++)
                        {
                            AloneLoginData data = AloneLoginData.fromServerUserInfo(userListInfo.userList.get(i));
                            save(realm, data);
                            // Pauses 5 ms per record while both the write lock and the transaction
                            // are held; a list of 20 users adds at least 100 ms.
                            SystemClock.sleep(5);
                        }
                    }
                }
            };
            return AloneLoginDataManager.get().execTransactionBlocking(transaction);
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Records a login. It saves, in one transaction, the listed accounts, the current account and
     * any token clearing for a changed number, then returns the commit result.
     */
    public boolean update(final LoginInfo loginInfo, final TokenInfo tokenInfo)
    {
        writeLock.lock();
        try
        {
            SDKLog.i("save data to db");
            Realm.Transaction transaction = new Realm.Transaction()
            {
                @Override
                public void execute(@NonNull Realm realm)
                {
                    // userList
                    if (loginInfo.userList != null && loginInfo.userList.size() > 0)
                    {
                        for (int i = 0; i < loginInfo.userList.size(); i++)
                        {
                            ServerUserInfo user = loginInfo.userList.get(i);
                            // The logged-in user is skipped here and saved below with token
                            // fields, so a stale list copy cannot replace that record.
                            if (!user.id.equals(loginInfo.userId))
                            {
                                AloneLoginData data = AloneLoginData.fromServerUserInfo(user);
                                save(realm, data);
                            }
                            SystemClock.sleep(5);
                        }
                    }

                    // current user
                    AloneLoginData data = AloneLoginData.fromLoginInfo(loginInfo);
                    data.setType(tokenInfo.type);
                    data.setAuto(tokenInfo.auto);
                    // A token with an empty type keeps the type already stored for the same id, if
                    // such a record exists.
                    if (TextUtils.isEmpty(tokenInfo.type))
                    {
                        AloneLoginData cd = realm.where(AloneLoginData.class).equalTo("id", data.getId()).findFirst();
                        if (cd != null)
                        {
                            cd.load();
                            data.setType(cd.getType());
                        }
                    }
                    // The password is stored only for accounts marked auto; the others are saved
                    // with an empty pwd.
                    if (!data.isAuto())
                    {
                        data.setPwd("");
                    }
                    data.setPkName(AloneConfigImpl.get().getPackageName());
                    save(realm, data);

                    // 手机号变更了，所有该手机号及主userId为旧userId的token都清理掉
                    if (cLoginInfo != null && !TextUtils.equals(cLoginInfo.mobile, loginInfo.mobile))
                    {
                        // A non-empty old number clears the token on every record with that phone.
                        // An empty old number clears only the previous user's record.
                        if (!TextUtils.isEmpty(cLoginInfo.mobile))
                        {
                            RealmResults<AloneLoginData> cds = realm.where(AloneLoginData.class).equalTo("phone", cLoginInfo.mobile)
                                    .findAll();
                            cds.load();
                            if (cds.size() > 0)
                            {
                                // Ids are collected into a SparseArray keyed 0 to N-1 before any
                                // record changes, and each record is then looked up again by id.
                                SparseArray<String> ids = new SparseArray<String>(cds.size());
                                for (int i = 0, N = cds.size(); i < N; i++)
                                {
                                    ids.put(i, cds.get(i).getId());
                                }
                                for (int i = 0, N = ids.size(); i < N; i++)
                                {
                                    AloneLoginData d = realm.where(AloneLoginData.class).equalTo("id", ids.get(i))
                                            .findFirst();
                                    if (d != null)
                                    {
                                        d.load();
                                        d.setToken("");
                                        if (!d.isAuto())
                                        {
                                            d.setPwd("");
                                        }
                                        save(realm, d);
                                    }
                                }
                            }
                        }
                        else
                        {
                            AloneLoginData cd = realm.where(AloneLoginData.class).equalTo("id", cLoginInfo.userId)
                                    .findFirst();
                            if (cd != null)
                            {
                                cd.load();
                                cd.setToken("");
                                realm.copyToRealmOrUpdate(cd);
                            }
                        }
                    }
                }
            };
            // In-memory state moves only after a commit. For logins A then B, B's success leaves
            // last as A and current as B; a failed save keeps both pairs.
            boolean success = AloneLoginDataManager.get().execTransactionBlocking(transaction);
            if (success)
            {
                lastTokenInfo = cTokenInfo;
                lastLoginInfo = cLoginInfo;
                cTokenInfo = tokenInfo;
                cLoginInfo = loginInfo;
            }
            return success;
        }
        finally
        {
            writeLock.unlock();
        }
    }

    /**
     * Logs the masked dump, then inserts or replaces the record by its primary key.
     */
    private void save(Realm realm, AloneLoginData data)
    {
        // print
        SDKLog.i("[" + System.currentTimeMillis() + "] [Realm.save] : " + dump(data));

        // save
        realm.copyToRealmOrUpdate(data);
    }

    /**
     * Returns null for a null record, otherwise a one-line summary of its fields.
     */
    private String dump(AloneLoginData data)
    {
        if (data == null)
        {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        buf.append("AloneLoginData{");
        buf.append("id='" + data.getId() + "\', ");
        buf.append("name='" + data.getName() + "\', ");
        // token and password are masked so they never reach the log
        buf.append("token='" + (TextUtils.isEmpty(data.getToken()) ? "" : "***") + "\', ");
        buf.append("pwd='" + (TextUtils.isEmpty(data.getPwd()) ? "" : "***") + "\', ");
        buf.append("phone='" + data.getPhone() + "\', ");
        buf.append("time='" + data.getTime() + "\', ");
        buf.append("snsInfo='" + data.getSnsInfo() + "\', ");
        buf.append("picUrl='" + data.getPicUrl() + "\', ");
        buf.append("auto=" + data.isAuto() + ", ");
        buf.append("type='" + data.getType() + "\'");
        buf.append("}");
        return buf.toString();
    }

    /**
     * Returns an empty string when no login is recorded; the user id stored in the login
     * otherwise.
     */
    public String getUid()
    {
        LoginInfo l = getLoginInfo();
        if (l != null)
        {
            return l.userId;
        }
        return "";
    }

    public String getAuthCode()
    {
        LoginInfo l = getLoginInfo();
        if (l != null)
        {
            return l.authorCode;
        }
        return "";
    }

    /**
     * Returns the stored object itself under the read lock, so it blocks while update holds the
     * write lock.
     */
    public LoginInfo getLoginInfo()
    {
        readLock.lock();
        try
        {
            return cLoginInfo;
        }
        finally
        {
            readLock.unlock();
        }
    }

    public TokenInfo getTokenInfo()
    {
        readLock.lock();
        try
        {
            return cTokenInfo;
        }
        finally
        {
            readLock.unlock();
        }
    }

    /**
     * Holds the login that was current before the latest successful update; null until a second
     * update succeeds.
     */
    public LoginInfo getLastLoginInfo()
    {
        readLock.lock();
        try
        {
            return lastLoginInfo;
        }
        finally
        {
            readLock.unlock();
        }
    }

    public TokenInfo getLastTokenInfo()
    {
        readLock.lock();
        try
        {
            return lastTokenInfo;
        }
        finally
        {
            readLock.unlock();
        }
    }
}
