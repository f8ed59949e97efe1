/*
 * Backs the menu list: names sets the count and the items, while each row's label comes from the
 * menu_entradas string array at the same position.
 */
package es.dorvitix.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import es.dorvitix.R;

/**
 * El menú de la app (R.id.menuview): un botón por entrada, cuyo clic va a MenuClickListener con
 * su posición.
 */
class ButtonAdapter extends BaseAdapter {

    final ChatActivity chatActivity;
    private final Context context;
    private final String[] names;

    ButtonAdapter(ChatActivity chatActivity, Context context, String[] names) {
        this.chatActivity = chatActivity;
        this.context = context;
        this.names = names;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new Button with a fresh listener.
        Button button = new Button(context);
        // names must not be longer than menu_entradas, or this index throws
        // ArrayIndexOutOfBoundsException.
        button.setText(context.getResources().getStringArray(R.array.menu_entradas)[position]);
        button.setOnClickListener(new MenuClickListener(this, position));
        return button;
    }

}
