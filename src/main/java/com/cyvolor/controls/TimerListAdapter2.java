/*
 * Adapter that fills a list with weekday timer rows built from a list of DeviceStatus. getView
 * reuses or inflates a row, stretches it to a global width, applies an asset font and
 * language-dependent alignment, then binds the item at that position. Positions 0 to 6 show a
 * weekday title, two text fields and an active or inactive icon with matching opacity, while
 * position 7 and above show only a blank layout. The view fields are shared state that every
 * getView call rewrites.
 */
package com.cyvolor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.u1;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.icon.ColorStateListCache;

import com.cyvolor.remote_ecp.R;
import com.cyvolor.remote_ecp.iMobile_AppGlobalVar;

import java.util.List;
import java.util.Locale;

public class TimerListAdapter2 extends BaseAdapter {

    // タイマー情報を格納するリスト
    private List<DeviceStatus> items;
    // Activity情報
    private Context context;
    // TextView
    TextView timerNoView = null;
    /**
     * These view fields are reassigned on every getView call, so after a call they point at the
     * most recently bound row, not at any fixed position.
     */
    TextView timerStringView = null;
    TextView titleView = null;
    TextView startStringView = null;
    TextView startTimeView = null;
    // ImageView
    ImageView imageView = null;
    ImageView maskView = null;
    // ConstraintLayout
    ConstraintLayout itemLayout = null;
    ConstraintLayout blankLayout = null;
    // LinearLayout
    LinearLayout timerNoLayout = null;
    LinearLayout startTimeLayout = null;


    /**
     * コンストラクタ
     * @param context
     * @param items
     */
    public TimerListAdapter2(Context context,List<DeviceStatus> items) {
        // Keeps the caller's list reference as given; getCount and getView read it on each call,
        // so the list's current contents decide the rows.
        this.context = context;
        this.items = items;
    }

    /**
     * 要素数取得
     * @return アイテム数
     */
    @Override
    public int getCount() {
        try{
            // The row count is the list size; if ItemListException is thrown while reading it, the
            // list reports zero rows.
            return items.size();
        } catch (ItemListException e) {
            return 0;
        }
    }

    /**
     * 選択オブジェクトを返す
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the list element.
        return (position);
    }

    /**
     * 選択オブジェクトを返す
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids follow list order.
        return (position);
    }

    /**
     * 対象要素のパーツを作成して返す
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // フォントとインフレータを取得
        Typeface font = Typeface.createFromAsset(context.getAssets(),u1.b("u{{bd7TWXCMlpdtaw5ZGuikch!@kkyd\u007F=`ap",19));
        LayoutInflater inflater = LayoutInflater.from(context);

        // convertViewのnullチェックをして、nullの時のみ新しく作るようにする
        if (convertView == null) {
            // A recycled row is reused as is; with a null root, the inflated root's own layout_
            // attributes are not applied.
            convertView = inflater.inflate(R.layout.ac_timerlist_item_16my, null);
        }

        // アイテムレイアウト
        itemLayout = convertView.findViewById(R.id.timerlist_item);
        // The cast requires the parent of timerlist_item to be a ConstraintLayout, or a
        // ClassCastException is thrown.
        ConstraintLayout.LayoutParams item_params = (ConstraintLayout.LayoutParams) itemLayout.getLayoutParams();
        item_params.width = iMobile_AppGlobalVar.Width;
        itemLayout.setLayoutParams(item_params);

        // アイテムテキストをセットする（タイマーの種類）
        timerStringView =(TextView) itemLayout.findViewById(R.id.acItemShowTimerString);
        titleView =(TextView) itemLayout.findViewById(R.id.text_itemtitle);
        timerNoView = (TextView) itemLayout.findViewById(R.id.text_timer_no);

        startStringView = itemLayout.findViewById(R.id.acItemShowStartString);
        startTimeView =(TextView) itemLayout.findViewById(R.id.text_start_time);

        timerStringView.setTypeface(font);
        titleView.setTypeface(font);
        timerNoView.setTypeface(font);
        startStringView.setTypeface(font);
        startTimeView.setTypeface(font);

        // アイテム画像
        imageView = (ImageView)itemLayout.findViewById(R.id.img_timer_list_item);

        // ボックス線レイアウト
        timerNoLayout = itemLayout.findViewById(R.id.layout_timer_no);
        startTimeLayout = itemLayout.findViewById(R.id.layout_start_time);

        //空レイアウト
        blankLayout = convertView.findViewById(R.id.timerlist_blank);
        // The blank layout gets the same global width as the item layout, so both row states line
        // up.
        ConstraintLayout.LayoutParams blank_item_params = (ConstraintLayout.LayoutParams) blankLayout.getLayoutParams();
        blank_item_params.width = iMobile_AppGlobalVar.Width;
        blankLayout.setLayoutParams(blank_item_params);

        //空の背景の色
        maskView =(ImageView) blankLayout.findViewById(R.id.img_mask_white);

        //言語によって文字の配置を変更する
        if (Locale.getDefault().getLanguage() != null) {

            // When the trimmed default language equals the string u1.b returns for these
            // arguments, every text view aligns to view start with gravity END.
            if (Locale.getDefault().getLanguage().trim().equals(u1.b("\"6",99))) {

                titleView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                titleView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                timerNoView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                startStringView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                startTimeView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                timerStringView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                timerNoView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                startStringView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                startTimeView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                timerStringView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            }
        }

        // Positions 7 and up never read the list; for example, position 7 shows the blank layout
        // even if the list has an eighth element. Both branches set both visibilities because a
        // recycled row may still carry the other state.
        if (position >=7){
            //８個目以降のアイテムは空の背景表示を行う
            itemLayout.setVisibility(View.GONE);
            blankLayout.setVisibility(View.VISIBLE);
        } else {
            blankLayout.setVisibility(View.GONE);
            itemLayout.setVisibility(View.VISIBLE);

            // Positions 0 to 6 map to the mon to sun strings in order; for example, position 2
            // shows the wed string.
            switch (position) {
                case 0:
                    titleView.setText(context.getText(R.string.mon));
                    break;
                case 1:
                    titleView.setText(context.getText(R.string.tue));
                    break;
                case 2:
                    titleView.setText(context.getText(R.string.wed));
                    break;
                case 3:
                    titleView.setText(context.getText(R.string.thu));
                    break;
                case 4:
                    titleView.setText(context.getText(R.string.fri));
                    break;
                case 5:
                    titleView.setText(context.getText(R.string.sat));
                    break;
                case 6:
                    titleView.setText(context.getText(R.string.sun));
                    break;
            }

            // 開始時間をセットする
            startTimeView.setText(items.get(position).getSerial());

            // タイマー番号をセットする
            timerNoView.setText(items.get(position).getDeviceName());

            if (Locale.getDefault().getLanguage() != null) {

                // Under this second language match, a device name of "1", "2" or "3" aligns to
                // start and any other name aligns to end; for example, "2" goes to START and "10"
                // goes to END.
                if (Locale.getDefault().getLanguage().trim().equals(u1.b("{i",58))) {
                    String number = items.get(position).getDeviceName();
                    if(!(number.equals("1") || number.equals("2") || number.equals("3"))){
                        timerNoView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        timerNoView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

                    }else {
                        timerNoView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                        timerNoView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            }

            // アイテムの状態
            boolean isReady = items.get(position).isReady();
            // Both branches set alpha and icon, so a recycled row that was inactive (alpha 0.3) is
            // restored to full opacity when bound to a ready item.
            if (isReady) {
                // 定期タイマーが有効の場合
                timerNoLayout.setAlpha(1f);
                startTimeLayout.setAlpha(1f);
                // Below API 21 the drawable comes straight from Resources.getDrawable; from API 21
                // it comes through ColorStateListCache.getCachedDrawable.
                if (Build.VERSION.SDK_INT <21){
                    imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_img_timerlistitem_active));
                }else {
                    imageView.setImageDrawable(ColorStateListCache.getCachedDrawable(context, R.drawable.ic_img_timerlistitem_active));
                }
            } else {
                // 定期タイマーが無効の場合
                timerNoLayout.setAlpha(0.3f);
                startTimeLayout.setAlpha(.3f);
                if (Build.VERSION.SDK_INT <21){
                    imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_img_timerlistitem_inactive));
                }else {
                    imageView.setImageDrawable(ColorStateListCache.getCachedDrawable(context, R.drawable.ic_img_timerlistitem_inactive));
                }
            }
        }

        // Returns the reused or newly inflated row, now bound to this position.
        return convertView;
    }
}
