/*
 * Adapter that shows each AlarmRow as a row with name and info text, both drawn in a typeface
 * loaded from assets. getCount, getItem and getView all read the list given at construction, kept
 * by reference. A null list yields zero rows, and getItem goes through itemAt.
 */
package app.settings.items;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.u1;

import com.cyvolor.remote_ecp.R;

import java.util.List;

public class StudentAdapter extends BaseAdapter {

    private List<AlarmRow> students;
    private LayoutInflater inflater;
    private Context context;

    public StudentAdapter(List<AlarmRow> students, Context context) {
        this.students = students;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns null only when the list throws LookupException; any other exception, such as an
     * out-of-range index, propagates.
     */
    public AlarmRow itemAt(int i) {
        try {
            AlarmRow alarmRow = this.students.get(i);
            return alarmRow;
        } catch (LookupException e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int i) {
        try {
            return itemAt(i);
        } catch (LookupException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift when rows are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        String str = "0";
        int layoutId;
        if (Integer.parseInt(str) != 0) {
            layoutId = 1;
        } else {
            layoutId = R.layout.layout_student_item;
        }
        // A new row is inflated on every call rather than reusing view, with no parent passed in.
        View view2 = inflater.inflate(layoutId, null);
        AlarmRow item = itemAt(i);
        TextView textView = (TextView) view2.findViewById(R.id.name);
        AssetManager assets = context.getAssets();
        int rando = Helper.randomIndex();
        // The font asset name is decoded at runtime
        String encodedFontName = rando * 4 % rando != 0 ? u1.b("", 126) : "";
        String fontName = Helper.xorChars(11 * 55, encodedFontName);
        // The typeface is created once per getView call and shared by both text views of the row.
        Typeface tf = Typeface.createFromAsset(assets, fontName);
        // Assumes itemAt returned a row; a null item here would throw when its name is read.
        textView.setText(item.getName());
        textView.setTypeface(tf);

        textView = (TextView) view2.findViewById(R.id.nameinfo);
        textView.setText(item.getInfo());
        textView.setTypeface(tf);

        return view2;
    }
}
