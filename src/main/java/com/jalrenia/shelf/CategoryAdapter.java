/*
 * Binds a list of Category objects to list rows, showing each name and starting an
 * ImageDownloadTask for its image URL. Rows are recycled through a ListItemHolder kept in the
 * view's tag. The constructor creates the category folder under file_path.
 */
package com.jalrenia.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrenia.Layouts;
import com.jalrenia.ViewIds;

import java.io.File;
import java.util.List;

/**
 * Class CategoryAdapter
 * ListAdapter for displaying category list.
 *
 */
public class CategoryAdapter extends BaseAdapter {

    private List<Category> categories;
    private Context context;
    String categoryDir;
    private LayoutInflater inflater;
        public CategoryAdapter(Context context,String file_path, List<Category > categories)
    {
        this.context = context;
        this.categories = categories;
        // mkdir creates only the last level, so file_path has to exist already.
        this.categoryDir = file_path + "/category";
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            File fileToStore = new File(categoryDir);
            if(!fileToStore.isDirectory())
            {
                    fileToStore.mkdir();
            }

    }

    @Override
    public int getCount(){
        return categories.size();
    }

    @Override
    public Object getItem(int i){
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position returns 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;

        // New rows are inflated once and their views cached in a ListItemHolder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(Layouts.shelf_category_item, null);
            holder = new ListItemHolder();

            holder.imageView = (ImageView) convertView.findViewById(ViewIds.catImage);
            holder.titleView = (TextView) convertView.findViewById(ViewIds.catName);
            convertView.setTag(holder);

        } else {

            holder = (ListItemHolder) convertView.getTag();
        }
        Category category = categories.get(position);
        // Set on every bind, including for recycled rows.
        holder.categoryId = "" + category.getId();
        holder.titleView.setText(category.getName());
        // A new download task starts each time the row is bound, but only while its image view is
        // visible.
        if (holder.imageView.getVisibility() == ImageView.VISIBLE) {
            new ImageDownloadTask(this, holder.imageView).execute(category.getImageUrl());
        }

        return convertView;

    }

}
