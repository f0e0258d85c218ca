/*
 * Shows a chosen value in a read-only text field with an image button beside it, and opens a
 * single-choice AlertDialog of the items' toString values when the layout is clicked.
 * onInterceptTouchEvent keeps all touches on the layout, and the layout's own click listener calls
 * showDialog. m_iSelection is a position in the displayed list, which may start with an indicator
 * cell, so getSelectedObject and setSelection(T) shift by one when that cell is present. Item and
 * button clicks either go to an OnClickButtonsListener or, without one, update the text and close
 * the dialog.
 */
package com.valbetro.android.lib.util.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbetro.android.util.R;

import java.util.ArrayList;

/**
 * Ressemble a EditText un simple text qu'on peut changer avec un bouton qui permet d'afficher une popup.
 * Dans cette popup on as une liste de toutes les possibilité proposé.
 * Pour cette liste il y a besoin d'un ArrayList<Type>.
 * On peut afficher un texte prédéfini en première cellule de la liste (par défaut aucun).
 *
 */
public class PPSpinner<T> extends RelativeLayout implements View.OnClickListener {

    private TextView m_textView;
    /**
     * One builder lasts for the view's life: the title is set on it once, and each showDialog sets
     * the items again before creating a new dialog.
     */
    private AlertDialog.Builder dialog_builder;
    private OnClickButtonsListener m_onClickButtons;

    /**
     * Text of the optional first cell; when it is non-null it takes position 0, and every list
     * item moves down by one.
     */
    private String m_strFirstCellIndic = null;
    private String m_strPositiveButton = null;
    private String m_strNegativeButton = null;
    /**
     * Adds OK and Cancel buttons even when no listener is set.
     */
    private boolean m_bUseDefaultButton = false;

    private ArrayList<T> m_listObject = new ArrayList<T>();
    /**
     * Position in the displayed list, counting the indicator; for example, with an indicator and
     * the list [A, B], position 2 means B.
     */
    private int m_iSelection = 0;
    private DialogInterface.OnClickListener m_onClickCells = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface _dialog, int _position) {
            // The position is stored first, so the positive button later reports the item last
            // tapped.
            m_iSelection = _position;
            if (m_onClickButtons != null)
                m_onClickButtons.onClickItemDialog(PPSpinner.this, _dialog, _position);
            else {
                // Without a listener, tapping an item selects it and closes the dialog at once.
                setText(getObjectText());
                _dialog.cancel();
            }
        }
    };
    private DialogInterface.OnClickListener m_onClickNegativeButton = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface _dialog, int _position) {
            // Without a listener, cancel closes the dialog and leaves the shown text as it was.
            if (m_onClickButtons != null)
                m_onClickButtons.onClickNegativeButton(PPSpinner.this, _dialog, _position);
            else
                _dialog.cancel();
        }
    };

    public PPSpinner(Context _context, int _edtResId, int _btnResId) {
        super(_context);
        dialog_builder = new AlertDialog.Builder(getContext());
        initUi(_context, _edtResId, _btnResId);
    }

    public PPSpinner(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        int edtResId = 0, btnResId = 0;
        String strTitle = null;

        // getIndexCount covers only the attributes present in the XML, so absent ones keep the
        // field defaults declared above.
        TypedArray attrsArray = getContext().obtainStyledAttributes(_attrs, R.styleable.PPSpinner);
        int nb_attr = attrsArray.getIndexCount();
        for (int i = 0; i < nb_attr; i++) {
            int attr = attrsArray.getIndex(i);
            if (attr == R.styleable.PPSpinner_edt_background) {
                edtResId = attrsArray.getResourceId(attr, 0);
            } else if (attr == R.styleable.PPSpinner_btn_background) {
                btnResId = attrsArray.getResourceId(attr, 0);
            } else if (attr == R.styleable.PPSpinner_spinner_title) {
                strTitle = attrsArray.getString(attr);
            } else if (attr == R.styleable.PPSpinner_first_cell_content) {
                m_strFirstCellIndic = attrsArray.getString(attr);
            } else if (attr == R.styleable.PPSpinner_use_default_button) {
                m_bUseDefaultButton = attrsArray.getBoolean(attr, false);
            } else if (attr == R.styleable.PPSpinner_button_positive_text) {
                m_strPositiveButton = attrsArray.getString(attr);
            } else if (attr == R.styleable.PPSpinner_button_negative_text) {
                m_strNegativeButton = attrsArray.getString(attr);
            }
        }

        // The TypedArray must be recycled once read, and nothing reads it afterwards.
        attrsArray.recycle();

        dialog_builder = new AlertDialog.Builder(getContext());
        dialog_builder.setTitle(strTitle);
        initUi(_context, edtResId, btnResId);
    }

    /**
     * @param _iSelected   - position dans la liste de l'objet selectionner par défaut
     * @param _edtResId    peut etre nulle(0)
     * @param _btnResId    peut etre nulle(0)
     */
    public PPSpinner(Context _context, ArrayList<T> _listObjects, int _iSelected, int _edtResId, int _btnResId) {
        super(_context);
        // The caller's list itself is kept, not a copy, so later changes to it appear in the next
        // dialog.
        m_listObject = _listObjects;
        m_iSelection = _iSelected;
        dialog_builder = new AlertDialog.Builder(getContext());
        initUi(_context, _edtResId, _btnResId);
    }

    /**
     * @param _iSelected   - position dans la liste de l'objet selectionner par défaut
     */
    public PPSpinner(Context _context, ArrayList<T> _listObjects, int _iSelected, final OnClickButtonsListener _listener) {
        super(_context);
        m_listObject = _listObjects;
        m_iSelection = _iSelected;
        // With a listener set, showDialog adds the two buttons even when m_bUseDefaultButton is
        // false.
        m_onClickButtons = _listener;
        dialog_builder = new AlertDialog.Builder(getContext());
        initUi(_context, 0, 0);
    }

    private void initUi(Context _context, int _edtResId, int _btnResId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An EditText gives the field its look; it is disabled so it never takes input, and it
        // duplicates the parent's state so it follows the pressed look.
        m_textView = new EditText(_context);
        m_textView.setLayoutParams(params);
        // The layout's padding moves onto the text field, and the layout's own padding is then set
        // to zero below.
        m_textView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // A fixed id is needed so the button's ALIGN_RIGHT rule below can refer to the text field.
        m_textView.setId(R.id.spiner_textview);
        m_textView.setDuplicateParentStateEnabled(true);
        m_textView.setEnabled(false);
        m_textView.setSingleLine(true);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Lines the button's right edge up with the text field's right edge, so the button sits
        // over the end of the field.
        params2.addRule(ALIGN_RIGHT, m_textView.getId());


        ImageButton imageButton = new ImageButton(_context);
        imageButton.setBackgroundDrawable(null);
        imageButton.setLayoutParams(params2);
        imageButton.setPadding(0, 0, 0, 0);
        imageButton.setDuplicateParentStateEnabled(true);

        if (_edtResId != 0)
            m_textView.setBackgroundResource(_edtResId);
        if (_btnResId != 0)
            imageButton.setImageResource(_btnResId);
        setPadding(0, 0, 0, 0);
        addView(m_textView);
        addView(imageButton);

        // Clicks anywhere on the layout reach onClick, which opens the dialog.
        setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every touch to this layout, so the text field and image button
        // never handle clicks themselves.
        return true;
    }

    public void setList(ArrayList<T> _list) {
        // Replaces the list without changing m_iSelection or the text, so the caller must keep the
        // position valid.
        m_listObject = _list;
    }

    public void setSelection(int _selected) {
        // Takes a displayed-list position, counting the indicator, and does not refresh the text.
        m_iSelection = _selected;
    }

    public void setSelection(T _objectSelected) {
        int i = 0;
        if (m_strFirstCellIndic != null)
            i = 1;
        // With the indicator set, an object not in the list gives -1 + 1 = 0, which is the
        // indicator cell.
        m_iSelection = m_listObject.indexOf(_objectSelected) + i;
        setText(getObjectText());
    }

    public T getSelectedObject() {
        T object;
        // Position 0 with the indicator present means nothing is chosen, so null is returned.
        if (m_strFirstCellIndic != null && m_iSelection == 0)
            return null;
        else {
            int i = 0;
            if (m_strFirstCellIndic != null)
                i = 1;
            // Example: with the indicator set, an m_iSelection of 2 reads index 1 of the list.
            object = m_listObject.get(m_iSelection - i);
        }
        return object;
    }

    public int getSelectedItemPosition() {
        return m_iSelection;
    }

    private String getObjectText() {
        String strText;
        if (m_strFirstCellIndic != null && m_iSelection == 0) {
            strText = m_strFirstCellIndic;
        } else {
            // Uses the selected item's toString, so the shown text matches its cell in the dialog.
            strText = getSelectedObject().toString();
        }
        return strText;
    }

    public void setText(String _text) {
        m_textView.setText(_text);
    }

    public CharSequence getText() {
        return m_textView.getText();
    }

    public void setTitle(String _title) {
        dialog_builder.setTitle(_title);
    }

    public void setCustomTitle(View _v) {
        dialog_builder.setCustomTitle(_v);
    }

    public void setBackgroundRessource(int _resId) {
        m_textView.setBackgroundResource(_resId);
    }

    /**
     * First cell indicator
     */
    public void setFirstCellIndic(String _strIndic) {
        m_strFirstCellIndic = _strIndic;
    }

    @Override
    public void onClick(View v) {
        showDialog();
    }

    public void showDialog() {
        // An empty list opens nothing, even when an indicator is set.
        if (!m_listObject.isEmpty()) {
            final ArrayList<CharSequence> listToString = new ArrayList<>();
            if (m_strFirstCellIndic != null)
                listToString.add(m_strFirstCellIndic);
            for (T object : m_listObject) {
                listToString.add(object.toString());
            }
            final CharSequence[] displayedStrings = new CharSequence[listToString.size()];
            listToString.toArray(displayedStrings);

            // The current selection is shown checked; the array holds the indicator at index 0 so
            // the positions line up with m_iSelection.
            dialog_builder.setSingleChoiceItems(displayedStrings, m_iSelection, m_onClickCells);

            final AlertDialog alert = dialog_builder.create();

            // Set buttons behavior if given
            if (m_bUseDefaultButton || m_onClickButtons != null) {
                String strPositive, strNegative;
                if (m_strPositiveButton != null)
                    strPositive = m_strPositiveButton;
                else
                    strPositive = getContext().getString(R.string.pputils_text_ok);
                if (m_strNegativeButton != null)
                    strNegative = m_strNegativeButton;
                else
                    strNegative = getContext().getString(R.string.pputils_text_popup_btn_cancel);
                // The listener here is null; the real handler is attached in onShow, so a positive
                // click does not close the dialog by itself.
                alert.setButton(AlertDialog.BUTTON_POSITIVE, strPositive, (DialogInterface.OnClickListener) null);
                alert.setButton(AlertDialog.BUTTON_NEGATIVE, strNegative, m_onClickNegativeButton);
            }

            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface _dialog) {
                    // The dialog's buttons can be looked up only once it is shown, which is why
                    // this waits for onShow.
                    final Button buttonPos = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonPos.setOnClickListener(new OnClickPositiveButton(_dialog));
                }
            });

            alert.show();
        }
    }

    public void setOnClickButtonsListener(OnClickButtonsListener _listener) {
        m_onClickButtons = _listener;
    }

    public interface OnClickButtonsListener {
        // Default onclick action is done by PPSpinner object
        public void onClickPositiveButton(PPSpinner<?> _pps, DialogInterface _dialog, int _position);

        public void onClickNegativeButton(PPSpinner<?> _pps, DialogInterface _dialog, int _position);

        public void onClickItemDialog(PPSpinner<?> _pps, DialogInterface _dialog, int _position);
    }

    /**
     * Set as the positive button's view click listener, so the dialog stays open unless this
     * handler closes it.
     */
    private class OnClickPositiveButton implements View.OnClickListener {
        DialogInterface m_dialog;

        public OnClickPositiveButton(DialogInterface _dialog) {
            m_dialog = _dialog;
        }

        @Override
        public void onClick(View v) {
            if (m_onClickButtons != null)
                m_onClickButtons.onClickPositiveButton(PPSpinner.this, m_dialog, m_iSelection);
            else {
                // Without a listener, confirming shows the selected item's text and closes the
                // dialog.
                setText(getObjectText());
                m_dialog.cancel();
            }
        }
    }
}
