/*
 * Turns emoticon text inside a chat string into inline images. The single static method fills a
 * shared table that maps emoticon text to drawable resource ids. It joins every key into one
 * regular expression of literal alternatives, then scans the caller's SpannableString and puts an
 * ImageSpan over each match, so the characters stay in place but draw as pictures. The text passed
 * in is changed in place and the same object is returned. The class extends EditText only through
 * a pass-through constructor, and the method uses no instance.
 */
package es.dorvitix.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import es.dorvitix.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Sustituye los smilies escritos como texto por sus imágenes.
 */
public abstract class ChatsiSmilies extends EditText {

    /**
     * Shared by every call and refilled on each call to addSmilies; put replaces the value of a
     * key that is already there, so the table does not grow from one call to the next. Several
     * keys may share one drawable, as "(k)" and ":*" do.
     */
    private static final HashMap<String, Integer> smileyMap = new HashMap<String, Integer>();

    /**
     * Only hands the context to EditText; the class is abstract and keeps no state of its own.
     */
    public ChatsiSmilies(Context context) {
        super(context);
    }

    /**
     * Returns the same SpannableString it receives, with image spans added; a text with no smileys
     * comes back with no spans added. The Context is used only to load drawables from its
     * resources. Matching is literal and case-sensitive, so ":D" is replaced but ":d" is not.
     */
    public static SpannableString addSmilies(SpannableString text, Context ctx) {

        // Keys are the exact text a user types. The groups below cover punctuation faces, words in
        // parentheses, and flags written as '=' plus a country name. Any key added here is matched
        // with no other change, because the pattern is built from the key set afterwards.
        smileyMap.put(":)", R.drawable.ssmile);
        smileyMap.put(":(", R.drawable.striste);
        smileyMap.put(":o", R.drawable.ssorpresa);
        smileyMap.put(":p", R.drawable.slengua);
        smileyMap.put(":D", R.drawable.ssonrisa);
        smileyMap.put(":|", R.drawable.sneutral);
        smileyMap.put(":X", R.drawable.sshut);
        smileyMap.put(":s", R.drawable.sconfundido);
        smileyMap.put("x.x", R.drawable.sdazed);
        
        smileyMap.put(";)", R.drawable.sguino);
        smileyMap.put(":/", R.drawable.sduda);
        smileyMap.put("(8)", R.drawable.scool);
        smileyMap.put(";(", R.drawable.sllora);
        smileyMap.put(":@", R.drawable.senfado);
        smileyMap.put("(6)", R.drawable.sdiablo);
        smileyMap.put("(a)", R.drawable.sangel);
        smileyMap.put(":$", R.drawable.sverguenza);
        smileyMap.put("(k)", R.drawable.sbeso);
        smileyMap.put(":*", R.drawable.sbeso);
        smileyMap.put("(kk)", R.drawable.sbesos);

        smileyMap.put("(enamorado)", R.drawable.senamorado);
        smileyMap.put("(fiesta)", R.drawable.sfiesta);
        smileyMap.put("(nervios)", R.drawable.snervios);
        smileyMap.put("(?)", R.drawable.spregunta);
        smileyMap.put("(jaja)", R.drawable.srisas);
        smileyMap.put("(zzz)", R.drawable.ssueno);
        smileyMap.put("(tonto)", R.drawable.stonto);
        smileyMap.put("(miedo)", R.drawable.smiedo);

        smileyMap.put("(hambre)", R.drawable.shambre);
        smileyMap.put("(mudo)", R.drawable.smudo);
        smileyMap.put("(soldado)", R.drawable.ssoldado);
        smileyMap.put("(terrorista)", R.drawable.sterrorista);

        smileyMap.put("(baba)", R.drawable.sbaba);
        smileyMap.put("(baila)", R.drawable.sbaila);
        smileyMap.put("(bostezo)", R.drawable.sbostezo);
        smileyMap.put("(aplauso)", R.drawable.saplauso);

        smileyMap.put("(arrogante)", R.drawable.sarrogante);
        smileyMap.put("(cansado)", R.drawable.scansado);
        smileyMap.put("(enfado)", R.drawable.senojo);
        smileyMap.put("(ira)", R.drawable.senfurecido);

        smileyMap.put("(presumida)", R.drawable.sbonita);
        smileyMap.put("(jiji)", R.drawable.srisita);
        smileyMap.put("(puag)", R.drawable.svomito);
        smileyMap.put("(nerd)", R.drawable.snerd);

        smileyMap.put("(pisado)", R.drawable.spisado);
        smileyMap.put("(flash)", R.drawable.shipno);
        smileyMap.put("(adios)", R.drawable.sadios);
        smileyMap.put("(deseo)", R.drawable.sdeseo);

        smileyMap.put("(vampiro)", R.drawable.svampiro);
        smileyMap.put("(doctor)", R.drawable.sdoctor);
        smileyMap.put("(llamar)", R.drawable.sllamar);
        smileyMap.put("(sarcastico)", R.drawable.ssarcastico);

        smileyMap.put("(mmm)", R.drawable.spiensa);
        smileyMap.put("(rezar)", R.drawable.srezo);
        smileyMap.put("(juju)", R.drawable.ssonrio);
        smileyMap.put("(fantasma)", R.drawable.ifantasma);

        smileyMap.put("(calavera)", R.drawable.icalavera);
        smileyMap.put("(payaso)", R.drawable.ipayaso);
        smileyMap.put("(caca)", R.drawable.icaca);
        smileyMap.put("(coche)", R.drawable.iauto);

        smileyMap.put("(movil)", R.drawable.imovil);
        smileyMap.put("(bien)", R.drawable.ibien);
        smileyMap.put("(mal)", R.drawable.imal);
        smileyMap.put("(estrella)", R.drawable.iestrella);

        smileyMap.put("(alien)", R.drawable.ialien);
        smileyMap.put("(bomba)", R.drawable.ibomba);
        smileyMap.put("(f)", R.drawable.irosa);
        smileyMap.put("(fm)", R.drawable.irosam);

        smileyMap.put("(l)", R.drawable.iamor);
        smileyMap.put("(lr)", R.drawable.idesamor);
        smileyMap.put("(cabra)", R.drawable.icabra);
        smileyMap.put("(cerdo)", R.drawable.icerdo);

        smileyMap.put("(vaca)", R.drawable.ivaca);
        smileyMap.put("(oveja)", R.drawable.ioveja);
        smileyMap.put("(gato)", R.drawable.igato);
        smileyMap.put("(perro)", R.drawable.iperro);

        smileyMap.put("(pollo)", R.drawable.ipollo);
        smileyMap.put("(mono)", R.drawable.imono);
        smileyMap.put("(pinguino)", R.drawable.ipinguino);
        smileyMap.put("(caracol)", R.drawable.icaracol);

        smileyMap.put("(tortuga)", R.drawable.itortuga);
        smileyMap.put("(hombre)", R.drawable.ihombre);
        smileyMap.put("(mujer)", R.drawable.imujer);
        smileyMap.put("(reloj)", R.drawable.ireloj);

        smileyMap.put("(regalo)", R.drawable.iregalo);
        smileyMap.put("(pildora)", R.drawable.ipildora);
        smileyMap.put("(idea)", R.drawable.iidea);
        smileyMap.put("(futbol)", R.drawable.ifutbol);

        smileyMap.put("(m)", R.drawable.imusica);
        smileyMap.put("(c)", R.drawable.icafe);
        smileyMap.put("(b)", R.drawable.icerveza);
        smileyMap.put("(licor)", R.drawable.ilicor);

        smileyMap.put("(trago)", R.drawable.itrago);
        smileyMap.put("(pizza)", R.drawable.ipizza);
        smileyMap.put("(torta)", R.drawable.itorta);
        smileyMap.put("(ci)", R.drawable.icigarrillo);

        smileyMap.put("(paraguas)", R.drawable.iparaguas);
        smileyMap.put("(sol)", R.drawable.isol);
        smileyMap.put("(luna)", R.drawable.iluna);
        smileyMap.put("(arcoiris)", R.drawable.iarcoiris);

        smileyMap.put("(nube)", R.drawable.inubes);
        smileyMap.put("(lluvia)", R.drawable.illuvia);
        smileyMap.put("(tormenta)", R.drawable.itormenta);
        smileyMap.put("(p3ne)", R.drawable.ipene);

        smileyMap.put("(p0lla)", R.drawable.idick);
        smileyMap.put("(t3tas)", R.drawable.itetas);
        smileyMap.put("(t1ts)", R.drawable.itits);
        smileyMap.put(".v.", R.drawable.icuernos);

        smileyMap.put(".i.", R.drawable.ifuckyou);
        smileyMap.put("(fuego)", R.drawable.ifuego);
        smileyMap.put("(leche)", R.drawable.ileche);
        smileyMap.put("(pato)", R.drawable.ipato);

        smileyMap.put("(panda)", R.drawable.ipanda);
        smileyMap.put("(paleta)", R.drawable.ipaleta);
        smileyMap.put("(manzana)", R.drawable.imanzana);
        smileyMap.put("(rayo)", R.drawable.irayo);

        smileyMap.put("(cerebro)", R.drawable.icerebro);
        smileyMap.put("(conejo)", R.drawable.iconejo);
        smileyMap.put("(guitarra)", R.drawable.iguitarra);
        smileyMap.put("(hamburguesa)", R.drawable.ihamburguesa);

        smileyMap.put("(helado)", R.drawable.ihelado);
        smileyMap.put("(caricatura)", R.drawable.icaricatura);
        smileyMap.put("(cartas)", R.drawable.icartas);
        smileyMap.put("(hongo)", R.drawable.ihongo);

        smileyMap.put("(ojo)", R.drawable.iojo);
        smileyMap.put("(oreja)", R.drawable.ioreja);
        smileyMap.put("(0r0)", R.drawable.ioro);
        smileyMap.put("(papanoel)", R.drawable.ipapanoel);

        smileyMap.put("(papafritas)", R.drawable.ipapafritas);
        smileyMap.put("(iman)", R.drawable.iiman);
        smileyMap.put("(bicho)", R.drawable.ibicho);
        smileyMap.put("(android)", R.drawable.iandroid);

        smileyMap.put("(diamante)", R.drawable.idiamante);
        smileyMap.put("(copa)", R.drawable.icopa);
        smileyMap.put("(llave)", R.drawable.illave);
        smileyMap.put("(tijera)", R.drawable.itijera);

        // Flag keys have no closing mark, so a longer word that starts with one still matches: in
        // "=perus" the "=peru" becomes an image and the trailing "s" stays as plain text.
        smileyMap.put("=alemania", R.drawable.alemania);
        smileyMap.put("=andorra", R.drawable.andorra);
        smileyMap.put("=argentina", R.drawable.argentina);
        smileyMap.put("=belgica", R.drawable.belgica);

        smileyMap.put("=bolivia", R.drawable.bolivia);
        smileyMap.put("=brasil", R.drawable.brasil);
        smileyMap.put("=camerun", R.drawable.camerun);
        smileyMap.put("=canada", R.drawable.canada);

        smileyMap.put("=chile", R.drawable.chile);
        smileyMap.put("=china", R.drawable.china);
        smileyMap.put("=colombia", R.drawable.colombia);
        smileyMap.put("=cuba", R.drawable.cuba);

        smileyMap.put("=dominicana", R.drawable.dominicana);
        smileyMap.put("=ecuador", R.drawable.ecuador);
        smileyMap.put("=elsalvador", R.drawable.elsalvador);
        smileyMap.put("=espana", R.drawable.espana);

        smileyMap.put("=francia", R.drawable.francia);
        smileyMap.put("=grecia", R.drawable.grecia);
        smileyMap.put("=guatemala", R.drawable.guatemala);
        smileyMap.put("=haiti", R.drawable.haiti);

        smileyMap.put("=holanda", R.drawable.holanda);
        smileyMap.put("=honduras", R.drawable.honduras);
        smileyMap.put("=india", R.drawable.india);
        smileyMap.put("=inglaterra", R.drawable.inglaterra);

        smileyMap.put("=iran", R.drawable.iran);
        smileyMap.put("=italia", R.drawable.italia);
        smileyMap.put("=jamaica", R.drawable.jamaica);
        smileyMap.put("=japon", R.drawable.japon);

        smileyMap.put("=korea", R.drawable.korea);
        smileyMap.put("=marruecos", R.drawable.marruecos);
        smileyMap.put("=mexico", R.drawable.mexico);
        smileyMap.put("=nicaragua", R.drawable.nicaragua);

        smileyMap.put("=nigeria", R.drawable.nigeria);
        smileyMap.put("=noruega", R.drawable.noruega);
        smileyMap.put("=pakistan", R.drawable.pakistan);
        smileyMap.put("=panama", R.drawable.panama);

        smileyMap.put("=paraguay", R.drawable.paraguay);
        smileyMap.put("=peru", R.drawable.peru);
        smileyMap.put("=portugal", R.drawable.portugal);
        smileyMap.put("=puertorico", R.drawable.puertorico);

        smileyMap.put("=rumania", R.drawable.rumania);
        smileyMap.put("=rusia", R.drawable.rusia);
        smileyMap.put("=sudafrica", R.drawable.sudafrica);
        smileyMap.put("=suecia", R.drawable.suecia);

        smileyMap.put("=suiza", R.drawable.suiza);
        smileyMap.put("=turquia", R.drawable.turquia);
        smileyMap.put("=uruguay", R.drawable.uruguay);
        smileyMap.put("=usa", R.drawable.usa);

        smileyMap.put("=venezuela", R.drawable.venezuela);

        // Builds "(k1|k2|...)" with one capturing group around the whole alternation, so group 1
        // below is always the entire matched key.
        StringBuilder patternString = new StringBuilder("(");
        // Alternatives follow the HashMap's iteration order, not the order of the put calls. At
        // one start position the regex engine takes the first alternative that fits, not the
        // longest one, and find always prefers the earliest start. In ":(8)" the ":(" at index 0
        // wins, and the scan resumes at index 2, so "(8)" is not found.
        String[] smileyArray = smileyMap.keySet().toArray(new String[smileyMap.size()]);
        for (int i = 0; i < smileyArray.length; i++) {
            // Quoting is needed because many keys contain regex metacharacters such as '(', ')',
            // '.', '|', '$', '*' and '?'. Unquoted, ":|" would split the alternation and the '.'
            // in "x.x" would match any character.
            patternString.append(Pattern.quote(smileyArray[i]));
            patternString.append("|");
        }
        // Drops the trailing '|' left by the loop; the table is filled just above and is never
        // empty here, so there is always one to remove.
        patternString.deleteCharAt(patternString.length() - 1);
        patternString.append(")");

        // Compiled again on every call, since the table it comes from is rebuilt on each call.
        Pattern pattern = Pattern.compile(patternString.toString());
        Matcher matcher = pattern.matcher(text);

        // Each find continues after the end of the previous match, so matches never overlap and
        // each span covers its own range.
        while (matcher.find()) {
            // The lookup always finds a value, because every alternative in the pattern is a
            // quoted key of this same map; that is why the unboxing to int has a value to unbox.
            int id = smileyMap.get(matcher.group(1));
            // Loaded once per match from the caller's resources, so each span gets its own
            // drawable object to set bounds on.
            Drawable d = ctx.getResources().getDrawable(id);
            
            // The doubling here and the halving below cancel exactly. For a 24x24 drawable, w = 48
            // and wa = 24, so the image keeps its intrinsic size; changing the multiplier here or
            // the divisor below is what rescales it.
            int w=d.getIntrinsicWidth()*2/1; // Cambiar escala aquí     
            int h=d.getIntrinsicHeight()*2/1;
            int wa = w/2;
            int ha = h/2;
            
            // A freshly loaded drawable has empty bounds, and the image span takes its size from
            // them, so the bounds must be set before the span is drawn.
            d.setBounds(0, 0, wa, ha);
            
            // ALIGN_BOTTOM lines up the bottom of the image with the bottom of the text line.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed right before or after the smiley out
            // of the span.
            text.setSpan(new ImageSpan(d,ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Same object as the argument, now carrying the spans.
        return text;
    }
}
