/*
 * Shows the floating-buoy menu as a dialog holding a grid of icons from mDialogData.iconinfo and a
 * close control. While the menu is open the buoy is taken off screen, and dismiss brings it back
 * unless a "hidden" icon was picked. A "none" icon with a link opens that link in a WebViewUI with
 * the session id and uid appended, but a user whose istemp is "3" is first asked to bind a phone.
 * The inner adapter loads each icon image from its pic address into cells sized for three columns
 * and two rows.
 */
package com.jalralio.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.jalralio.sdk.common.Play800HTTP;
import com.jalralio.sdk.common.Play800SDKManage;
import com.jalralio.sdk.common.Play800UIBase;
import com.jalralio.sdk.model.DialogData;
import com.jalralio.sdk.utils.Play800DensityUtil;
import com.jalralio.sdk.view.BuoyManage;

import java.util.List;

public class BuoyCenterUI extends Play800UIBase {

	private String TAG = "BuoyCenterUI";
	/**
	 * Set by a "hidden" icon and never cleared here, so every later dismiss of this instance
	 * leaves the buoy off screen.
	 */
	private boolean HIDE_BUOY = false;

	private GridView play800_buoy_center_gridview;
	private RelativeLayout play800_buoy_center_gridview_relative;
	private TextView play800_buoy_center_close;

	@Override
	protected void onCreate() {
		ThisDialog = getDialog(mContext, "play800_buoy_center_small");
		InitView();
		InitData();
	}

	private void InitView() { 
		play800_buoy_center_gridview = (GridView) ThisDialog.findViewById(getResId(mContext, "id", "play800_buoy_center_gridview"));
		play800_buoy_center_close = (TextView) ThisDialog.findViewById(getResId(mContext, "id", "play800_buoy_center_close"));
		play800_buoy_center_gridview_relative = (RelativeLayout) ThisDialog.findViewById(getResId(mContext, "id",
				"play800_buoy_center_gridview_relative"));
		System.out.println();
	}

	private void InitData() {
		BuoyCenterAdapter adapter = new BuoyCenterAdapter(mDialogData.iconinfo);// 根据后台存储的数据设置Gridview的布局 
		play800_buoy_center_gridview.setAdapter(adapter);
		play800_buoy_center_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				CenterOnClick(position);
			} 
		});
		play800_buoy_center_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss(); 
			}
		});
	}

 

	protected void CenterOnClick(int position) {
		// The grid position indexes mDialogData.iconinfo directly, which is the same list handed
		// to the adapter, so the two must stay in step. An icon whose type is neither "none" nor
		// "hidden", or a "none" icon without a link, does nothing.
		DialogData.iconinfo iconinfo = mDialogData.iconinfo.get(position);
		if (iconinfo.link!=null&&"none".equals(iconinfo.type)) {
			if ("3".equals(getNowLoginUser().getIstemp())) {//匿名用户不能打开webview
				// Temporary users are not sent to the web page. The positive button closes both
				// dialogs and starts the bind-phone flow, while the negative button closes only
				// the prompt and leaves the menu open.
				AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, getResId(mContext, "style", "AlertDialogCustomts")))
				.setMessage(getResId(mContext, "string", "play800_floast_center_tmp_user_msg"))
				.setPositiveButton(getResId(mContext, "string", "play800_floast_center_tmp_user_yes"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) { 
						dismiss();
						arg0.dismiss();
						Play800SDKManage.getManageInstance().BindPhoneFirst();
					}
				})
				.setNegativeButton(getResId(mContext, "string", "play800_floast_center_tmp_user_no"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) { 
						arg0.dismiss();
					}
				});
				dialog.show();
			} else {
				dismiss(); 
				Bundle bundle = new Bundle();
				bundle.putString("sessionid", getNowLoginUser().getSessionid());
				bundle.putString("uid", getNowLoginUser().getUid());
				// The link gets "?" followed by whatever getOldSignature returns, then the session
				// id and uid spliced from the bundle.
				String url = iconinfo.link+"?"+ Play800HTTP.getOldSignature() + Play800HTTP.splice(bundle);
				new WebViewUI().show(url); 
			}
		}else if ("hidden".equals(iconinfo.type)) {
			HIDE_BUOY = true; 
			dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		// Takes the buoy off screen while the menu is shown; dismiss reverses this unless
		// HIDE_BUOY is set.
		BuoyManage.getInstance(mContext).leaveBuoy();
	}
	
	@Override
	public void dismiss() { 
		super.dismiss();
		if (!HIDE_BUOY) {//如果是隐藏按钮的话就不显示浮标
			BuoyManage.getInstance(mContext).showBuoy();
		}
	}
	
	/*************************** 悬浮窗界面适配器 **********************************************************/
	public class BuoyCenterAdapter extends BaseAdapter {

		private List<DialogData.iconinfo> list;

		/**
		 * One loader shared by all cells, used to fetch each icon image by its address.
		 */
		BitmapUtils utils = new BitmapUtils(mContext);
		List<Bitmap> bitmaps;
		private int GridViewWidth;
		private int GridViewHeight;

		public BuoyCenterAdapter(List<DialogData.iconinfo> list) {
			super();
			this.list = list;
			GridViewWidth = Play800DensityUtil.dip2px(mContext, 280);
			GridViewHeight = Play800DensityUtil.dip2px(mContext, 180);
		 
			System.out.println("GridViewWidth = " + GridViewWidth + "  GridViewHeight=" + GridViewHeight);
		}

		public void setList(List<DialogData.iconinfo> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = null;
			if (convertView == null) {
				image = new ImageView(mContext);
				// Each new cell is a third of the 280dp width by half of the 180dp height, minus 5
				// pixels each way. For example, if dip2px gives 560 and 360, a cell is 560/3-5 =
				// 181 by 360/2-5 = 175 pixels. Recycled views keep the size they were built with.
				image.setLayoutParams(new AbsListView.LayoutParams(GridViewWidth / 3 - 5, GridViewHeight / 2 - 5));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);// 缩放图片显示的样式
			} else {
				image = (ImageView) convertView;
			}
			utils.display(image, list.get(position).pic, new BitmapLoadCallBack<ImageView>() {

				@Override
				@SuppressLint("NewApi")
				public void onLoadCompleted(ImageView image, String arg1, Bitmap bitmap, BitmapDisplayConfig arg3, BitmapLoadFrom arg4) {

					image.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadFailed(ImageView iamge, String arg1, Drawable arg2) {

					// On a failed load the cell falls back to the drawable named
					// play800_buoycenter_default, looked up by name in the host package.
					iamge.setImageResource(mContext.getResources().getIdentifier("play800_buoycenter_default", "drawable", mContext.getPackageName()));
				}
			});

			return image;
		}
	}

}
