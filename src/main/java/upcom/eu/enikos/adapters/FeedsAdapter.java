/*
 * Presents a paged, partly loaded feed as a list in which ad rows can be interleaved at a fixed
 * interval. The caller sets the total row count, the window of loaded feeds with its first and
 * last data indexes, and the loaded page numbers; the adapter only stores these. Each list row
 * maps either to a data index or to an ad slot. Rows whose feed lies outside the window are
 * blanked through FeedsHolder.Clear.
 */
package upcom.eu.enikos.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import upcom.eu.enikos.EnikosApp;
import upcom.eu.enikos.R;
import upcom.eu.enikos.model.Feed;

public class FeedsAdapter extends BaseAdapter {

    private EnikosApp enikos;

    private ArrayList<Feed> data;

    //total number of items in the list
    private int ntotal;

    //range of data indexes currently held in data
    private int firstvalidindex;
    private int lastvalidindex;

    //how frequent are the ads in the list: 0 = none, n = after each n data
    private int adsinterval;

    //can show the head cell
    private boolean canShowHead;

    //flag for what page is loaded
    private int firstpageloaded;
    private int lastpageloaded;

    // returns the data index for a list row, or a non-positive negated ad number for ad rows
    private int dataIndexFromListIndex(int index)
    {
        //if ads are on the list
        if (adsinterval > 0)
        {
            // nads counts the ad slots up to and including this row, every (adsinterval + 1)th row
            // being an ad. With an interval of 3, row 3 gives -1, row 4 gives data index 3, and
            // row 7 gives -2.
            int nads = (index + 1) / (adsinterval + 1);
            if ((index + 1) % (adsinterval + 1) == 0)
                return -nads;
            return (index - nads);
        }
        return index;
    }

    /**
     * An adinterval of 0 disables ads. lastpageloaded starts below firstpageloaded, an empty page
     * range.
     */
    public FeedsAdapter(EnikosApp enikos, int adinterval)
    {
        this.enikos = enikos;
        this.data = new ArrayList<Feed>();
        ntotal = 0;
        firstvalidindex = 0;
        lastvalidindex = 0;
        this.adsinterval = adinterval;
        canShowHead = false;
        firstpageloaded = 1;
        lastpageloaded = 0;
    }

    @Override
    public int getCount() {
        return ntotal;
    }

    @Override
    public Object getItem(int index) {
        int dindex = dataIndexFromListIndex(index);
        if (dindex < 0)
            return null;
        // The window is inclusive, and data holds it starting from firstvalidindex: with a window
        // of 20 to 39, data index 25 is data.get(5). Callers must keep the window bounds matched
        // to data's size, since indexes inside the window are not checked further.
        if ((dindex >= firstvalidindex) && (dindex <= lastvalidindex))
            return data.get(dindex - firstvalidindex);
        return null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getViewTypeCount() {
        // Four types: 0 plain feed, 1 Ph1 feed or unloaded placeholder, 2 head cell, 3 ad.
        return 4;
    }

    @Override
    public int getItemViewType(int index) {
        int dindex = dataIndexFromListIndex(index);
        if (dindex >= 0) {
            Feed item = (Feed) getItem(index);
            if (item != null) {
                // The head layout is used only for the first feed, when its isMain is 9 and
                // setCanShowHead has enabled it.
                if (item.getIsMain() == 9 && dindex == 0  && canShowHead)
                    return 2;
                if (item.getType().contentEquals("Ph1"))
                    return 1;
                return 0;
            }
            // A feed not yet loaded gets type 1, so its placeholder uses the special layout.
            return 1;
        }
        return 3;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        int itmtype = getItemViewType(position);
        if (itmtype < 3) {
            FeedsHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                switch (itmtype) {
                    case 0:
                        rowView = inflater.inflate(R.layout.cell_feed, parent, false);
                        break;

                    case 1:
                        rowView = inflater.inflate(R.layout.cell_feedspecial, parent, false);
                        break;

                    case 2:
                        rowView = inflater.inflate(R.layout.cell_feedtop, parent, false);
                        break;
                }

                // All three feed layouts share FeedsHolder, so each must carry every id its Init
                // looks up.
                holder = new FeedsHolder();
                holder.Init(rowView);
                rowView.setTag(holder);
            } else {
                holder = (FeedsHolder) rowView.getTag();
            }
            holder.setPosition(position);
            Feed item = (Feed) getItem(position);
            // A recycled row may still show another feed, so an unloaded row is cleared rather
            // than left as it was.
            if (item != null)
                holder.Update(rowView, item);
            else
                holder.Clear(rowView);
        }
        else
        {
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) enikos.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Ad rows are inflated once and never bound here.
                rowView = inflater.inflate(R.layout.cell_ad, parent, false);
            }
        }
        return rowView;
    }

    public int getNtotal() {
        return ntotal;
    }

    public void setNtotal(int ntotal) {
        this.ntotal = ntotal;
    }

    public int getFirstvalidindex() {
        return firstvalidindex;
    }

    public void setFirstvalidindex(int firstvalidindex) {
        this.firstvalidindex = firstvalidindex;
    }

    public int getLastvalidindex() {
        return lastvalidindex;
    }

    public void setLastvalidindex(int lastvalidindex) {
        this.lastvalidindex = lastvalidindex;
    }

    public ArrayList<Feed> getData() {
        return data;
    }

    public void setData(ArrayList<Feed> data) {
        this.data = data;
    }

    public boolean isCanShowHead() {
        return canShowHead;
    }

    public void setCanShowHead(boolean canShowHead) {
        this.canShowHead = canShowHead;
    }

    public int getFirstpageloaded() {
        return firstpageloaded;
    }

    public void setFirstpageloaded(int firstpageloaded) {
        this.firstpageloaded = firstpageloaded;
    }

    public int getLastpageloaded() {
        return lastpageloaded;
    }

    public void setLastpageloaded(int lastpageloaded) {
        this.lastpageloaded = lastpageloaded;
    }
}
