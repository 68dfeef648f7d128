/*
 * Callback given one boolean each time a visibility state changes.
 */
package com.welnoto.pakacres.handler;

public interface OnKeyboardVisibilityListener {

	void onVisibilityChanged(boolean visible);
}
