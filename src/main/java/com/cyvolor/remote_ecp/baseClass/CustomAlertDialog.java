/*
 * A Dialog that wraps an AlertDialog built from an inflated layout with title, info text, optional
 * date text and OK/cancel buttons. The setters for the hidden view, the shown view and initHandler
 * must run before a build method, which reads them while inflating and creates alertDialog. The
 * listeners are read only when a button is clicked, so they can be set before or after building.
 * Once alertDialog exists, show, dismiss and findViewById use it and its view instead of this
 * Dialog. By default, a button click closes the dialog at once; after initHandler, the close is
 * posted 500 ms later, while the listener still runs immediately.
 */
package com.cyvolor.remote_ecp.baseClass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyvolor.controls.MmcFontTextView;
import com.cyvolor.remote_ecp.R;

/**
 * スタイル調整可能なアラートダイアログ
 */
public class CustomAlertDialog extends Dialog {

    /**
     * Stays true until initHandler, which creates handler before clearing this flag, so handler is
     * non-null on every delayed-close path.
     */
    boolean directDismiss = true;
    /**
     * Recreated on each build call, so building again replaces the previous dialog.
     */
    AlertDialog.Builder builder = null;
    /**
     * Null until a build method runs; while null, show and dismiss act on this Dialog itself.
     */
    AlertDialog alertDialog = null;
    /**
     * 0 selects the built-in layouts; otherwise the given layout must contain text_info, and
     * text_title when a title is passed.
     */
    int layoutRes = 0;
    /**
     * Null until initHandler; used only for the 500 ms delayed close.
     */
    Handler handler = null;
    /**
     * 0 means nothing to hide; the id must exist in the inflated layout, or findViewById returns
     * null at build time.
     */
    private int hiddenViewId=0;
    private int shownViewId=0;
    private BaseActivity ownerContext = null;
    private DialogCallback positiveListener = null;
    private DialogCallback negativeListener = null;
    /**
     * Set by the build methods; centerTexts and findViewById depend on it.
     */
    View dialogView;

    public interface DialogCallback{
        void onAction();
    }

    public interface OnOkListener {
        void onOk();
    }

    /**
     * コンストラクタ
     * @param context 親コンテキスト
     */
    public CustomAlertDialog(BaseActivity context) {
        // The default theme is used, and layoutRes stays 0, so the built-in layouts apply.
        super(context);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        ownerContext = context;
    }
    /**
     * コンストラクタ
     * @param context 親コンテキスト
     * @param layout レイアウトId
     */
    public CustomAlertDialog(BaseActivity context, int layout) {
        // The myDialog style is used, and the given layout replaces the built-in ones in both
        // build methods.
        super(context,R.style.myDialog);
        getWindow().setWindowAnimations(R.style.DialogAnimations);
        ownerContext = context;
        layoutRes = layout;
    }

    /**
     * 初期不要Viewを設定する
     * @param id 初期不要のViewID
     */
    public void setHiddenViewId(int id){
        // Holds one id only, so a later call replaces the earlier one.
        try {
            // 初期不要のViewのIDをセットする
            hiddenViewId = id;
        } catch(DialogHandlerException e){
        }
    }

    /**
     * Sets a view of the layout (gone there) to show when the confirm dialog is built
     * @param id view id
     */
    public void showView(int id){
        // buildConfirmDialog applies this after hiding, so if the same id is both hidden and
        // shown, it ends up visible.
        shownViewId = id;
    }

    /**
     * ダイアログのハンドラを設定する
     */
    public void initHandler(){
        // new Handler() binds to the calling thread's Looper, so call this on a thread that has
        // one, before any button is clicked.
        try {
            // ハンドラを使用し、自動dismiss無効にする
            handler = new Handler();
            directDismiss = false;
        } catch(DialogHandlerException e){
        }
    }

    /**
     * ダイアログを消す
     */
    @Override
    public void dismiss() {
        // After a build, this closes the alert dialog rather than this Dialog; before a build,
        // failures are only printed.
        if (alertDialog!=null){
            alertDialog.dismiss();
        }
        else{
            try{
                super.dismiss();
            }
            catch (Exception e){
                // エラーログを表示
                e.printStackTrace();
            }
        }
    }

    /**
     * ネガティブ時の処理をセットする
     * @param dcb 処理
     */
    public void setNegativeListener(DialogCallback dcb){
        try {
            // ネガティブ時コールバックを設定する
            negativeListener = dcb;
        } catch(DialogHandlerException e) {
        }
    }

    /**
     * 確認ダイアログを作成する
     * @param title タイトル(無しの場合は0)
     * @param texts 文字列のリソースID
     * @param declined キャンセルボタンを抑止
     */
    public void buildConfirmDialog(int title,int texts,boolean declined){
        // ビルダーを作成
        builder = new AlertDialog.Builder(ownerContext);
        // Not cancelable, so the back key and outside touches do not close the built dialog; only
        // the buttons do.
        builder.setCancelable(false);
        // レイアウト変更されているかにより処理を分ける
        if (layoutRes!=0){
            // レイアウトを生成(layoutに応じて)
            dialogView = View.inflate(ownerContext, layoutRes, null);
            // タイトルが設定されている時は反映する
            if (title!=0){
                MmcFontTextView title_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_title);
                title_Text.setText(title);
            }
        }
        else{
            // タイトルが無い事を確認して処理を分ける
            if (title!=0){
                // タイトルのあるダイアログ
                // レイアウトを生成
                dialogView = View.inflate(ownerContext, R.layout.myalertdlgview_material, null);
                // タイトルを設定
                MmcFontTextView title_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_title);
                title_Text.setText(title);
            }
            else{
                // タイトルのないダイアログ
                // レイアウトを生成
                dialogView = View.inflate(ownerContext, R.layout.myalertdlgview_material_notitle, null);
            }
        }
        // 初期不要Viewを消す
        if (hiddenViewId != 0) {
            dialogView.findViewById(hiddenViewId).setVisibility(View.GONE);
        }
        // Show the view set by showView
        if (shownViewId != 0) {
            dialogView.findViewById(shownViewId).setVisibility(View.VISIBLE);
        }
        // ダイアログに表示する文字列を設定
        MmcFontTextView info_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_info);
        // 文字列IDが設定されている
        if (texts != 0) {
            info_Text.setText(texts);
            info_Text.setVisibility(View.VISIBLE);
        } else {
            // 非表示にして
            info_Text.setVisibility(View.GONE);
        }
        // ビューを設定
        builder.setView(dialogView);
        // By default the buttons read OK and cancel; the two warning texts switch them to their
        // own yes and no labels.
        int pos_key = R.string.evOK;
        int neg_key = R.string.cancel;
        if (texts == R.string.evmchwarn5str || texts == R.string.evmacwarn5str) {
            pos_key = R.string.evmchacwarn5yes;
            neg_key = R.string.evmchacwarn5no;
        }
        // 肯定
        builder.setPositiveButton(pos_key, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The close is either immediate or posted 500 ms later; in both cases the listener
                // below runs right away, before a delayed close.
                if(directDismiss){
                    // 閉じる
                    dismiss();
                }
                else{
                    handler.postDelayed(
                            new Runnable(){
                                @Override
                                public void run() {
                                    try{
                                        // 閉じる
                                        dismiss();
                                    }
                                    catch(PositiveClickException e){
                                    }
                                }
                            },500
                    );
                }
                // 肯定リスナが生成されていれば
                if(positiveListener!=null){
                    // コールバック呼び出し
                    positiveListener.onAction();
                }
            }
        });
        // 必要な場合のみ
        if (!declined) {
            // 否定
            builder.setNegativeButton(neg_key, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(directDismiss){
                        // 閉じる
                        dismiss();
                    }
                    else{
                        handler.postDelayed(
                                new Runnable(){
                                    @Override
                                    public void run() {
                                        try{
                                            // 閉じる
                                            dismiss();
                                        }
                                        catch(NegativeClickException e){
                                        }
                                    }
                                },500
                        );
                    }
                    // 否定リスナが生成されていれば
                    if(negativeListener!=null){
                        // コールバック呼び出し
                        negativeListener.onAction();
                    }
                }
            });
        }
        // ダイアログを作成
        alertDialog = builder.create();
    }

    /**
     * Date 専用ダイアログ生成(単一日付のみ)
     * @param title タイトル
     * @param info  テキスト
     * @param date  日付
     */
    public void buildDateDialog(int title, int info, String date, boolean del_flg){
        // ビルダーを作成
        builder = new AlertDialog.Builder(ownerContext);
        // As in buildConfirmDialog, only the buttons can close this dialog; shownViewId is not
        // applied here, only hiddenViewId.
        builder.setCancelable(false);
        if (layoutRes!=0){
            // レイアウトを生成(layoutに応じて)
            dialogView = View.inflate(ownerContext, layoutRes, null);
            // タイトルが設定されている時は反映する
            if (title!=0){
                MmcFontTextView title_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_title);
                title_Text.setText(title);
            }
        }
        else{
            // タイトルが無い事を確認して処理を分ける
            if (title!=0){
                // タイトルのあるダイアログ
                // レイアウトを生成
                dialogView = View.inflate(ownerContext, R.layout.myalertdlgviewdate_material, null);
                // タイトルを設定
                MmcFontTextView title_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_title);
                title_Text.setText(title);
            }
            else{
                // タイトルのないダイアログ
                // レイアウトを生成
                dialogView = View.inflate(ownerContext, R.layout.myalertdlgview_material_notitle, null);
            }
        }
        // 初期不要Viewを消す
        if (hiddenViewId != 0) {
            dialogView.findViewById(hiddenViewId).setVisibility(View.GONE);
        }
        // ダイアログに表示する文字列IDを設定
        TextView info_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_info);
        // ダイアログに表示する日付文字列を設定
        TextView date_Text = (MmcFontTextView) dialogView.findViewById(R.id.text_date);
        // 文字列IDが設定されている
        if (info != 0) {
            info_Text.setText(info);
            info_Text.setVisibility(View.VISIBLE);
        } else {
            // 非表示にして
            info_Text.setVisibility(View.GONE);
        }
        // 日付が設定されている
        if (date.length() != 0) {
            // An empty date hides the date view; date must not be null, since length() is called
            // on it.
            date_Text.setText(date);
            date_Text.setVisibility(View.VISIBLE);
        } else {
            // 非表示にして
            date_Text.setVisibility(View.GONE);
        }
        // ビューを設定
        builder.setView(dialogView);
        // 肯定
        int pos_key = R.string.evOK;
        // The positive label is always OK here; there are no alternate labels, unlike the confirm
        // dialog.
        builder.setPositiveButton(pos_key, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try{
                    if (directDismiss){
                        // 閉じる
                        dismiss();
                    }
                    else{
                        handler.postDelayed(
                                new Runnable(){
                                    @Override
                                    public void run() {
                                        try{
                                            // 閉じる
                                            dismiss();
                                        }
                                        catch(DateConfirmException e){
                                        }

                                    }
                                },500
                        );
                    }
                    // 肯定リスナが生成されていれば
                    if(positiveListener!=null){
                        // コールバック呼び出し
                        positiveListener.onAction();
                    }
                }
                catch(DialogHandlerException e){
                }
            }
        });
        // 否定？
        if (del_flg) {
            // なにもしない
        } else {
            // 否定
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    if(directDismiss){
                        // 閉じる
                        dismiss();
                    }
                    else{
                        handler.postDelayed(
                                new Runnable(){
                                    @Override
                                    public void run() {
                                        try{
                                            // 閉じる
                                            dismiss();
                                        }
                                        catch(DateCancelException e){
                                        }
                                    }
                                },500
                        );
                    }
                    // 否定リスナが生成されていれば
                    if(negativeListener!=null){
                        // コールバック呼び出し
                        negativeListener.onAction();
                    }
                }
            });
        }
        // ダイアログを作成
        alertDialog = builder.create();
    }

    /** Views of the dialog's own layout, which the alert dialog shows. */
    @Override
    public <T extends View> T findViewById(int id) {
        // Before a build, lookups go to this Dialog's own window; after it, to the inflated
        // layout.
        return dialogView != null ? dialogView.findViewById(id) : super.findViewById(id);
    }

    /**
     * 肯定時の処理をセットする
     * @param dcb    処理
     */
    public void setPositiveListener(DialogCallback dcb){
        try {
            // ポジティブ時コールバックを設定する
            positiveListener = dcb;
        } catch(DialogHandlerException e){
        }
    }

    // Names the screens use for buildConfirmDialog, buildDateDialog, setPositiveListener and centerTexts
    // (setSingleButton stands where the other jailbreak dialogs call centerTexts)
    public void setMessage(int title, int texts, boolean declined){ buildConfirmDialog(title, texts, declined); }
    public void setContent(int title, int texts, boolean declined){ buildConfirmDialog(title, texts, declined); }
    public void setTexts(int title, int texts, boolean declined){ buildConfirmDialog(title, texts, declined); }
    public void setMessageWithText(int title, int info, String date, boolean del_flg){ buildDateDialog(title, info, date, del_flg); }
    public void setCallback(DialogCallback dcb){ setPositiveListener(dcb); }
    public void setSingleButton(){ centerTexts(); }

    /**
     * OK (positive button) listener
     * @param listener called on OK
     */
    public void setOnOkListener(final OnOkListener listener){
        // Replaces any positive listener set earlier; a null listener fails only when OK is
        // clicked.
        setPositiveListener(new DialogCallback() {
            @Override
            public void onAction() {
                listener.onOk();
            }
        });
    }

    /**
     * ダイアログ内テキストセンタリング
     */
    public void centerTexts(){
        //文字中央揃え
        if(dialogView!=null){
            // Does nothing before a build, and each of the three views is optional; the title also
            // gets red and dark gray font colors.
            MmcFontTextView title_Text = (MmcFontTextView) dialogView.findViewById(com.cyvolor.remote_ecp.R.id.text_title);
            if(title_Text!=null){
                // フォントカラーを設定
                title_Text.setFontColors(Color.RED,Color.DKGRAY);
                // 中央揃え
                title_Text.setGravity(Gravity.CENTER);
            }
            TextView info_Text = (MmcFontTextView) dialogView.findViewById(com.cyvolor.remote_ecp.R.id.text_info);
            if(info_Text!=null){
                // 中央揃え
                info_Text.setGravity(Gravity.CENTER);
            }
            TextView date_Text = (MmcFontTextView) dialogView.findViewById(com.cyvolor.remote_ecp.R.id.text_date);
            if(date_Text!=null){
                // 中央揃え
                date_Text.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * メニュー準備時に親にメニュー処理を任せ、本ダイアログを閉じる
     * @param menu オプションメニュー
     * @return 常にtrue
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Without an owner activity, nothing is delegated or closed, and the method still returns
        // true.
        Activity parent=getOwnerActivity();
        if(parent!=null){
            // ホスティング親にメニュー処理を任せる
            parent.onPrepareOptionsMenu(menu);
            if(directDismiss){
                // 本ダイアログを閉じる
                dismiss();
            }
            else {
                // 遅延して閉じる
                handler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // ダイアログを閉じる
                                    dismiss();
                                } catch (DialogHandlerException e) {
                                }
                            }
                        }, 500
                );
            }
        }
        return true;
    }

    /**
     * 表示用(ダイアログ的外観)
     */
    @Override
    public void show()
    {
        // Before a build, this shows the bare Dialog with whatever content it has.
        if(alertDialog!=null){
            // ダイアログを表示する
            alertDialog.show();
        }
        else{
            super.show();
        }
    }

    /**
     * The empty body keeps the back key from closing this Dialog.
     */
    @Override
    public void onBackPressed(){
        // 戻るキー処理を抑制する
    }
}
