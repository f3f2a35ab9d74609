/*
 * Lists the JSON objects of one array, one row each, using a single row layout. getView reuses or
 * inflates a cell_discus view, keeps its DiscusHolder in the view's tag, and has it fill the row
 * from the object at that position.
 */
package upcom.eu.enikos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;

public class DiscusAdapter extends BaseAdapter {


    private EnikosApp enikos;
    private JSONArray data;

    public DiscusAdapter(EnikosApp enikos, JSONArray arr)
    {
        this.enikos = enikos;
        this.data = arr;
    }

    @Override
    public int getCount() {
        // The row count follows the array as it is at each call, since the constructor keeps a
        // reference to the array rather than a copy.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject yields null when the entry at that index is not a JSON object.
        return data.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        {
            DiscusHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.cell_discus, parent, false);
                holder = new DiscusHolder();
                holder.Init(rowView);
                rowView.setTag(holder);
            } else {
                holder = (DiscusHolder) rowView.getTag();
            }
            holder.setPosition(position);
            holder.Update(rowView, data.optJSONObject(position));
        }
        return rowView;
    }
}
