/*
 * Builds a blank view one pixel high and full width, sized with ListView layout params for use as
 * a spacer row in a list.
 */
package com.mm.sitterunion.common;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

public class SpacerViewFactory {
	private SpacerViewFactory() {}
	
	public static View createSpacerView(Context context) {
		View view = new View(context);
        ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(params);
        return view;
	}
}
