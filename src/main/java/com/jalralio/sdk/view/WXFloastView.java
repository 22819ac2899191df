/*
 * A draggable floating image that fades when idle, snaps to a screen edge when released and
 * reports short taps to a listener. A background thread checks every two seconds and, while the
 * image is fully opaque, asks the main-thread handler to start a fade; a touch-down makes it
 * opaque again. Touch events move the shared window LayoutParams and push them to the window
 * manager.
 */
package com.jalralio.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalralio.sdk.utils.Play800LogUtil;

public class WXFloastView extends ImageView {
	float x;
	float y;
	private float StartX;
	private float StartY;
	private int up_ = 0;
	private int down_ = 0;
	private int move_ = 0;
	private int move_tmp;
	private boolean MOVE = false;
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	/**
	 * Static, so setFunctionIsOpen affects every instance.
	 */
	private static boolean FunctionIsOpen = false;
	private int popx;
	private boolean ispopme = false;

	private int alp = 255;
	private int tmp_alp = 255;

	private Context context;
	private Activity mactiviity;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!ispopme) {
				// Each message lowers alpha by 7 and reschedules itself after 70 ms. From 255 it
				// takes 23 steps, about 1.6 s, to reach 94; that value stays on the view while alp
				// resets to 255 for the next fade.
				setAlpha(alp -= 7);
				tmp_alp = alp;
				if (alp <= 100) {
					alp = 255;
				} else
					handler.sendEmptyMessageDelayed(1, 70);
			}

		}
	};

	private FloastClickListener listener;
	public WXFloastView(Context context,
			WindowManager.LayoutParams wmParams,Activity activaty) {
		super(context);
		wm = (WindowManager) getContext().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		this.wmParams = wmParams;
		this.context = context;
		this.mactiviity=activaty;
		tmp_alp = 255;
		alp = 255;
		new Thread() {
			public void run() {
				while (true) {

					if (ispopme) {
						if (!FunctionIsOpen) {
							tmp_alp = 255;
							ispopme = false;
						}
					}
					if (!ispopme) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
						if ((move_ > 10 && up_ >= 1 || !ispopme|| !FunctionIsOpen)
								&& tmp_alp >= 243) {

							handler.sendEmptyMessageDelayed(1, 70);
						}
					}
				}
			}
		}.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		x = event.getRawX();
		y = event.getRawY();
		Play800LogUtil.i("FloastView","currX"+ x + "====currY"+ y);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears counters left over from an earlier drag so the tap test below starts fresh.
			if (move_ == move_tmp && move_ > 0) {
				up_ = 0;
				move_ = 0;
				down_ = 0;
			}

			down_++;
			StartX = event.getX();
			StartY = event.getY();
			tmp_alp = 255;

			Play800LogUtil.i("FloastView","startX"+ StartX + "====startY" + StartY );
			break;
		case MotionEvent.ACTION_UP:
			up_++;

			updateViewPosition();

			int up_x = wmParams.x + (getWidth() / 2);
			int up_y = wmParams.y + (getHeight() / 2);
			Play800LogUtil.i("FloastView","+_+ 高："+getHeight()+"宽:"+getWidth());
			
			int height = wm.getDefaultDisplay().getHeight();
			int width = wm.getDefaultDisplay().getWidth();
			Play800LogUtil.i("FloastView",">>>>>>>>>>>>>>>>>>>>>>>>>"+"高："+wm.getDefaultDisplay().getHeight()+"宽"+wm.getDefaultDisplay().getWidth()+" x:"+wmParams.x+" Y:"+wmParams.y+" UP_x:"+up_x+" up_y"+up_y);
			// A release in the top or bottom quarter snaps vertically, otherwise horizontally.
			// With height 1600 and width 900, a centre at y 300 goes to y 0, and one at y 800, x
			// 600 goes to x 900.
			if (up_y < height / 4 | up_y > height / 4 * 3) {
				if (up_y < height / 2) {
					wmParams.y = 0;
					wm.updateViewLayout(this, wmParams);
				} else {
					wmParams.y = height;
					wm.updateViewLayout(this, wmParams);
				}
			} else {
				if (up_x < width / 2) {
					wmParams.x = 0;
					wm.updateViewLayout(this, wmParams);
				} else {
					wmParams.x = width;
					wm.updateViewLayout(this, wmParams);
				}
			}
			popx = wmParams.x;
			break;
		case MotionEvent.ACTION_MOVE:
			move_++;
			MOVE = true;
			updateViewPosition();
			break;
		}
		move_tmp = move_;
		Play800LogUtil.i("FloastView","1.0 DOWN:" + down_
				+ " MOVE:" + move_ + " UP:" + up_ );
		// One down and one up with at most three moves count as a tap, and the counters reset for
		// the next gesture.
		if (up_ == 1 && down_ == 1 && move_ <= 3) {
			up_ = 0;
			move_ = 0;
			down_ = 0;
			Play800LogUtil.i("FloastView","点击了...");
			OnClick();
		}
		return super.onTouchEvent(event);
	}
	public void OnClick(){
		
		if(listener!=null)
		listener.onClick();
	}
     
	public void setOnClickListener(FloastClickListener listener){
		this.listener=listener;
	}
	public static void setFunctionIsOpen(boolean value) {

		FunctionIsOpen = value;
	}

	private void updateViewPosition() {
		// The view follows the finger only from the fifth move event on, keeping the touch offset
		// inside the view, with y lowered by a fixed 26.
		if (move_ >= 5) {
			wmParams.x = (int) (x - StartX);
			wmParams.y = (int) (y - StartY - 26);
			
			Play800LogUtil.i("FloastView","updateViewPosition");
		}
		wm.updateViewLayout(this, wmParams);

	}
	public interface FloastClickListener {
		public void onClick();
	}

}
