/*
 * A small stand-in for the customised Vitamio ZoomListener: called when the controller's zoom
 * button is pressed.
 */
package io.vov.vitamio.widget;

public interface ZoomListener
{
	void upfull();
}
