package com.jalrenia.viewer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrenia.ColorResources;
import com.jalrenia.Layouts;
import com.jalrenia.Strings;
import com.jalrenia.ViewIds;
import com.jalrenia.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter handling visuals and selection for each item on the products list
 *
 */
public class ProductListAdapter extends BaseAdapter
{
	/**
	 * Rows show bold styling for downloaded products and a highlight for the single selected row.
	 */
	Context context;
	ArrayList<String> items;
	/**
	 * -1 means no selection. Click listeners check for it before calling getSelectedItem.
	 */
	int selectedIndex = -1;
	
	public ProductListAdapter(Context applicationContext, ArrayList<String> list) 
	{
		this.context = applicationContext;
		items = list;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}
	
	public String getSelectedItem()
	{
		if(selectedIndex != -1){
			return items.get(selectedIndex);
		}
		
		return null;
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int index) 
	{
		return items.get(index);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//holds on to reference via view holder pattern
		ProductViewHolder holder;
		// Recycled views keep their holder in the tag, so it is found without repeated lookups.
		View view;
		
		if(convertView == null){
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(Layouts.view_it_now_product_item, null);
			
			holder = new ProductViewHolder();
					
			holder.nameView = (TextView) view.findViewById(ViewIds.productName);
			holder.statusView = (ImageView) view.findViewById(ViewIds.statusIcon);
			
			view.setTag(holder);
					 
		} else {
		  view = convertView;
		  
		  // gets the viewholder back
		  holder = (ProductViewHolder) view.getTag();
		  
		}
		
		String name = items.get(position);
		holder.nameView.setText(name);
		// A product counts as downloaded when a directory with its name exists under
		// dataDirectory.
		String path = SelectProductActivity.dataDirectory + File.separator + name;
		
		//each book is in its own directory
		if(AppUtils.isDirectoryPath(path))
		{
			//ugly way to know if a book has been downloaded
			holder.statusView.setVisibility(View.VISIBLE);
			holder.nameView.setTypeface(null,Typeface.BOLD);//set the product title to bold when the respective product is downloaded.
			if(context.getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
				holder.nameView.setTextColor(context.getResources().getColor(ColorResources.publizh_progress_color_green_for_select));
			}else{
				holder.nameView.setTextColor(Color.argb(127, 255, 255, 255));
			}
		}
		else
		{
			holder.statusView.setVisibility(View.GONE);
			holder.nameView.setTypeface(null, Typeface.NORMAL);//set the product title back to NORMAL when the respective product is not downloaded.
			holder.nameView.setTextColor(Color.WHITE);
		}
		
		// This runs after the downloaded styling, so the selected row always shows white text. The
		// background is reset on the other rows because views are reused.
		if(position == selectedIndex){
			if(context.getResources().getString(Strings.text_app_name).equalsIgnoreCase("Grid Preview")){
				view.setBackgroundResource(ColorResources.publizh_progress_color_green_for_select);
			}else{
				view.setBackgroundColor(Color.argb(127, 255, 255, 255));
			}
			holder.nameView.setTextColor(Color.WHITE);
		}else {
			view.setBackgroundResource(android.R.color.transparent);
		}
		
		return view;
	}
	
}
