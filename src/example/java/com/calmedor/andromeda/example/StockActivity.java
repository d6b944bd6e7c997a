/*
 * Shows a TableList filled by the nested StockData and answers a row click with a short toast
 * naming the row and its tag. StockData reads row cells from the outer _rows array and the title
 * and column names from resources. onCreate sets the layout before it looks up the table, then
 * loads the data and registers the activity as the row-click listener.
 */
package com.calmedor.andromeda.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calmedor.andromeda.R;
import com.calmedor.andromeda.uicontroller.TableList;

/**
 * The README's example: a stock table filled from its own data source, telling which row was
 * clicked.
 */
public class StockActivity extends Activity implements TableList.TableRowClickedListener {

	/**
	 * Each inner array is one row, holding name, quantity and price in column order.
	 */
	private final String[][] _rows = {
			{"Pen", "12", "1.50"},
			{"Notebook", "5", "3.20"},
			{"Ink", "8", "6.00"}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_activity);
		TableList table = findViewById(R.id.stock_table);
		table.loadATDataPlus(new StockData(), 0);
		table.setTableRowClickedListener(this);
	}

	@Override
	public void onTableRowClicked(int selectRow, Object rowTag) {
		Toast.makeText(this, "row " + selectRow + ", tag " + rowTag, Toast.LENGTH_SHORT).show();
	}

	/**
	 * An inner class, so it can read _rows and the activity's resources directly.
	 */
	private class StockData implements TableList.TableDataImp {
		public String getDisplayName() { return getString(R.string.stock_title); }
		public int getRowCount() { return _rows.length; }
		/**
		 * The column count follows the length of the title array, so it changes with the resource,
		 * not with the width of _rows.
		 */
		public int getColumnCount() { return getColumnTitle().length; }
		public String[] getColumnTitle() { return getResources().getStringArray(R.array.stock_columns); }
		public String[] getRowContent(int row) { return _rows[row]; }
		/**
		 * The tag is built from the row index, so row 0 gives SKU-100 and row 2 gives SKU-102.
		 */
		public Object getRowTag(int row) { return "SKU-" + (100 + row); }
		public void updateRowContent(int row, String[] content) { }
		public int copyRowContent(int tag) { return 0; }
		public int newEmptyRow() { return 0; }
		public void updateData() { }
	}
}
