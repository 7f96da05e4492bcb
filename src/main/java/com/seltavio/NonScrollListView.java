/*
 * GridView that measures itself tall enough to show every row, so it does not scroll on its own
 * and can sit inside an enclosing ScrollView.
 */
package com.seltavio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class NonScrollListView extends GridView {

	public NonScrollListView(Context context) {
		super(context);
	}
 
	public NonScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);        
	}
 
	public NonScrollListView(Context context,
							 AttributeSet attrs,
							 int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measures with the largest height so every row is shown and the grid does not scroll
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int fixedSpec = MeasureSpec.makeMeasureSpec(536870911,MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, fixedSpec);
		
		// Storing the measured height in the layout params makes later layout passes keep the full
		// height.
		ViewGroup.LayoutParams par = getLayoutParams();
		par.height = getMeasuredHeight();
		
	}
}
