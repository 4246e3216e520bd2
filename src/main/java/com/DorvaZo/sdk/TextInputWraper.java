package com.DorvaZo.sdk;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DorvaZo.sdk.utils.DorvaZoLog;

/**
 * Mirrors EditText changes to the GL view: each character of the old text from the change on goes
 * out as "\b" and the new tail goes out as text.
 */
class TextInputWraper implements TextWatcher
{
	private String beforeStr;
	private EditText mEdit;
	public TextInputWraper(EditText edit) {
		mEdit = edit;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		beforeStr = s.toString();
		
		
	}

	private boolean beforeHasComposingText = false;
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		String str = s.toString();
		DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "onTextChanged:　before="+before+" after:"+str + " start:" + start + " count:" + count);
		// Example: "abcd" becoming "acd" has start=1, so three backspaces are sent and "cd" below.
		if (str.length() < beforeStr.length()) {
			for (int i = beforeStr.length() - start; i>0; i--) {
				DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "发给AS:删除\\b");
				DorvaZoGlobal.ms_c_GLView.onInputEvent("\b");
			}
			
		}
		// Else erases the old composing text, or the old tail after a change before the end, from
		// start to the old end. Example: old length 5 and start 3 give 2 backspaces, and the new tail
		// is then resent.
		else if (beforeHasComposingText || start < beforeStr.length()) {
			DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "含有ComposingText 发给AS:删除\\b");
			for (int i = beforeStr.length() - start; i>0; i--) {
				DorvaZoGlobal.ms_c_GLView.onInputEvent("\b");
			}
		}
		
		if (start < str.length()) {
			String strNew = str.substring(start);
			DorvaZoLog.d(DorvaZoLog.Tag.INPUT, "发给AS追加:"+strNew);
			DorvaZoGlobal.ms_c_GLView.onInputEvent(strNew);
		}
		
		beforeHasComposingText = false;
	}
	
	
	/**
	 * Marks any composing span so the next onTextChanged erases it before appending.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		Editable text = mEdit.getEditableText();
	    Object[] spans = text.getSpans(0, text.length(), Object.class);
	    if (spans != null) {
	    	for (int i = spans.length-1; i>=0; i--) {
	    		Object span = spans[i];
	    		
	    		if((text.getSpanFlags(span) & Spannable.SPAN_COMPOSING) != 0) {
	    			beforeHasComposingText = true;
	    		}
	    	}
			
		}
	    
	}

}
