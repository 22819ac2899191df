/*
 * Local cache of signed-in accounts, stored as UserEntity rows keyed by uid in a SQLite database
 * through xUtils DbUtils. Every method opens the database on the shared mContext, so Init must
 * have set it first. addUser inserts a new uid or passes an existing one to UpdateUser. A
 * successful insert or update records the current time as lastLoginTime and makes that user
 * NowLoginUser. SearchUser with no arguments returns all rows newest login first through
 * UserComparator, which is what Play800SDK.Login reads. Database errors are printed and not
 * rethrown, so callers see null results or no change.
 */
package com.jalralio.sdk.common;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800LogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Play800DB extends Play800Context{
    private static final String TAG = "Play800DB";

    /**
     * Private, so instances come only from getDBInstance.
     */
    private Play800DB() {

    }

    private static Play800DB instance = null;

    public static Play800Context getInstance(){
        return getDBInstance();
    }

    public static Play800DB getDBInstance() {
        if (instance == null) {
            synchronized (Play800DB.class) {
                if (instance == null) {
                    instance = new Play800DB();
                }
            }
        }
        return instance;
    }

    private static final String URLCACHEDB = "User.db";

    public void addUser(UserEntity user){
        DbUtils db = DbUtils.create(mContext, URLCACHEDB);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            // The uid lookup runs only when findAll returns a list; if findAll returns null, the
            // user is treated as new and saved.
            List<UserEntity> allUser = db.findAll(UserEntity.class);
            UserEntity localuser = null;
            if(allUser != null)
                localuser = db.findFirst(Selector.from(UserEntity.class).where("uid", "=", user.getUid()));

            if(localuser != null){
                // UpdateUser opens the database again and sets NowLoginUser itself.
                UpdateUser(user);
                Play800LogUtil.i(TAG, "addUser更新用户："+user.getUid());
            }else{
                // Stores milliseconds since the epoch as a string, the value UserComparator later
                // sorts on.
                user.setLastLoginTime(System.currentTimeMillis() + "");
                // NowLoginUser changes only when the save reports success; a failed save only
                // logs.
                boolean IsSave = db.saveBindingId(user);
                if(IsSave){
                    NowLoginUser = user;
                    Play800LogUtil.i(TAG, "新增用户："+user.getUid());
                }else{
                    Play800LogUtil.e(TAG, "新增用户失败："+user.getUid());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void DelUser(String uid){
        DbUtils db = DbUtils.create(mContext, URLCACHEDB);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            List<UserEntity> allUser = db.findAll(UserEntity.class);
            UserEntity user = null;
            if(allUser != null)
                user = db.findFirst(Selector.from(UserEntity.class).where("uid", "=", uid));

            // An unknown uid deletes nothing and logs nothing.
            if(user != null){
                db.delete(user);
                Play800LogUtil.i(TAG, "删除用户："+uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void UpdateUser(UserEntity newuser){
        DbUtils db = DbUtils.create(mContext, URLCACHEDB);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            List<UserEntity> allUser = db.findAll(UserEntity.class);
            UserEntity user = null;
            if(allUser != null)
                user = db.findFirst(Selector.from(UserEntity.class).where("uid", "=", newuser.getUid()));

            // Only account, istemp, sessionid and sessiontime are copied onto the stored row; its
            // other fields keep their saved values.
            if(user != null){
                user.setAccount(newuser.getAccount());
                user.setIstemp(newuser.getIstemp());
                user.setSessionid(newuser.getSessionid());
                user.setSessiontime(newuser.getSessiontime());
                user.setLastLoginTime(System.currentTimeMillis() + "");
                db.update(user);
                // NowLoginUser becomes the caller's object, not the updated row, so its
                // lastLoginTime is not the value just written.
                NowLoginUser = newuser;
                Play800LogUtil.i(TAG, "更新用户："+newuser.getUid());
            }else{
                Play800LogUtil.i(TAG, "更新用户失败："+newuser.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when findAll gives null or a DbException occurs; otherwise it returns the whole
     * list sorted by UserComparator.
     */
    public List<UserEntity> SearchUser(){
        DbUtils db = DbUtils.create(mContext, URLCACHEDB);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            List<UserEntity> allUser = db.findAll(UserEntity.class);
            if(allUser != null){
                UserComparator userComparator = new UserComparator();
                Collections.sort(allUser, userComparator);
            }else{
                return null;
            }

            return allUser;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the row with this uid, or null when there is none, when findAll gives null, or when
     * a DbException occurs.
     */
    public UserEntity SearchUser(String uid){
        DbUtils db = DbUtils.create(mContext, URLCACHEDB);
        db.configAllowTransaction(true);
        db.configDebug(true);
        try {
            List<UserEntity> allUser = db.findAll(UserEntity.class);
            UserEntity user = null;
            if(allUser != null)
                user = db.findFirst(Selector.from(UserEntity.class).where("uid", "=", uid));
            else
                return null;

            if(user != null){
                return user;
            }else{
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares lastLoginTime strings in reverse, so the newest login comes first; for example,
     * "1200" sorts before "1100".
     */
    public class UserComparator implements Comparator<UserEntity>{
        public int compare(UserEntity user0, UserEntity user1) {
            return user1.getLastLoginTime().compareTo(user0.getLastLoginTime());
        }
    }
}
