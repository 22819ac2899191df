/*
 * Two static checks: whether a user's session time still lies in the future, and whether a login
 * string is non-empty and free of Chinese characters and, on request, of punctuation.
 */
package com.jalralio.sdk.utils;

import android.text.TextUtils;

import com.jalralio.sdk.model.UserEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Play800Utils {
	public static boolean checkUserSession(UserEntity userEn){
		long a=System.currentTimeMillis()/1000;
		// The session time is read as epoch seconds and must parse as a long; session 100 against
		// now 99 gives true, and equal values give false.
		long t=Long.valueOf(userEn.getSessiontime());
		if(t>a){
			return true;
		}
		return false;
		
	}
	
	
	public static boolean checkTextLogin(String text,boolean openSpace){
		boolean flg=false;
		if(TextUtils.isEmpty(text)){
			return flg;
		}
		if(openSpace){
			// Both ASCII and full-width punctuation are listed, so either kind fails the check.
			String spaceText = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(spaceText);
			Matcher m = p.matcher(text);
			if(m.find()){
				return flg;
			}	
		}
		String regEx = "[\u4e00-\u9fa5]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(text);
		if(m.find()){
			return flg;
		}else{
			flg=true;
		}
		
		return flg;
	}
}
