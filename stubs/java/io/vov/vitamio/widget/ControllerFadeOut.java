/*
 * Part of the small stand-in for Vitamio's MediaController: hides the bar after its timeout.
 */
package io.vov.vitamio.widget;

class ControllerFadeOut implements Runnable
{
	final MediaController controller;

	ControllerFadeOut(MediaController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		controller.hide();
	}
}
