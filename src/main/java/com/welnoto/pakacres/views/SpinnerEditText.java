package com.welnoto.pakacres.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that, when it needs to show its spinner, takes no typing and instead lists its
 * items in a dialog on tap. Picking an item sets the text to the item's toString() and calls the
 * OnItemClickListener.
 */
public class SpinnerEditText<T> extends AppCompatEditText {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, SpinnerEditText<T> view, View v, int position, long id, String selectContent);
    }

    private List<T> list = new ArrayList<>();
    private boolean needShowSpinner;
    private boolean autoCheckStatus;
    private OnItemClickListener<T> onItemClickListener;
    private AlertDialog dialog;

    public SpinnerEditText(Context context) {
        super(context);
    }

    public SpinnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null list is taken as an empty one, so a tap then shows nothing.
     */
    public void setList(List<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
    }

    public void setRightCompoundDrawable(int resId) {
        Drawable right = AppCompatResources.getDrawable(getContext(), resId);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], right, drawables[3]);
    }

    /**
     * While true the field is picked from its list, not typed into.
     */
    public void setNeedShowSpinner(boolean needShowSpinner) {
        this.needShowSpinner = needShowSpinner;
        setFocusable(!needShowSpinner);
        setFocusableInTouchMode(!needShowSpinner);
        setCursorVisible(!needShowSpinner);
    }

    /**
     * While on, the view is activated exactly when its text is not empty, so a state-list
     * background or drawable can show whether a value has been chosen.
     */
    public void autoCheckStatusByTextIsEmpty(boolean auto) {
        this.autoCheckStatus = auto;
        if (auto) {
            checkStatus();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoCheckStatus) {
            checkStatus();
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (needShowSpinner && !list.isEmpty()) {
            showList();
            return true;
        }
        return handled;
    }

    private void checkStatus() {
        setActivated(getText() != null && getText().length() > 0);
    }

    private void showList() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final List<T> items = list;
        ArrayAdapter<T> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items);
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setAdapter(adapter, null)
                .create();
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                T item = items.get(position);
                String selectContent = item.toString();
                setText(selectContent);
                dialog.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, SpinnerEditText.this, v, position, id, selectContent);
                }
            }
        });
        dialog.show();
    }
}
