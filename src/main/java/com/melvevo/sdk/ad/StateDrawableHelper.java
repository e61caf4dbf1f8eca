/*
 * Builds a state-dependent background from three asset images.
 */
package com.melvevo.sdk.ad;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按状态（普通、按下、不可用）设置视图背景，图片取自assets
 */
class StateDrawableHelper {

	static void setStateDrawables(View v,String normal,String pressed,String disabled){
		Drawable n=AdUiUtils.getAssetDrawable(v.getContext(), normal);
		Drawable p=AdUiUtils.getAssetDrawable(v.getContext(), pressed);
		Drawable d=AdUiUtils.getAssetDrawable(v.getContext(), disabled);
		// If any image is missing, the view keeps its current background.
		if(n==null||p==null||d==null){
			return;
		}
		StateListDrawable sld=new StateListDrawable();
		// The first matching state wins, so disabled comes before pressed, and the empty set,
		// which matches everything, must be last.
		sld.addState(new int[]{-android.R.attr.state_enabled}, d);
		sld.addState(new int[]{android.R.attr.state_pressed}, p);
		sld.addState(new int[]{}, n);
		v.setBackgroundDrawable(sld);
	}
}
