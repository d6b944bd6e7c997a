/*
 * Exercises the panel base classes through two small subclasses: Menu, a PopPanelBase with a plain
 * TextView as content that records onDismiss, and Panel, a SelfInflaterPanel that inflates
 * test_table into a LinearLayout. The tests check that popups show in both pop modes and call
 * onDismiss when hidden, that inflated panels take match-parent or wrap-content height and can
 * hide or remove themselves, and that TabPanel adds itself to its base filling both directions.
 */
package com.calmedor.andromeda.uicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmedor.andromeda.R;
import com.calmedor.andromeda.tab.TabPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

	@Test
	public void popPanelShowsDropDownAndAtLocationThenHides() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The anchor is set as content and the looper idled so it is attached to the activity's
		// window before a popup is anchored to it.
		View anchor = new View(activity);
		activity.setContentView(anchor);
		shadowOf(Looper.getMainLooper()).idle();

		// With the last flag true the popup gets a background; with it false, as at the next Menu,
		// it has none.
		Menu dropDown = new Menu(activity, anchor, PopPanelBase.PopMode.DROP_DOWN, true);
		dropDown._show();
		assertTrue(dropDown._popMenu.isShowing());
		assertNotNull(dropDown._popMenu.getBackground());
		dropDown._hide();
		assertFalse(dropDown._popMenu.isShowing());
		// Hiding the popup calls the subclass's onDismiss.
		assertTrue(dropDown.dismissed);

		Menu atLocation = new Menu(activity, anchor, PopPanelBase.PopMode.AT_LOCATION, false);
		atLocation._show();
		assertTrue(atLocation._popMenu.isShowing());
		assertNull(atLocation._popMenu.getBackground());
		atLocation._hide();
		assertTrue(atLocation.dismissed);
	}

	@Test
	public void selfInflaterPanelFillsOrWrapsAndRemovesItself() {
		Context context = RuntimeEnvironment.getApplication();
		LinearLayout base = new LinearLayout(context);
		// Each panel adds its inflated view to base on construction, so base's children follow
		// construction order.
		Panel filling = new Panel(context, base, true);
		Panel wrapping = new Panel(context, base, false);
		assertEquals(2, base.getChildCount());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, base.getChildAt(0).getLayoutParams().height);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, base.getChildAt(1).getLayoutParams().height);
		assertNotNull(base.getChildAt(0).findViewById(R.id.test_table));

		// Visibility set on the panel is applied to the view it added to base.
		filling.setVisibility(View.GONE);
		assertEquals(View.GONE, base.getChildAt(0).getVisibility());
		filling.removeSelf();
		assertEquals(1, base.getChildCount());
		// After the first panel removes itself, the second panel's view moves to index 0.
		assertSame(wrapping._panelView, base.getChildAt(0));
	}

	@Test
	public void tabPanelAddsItselfMatchingParent() {
		Context context = RuntimeEnvironment.getApplication();
		FrameLayout base = new FrameLayout(context);
		// Constructing the TabPanel adds it to base; no separate add call is made.
		TabPanel tabs = new TabPanel(context, base, TabPanel.TAB_TYPE_UP);
		assertSame(tabs, base.getChildAt(0));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tabs.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, tabs.getLayoutParams().height);
	}

	static class Menu extends PopPanelBase {
		boolean dismissed;

		Menu(Context context, View anchor, PopMode popMode, boolean alowOutTouch) {
			super(context, anchor, popMode, alowOutTouch);
			// _basePanel is filled in the subclass constructor, after the base constructor has
			// run.
			_basePanel = new TextView(context);
		}

		@Override
		public void onDismiss() {
			dismissed = true;
		}
	}

	static class Panel extends SelfInflaterPanel {
		Panel(Context context, LinearLayout baseLayout, boolean fillParent) {
			super(context, baseLayout);
			// setFillParent comes before initPanel, and the assertions read the height from the
			// layout params of the view that initPanel adds.
			setFillParent(fillParent);
			initPanel(R.layout.test_table);
		}
	}
}
