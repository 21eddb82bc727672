/*
 * Turns substrings of a TextView's current text into clickable links that call an
 * OnLinkClickListener and draw in a themed color. Each call rebuilds a SpannableStringBuilder from
 * the view's text and attaches a LinkSpan over the first occurrence of each key. It then switches
 * the view to LinkMovementMethod so taps reach the spans, and writes the styled text back. The
 * singleton keeps the last text and builder, and every call overwrites them.
 */
package com.EldaLio.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.EldaLio.common.LApplication;

public class LinkTextHelper {

	private String lastText = "";
	private SpannableStringBuilder spannableText;
	private static LinkTextHelper instance;
	
	private LinkTextHelper(){}
	
	public static LinkTextHelper getInstance(){
		
		if(instance == null){
			synchronized (LinkTextHelper.class) {
				if(instance == null){
					instance = new LinkTextHelper();
				}
			}
		}
		return instance;
		
	}
	
	/**
	 * The key must occur in the text, and indexOf picks its first match: with the text "Read the
	 * Terms" and the key "Terms", the span covers 9 to 14.
	 */
	public void setClickableSpan(TextView textView ,String key,OnLinkClickListener listener){
		lastText = textView.getText().toString();
		spannableText = new SpannableStringBuilder(lastText);
		spannableText.setSpan(new LinkSpan(listener), lastText.indexOf(key), lastText.indexOf(key)+key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableText);
	}
	
	public void setTwoClickableSpans(TextView textView,String key1 , OnLinkClickListener listener1 , String key2 , OnLinkClickListener listener2){
		lastText = textView.getText().toString();
		spannableText = new SpannableStringBuilder(lastText);
		spannableText.setSpan(new LinkSpan(listener1), lastText.indexOf(key1), lastText.indexOf(key1)+key1.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableText.setSpan(new LinkSpan(listener2), lastText.indexOf(key2), lastText.indexOf(key2)+key2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(spannableText);
	}
	
	
	private class LinkSpan extends ClickableSpan implements OnClickListener {
		private OnLinkClickListener listener;
		public LinkSpan(OnLinkClickListener clickListener) {
			this.listener = clickListener;
		}
		@Override
		public void onClick(View view) {
			listener.onLinkClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Sets the link color on every draw, using the color resource named okgame_theme_blue,
			// which ResourceIds looks up by name.
			ds.setColor(LApplication.getAppContext().getResources().getColor(ResourceIds.getColorId(LApplication.getAppContext(), "okgame_theme_blue")));
		}
	}

	public interface OnLinkClickListener{
		public void onLinkClick(View view);
	}
}
