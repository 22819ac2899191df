/*
 * Shows the account login dialog, fills it from the locally stored user list, and starts either a
 * session-id login or a username/password login through Play800HTTP. The dropdown arrow opens a
 * PopupWindow that lists stored accounts through MyListAdapter. Picking a row fills both fields.
 * The row's delete icon removes the account from the database and from msgList, which the adapter,
 * the list and the popup heights all read. onCreate loads msgList, builds ThisDialog and finds the
 * views before onClick and onFocusChange compare against them. Close, back, guest and register
 * dismiss the dialog and hand control to the listener or to Play800SDKManage.
 */
package com.jalralio.sdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralio.sdk.Play800WebViewActivity;
import com.jalralio.sdk.common.Play800CallBackListener;
import com.jalralio.sdk.common.Play800DB;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.UserEntity;
import com.jalralio.sdk.utils.Play800DensityUtil;
import com.jalralio.sdk.utils.Play800Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginUI extends Play800UIBase implements View.OnClickListener ,View.OnFocusChangeListener{

	private ImageView memory_username;
	private ImageView login_close;
	private EditText login_username;
	private EditText login_password;
	private TextView forget_text;
	private Button login_button;
    private TextView guest_button;
    private TextView regist_button;
    private PopupWindow popWin;
    /**
     * Stored accounts, reloaded from Play800DB whenever the dropdown arrow is clicked. A null
     * lookup result is replaced by an empty list, so the size checks here meet no null.
     */
    private List<UserEntity> msgList;
	private ListView listview;
	private View play800_login_user_bottom_view;
	private View play800_login_password_bottom_view;
	/**
	 * Counts clicks on the dropdown arrow and picks from the popup. An odd count opens the popup
	 * and an even count closes it.
	 */
	int count;
	public static final int LOGINSEUUESS=1000;
	public static final int LOGINFAIL=1001;
	
	boolean flag=false;
	/**
	 * A LOGINSEUUESS message closes the dialog, and LOGINFAIL asks Play800SDKManage to start the
	 * login flow again. Other codes are ignored. This handler is passed to both HTTP login calls
	 * in LoginAction.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINSEUUESS:
				dismiss();
				break;

			case LOGINFAIL:
				Play800SDKManage.getManageInstance().Login();
				break;
			}
		};
		
	};
	@Override
	protected void onCreate() {
		// The list is loaded before InitView because InitView fills the fields from its first
		// entry.
		msgList = Play800DB.getDBInstance().SearchUser();
		if(msgList==null){
			msgList=new ArrayList<UserEntity>();
		}
		ThisDialog=getDialog(mContext, "play800_login_small");
		InitView();
		memory_username.setOnClickListener(this);
		login_close.setOnClickListener(this);
		forget_text.setOnClickListener(this);
		login_button.setOnClickListener(this);
		guest_button.setOnClickListener(this);
		regist_button.setOnClickListener(this);
		login_username.setOnFocusChangeListener(this);
		login_password.setOnFocusChangeListener(this);
        
	}
	private void InitView() {
		memory_username = (ImageView) ThisDialog.findViewById(getResId(mContext, "id", "play800_login_memory_username"));
		 login_close=(ImageView) ThisDialog.findViewById(getResId(mContext, "id", "play800_account_login_close"));
	     login_username=(EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_account_login_username"));
	     login_password=(EditText) ThisDialog.findViewById(getResId(mContext, "id", "play800_account_login_password"));
	     forget_text=(TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_login_forget_text"));
	     login_button=(Button) ThisDialog.findViewById(getResId(mContext, "id", "play800_login_button"));
	     guest_button=(TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_login_guest_mode_button"));
	     regist_button=(TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_login_quick_regist_button"));
	     play800_login_user_bottom_view = ThisDialog.findViewById(getResId(mContext, "id","play800_login_user_bottom_view"));
	     play800_login_password_bottom_view = ThisDialog.findViewById(getResId(mContext, "id","play800_login_password_bottom_view"));
	     // With an empty list both fields stay blank.
	     if(msgList.size()>=1){
	    	    login_username.setText(msgList.get(0).getAccount());
	    	    // temporary accounts ("3") keep their password, others log in with the stored session id
	    	    if("3".equals(msgList.get(0).getIstemp())){
	    	    	  login_password.setText(msgList.get(0).getPassword());
	    	    }else{
	    	    	  login_password.setText(msgList.get(0).getSessionid());
	    	    }
	     }
	     ThisDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back reports a login failure before closing. Returning false leaves the key to
				// the dialog's default handling as well.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE, "登录失败，登录界面被关闭", null);
					ThisDialog.dismiss();
				}
				return false;
			}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if(v.getId()==memory_username.getId()){
			msgList = Play800DB.getDBInstance().SearchUser();
			if(msgList==null){
				msgList=new ArrayList<UserEntity>();
			}
			count++;
			// An even count always follows an odd click that created popWin, so this branch has a
			// window to dismiss. For example, the first click makes count 1 and opens the popup,
			// and the second makes it 2 and closes it.
			if(count%2==0){
				memory_username.setBackgroundResource(getResId(mContext, "drawable", "play800_login_down_ico"));
				popWin.dismiss();
			}else{
			memory_username.setBackgroundResource(getResId(mContext, "drawable", "play800_login_up_ico"));
            View view = View.inflate(mContext, getResId(mContext, "layout", "play800_login_pop_view"), null);
			listview = (ListView) view.findViewById(getResId(mContext, "id", "play800_login_pop_list_view"));
			listview.setVerticalScrollBarEnabled(false);
			listview.setAdapter(new MyListAdapter());
			// The ListView and the popup are sized separately from the same count, with the popup
			// slightly taller. For example, two accounts give 75 dp and 76 dp.
			autoChangeHight(listview, msgList);
			int widthpx = Play800DensityUtil.dip2px(mContext, 240);
			int leftpx = Play800DensityUtil.dip2px(mContext, 20.0f);
			popWin = new PopupWindow(view);
			popWin.setWidth(widthpx);
			autoChangeHight(popWin, msgList);
			popWin.setOutsideTouchable(true);
			// The 240 dp wide popup drops directly below the username field, shifted 20 dp right.
			popWin.showAsDropDown(login_username, leftpx, 0);
			}
		}else if(v.getId()==login_close.getId()){
			dismiss();
			listener.LoginListener(Play800CallBackListener.Play800CallBackEnum.WX_LOGIN_FAILURE, "登录失败，登录框被关闭", null);
		}else if(v.getId()==forget_text.getId()){
			// Opens the password recovery page in the SDK's web view activity. The login dialog
			// stays open behind it.
			Intent  intent = new Intent(mContext, Play800WebViewActivity.class);
    		intent.putExtra("url", "https://m.gamesdk.example/user/findpass?webview=1");
    		mContext.startActivity(intent);
		}else if(v.getId()==login_button.getId()){
			LoginAction();
		}else if(v.getId()==guest_button.getId()){
			dismiss();
			Play800SDKManage.getManageInstance().GuestMode();
		}else if(v.getId()==regist_button.getId()){
			dismiss();
			Play800SDKManage.getManageInstance().AccountRegist();
		}
		
	}
	/**
	 * Reads msgList directly, so any removal from that list shows only after notifyDataSetChanged.
	 */
	private class MyListAdapter extends BaseAdapter {
		public int getCount() {
			return msgList.size();
		}

		public Object getItem(int position) {
			return msgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		View view;
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows reuse the holder kept in the view tag. New rows inflate the item
			// layout and tag the delete icon with its row view, so a delete click can animate the
			// whole row.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(mContext,getResId(mContext, "layout", "play800_login_down_list_item"), null);
				holder = new ViewHolder();
                holder.delete=(ImageView)view.findViewById(getResId(mContext, "id", "play800_login_iv_list_item"));
				holder.tv_msg = (TextView) view.findViewById(getResId(mContext, "id", "play800_login_tv_list_item"));
				holder.delete.setTag(view);
				view.setTag(holder);
			}
			holder.tv_msg.setText(msgList.get(position).getAccount());
			// Listeners are rebound on every getView call because they capture this row's
			// account.
			final UserEntity user = msgList.get(position);
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
				// The delete deletes from the database, slides the row 1000 px left over one
				// second and drops the user from msgList. The adapter refresh and the resize wait
				// the same 1000 ms, so the animation plays on the old row. For example, going from
				// 3 accounts to 2 shrinks the popup from 116 dp to 76 dp.
				Play800DB.getDBInstance().DelUser(user.getUid());
				TranslateAnimation tAnim=new TranslateAnimation(0, -1000, 0, 0);
				tAnim.setDuration(1000);
				View view=(View)v.getTag();
				view.startAnimation(tAnim);
				msgList.remove(user);
				new Handler().postDelayed(new Runnable(){
					public void run() {
					notifyDataSetChanged();
					autoChangeHight(listview, msgList);
					int height = autoChangeHight(popWin, msgList);
					popWin.update(Play800DensityUtil.dip2px(mContext, 240), height);
				}
				}, 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			});
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						login_username.setText(user.getAccount());
						if("3".equals(user.getIstemp())){
							login_password.setText(user.getPassword());
						}else{
							login_password.setText(user.getSessionid());
						}
						// Picking a row closes the popup without using the arrow, so count is
						// advanced here to make it even. The next arrow click then opens the popup
						// again.
						popWin.dismiss();
						count++;
					if (!popWin.isShowing()) {
						memory_username.setBackgroundResource(getResId(mContext, "drawable", "play800_login_down_ico"));
					}
					// A non-temporary account whose stored session fails checkUserSession has its
					// password field cleared, and a toast is shown.
					if(!Play800Utils.checkUserSession(user) && !"3".equals(user.getIstemp())){
						login_password.setText("");
						Toast.makeText(mContext,getResId(mContext, "string", "play800_expired_username"), Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			return view;
		}
	}

	class ViewHolder {
		TextView tv_msg;
		ImageView delete;
	}
	/**
	 * Sets the view's height by account count: 0 dp for none, 37 dp for one, 75 dp for two and 114
	 * dp for three or more. Longer lists therefore scroll inside a fixed height.
	 */
	private void autoChangeHight(View target, List list) {
		ViewGroup.LayoutParams params = target.getLayoutParams();
		if (list.size() == 0) {
			params.height = Play800DensityUtil.dip2px(mContext, 0);
		} else if (list.size() == 1) {
			
			params.height = Play800DensityUtil.dip2px(mContext, 37);
		} else if(list.size() > 1 && list.size() < 3) {
			
			params.height =Play800DensityUtil.dip2px(mContext,75);
		}else if (list.size() > 2) {
			
			params.height = Play800DensityUtil.dip2px(mContext, 114);
		}

		target.setLayoutParams(params);
	}
	/**
	 * Uses the same steps for the popup window with 0, 38, 76 and 116 dp. It returns the pixel
	 * height so the delete handler can pass it to update.
	 */
	private int autoChangeHight(PopupWindow pop,List list){
		int height = 0;
		if (list.size() == 0) {
			height = 0;
		} else if (list.size() == 1) {
			height = Play800DensityUtil.dip2px(mContext, 38);
		} else if (list.size() > 1 && list.size() < 3) {
			height =Play800DensityUtil.dip2px(mContext, 76);
		} else if (list.size() > 2) {
			height = Play800DensityUtil.dip2px(mContext, 116);
		}
		pop.setHeight(height);
		return height;
	}
	
	
	/**
	 * Both fields must be non-empty, or a toast asks for them. The dialog is dismissed right after
	 * either request starts, and the result arrives through handler.
	 */
	private void LoginAction() {
		String username=login_username.getText().toString();
		String password=login_password.getText().toString();
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			String reg = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern q = Pattern.compile(reg);
			Matcher usernameMatcherq = q.matcher(username);
			String reg2 = "[一-龥]";
			Pattern p = Pattern.compile(reg2);

			Matcher usernameMatcher = p.matcher(username);
			Matcher passwordMacher = p.matcher(password);

			// The toast appears if the password has a character from reg2's range, or if the
			// username has one from that range or any symbol in reg. For example, user "abc" with
			// password "x#1" passes, because the password is checked only against reg2.
			if (passwordMacher.find() || usernameMatcher.find() || usernameMatcherq.find()) {
				Toast.makeText(mContext,getResId(mContext, "string", "play800_user_pass_chinese"),
						Toast.LENGTH_SHORT).show();

			} else {
				// a stored account whose session id was entered logs in by session
				List<UserEntity> information = Play800DB.getDBInstance().SearchUser();
				// A prefilled non-temporary account carries its session id in the password field,
				// so it matches here and logs in by uid. A typed password that matches no stored
				// session falls through to loginSDK.
				if(information!=null){
					for (UserEntity entry : information) {
						if(entry.getAccount().equals(username) && entry.getSessionid().equals(password)){
						Play800HTTP.getHTTPInstance().loginSessionidSDK(entry.getUid(), 1, handler);
						dismiss();
						return;
						}
					}
				}
				Play800HTTP.getHTTPInstance().loginSDK(username, password, handler);
				dismiss();
			}
		} else {
			Toast.makeText(mContext,getResId(mContext, "string", "play800_please_enter_phonenumber_password"),
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Turns the field's underline green while it has focus and gray when focus leaves.
		if (v.getId() == login_username.getId()) {
			if (hasFocus) {
				play800_login_user_bottom_view.setBackgroundColor(Color.rgb(11, 211, 138));
			} else {
				play800_login_user_bottom_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		} else if (v.getId() == login_password.getId()) {
			if (hasFocus) {
				play800_login_password_bottom_view.setBackgroundColor(Color.rgb(11, 211, 138));
			} else {
				play800_login_password_bottom_view.setBackgroundColor(Color.rgb(218, 218, 218));
			}
		}
		
	}
	
	
}
