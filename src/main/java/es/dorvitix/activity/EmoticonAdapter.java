/*
 * Builds one grid cell for each emoticon code in the array given at construction, choosing the
 * button background by matching the code against a fixed chain of string comparisons. getCount is
 * the array length, so positions run from 0 to length minus 1, and each getView call reads the
 * code at its position. A new cell is inflated from the iconos layout, tagged with its position
 * and given an EmoticonPickListener that carries this adapter and that position. A recycled cell
 * is reused only when its tag matches the requested position, and the shared view field always
 * holds the last cell returned.
 */
package es.dorvitix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import es.dorvitix.R;

/**
 * Grid adapter that draws one button per emoticon code. Each button's click goes to
 * EmoticonPickListener together with the position it was built for.
 */
class EmoticonAdapter extends BaseAdapter {
    
    /**
     * The hosting activity, stored as given at construction; the drawing in getView does not use
     * it and relies on context instead.
     */
    final EmoticonActivity activity;

    /**
     * Used only to obtain the LayoutInflater system service in getView.
     */
    private Context context;

    /**
     * Public array of codes such as "s1"; its length is the cell count and each entry picks one
     * icon. Changing an entry affects only newly built cells, because a cell already tagged for
     * that position is returned as it is.
     */
    public String[] emoticons;

    /**
     * Scratch field shared by every getView call: each call overwrites it and returns it, so it
     * only ever refers to the last cell handed out.
     */
    View view;

    public EmoticonAdapter(EmoticonActivity activity, Context context,
            String[] array) {
        this.activity = activity;

        this.context = context;
        emoticons = array;
    }

    /**
     * An empty array gives an empty grid, and a null array throws a NullPointerException here.
     */
    public int getCount() {
        return emoticons.length;
    }

    /**
     * No item object is exposed, so callers asking the grid for an item get null; a pick is
     * reported by each button's EmoticonPickListener instead.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every position reports id 0, so ids cannot tell cells apart; only the position handed to
     * EmoticonPickListener does.
     */
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Returns the cell for position, either by reusing convertView or by building a new one.
     * Position must lie between 0 and getCount() minus 1 because it indexes emoticons directly.
     * The inflater is fetched on every call, even when the cell is reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Icon and listener are only set when a new view is built. A recycled view skips this
        // whole block only if it was built for this same position (its tag).
        if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {

            // Inflating with the parent but attachToRoot false gives the cell the grid's layout
            // params without adding it; the grid adds the returned view itself.
            view = inflater.inflate(R.layout.iconos, parent, false);
            // The tag is an autoboxed Integer, and the check above compares it by value. Example:
            // a view built for position 4 is reused when position 4 is asked for again, but if it
            // is offered for position 9 a fresh cell is built.
            view.setTag(position);

            Button button = (Button) view.findViewById(R.id.emoicono);
            // A new listener is made for each cell and keeps the position fixed at build time.
            // That position stays right because a cell is only reused for the same position.
            button.setOnClickListener(new EmoticonPickListener(this, position));

            // Entries must not be null: equals is called on the entry, so a null code throws a
            // NullPointerException.
            String emoticon = emoticons[position];
            // Codes are matched exactly and case-sensitively, from top to bottom. For example,
            // "s12" passes eleven failed tests and gets scool, while "S12" or " s12" matches
            // nothing and ends in the last else.
            if (emoticon.equals("s1")) {
                button.setBackgroundResource(R.drawable.ssmile);
            } else if (emoticon.equals("s2")) {
                button.setBackgroundResource(R.drawable.striste);
            } else if (emoticon.equals("s3")) {
                button.setBackgroundResource(R.drawable.ssorpresa);
            } else if (emoticon.equals("s4")) {
                button.setBackgroundResource(R.drawable.slengua);
            } else if (emoticon.equals("s5")) {
                button.setBackgroundResource(R.drawable.ssonrisa);
            } else if (emoticon.equals("s6")) {
                button.setBackgroundResource(R.drawable.sneutral);
            } else if (emoticon.equals("s7")) {
                button.setBackgroundResource(R.drawable.sshut);
            } else if (emoticon.equals("s8")) {
                button.setBackgroundResource(R.drawable.sconfundido);
            } else if (emoticon.equals("s9")) {
                button.setBackgroundResource(R.drawable.sdazed);
            } else if (emoticon.equals("s10")) {
                button.setBackgroundResource(R.drawable.sguino);
            } else if (emoticon.equals("s11")) {
                button.setBackgroundResource(R.drawable.sduda);
            } else if (emoticon.equals("s12")) {
                button.setBackgroundResource(R.drawable.scool);
            } else if (emoticon.equals("s13")) {
                button.setBackgroundResource(R.drawable.sllora);
            } else if (emoticon.equals("s14")) {
                button.setBackgroundResource(R.drawable.senfado);
            } else if (emoticon.equals("s15")) {
                button.setBackgroundResource(R.drawable.sdiablo);
            } else if (emoticon.equals("s16")) {
                button.setBackgroundResource(R.drawable.sangel);
            } else if (emoticon.equals("s17")) {
                button.setBackgroundResource(R.drawable.sverguenza);
            } else if (emoticon.equals("s19")) {
                button.setBackgroundResource(R.drawable.sbeso);
            } else if (emoticon.equals("s20")) {
                button.setBackgroundResource(R.drawable.sbesos);
            } else if (emoticon.equals("s21")) {
                button.setBackgroundResource(R.drawable.senamorado);
            } else if (emoticon.equals("s22")) {
                button.setBackgroundResource(R.drawable.sfiesta);
            } else if (emoticon.equals("s23")) {
                button.setBackgroundResource(R.drawable.snervios);
            } else if (emoticon.equals("s24")) {
                button.setBackgroundResource(R.drawable.spregunta);
            } else if (emoticon.equals("s25")) {
                button.setBackgroundResource(R.drawable.srisas);
            } else if (emoticon.equals("s26")) {
                button.setBackgroundResource(R.drawable.ssueno);
            } else if (emoticon.equals("s27")) {
                button.setBackgroundResource(R.drawable.stonto);
            } else if (emoticon.equals("s28")) {
                button.setBackgroundResource(R.drawable.smiedo);
            } else if (emoticon.equals("s29")) {
                button.setBackgroundResource(R.drawable.shambre);
            } else if (emoticon.equals("s30")) {
                button.setBackgroundResource(R.drawable.smudo);
            } else if (emoticon.equals("s31")) {
                button.setBackgroundResource(R.drawable.ssoldado);
            } else if (emoticon.equals("s32")) {
                button.setBackgroundResource(R.drawable.sterrorista);
            } else if (emoticon.equals("s33")) {
                button.setBackgroundResource(R.drawable.sbaba);
            } else if (emoticon.equals("s34")) {
                button.setBackgroundResource(R.drawable.sbaila);
            } else if (emoticon.equals("s35")) {
                button.setBackgroundResource(R.drawable.sbostezo);
            } else if (emoticon.equals("s36")) {
                button.setBackgroundResource(R.drawable.saplauso);
            } else if (emoticon.equals("s37")) {
                button.setBackgroundResource(R.drawable.sarrogante);
            } else if (emoticon.equals("s38")) {
                button.setBackgroundResource(R.drawable.scansado);
            } else if (emoticon.equals("s39")) {
                button.setBackgroundResource(R.drawable.senojo);
            } else if (emoticon.equals("s40")) {
                button.setBackgroundResource(R.drawable.senfurecido);
            } else if (emoticon.equals("s41")) {
                button.setBackgroundResource(R.drawable.sbonita);
            } else if (emoticon.equals("s42")) {
                button.setBackgroundResource(R.drawable.srisita);
            } else if (emoticon.equals("s43")) {
                button.setBackgroundResource(R.drawable.svomito);
            } else if (emoticon.equals("s44")) {
                button.setBackgroundResource(R.drawable.snerd);
            } else if (emoticon.equals("s45")) {
                button.setBackgroundResource(R.drawable.spisado);
            } else if (emoticon.equals("s46")) {
                button.setBackgroundResource(R.drawable.shipno);
            } else if (emoticon.equals("s47")) {
                button.setBackgroundResource(R.drawable.sadios);
            } else if (emoticon.equals("s48")) {
                button.setBackgroundResource(R.drawable.sdeseo);
            } else if (emoticon.equals("s49")) {
                button.setBackgroundResource(R.drawable.svampiro);
            } else if (emoticon.equals("s50")) {
                button.setBackgroundResource(R.drawable.sdoctor);
            } else if (emoticon.equals("s51")) {
                button.setBackgroundResource(R.drawable.sllamar);
            } else if (emoticon.equals("s52")) {
                button.setBackgroundResource(R.drawable.ssarcastico);
            } else if (emoticon.equals("s53")) {
                button.setBackgroundResource(R.drawable.spiensa);
            } else if (emoticon.equals("s54")) {
                button.setBackgroundResource(R.drawable.srezo);
            } else if (emoticon.equals("s55")) {
                button.setBackgroundResource(R.drawable.ssonrio);
            } else if (emoticon.equals("s56")) {
                // Codes s56 to s103 map to drawables named with an i prefix rather than s; the
                // lookup itself works the same way.
                button.setBackgroundResource(R.drawable.ifantasma);
            } else if (emoticon.equals("s57")) {
                button.setBackgroundResource(R.drawable.icalavera);
            } else if (emoticon.equals("s58")) {
                button.setBackgroundResource(R.drawable.ipayaso);
            } else if (emoticon.equals("s59")) {
                button.setBackgroundResource(R.drawable.icaca);
            } else if (emoticon.equals("s60")) {
                button.setBackgroundResource(R.drawable.iauto);
            } else if (emoticon.equals("s61")) {
                button.setBackgroundResource(R.drawable.imovil);
            } else if (emoticon.equals("s62")) {
                button.setBackgroundResource(R.drawable.ibien);
            } else if (emoticon.equals("s63")) {
                button.setBackgroundResource(R.drawable.imal);
            } else if (emoticon.equals("s64")) {
                button.setBackgroundResource(R.drawable.iestrella);
            } else if (emoticon.equals("s65")) {
                button.setBackgroundResource(R.drawable.ialien);
            } else if (emoticon.equals("s66")) {
                button.setBackgroundResource(R.drawable.ibomba);
            } else if (emoticon.equals("s67")) {
                button.setBackgroundResource(R.drawable.irosa);
            } else if (emoticon.equals("s68")) {
                button.setBackgroundResource(R.drawable.irosam);
            } else if (emoticon.equals("s69")) {
                button.setBackgroundResource(R.drawable.iamor);
            } else if (emoticon.equals("s70")) {
                button.setBackgroundResource(R.drawable.idesamor);
            } else if (emoticon.equals("s71")) {
                button.setBackgroundResource(R.drawable.icabra);
            } else if (emoticon.equals("s72")) {
                button.setBackgroundResource(R.drawable.icerdo);
            } else if (emoticon.equals("s73")) {
                button.setBackgroundResource(R.drawable.ivaca);
            } else if (emoticon.equals("s74")) {
                button.setBackgroundResource(R.drawable.ioveja);
            } else if (emoticon.equals("s75")) {
                button.setBackgroundResource(R.drawable.igato);
            } else if (emoticon.equals("s76")) {
                button.setBackgroundResource(R.drawable.iperro);
            } else if (emoticon.equals("s77")) {
                button.setBackgroundResource(R.drawable.ipollo);
            } else if (emoticon.equals("s78")) {
                button.setBackgroundResource(R.drawable.imono);
            } else if (emoticon.equals("s79")) {
                button.setBackgroundResource(R.drawable.ipinguino);
            } else if (emoticon.equals("s80")) {
                button.setBackgroundResource(R.drawable.icaracol);
            } else if (emoticon.equals("s81")) {
                button.setBackgroundResource(R.drawable.itortuga);
            } else if (emoticon.equals("s82")) {
                button.setBackgroundResource(R.drawable.ihombre);
            } else if (emoticon.equals("s83")) {
                button.setBackgroundResource(R.drawable.imujer);
            } else if (emoticon.equals("s84")) {
                button.setBackgroundResource(R.drawable.ireloj);
            } else if (emoticon.equals("s85")) {
                button.setBackgroundResource(R.drawable.iregalo);
            } else if (emoticon.equals("s86")) {
                button.setBackgroundResource(R.drawable.ipildora);
            } else if (emoticon.equals("s87")) {
                button.setBackgroundResource(R.drawable.iidea);
            } else if (emoticon.equals("s88")) {
                button.setBackgroundResource(R.drawable.ifutbol);
            } else if (emoticon.equals("s89")) {
                button.setBackgroundResource(R.drawable.imusica);
            } else if (emoticon.equals("s90")) {
                button.setBackgroundResource(R.drawable.icafe);
            } else if (emoticon.equals("s91")) {
                button.setBackgroundResource(R.drawable.icerveza);
            } else if (emoticon.equals("s92")) {
                button.setBackgroundResource(R.drawable.ilicor);
            } else if (emoticon.equals("s93")) {
                button.setBackgroundResource(R.drawable.itrago);
            } else if (emoticon.equals("s94")) {
                button.setBackgroundResource(R.drawable.ipizza);
            } else if (emoticon.equals("s95")) {
                button.setBackgroundResource(R.drawable.itorta);
            } else if (emoticon.equals("s96")) {
                button.setBackgroundResource(R.drawable.icigarrillo);
            } else if (emoticon.equals("s97")) {
                button.setBackgroundResource(R.drawable.iparaguas);
            } else if (emoticon.equals("s98")) {
                button.setBackgroundResource(R.drawable.isol);
            } else if (emoticon.equals("s99")) {
                button.setBackgroundResource(R.drawable.iluna);
            } else if (emoticon.equals("s100")) {
                button.setBackgroundResource(R.drawable.iarcoiris);
            } else if (emoticon.equals("s101")) {
                button.setBackgroundResource(R.drawable.inubes);
            } else if (emoticon.equals("s102")) {
                button.setBackgroundResource(R.drawable.illuvia);
            } else if (emoticon.equals("s103")) {
                button.setBackgroundResource(R.drawable.itormenta);
            } else {
                button.setBackgroundResource(R.drawable.ssmile);
            }

        } else {
            // A reused view of this position is returned unchanged, with the icon and listener it
            // was built with.
            view = convertView;
        }

        // The same object stays in the view field until the next call.
        return view;
    }
}
