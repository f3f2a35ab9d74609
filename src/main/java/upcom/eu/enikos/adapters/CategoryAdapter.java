/*
 * Builds a two-section category list: a header at position 0, the main categories, a second
 * header, then the remaining categories. Counts and categories are read from
 * CategoriesManager.SharedManager() on each call. getView maps each non-header position to a flat
 * category index and binds it through a CategoryHolder kept in the row's tag.
 */
package upcom.eu.enikos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.utilities.CategoriesManager;

public class CategoryAdapter extends BaseAdapter {

    private EnikosApp enikos;

    public CategoryAdapter(EnikosApp enikos)
    {
        this.enikos = enikos;
    }

    @Override
    public int getCount() {
        // Two extra rows make room for the two section headers.
        return CategoriesManager.SharedManager().totalCategoriesNumber() + 2;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows are bound by position in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The second header sits right after the last main category; with 3 main categories it is
        // position 4.
        if (position == 0 || position == CategoriesManager.SharedManager().mainCategoriesNumber() + 1)
            return 0;
        return 1;
    }

    // type 0: section header, type 1: category row
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        int itmtype = getItemViewType(position);
        if (itmtype == 0)
        {
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_category_header, parent, false);
            }
            // Header views carry no holder, so the title label is looked up on each bind. Because
            // headers have their own view type, they are never handed back as category rows, whose
            // tag is cast to CategoryHolder.
            TextView lbl_title = rowView.findViewById(R.id.lbl_title);
            if (position == 0)
                lbl_title.setText(R.string.maincategories);
            else
                lbl_title.setText(R.string.seealsocategories);
        }
        else {
            CategoryHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_category, parent, false);
                holder = new CategoryHolder();
                holder.Init(rowView);
                rowView.setTag(holder);
            } else {
                holder = (CategoryHolder) rowView.getTag();
            }

            // skip the header rows to get the flat category index
            int idx = position - 1;
            // Rows past the second header skip both headers: with 3 main categories, position 5
            // gives 4, which becomes 3.
            if (idx >= CategoriesManager.SharedManager().mainCategoriesNumber())
                idx = position - 2;

            holder.setPosition(idx);
            holder.Update(rowView, CategoriesManager.SharedManager().categoryForFlatIndex(idx));
        }
        return rowView;
    }

}
