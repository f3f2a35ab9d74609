/*
 * Fills a discussion row's author name, message text, and like and dislike counts from a JSON
 * object, after Init has found the four labels once per inflated view.
 */
package upcom.eu.enikos.adapters;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import upcom.eu.enikos.R;

public class DiscusHolder {

    private int position;
    private TextView lbl_name;
    private TextView lbl_comment;
    private TextView lbl_up;
    private TextView lbl_down;

    public DiscusHolder()
    {

    }

    public void Init(View convertView)
    {
        lbl_name = convertView.findViewById(R.id.lbl_name);
        lbl_comment = convertView.findViewById(R.id.lbl_message);
        lbl_up = convertView.findViewById(R.id.lbl_up);
        lbl_down = convertView.findViewById(R.id.lbl_down);
    }

    public void Update(View convertView, JSONObject article)
    {
        // The author name comes from a nested object; the other fields are read from the top
        // level.
        JSONObject author = article.optJSONObject("author");
        lbl_name.setText(author.optString("name"));
        lbl_comment.setText(article.optString("raw_message"));
        // optInt gives 0 when a count is absent, so missing votes show as 0.
        lbl_up.setText(Integer.toString(article.optInt("likes")));
        lbl_down.setText(Integer.toString(article.optInt("dislikes")));
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
