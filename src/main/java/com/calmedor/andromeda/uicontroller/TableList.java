/*
 * Builds a vertical table widget from three stacked children: a name header, a row of column
 * titles and a ListView of data rows. Column titles, weights and text sizes come from XML
 * attributes, and titles can also come from a TableDataImp passed to loadATDataPlus. Rows are
 * drawn by the inner adapter, which reads cell strings from the current TableDataImp and uses the
 * same weight sum as the title row so that cells line up under their headings. Clicks and
 * setSelectedRow update the selected index and refresh the adapter, which paints selected,
 * associated and plain rows in different colours.
 */
package com.calmedor.andromeda.uicontroller;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmedor.andromeda.R;

import java.util.Arrays;

public class TableList extends LinearLayout implements AdapterView.OnItemClickListener {
	/**
	 * Static, so this one LayoutParams object is shared by every TableList. Its weight of 1 lets
	 * the list take the height left over after the two header rows.
	 */
	private static LinearLayout.LayoutParams FILL_FILL_LAYOUTPARAMS_WEIGHT = 
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
	/**
	 * A weight of zero keeps the name header at its wrapped height.
	 */
	private static LinearLayout.LayoutParams FILL_WRAP_LAYOUTPARAMS_NOWEIGHT = 
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
			ViewGroup.LayoutParams.WRAP_CONTENT, 0);
	private TextView _atDisplayName;
	private LinearLayout _titleLayout;
	private ListView _listContent;

	private TableDataImp _tableData = null;
	private TableListAdapter _tableListAdapter = new TableListAdapter();

	/**透明为完全透明*/
	private int _associatedBackgroundColor = Color.argb(200, 224, 243, 250);
	private int _unassociatedBackgroundColor = Color.argb(0, 0, 0, 0);
	private int _selectedBackgroundColor = Color.argb(200, 200, 200, 0);
	
	private int _atNameTextColor = Color.argb(255, 238, 238, 238);
	private int _titleTextColor = Color.argb(255, 100, 100, 100);
	private int _contentTextColor = Color.argb(255, 100, 100, 100);
	
	//attr
	private float _atNameTextSize;
	private float _titleTextSize;
	private float _contentTextSize;
	private String _attrTableTitle;
	private CharSequence[] _columnTitle;
	private int[] _columnTitleWeight;
	/**
	 * Total of _columnTitleWeight, used as the weight sum by both the title row and every data
	 * row, so a column with weight 2 out of a sum of 4 gets half the width.
	 */
	private int _columnsWeightSum;
	
	//data
	private int _associatedRow = ListView.INVALID_POSITION;
	/**
	 * Both row indices start at ListView.INVALID_POSITION, so no row is highlighted until a row is
	 * clicked or data is loaded.
	 */
	private int _selectedRow = ListView.INVALID_POSITION;

	/**
	 * Shared paints that CTextView uses to draw light top and left borders and dark bottom and
	 * right borders on each cell.
	 */
	private static Paint WHITE_PAINT = new Paint();
	private static Paint BLACK_PAINT = new Paint();
	static {
		WHITE_PAINT.setColor(Color.WHITE);
		BLACK_PAINT.setColor(Color.BLACK);
	}

	public TableList(Context context) {
		super(context);
		_initWork(null);
	}
	
	public TableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		_initWork(attrs);
	}

	/**
	 *  this row selected
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener receives the new index and that row's tag before the adapter redraws the
		// highlight. Clicks cannot arrive while no data is loaded, because getCount is then zero.
		_selectedRow = position;
		if(null != _tableRowClickedListener){
			_tableRowClickedListener.onTableRowClicked(position, 
					_tableData.getRowTag(position));
		}
		this._tableListAdapter.notifyDataSetChanged();
	}

	public int getSelectedRow(){
		return _selectedRow;
	}
	
	public void setTableTitle(String title){
		_attrTableTitle = title;
		_atDisplayName.setText(_attrTableTitle);
	}
	
	public interface TableRowClickedListener{
		public void onTableRowClicked(int selectRow, Object rowTag);
	}
	private TableRowClickedListener _tableRowClickedListener;
	public void setTableRowClickedListener(
			TableRowClickedListener tableRowClickedListener){
		_tableRowClickedListener = tableRowClickedListener;
	}
	
	/**
	 * not trigger this row's onClicked, if invoke this method set selected row
	 * @param row
	 */
	public void setSelectedRow(int row){
		// Stores one less than the given row: setSelectedRow(5) marks adapter position 4 and
		// scrolls there, while 1 and 0 give 0 and -1, and both of those scroll to the top.
		_selectedRow = row - 1;
		this._tableListAdapter.notifyDataSetChanged();
		if(_selectedRow > 0){
			_listContent.setSelection(_selectedRow);
		}else{
			_listContent.setSelection(0);
		}
	}
	
	public int newEmptyRow(){
		// The data source appends the row and returns its number. updateData runs before the
		// selection update so that the refreshed adapter sees the new row count.
		int newRow = _tableData.newEmptyRow();
		_tableData.updateData();
		setSelectedRow(newRow);
		return newRow;
	}
	
	public void copyRow(){
		// Copies the cells of the row at the current _selectedRow index into a newly created row,
		// then selects it in the same way as newEmptyRow.
		// With no row selected there is nothing to copy.
		if(_selectedRow < 0){
			return;
		}
		int newRow = _tableData.newEmptyRow();
		String[] content = _tableData.getRowContent(_selectedRow);
		_tableData.updateRowContent(newRow, content);
		_tableData.updateData();
		setSelectedRow(newRow);
	}
	
	public void updateRow(int row, String[] content){
		_tableData.updateRowContent(row, content);
		_tableData.updateData();
		setSelectedRow(row);
	}
	
	public void loadATDataPlus(TableDataImp tableData, int associatedRow){
		// The associated row starts out selected as well, so it is painted in the selected colour
		// until another row is chosen.
		_associatedRow = associatedRow;
		_selectedRow = _associatedRow;
		_tableData = tableData;
		// Column titles now come from the data, replacing any taken from XML, and the title row is
		// rebuilt from them.
		_columnTitle = _tableData.getColumnTitle();
		_atDisplayName.setText(_tableData.getDisplayName());
		_loadATTitle();
		this._tableListAdapter.notifyDataSetChanged();
		if(_associatedRow > 0){
			_listContent.setSelection(_associatedRow);
		}else{
			_listContent.setSelection(0);
		}
	}
	
	public void loadTableData(TableDataImp tableData){
		// Only swaps the data and redraws the rows; the titles and the associated row stay as they
		// were.
		_tableData = tableData;
		this._tableListAdapter.notifyDataSetChanged();
	}

	/**
	 * called from the constructors
	 */
	private void _initWork(AttributeSet attrs){
		// attrs is null only for the code-only constructor. In that case the text sizes stay 0,
		// which the size checks further down skip, and no title row is built here.
		if(null != attrs){
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TableList);
			Resources res = a.getResources();
			_atNameTextSize = a.getDimension(R.styleable.TableList_tableNameTextSize, 18);
			_titleTextSize = a.getDimension(R.styleable.TableList_columnTitleTextSize, 16);
			_contentTextSize = a.getDimension(R.styleable.TableList_contentTextSize, 15);
			
			_attrTableTitle = a.getString(R.styleable.TableList_tableTitle);
			_columnTitle = a.getTextArray(R.styleable.TableList_columnTitles);
			
			int weightsId = a.getResourceId(R.styleable.TableList_columnWeights, -1);
			if(-1 != weightsId){
				_columnTitleWeight = res.getIntArray(weightsId);
				// For example, weights {1, 2, 1} give a sum of 4.
				_columnsWeightSum = 0;
				for(int i : _columnTitleWeight){
					_columnsWeightSum += i;
				}
			}
			// recycle hands the TypedArray back to the framework, so it must not be read after
			// this point.
			a.recycle();
		}
		
		this.setOrientation(LinearLayout.VERTICAL);

		//set displayName TextView
		_atDisplayName = new CTextView(this.getContext());
		_atDisplayName.setTextColor(_atNameTextColor);
		_atDisplayName.setBackgroundColor(Color.parseColor("#909090"));
		_atDisplayName.setGravity(android.view.Gravity.CENTER);
		_atDisplayName.setPadding(5, 0, 5, 0);
		if(_atNameTextSize > 0){
			_atDisplayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, _atNameTextSize);
		}
		_atDisplayName.setLayoutParams(FILL_WRAP_LAYOUTPARAMS_NOWEIGHT);
		_atDisplayName.setText(_attrTableTitle);
		this.addView(_atDisplayName);
		
		//column title row
		_titleLayout = new LinearLayout(this.getContext());
		_titleLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
		_titleLayout.setBackgroundColor(Color.parseColor("#CCCCCC"));
		
		LinearLayout.LayoutParams titleParam = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 0);
		_titleLayout.setLayoutParams(titleParam);
		this.addView(_titleLayout);
		
		//list content takes the remaining space
		_listContent = new ListView(this.getContext());
		_listContent.setPadding(0, 2, 0, 0);
		_listContent.setAdapter(_tableListAdapter);
		// A transparent cache colour hint stops the list from drawing an opaque background while
		// scrolling, so the row colours show through.
		_listContent.setCacheColorHint(Color.TRANSPARENT);
		_listContent.setLayoutParams(FILL_FILL_LAYOUTPARAMS_WEIGHT);
		_listContent.setOnItemClickListener(this);
		this.addView(_listContent);
		if(null != _columnTitle){
			_loadATTitle();
		}
	}
	
	private void _loadATTitle(){
		// Cleared first so that repeated loads replace the titles instead of appending to them.
		// Each title cell takes the weight at the same index, so the weight array must be at least
		// as long as the title array. Without columnWeights every column gets a weight of 1.
		if(null == _columnTitleWeight){
			_columnTitleWeight = new int[_columnTitle.length];
			Arrays.fill(_columnTitleWeight, 1);
			_columnsWeightSum = _columnTitle.length;
		}
		_titleLayout.removeAllViews();
		_titleLayout.setWeightSum(_columnsWeightSum);
		for(int i = 0; i < _columnTitle.length; i++){
			TextView tv = new CTextView(_titleLayout.getContext());
			tv.setTextColor(_titleTextColor);
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setText(_columnTitle[i]);
			if(_titleTextSize > 0){
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _titleTextSize);
			}
			tv.setPadding(3, 0, 3, 0);
			tv.setLayoutParams(
					new LinearLayout.LayoutParams(0, 
					ViewGroup.LayoutParams.MATCH_PARENT, _columnTitleWeight[i]));
			_titleLayout.addView(tv);
		}
	}
	
	private class TableListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Reporting zero rows while no data is loaded keeps getView from reading a null
			// source.
			int result = 0;
			if(null != _tableData){
				result  = _tableData.getRowCount();
			}
			return result;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout rowLayout;
			// A recycled row keeps its LinearLayout but drops its old cells, because the cells are
			// rebuilt on every call.
			if(null != convertView){
				rowLayout = (LinearLayout)convertView;
				rowLayout.removeAllViews();
			} else {
				rowLayout = new LinearLayout(TableList.this.getContext());
			}
			// Selected takes priority over associated: if both indices are 3, row 3 gets the
			// selected colour.
			if(_selectedRow == position){
				rowLayout.setBackgroundColor(_selectedBackgroundColor);
			}else if(_associatedRow == position){
				rowLayout.setBackgroundColor(_associatedBackgroundColor);
			}else{
				rowLayout.setBackgroundColor(_unassociatedBackgroundColor);
			}
			rowLayout.setWeightSum(_columnsWeightSum);
			String[] dataItem = _tableData.getRowContent(position);
			// The number of cells follows the column titles, not the data. Cells past the end of
			// dataItem stay empty, and null cells show an empty string.
			for(int i = 0; i < _columnTitle.length; i++){
				TextView tv = new CTextView(rowLayout.getContext());
				tv.setTextColor(_contentTextColor);
				tv.setGravity(android.view.Gravity.CENTER);
				if(i < dataItem.length){
					String content = dataItem[i];
					if(null == content){
						content = "";
					}
					tv.setText(content);
				}
				tv.setLayoutParams(new LinearLayout.LayoutParams(0, 
						ViewGroup.LayoutParams.MATCH_PARENT, _columnTitleWeight[i]));
				if(_contentTextSize > 0){
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _contentTextSize);
				}
				rowLayout.addView(tv);
			}
			return rowLayout;
		}
	}
	
	/**
	 * TextView used for every header and cell so that each one draws its own border.
	 */
	class CTextView extends TextView{

		public CTextView(Context context) {
			super(context);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The lines stop at width - 1 and height - 1 so that they fall on the view's last
			// pixel column and row.
			canvas.drawLine(0, 0, getWidth() - 1, 0, WHITE_PAINT);
			canvas.drawLine(0, 0, 0, getHeight() - 1, WHITE_PAINT);
			canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1, BLACK_PAINT);
			canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, BLACK_PAINT);
		}

	}

	/**
	 * Data source that the table reads rows, titles and tags from. newEmptyRow returns the new
	 * row's number, and updateData is called after each change made through the table.
	 */
	public interface TableDataImp{
		//display name
		public String getDisplayName();
		
		//count , early called
		public int getRowCount();
		public int getColumnCount();

		//column head title
		public String[] getColumnTitle();
		//content and tag
		public String[] getRowContent(int row);
		public Object getRowTag(int row);

		public void updateRowContent(int row, String[] content);
		
		public int copyRowContent(int tag);
		public int newEmptyRow();
		public void updateData();
	}
}
