/*
 * Binds table-of-contents rows from a database cursor. newView inflates a row and stores its
 * image, title and description views in a TocViewHolder set as the row's tag. bindView reads that
 * holder back and fills it from the thumbnail, title, description and page_no columns. It also
 * keeps the parsed page number on the holder.
 */
package com.jalrenia.reader;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

import java.io.File;

public class TocAdapter extends CursorAdapter {

	LayoutInflater inflater;

	public TocAdapter(Context context, Cursor cursor) {
		// Passing false turns off automatic requery when the cursor changes.
		super(context, cursor, false);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TocViewHolder holder = (TocViewHolder) view.getTag();
		// The thumbnail column holds a path relative to the issue folder.
		String thumbnailImage = ReaderActivity.issuePath + File.separator
				+ cursor.getString(cursor.getColumnIndex("thumbnail"));
		ScaledImageLoadTask.loadInto(holder.thumbnail, thumbnailImage);
		holder.title.setText(cursor.getString(cursor.getColumnIndex("title")));
        holder.description.setText(cursor.getString(cursor.getColumnIndex("description")));
        // page_no is stored as text; a value that is not a whole number throws
        // NumberFormatException.
        holder.pageNo = Integer.parseInt(cursor.getString(cursor.getColumnIndex("page_no") ));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(Layouts.toc_item,  null);
		TocViewHolder holder = new TocViewHolder();
		holder.thumbnail = (ImageView) view.findViewById(ViewIds.tocImage);
		holder.title     = (TextView) view.findViewById(ViewIds.tocText);
        holder.description    = (TextView) view.findViewById(ViewIds.tocDescription);
		view.setTag(holder);
		return view;
	}
}
