/*
 * Part of the small stand-in for Vitamio's MediaController: the zoom button.
 */
package io.vov.vitamio.widget;

import android.view.View;

class ControllerZoomClickListener implements View.OnClickListener
{
	final MediaController controller;

	ControllerZoomClickListener(MediaController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onClick(View v)
	{
		controller.show();
		if (controller.zoomListener != null)
			controller.zoomListener.upfull();
	}
}
