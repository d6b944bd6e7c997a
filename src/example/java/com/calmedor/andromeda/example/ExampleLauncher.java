/*
 * Builds StockActivity under Robolectric and idles the main looper so posted work runs, then reads
 * the TableList by child position. Child 0 is the title TextView, child 1 the row of column titles
 * and child 2 the ListView of data rows. After printing each row the ListView has laid out, it
 * clicks position 1 and prints the toast that the activity's row-click listener shows.
 */
package com.calmedor.andromeda.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calmedor.andromeda.R;
import com.calmedor.andromeda.uicontroller.TableList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts StockActivity under Robolectric and prints what its screen holds, then clicks the second
 * row: mvn -q test -Dtest=ExampleLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	@Test
	public void run() {
		StockActivity activity = Robolectric.buildActivity(StockActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		TableList table = activity.findViewById(R.id.stock_table);
		System.out.println("table: " + ((TextView) table.getChildAt(0)).getText());
		System.out.println("columns: " + cells((ViewGroup) table.getChildAt(1)));
		ListView list = (ListView) table.getChildAt(2);
		// getChildCount counts only row views the ListView has laid out, not the adapter's full
		// count.
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("row " + i + ": " + cells((ViewGroup) list.getChildAt(i)));
		}
		// Clicks position 1 with its own view and its adapter id, as a touch would, so the table's
		// listener and then the activity's toast fire.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		System.out.println("clicked: " + ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Joins the text of each TextView child with " | ", so a row of Pen, 12, 1.50 prints "Pen | 12
	 * | 1.50".
	 */
	private static String cells(ViewGroup row) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) {
			result.append(i > 0 ? " | " : "").append(((TextView) row.getChildAt(i)).getText());
		}
		return result.toString();
	}
}
