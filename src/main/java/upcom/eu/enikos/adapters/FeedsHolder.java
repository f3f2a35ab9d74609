/*
 * Binds a feed to the views of one of the feed row layouts. Init finds the labels and images once
 * per inflated view. Update fills the title, category, date, media badge, and a thumbnail loaded
 * by Picasso. Clear blanks them for rows whose feed is not loaded.
 */
package upcom.eu.enikos.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import upcom.eu.enikos.R;
import upcom.eu.enikos.model.Feed;

public class FeedsHolder {

    private int position;
    private TextView lbl_title;
    private TextView lbl_category;
    private TextView lbl_date;
    private ImageView iv_image;
    private ImageView iv_media;

    public FeedsHolder()
    {

    }

    public void Init(View convertView)
    {
        lbl_title = convertView.findViewById(R.id.lbl_title);
        lbl_category = convertView.findViewById(R.id.lbl_category);
        lbl_date = convertView.findViewById(R.id.lbl_date);
        iv_image = convertView.findViewById(R.id.iv_image);
        iv_media = convertView.findViewById(R.id.iv_media);
    }

    public void Update(View convertView, Feed article)
    {
        lbl_title.setText(article.getTitle());
        lbl_category.setText(article.getCategory());
        lbl_date.setText(article.getPublishedDateString());

        // The badge is hidden unless the feed has video or audio; when it has both, the audio icon
        // is set last and wins.
        if (!article.HasVideo() && !article.HasAudio()) {
            iv_media.setVisibility(View.GONE);
        }
        else {
            if (article.HasVideo())
                iv_media.setImageResource(R.drawable.ic_youtube);
            if (article.HasAudio())
                iv_media.setImageResource(R.drawable.ic_youaudio);
            iv_media.setVisibility(View.VISIBLE);
        }
        // Picasso loads into the recycled ImageView, replacing any earlier request aimed at the
        // same view.
        Picasso.get().load(article.getThumbnailUrl())
                .into(iv_image);
    }

    /**
     * Blanks the text, media icon and thumbnail for a row whose item is not loaded yet, and drops
     * a thumbnail still on its way for the row's earlier item.
     */
    public void Clear(View convertView)
    {
        lbl_title.setText("");
        lbl_category.setText("");
        lbl_date.setText("");
        iv_media.setVisibility(View.GONE);
        Picasso.get().cancelRequest(iv_image);
        iv_image.setImageDrawable(null);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
