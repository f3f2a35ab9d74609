/*
 * Holds a category row's name label, looked up once in Init so that Update, called on every bind
 * by CategoryAdapter, only sets the category name; position records the flat index last bound.
 */
package upcom.eu.enikos.adapters;

import android.view.View;
import android.widget.TextView;

import upcom.eu.enikos.R;
import upcom.eu.enikos.model.Category;

public class CategoryHolder {

    private int position;
    private TextView lbl_name;

    public CategoryHolder()
    {

    }

    public void Init(View convertView)
    {
        lbl_name = convertView.findViewById(R.id.lbl_name);
    }

    public void Update(View convertView, Category category)
    {
        lbl_name.setText(category.getCategoryname());
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
