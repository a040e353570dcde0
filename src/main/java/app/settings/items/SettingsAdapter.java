/*
 * Backs a ListView with a list of SettingItem objects. Count, item and id queries read that list,
 * and each row's view is built by the item itself from the full list, so it can check its
 * neighbours for grouping. setItems swaps the list, and the caller must then tell the list view to
 * refresh.
 */
package app.settings.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, so changes made to the list outside the adapter show up on the next
     * query.
     */
    private ArrayList<SettingItem> items;

    public SettingsAdapter(Context ctx, ArrayList<SettingItem> arrItems) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        this.items = arrItems;
    }

    public void setItems(ArrayList<SettingItem> items) {
        try {
            this.items = items;
        } catch (AdapterException e) {
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        int i = 0;
        try {
            if (this.items != null) {
                i = this.items.size();
            }
            return i;
        } catch (AdapterException e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        try {
            if (this.items == null) {
                return null;
            }
            return this.items.get(position);
        } catch (AdapterException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, or 0 when there is no list.
        long j = 0;
        try {
            if (this.items != null) {
                j = (long) position;
            }
        } catch (AdapterException e) {
        }
        return j;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item returns its own cached view, so the convertView the list offers for reuse has
        // no effect on which view is shown.
        return ((SettingItem) this.items.get(position)).createView(this.inflater, convertView, this.items, position);
    }
}
