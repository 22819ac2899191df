/*
 * Keeps a marker, in a local xUtils DbUtils database file, recording that old users were already
 * imported. setCompatTag saves an IsCompatTagModel row with the current time and, when package
 * lookup works, the app's version, package name and label. IsCompatTag answers true when findAll
 * returns a non-null list, and false when it throws.
 */
package com.jalralio.compat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lidroid.xutils.DbUtils;
import com.jalralio.sdk.utils.Play800LogUtil;

import java.util.List;

public class CompatDB {
	private static final String TAG = "Play800CompatUser";

	private static final String CACHEDB = "CompatUser.db";
	
	private static CompatDB instance = null;
	public static CompatDB getInstance() {
		if (instance == null) {
			synchronized (CompatDB.class) {
				if (instance == null) {
					instance = new CompatDB();
				}
			}
		}
		return instance;
	}
	private CompatDB(){
		
	}
	/**
	 * 设置标志 兼容过了
	 * @param context
	 */
	public void setCompatTag(Context context){
		// Each call opens the same database file by name, with transactions allowed and debug
		// logging on.
		DbUtils db = DbUtils.create(context, CACHEDB);
		db.configAllowTransaction(true);
		db.configDebug(true);
		try {
			IsCompatTagModel tag = new IsCompatTagModel();
			tag.setTime(System.currentTimeMillis()+"");
			// When package lookup fails, version, package name and app name are left unset, but
			// the row is still saved.
			if (getPackageInfo(context)!=null) {
				tag.setVersion(getPackageInfo(context).versionName);
			}
			if (getPackageInfo(context)!=null) {
				tag.setPackname(getPackageInfo(context).packageName);
			}
			if (getPackageInfo(context)!=null) {
				tag.setAppname(getPackageInfo(context).applicationInfo.loadLabel(context.getPackageManager()).toString());
			}
			
			// Only the result is logged; any exception in this block is swallowed, so callers get
			// no signal.
			boolean IsSave = db.saveBindingId(tag);
			if (IsSave) {
				Play800LogUtil.i(TAG, "TAG标识成功:"+tag);
			}else {
				Play800LogUtil.e(TAG, "TAG标识失败:"+tag);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 是否兼容过老用户
	 * @param context
	 */
	public boolean IsCompatTag(Context context){
		DbUtils db = DbUtils.create(context, CACHEDB);
		db.configAllowTransaction(true);
		db.configDebug(true);
		try {
			List<IsCompatTagModel> list = db.findAll(IsCompatTagModel.class);
			// Only null is tested, so an empty list also yields true.
			if (list!=null) {
				Play800LogUtil.i(TAG, "IsCompatTag true"+list);
				return true;
			}
		} catch (Exception e) {
			Play800LogUtil.i(TAG, "IsCompatTag false");
		}
			Play800LogUtil.i(TAG, "IsCompatTag false");
		return false;
		 
	}
	/**
	 * 获取APP包信息版本信息等
	 * @param context
	 * @return
	 */
	public static PackageInfo getPackageInfo(Context context) {
        // Any lookup failure returns null instead of throwing.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),0);
        } catch (Exception e) {

        }
        return pi;
    }
}
