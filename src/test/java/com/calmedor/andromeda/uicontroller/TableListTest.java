/*
 * Checks TableList against the test_table layout, whose attributes set a title, column titles,
 * widths and text sizes, and against Rows, an in-memory data source. Children are read by
 * position: 0 is the title TextView, 1 the LinearLayout of column titles and 2 the ListView, whose
 * row views come straight from its adapter. Tests cover how attributes and loaded data fill the
 * table, how clicks, copies, new rows and updates move the selection, that text sizes scale with
 * density once, and that tables built in code show each new load.
 */
package com.calmedor.andromeda.uicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmedor.andromeda.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TableListTest {

	private TableList _table;
	private Rows _rows;

	@Before
	public void inflate() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.test_table, null);
		_table = root.findViewById(R.id.test_table);
		_rows = new Rows();
	}

	@Test
	public void attrsAndDataFillTheTable() {
		TextView name = (TextView) _table.getChildAt(0);
		assertEquals("Stock", name.getText().toString());
		// At the default density the sizes are pixels as given: 20 for the title, 17 for column
		// titles and 13 for cells.
		assertEquals(20f, name.getTextSize(), 0.01f);
		assertEquals(Arrays.asList("Name", "Qty", "Price"), texts(titleRow()));
		_table.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		// Measured at an exact 400 by 600, the first column takes half the width and the third a
		// quarter.
		assertEquals(200, titleRow().getChildAt(0).getMeasuredWidth());
		assertEquals(100, titleRow().getChildAt(2).getMeasuredWidth());
		assertEquals(17f, ((TextView) titleRow().getChildAt(0)).getTextSize(), 0.01f);

		_table.loadATDataPlus(_rows, 0);
		// Loading replaces the layout's title and column titles with the data source's.
		assertEquals("Shop", name.getText().toString());
		assertEquals(Arrays.asList("Item", "Count", "Cost"), texts(titleRow()));
		assertEquals(3, list().getAdapter().getCount());
		assertEquals(Arrays.asList("pen", "2", "1.5"), texts(row(0)));
		// Row 2 holds only "ink" and a null, yet shows three cells, with the null and the missing
		// cell both empty.
		assertEquals(Arrays.asList("ink", "", ""), texts(row(2)));
		assertEquals(13f, ((TextView) row(0).getChildAt(0)).getTextSize(), 0.01f);
	}

	@Test
	public void clicksAndEditsChangeTheRows() {
		_table.loadATDataPlus(_rows, 0);
		Object[] clicked = new Object[2];
		_table.setTableRowClickedListener((row, tag) -> { clicked[0] = row; clicked[1] = tag; });
		// Clicking position 1 passes row 1 and getRowTag(1) to the listener and selects that row.
		list().performItemClick(row(1), 1, 0);
		assertEquals(1, clicked[0]);
		assertEquals("tag-1", clicked[1]);
		assertEquals(1, _table.getSelectedRow());
		// The selected row gets a different background color from the others.
		assertNotEquals(background(row(1)), background(row(0)));

		_table.setSelectedRow(1);
		// setSelectedRow(1) selects position 0, so per this assertion the setter counts rows from
		// 1 while getSelectedRow returns a position from 0.
		assertEquals(0, _table.getSelectedRow());
		// copyRow appends a copy of the selected "pen" row at position 3 and selects it.
		_table.copyRow();
		assertEquals(Arrays.asList("pen", "2", "1.5"), texts(row(3)));
		assertEquals(3, _table.getSelectedRow());

		// 5 is the new row's number counting from 1; it appears empty at position 4, which becomes
		// selected.
		assertEquals(5, _table.newEmptyRow());
		assertEquals(Arrays.asList("", "", ""), texts(row(4)));
		assertEquals(4, _table.getSelectedRow());

		// updateRow(2, ...) rewrites position 1 and selects it; Rows stores the content at row -
		// 1.
		_table.updateRow(2, new String[] {"cap", "9", "0.5"});
		assertEquals(Arrays.asList("cap", "9", "0.5"), texts(row(1)));
		assertEquals(1, _table.getSelectedRow());

		_table.setTableTitle("Shop 2");
		assertEquals("Shop 2", ((TextView) _table.getChildAt(0)).getText().toString());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void textSizesAreScaledOnce() {
		// At xhdpi the density is 2, so 20, 17 and 13 become 40, 34 and 26; scaling twice would
		// give 80, 68 and 52.
		assertEquals(40f, ((TextView) _table.getChildAt(0)).getTextSize(), 0.01f);
		assertEquals(34f, ((TextView) titleRow().getChildAt(0)).getTextSize(), 0.01f);
		_table.loadATDataPlus(_rows, 0);
		assertEquals(26f, ((TextView) row(0).getChildAt(0)).getTextSize(), 0.01f);
	}

	@Test
	public void tablesWithoutWeightsShowEachLoad() {
		// Built in code, with no attributes and with only a title, so neither table has column
		// widths from a layout.
		TableList[] tables = {new TableList(RuntimeEnvironment.getApplication()),
				new TableList(RuntimeEnvironment.getApplication(),
						Robolectric.buildAttributeSet().addAttribute(R.attr.tableTitle, "Stock").build())};
		for (TableList table : tables) {
			_table = table;
			layout();
			_table.loadATDataPlus(_rows, 0);
			// Laying out after each load checks that an already drawn table shows the new titles
			// and rows.
			layout();
			assertEquals(Arrays.asList("Item", "Count", "Cost"), texts(titleRow()));
			Rows other = new Rows();
			other.rows.set(0, new String[] {"mug", "3", "2"});
			// A second source replaces the first; its row 0 must show in the ListView's first
			// laid-out child.
			_table.loadATDataPlus(other, 0);
			layout();
			assertEquals(Arrays.asList("mug", "3", "2"), texts((ViewGroup) list().getChildAt(0)));
		}
	}

	private void layout() {
		_table.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		_table.layout(0, 0, 400, 600);
	}

	private LinearLayout titleRow() {
		return (LinearLayout) _table.getChildAt(1);
	}

	private ListView list() {
		return (ListView) _table.getChildAt(2);
	}

	private LinearLayout row(int position) {
		// getView with a null convertView builds a fresh row view for any position, including ones
		// the ListView has not laid out.
		return (LinearLayout) list().getAdapter().getView(position, null, list());
	}

	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static List<String> texts(ViewGroup group) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			result.add(((TextView) group.getChildAt(i)).getText().toString());
		}
		return result;
	}

	/** A caller's data source: rows are read by position, written by the row number newEmptyRow returns. */
	static class Rows implements TableList.TableDataImp {
		final List<String[]> rows = new ArrayList<>(Arrays.asList(
				new String[] {"pen", "2", "1.5"}, new String[] {"cup", "1", "4"}, new String[] {"ink", null}));

		public String getDisplayName() { return "Shop"; }
		public int getRowCount() { return rows.size(); }
		public int getColumnCount() { return 3; }
		public String[] getColumnTitle() { return new String[] {"Item", "Count", "Cost"}; }
		public String[] getRowContent(int row) { return rows.get(row); }
		public Object getRowTag(int row) { return "tag-" + row; }
		/**
		 * Writes use row numbers counted from 1, so row 2 replaces list index 1.
		 */
		public void updateRowContent(int row, String[] content) { rows.set(row - 1, content); }
		public int copyRowContent(int tag) { return 0; }
		/**
		 * Returns the new size, which is the added row's number counted from 1; the row has no
		 * cells.
		 */
		public int newEmptyRow() { rows.add(new String[0]); return rows.size(); }
		public void updateData() { }
	}
}
