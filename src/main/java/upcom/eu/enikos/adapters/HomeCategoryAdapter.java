/*
 * Lists every category with an on/off switch under one header titled R.string.myhome. Each
 * position after the header maps to the flat category index one below it. That row is bound
 * through a HomeCategoryHolder stored in the row's tag, and the holder handles the switch.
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

public class HomeCategoryAdapter extends BaseAdapter {

    private EnikosApp enikos;

    public HomeCategoryAdapter(EnikosApp enikos)
    {
        this.enikos = enikos;
    }

    @Override
    public int getCount() {
        // One extra row for the single header; 8 categories give 9 rows.
        return CategoriesManager.SharedManager().totalCategoriesNumber() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound by position in getView, so no item object is returned.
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
        if (position == 0)
            return 0;
        return 1;
    }

    // type 0: header, type 1: category row with switch
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Header detection uses the position directly, matching getItemViewType's rule that only
        // position 0 is a header.
        if (position == 0)
        {
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_category_header, parent, false);
            }
            TextView lbl_title = rowView.findViewById(R.id.lbl_title);
            lbl_title.setText(R.string.myhome);
        }
        else {
            HomeCategoryHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_homecategory, parent, false);
                holder = new HomeCategoryHolder();
                // The holder receives the app so its switch listener can reach the shared
                // preferences later.
                holder.Init(rowView, enikos);
                rowView.setTag(holder);
            } else {
                holder = (HomeCategoryHolder) rowView.getTag();
            }

            // There is only one header here, so position 1 maps to flat index 0 and every row
            // shifts by one.
            int idx = position - 1;
            holder.setPosition(idx);
            holder.Update(rowView, CategoriesManager.SharedManager().categoryForFlatIndex(idx));
        }
        return rowView;
    }

}
