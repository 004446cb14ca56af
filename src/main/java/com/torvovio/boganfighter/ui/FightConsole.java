/*
 * Messages are appended one per line through a Handler, either at once or after one second, and
 * each append then scrolls so the newest line shows.
 */
package com.torvovio.boganfighter.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class FightConsole extends TextView{
	/**
	 * Bound to the looper of the thread that constructs the view, so every posted append runs
	 * there.
	 */
	Handler handler = new Handler();

	public FightConsole (Context context){
		super(context);
	}

	public FightConsole(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void animateText(final CharSequence text, final boolean delay){
		if (!delay){
			handler.post(
					new Runnable(){
						@Override
						public void run(){
							append(text);
							append(" \n");
							scrollToBottom();
						}
					});
		}
		else {
			handler.postDelayed(

					new Runnable(){
						@Override
						public void run(){
							append(text);
							append(" \n");
							scrollToBottom();
						}
					}, 1000);
		}

	}
	public void scrollToBottom(){
		if (getLayout() !=null){
			// Total text height minus view height; e.g. 500 px of text in a 300 px view scrolls by
			// 200.
			int scrollAmount = getLayout().getLineTop(getLineCount())-getHeight();
			if (scrollAmount > 0){
				scrollTo(0, scrollAmount);
			}
			else{
				scrollTo(0,0);
			}
		}
	}
}
