/*
 * Builds the side menu from three parallel resource arrays (labels, class names, pictogram ids)
 * and shows each row as a label with a left icon. A row click resolves the configured class by
 * name and, if it extends the menu type, creates an instance for the host activity and runs its
 * action. The constructor throws when the arrays differ in length.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.menu.RenaultVoMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    List<RMenuItem> m_list;

    private FirstLevelActivity m_context;

    public MenuAdapter(FirstLevelActivity _context) throws Exception 
    {
        m_context = _context;
        String[] strLabelArr = m_context.getResources().getStringArray(R.array.menu_label_id_res);
        String[] strClassArr = m_context.getResources().getStringArray(R.array.menu_classes);
        TypedArray pictoArr = m_context.getResources().obtainTypedArray(R.array.menu_picto_id_res);


        // The three arrays are read at the same index, so a length mismatch would pair a label
        // with the wrong class or icon; the constructor throws instead.
        if ((strLabelArr.length != pictoArr.length()) ||
                (strLabelArr.length != strClassArr.length))
        {
            throw new Exception("Menu items size incompatible");
        }

        // With empty arrays m_list stays null, and getCount then returns 0.
        if (strLabelArr.length > 0)
        {
            m_list = new ArrayList<RMenuItem>(strLabelArr.length);

            for (int i = 0; i < strLabelArr.length; ++i)
            {
                RMenuItem menuItem = new RMenuItem();
                menuItem.m_strClass = strClassArr[i];
                menuItem.m_strResLabel = strLabelArr[i];
                // The default 0 is used when an entry is not a resource, and
                // setCompoundDrawablesWithIntrinsicBounds treats 0 as no drawable.
                menuItem.m_iResPicto = pictoArr.getResourceId(i, 0);
                m_list.add(menuItem);
            }
        }
        // The ids are copied into items first, so the TypedArray can be recycled.
        pictoArr.recycle();
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        final RMenuItem item = getItem(_position);
        if (item != null)
        {
            View view = _convertView;
            if (view == null)
            {
                view = m_context.getLayoutInflater().inflate(R.layout.row_menu_item, null);
            }

            TextView tv = (TextView)view.findViewById(R.id.row_menu_item_tv);
            if (tv != null)
            {
                tv.setText(item.m_strResLabel);
                tv.setCompoundDrawablesWithIntrinsicBounds(item.m_iResPicto, 0, 0, 0);
                // Class avec lequelle il faut lancer une action
                if (item.m_strClass != null)
                {
                    try
                    {
                        // The class is looked up by name on every bind; a name that is not found
                        // is logged and this bind sets no listener.
                        final Class<?> intentClass = Class.forName(item.m_strClass);
                        if (intentClass != null)
                        {
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    PPLog.i("class : " + intentClass.getName());
                                    // Only classes that extend the menu type get an instance and
                                    // run their action; any other class just has its name logged
                                    // on click.
                                    if (RenaultVoMenu.class.isAssignableFrom(intentClass))
                                    {
                                        RenaultVoMenu menu = RenaultVoMenu.newInstance((Class)intentClass, m_context);
                                        if (menu != null)
                                        {
                                            menu.getAction();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    catch(ClassNotFoundException e)
                    {
                        PPLog.e(e.getMessage());
                    }
                }
            }

            return view;
        }
        return _convertView;
    }

    @Override
    public int getCount() {
        return m_list != null ? m_list.size() : 0;
    }

    @Override
    public RMenuItem getItem(int _position) {
        // A position past the end gives null, and getView then returns the passed view unchanged.
        return _position < m_list.size() ? m_list.get(_position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    /**
     * Holder for one row: label text, pictogram resource id and fully qualified class name to
     * launch.
     */
    class RMenuItem
    {
        String m_strResLabel;
        int m_iResPicto;
        String m_strClass;

    }
}
