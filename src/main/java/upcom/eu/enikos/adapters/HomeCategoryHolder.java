/*
 * Shows a category name with a switch whose state mirrors a flag stored under the category id in
 * the app's "enikos" shared preferences. Update tags the switch with the id and sets its state
 * from the flag. The listener installed in Init writes the flag back whenever the switch changes.
 */
package upcom.eu.enikos.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.model.Category;

public class HomeCategoryHolder {

    private EnikosApp enikosApp;
    private int position;
    private TextView lbl_name;
    private Switch sw_state;
    
    public HomeCategoryHolder()
    {
    }

    public void Init(View convertView, EnikosApp enikos)
    {
        this.enikosApp = enikos;
        lbl_name = convertView.findViewById(R.id.lbl_name);
        sw_state = convertView.findViewById(R.id.sw_state);
        // a stored true flag under the category id marks the category as hidden
        sw_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              @Override
              public void onCheckedChanged(CompoundButton buttonView,
                  boolean isChecked) {
                  SharedPreferences prefs = enikosApp.getSharedPreferences("enikos", Context.MODE_PRIVATE);
                  SharedPreferences.Editor editor = prefs.edit();
                  // Switching on removes the key so the default false applies; switching off
                  // stores true.
                  if (isChecked == true)
                      editor.remove((String)buttonView.getTag());
                  else
                      editor.putBoolean((String)buttonView.getTag(), true);
                  // commit writes synchronously, so the next Update of any row reads the new
                  // value.
                  editor.commit();
              }
          });
    }

    public void Update(View convertView, Category category)
    {
        lbl_name.setText(category.getCategoryname());
        SharedPreferences prefs = enikosApp.getSharedPreferences("enikos", Context.MODE_PRIVATE);
        // The tag must be set before setChecked. A state change fires the listener, which keys its
        // write by the tag, so the id must already match; the value it then writes equals the
        // stored one.
        sw_state.setTag(category.getCategoryid());
        sw_state.setChecked(!prefs.getBoolean(category.getCategoryid(), false));
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
