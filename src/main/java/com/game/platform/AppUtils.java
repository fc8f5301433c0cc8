package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

public class AppUtils {
    
	//获取剪贴板中的内容
	public static String getClipText(){
		// Uses the activity stored by PlatformGuopan, so initPlatform or setCurrentActivity must
		// have run before this.
		ClipboardManager cmb = (ClipboardManager)PlatformGuopan.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		// getText() returns null when the clipboard holds no text, so an empty string is returned.
		CharSequence text = cmb.getText();
		return text == null ? "" : text.toString();
	};
}
