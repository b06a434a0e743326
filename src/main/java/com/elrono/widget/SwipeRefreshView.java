/*
 * Once a `RecyclerView` is attached, this slides it down while the user drags downward. On
 * release, it moves the list back to zero in one-pixel steps through a chain of delayed handler
 * messages. The touch tracking runs in `dispatchTouchEvent` before the normal refresh handling,
 * and `setSwipe` turns it off.
 */
package com.elrono.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;

public class SwipeRefreshView extends SwipeRefreshLayout {

	private RecyclerView recyclerView;

	private float startY;

	private boolean pulling;

	/**
	 * Translation applied during the pull: the bottom edge of the last child, not the finger's
	 * travel.
	 */
	int offsetY;

	private TranslateHandler handler;
	
	private boolean swipeEnabled = true;

	public SwipeRefreshView(Context context) {
		super(context);
		initHandler();
	}

	public SwipeRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}
	
	private void initHandler() {
		handler = new TranslateHandler(new WeakReference<>(getContext()));
	}

	public void setRecyclerView(RecyclerView lv) {
		recyclerView = lv;
		// `handleMessage` reads this reference, so the list must be set before any release is
		// handled. The touch code only runs once `recyclerView` is non-null, which keeps that
		// order.
		handler.setView(new WeakReference <View>(lv));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(swipeEnabled && recyclerView != null) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					if (pulling) {
						Message m = Message.obtain();
						// -1 marks a start-return request, and `arg1` carries the distance to go
						// back.
						m.what = -1;
						m.arg1 = offsetY;
						handler.sendMessageDelayed(m, 100);
						pulling = false;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (event.getRawY() > startY){
						offsetY = getChildAt(getChildCount() -1).getBottom();
						pulling = true;
						recyclerView.setTranslationY(offsetY);
					} else {
						// Dragging upward keeps `pulling` true only while the list is still
						// shifted.
						pulling = recyclerView.getTranslationY() != 0;
					}
					break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void setSwipe(boolean enabled){
		 swipeEnabled = enabled;
	}
	
	private static class TranslateHandler extends Handler {
		private WeakReference<Context> contextRef;
		private WeakReference<View> viewRef;

		public TranslateHandler(WeakReference<Context> contextRef) {
			super();
			this.contextRef = contextRef;
		}

		public void setView(WeakReference<View> viewRef) {
			this.viewRef = viewRef;
		}

		@Override
		public void handleMessage(Message msg) {
			// Stops if the context or view has been collected.
			if (contextRef.get() == null || viewRef.get() == null) {
				return;
			}
			super.handleMessage(msg);
			if (msg.what == -1) {
				// Queues arg1+1 messages, each with value arg1-i at (i+1)*2 ms. For arg1 3 that is
				// 3 at 2 ms, 2 at 4 ms, 1 at 6 ms and 0 at 8 ms, ending at zero.
				for (int i = 0; i <= msg.arg1; ++i) {
					this.sendEmptyMessageDelayed(msg.arg1 - i, (i+1) * 2);
				}

			} else {
				viewRef.get().setTranslationY(msg.what);
			}
		}
	}
}
