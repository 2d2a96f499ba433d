/*
 * Keeps the menu state in a static field shared by all instances and mirrors it into the first
 * child's visibility. The menu starts hidden each time a layout finishes inflating.
 */
package com.qualevex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root view of activity_main: its first child is the menu pane, its second the content pane.
 * toggleMenu shows the menu beside the content, or hides it.
 */
public class SlidingMenuLayout extends LinearLayout {

	public enum MenuState {
		HIDDEN, SHOWN
	}

	/** Static, like MainActivity's layout, so that getState can be asked without an instance. */
	private static MenuState currentMenuState = MenuState.HIDDEN;

	public SlidingMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Resets the shared state, because a value left SHOWN by an earlier instance would
		// otherwise invert the first toggle.
		currentMenuState = MenuState.HIDDEN;
		getChildAt(0).setVisibility(View.GONE);
	}

	public void toggleMenu() {
		currentMenuState = currentMenuState == MenuState.HIDDEN ? MenuState.SHOWN : MenuState.HIDDEN;
		getChildAt(0).setVisibility(currentMenuState == MenuState.SHOWN ? View.VISIBLE : View.GONE);
	}

	public static MenuState getState() {
		return currentMenuState;
	}
}
