/*
 * Turns a tap on one emoticon cell into the picker's result. The constructor fixes an index.
 * onClick reads the old text from the intent that started the owner's activity, appends the code
 * chosen by that index plus one space, stores the result under "emoticon" on that same intent,
 * sets RESULT_OK and finishes. EmoticonActivity builds 102 grid codes, and the switch handles
 * exactly 102 indexes, 0 to 101. The listener keeps no state between clicks, so every click
 * recomputes the text from the unchanged "textoviejo" extra.
 */
package es.dorvitix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click handler for one emoticon button. It returns the host activity's incoming text with that
 * emoticon's code appended, then closes the activity. Each instance is bound to one index for its
 * whole lifetime.
 */
class EmoticonPickListener implements View.OnClickListener {
	/**
	 * Selects the code appended in onClick. Handled values are 0 to 101; any other value makes a
	 * click do nothing.
	 */
	private final int emoticonIndex;
	/**
	 * The host whose activity supplies the intent, receives the result and is closed on click.
	 */
	final EmoticonAdapter owner;

	/**
	 * The index is fixed here and never reassigned, so which code a listener inserts is decided
	 * when it is created.
	 */
	public EmoticonPickListener(final EmoticonAdapter owner, final int emoticonIndex) {
		// owner is stored without a check. If it were null, the constructor would still succeed
		// and the first click would throw NullPointerException when onClick reads owner.activity.
		this.owner = owner;
		this.emoticonIndex = emoticonIndex;
	}

	/**
	 * Every case does the same three steps in the same order: store the text in the "emoticon"
	 * extra, set RESULT_OK, finish. Only the appended code differs between cases.
	 */
	@Override
	public void onClick(final View v) {
		// The result intent is the intent that started the activity, not a new one. The caller
		// therefore gets back every extra it sent, including "textoviejo" unchanged, plus the new
		// "emoticon" extra.
		final Intent i = this.owner.activity.getIntent();
        // This is read before any putExtra, and "emoticon" is a different key, so it always holds
        // the caller's original text. If the extra was never sent, getStringExtra returns null and
        // string concatenation turns it into the four characters "null". Index 0 would then yield
        // "null:) ".
        final String textoviejo = this.owner.activity.getIntent().getStringExtra("textoviejo");

        // There is no default branch. An index outside 0 to 101 sets no result and leaves the
        // activity open. Renumbering a case changes which code the listener built with that index
        // inserts.
        switch (emoticonIndex) {
		// Indexes 0 to 16 hold short symbol codes such as ":)" and ";(", mixed with (8), (6) and
		// (a) at 11, 14 and 15. Every index from 17 on is letters in parentheses.
		case 0:
			// The result is the old text, then the code, then one space. For example, "hola " with
			// index 4 gives "hola :D ". The trailing space keeps whatever follows apart from the
			// code. No space is added before the code, so the old text must already end with one
			// if a gap is wanted there.
			i.putExtra("emoticon", (textoviejo + ":)"+ " "));
			// setResult has to run before finish, because a result set after finishing is not
			// delivered to the caller.
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			// finish only schedules the close. The break below still runs and onClick returns
			// normally.
			this.owner.activity.finish();
			// Without this break, index 0 would fall into case 1, replace the extra with the old
			// text plus ":( ", and call setResult and finish a second time.
			break;
		// With old text "ok " this gives "ok :( ", six characters: three old, two for the code and
		// one space.
		case 1:
			i.putExtra("emoticon", (textoviejo + ":("+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// The o is lowercase and the D at index 4 is uppercase. Codes go in exactly as written,
		// with no change of case.
		case 2:
			i.putExtra("emoticon", (textoviejo + ":o"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Like ":o", this code is lowercase; with "ya " the result is "ya :p ".
		case 3:
			i.putExtra("emoticon", (textoviejo + ":p"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 4:
			i.putExtra("emoticon", (textoviejo + ":D"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// The vertical bar is an ordinary string character. Nothing here escapes or changes a code
		// before it is joined to the old text.
		case 5:
			i.putExtra("emoticon", (textoviejo + ":|"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Uppercase X, so the same rule as ":D" applies: the code keeps its case.
		case 6:
			i.putExtra("emoticon", (textoviejo + ":X"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
		break;
		// Lowercase s, following the same rule as ":o" and ":p".
		case 7:
			i.putExtra("emoticon", (textoviejo + ":s"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// x.x is the only early code with no colon, semicolon or parenthesis. It grows the text by
		// four characters, space included.
		case 8:
			i.putExtra("emoticon", (textoviejo + "x.x"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// This code differs from index 0's only in its first character, so swapping the two cases
		// swaps what listeners built with 0 and 9 insert.
		case 9:
			i.putExtra("emoticon", (textoviejo + ";)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// A forward slash needs no escape in a Java string literal; a backslash code would have to
		// be written as a doubled backslash.
		case 10:
			i.putExtra("emoticon", (textoviejo + ":/"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (8) is the first parenthesised code; with "x " the result is "x (8) ".
		case 11:
			i.putExtra("emoticon", (textoviejo + "(8)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Mirrors index 1: ";(" and ":(" differ only in the first character.
		case 12:
			i.putExtra("emoticon", (textoviejo + ";("+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// With "ok " the result is "ok :@ ", and the at sign is appended verbatim.
		case 13:
			i.putExtra("emoticon", (textoviejo + ":@"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (6) and (8) at index 11 are the only codes with a digit between the parentheses.
		case 14:
			i.putExtra("emoticon", (textoviejo + "(6)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (a) is three characters, so the result is four characters longer than the old text.
		case 15:
			i.putExtra("emoticon", (textoviejo + "(a)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// The dollar sign is literal: plain string concatenation, unlike a formatting or
		// replacement call, treats no character as special.
		case 16:
			i.putExtra("emoticon", (textoviejo + ":$"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// From this index to 101 every code starts with "(" and ends with ")", so each of these
		// results ends in ") ".
		case 17:
			i.putExtra("emoticon", (textoviejo + "(k)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (kk) is (k) from index 17 with one more letter. The space appended after each code keeps
		// the two apart when several are picked in a row, as in "(k) (kk) ".
		case 18:
			i.putExtra("emoticon", (textoviejo + "(kk)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (enamorado) is eleven characters, so the old text grows by twelve.
		case 19:
			i.putExtra("emoticon", (textoviejo + "(enamorado)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// With "hola " this gives "hola (fiesta) ".
		case 20:
			i.putExtra("emoticon", (textoviejo + "(fiesta)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 21:
			i.putExtra("emoticon", (textoviejo + "(nervios)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// The question mark is appended as is, because no formatting step runs on the code.
		case 22:
			i.putExtra("emoticon", (textoviejo + "(?)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (jaja) and (jiji) at index 40 are different codes of equal length, six characters each.
		case 23:
			i.putExtra("emoticon", (textoviejo + "(jaja)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// With old text "ya " the result is "ya (zzz) ", nine characters in total.
		case 24:
			i.putExtra("emoticon", (textoviejo + "(zzz)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 25:
			i.putExtra("emoticon", (textoviejo + "(tonto)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 26:
			i.putExtra("emoticon", (textoviejo + "(miedo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 27:
			i.putExtra("emoticon", (textoviejo + "(hambre)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 28:
			i.putExtra("emoticon", (textoviejo + "(mudo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 29:
			i.putExtra("emoticon", (textoviejo + "(soldado)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (terrorista) is twelve characters, tied with (sarcastico) at index 50 as the longest
		// code, so the text grows by thirteen here.
		case 30:
			i.putExtra("emoticon", (textoviejo + "(terrorista)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 31:
			i.putExtra("emoticon", (textoviejo + "(baba)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 32:
			i.putExtra("emoticon", (textoviejo + "(baila)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 33:
			i.putExtra("emoticon", (textoviejo + "(bostezo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 34:
			i.putExtra("emoticon", (textoviejo + "(aplauso)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 35:
			// (arrogante) is eleven characters, the same length as (enamorado) at 19.
			i.putExtra("emoticon", (textoviejo + "(arrogante)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (cansado) is nine characters, so the text grows by ten.
		case 36:
			i.putExtra("emoticon", (textoviejo + "(cansado)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 37:
			i.putExtra("emoticon", (textoviejo + "(enfado)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 38:
			i.putExtra("emoticon", (textoviejo + "(ira)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 39:
			i.putExtra("emoticon", (textoviejo + "(presumida)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Same length as (jaja) at 23; with "je " the result is "je (jiji) ", ten characters.
		case 40:
			i.putExtra("emoticon", (textoviejo + "(jiji)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 41:
			i.putExtra("emoticon", (textoviejo + "(puag)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 42:
			i.putExtra("emoticon", (textoviejo + "(nerd)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 43:
			i.putExtra("emoticon", (textoviejo + "(pisado)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 44:
			i.putExtra("emoticon", (textoviejo + "(flash)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 45:
			i.putExtra("emoticon", (textoviejo + "(adios)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 46:
			i.putExtra("emoticon", (textoviejo + "(deseo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 47:
			i.putExtra("emoticon", (textoviejo + "(vampiro)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 48:
			i.putExtra("emoticon", (textoviejo + "(doctor)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 49:
			i.putExtra("emoticon", (textoviejo + "(llamar)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 50:
			// Same length as (terrorista) at index 30; with "hola " the result is "hola
			// (sarcastico) ", eighteen characters.
			i.putExtra("emoticon", (textoviejo + "(sarcastico)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 51:
			i.putExtra("emoticon", (textoviejo + "(mmm)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 52:
			i.putExtra("emoticon", (textoviejo + "(rezar)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 53:
			i.putExtra("emoticon", (textoviejo + "(juju)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 54:
			i.putExtra("emoticon", (textoviejo + "(fantasma)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 55:
			i.putExtra("emoticon", (textoviejo + "(calavera)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 56:
			i.putExtra("emoticon", (textoviejo + "(payaso)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 57:
			i.putExtra("emoticon", (textoviejo + "(caca)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// With "mi " the result is "mi (coche) ", eleven characters.
		case 58:
			i.putExtra("emoticon", (textoviejo + "(coche)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 59:
			i.putExtra("emoticon", (textoviejo + "(movil)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 60:
			i.putExtra("emoticon", (textoviejo + "(bien)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 61:
			i.putExtra("emoticon", (textoviejo + "(mal)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 62:
			i.putExtra("emoticon", (textoviejo + "(estrella)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 63:
			i.putExtra("emoticon", (textoviejo + "(alien)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 64:
			i.putExtra("emoticon", (textoviejo + "(bomba)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (f) is one of the three-character codes; with "a " the result is "a (f) ", six
		// characters.
		case 65:
			i.putExtra("emoticon", (textoviejo + "(f)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (fm) is (f) from index 65 with one more letter, the same pattern as (k) and (kk) at 17
		// and 18.
		case 66:
			i.putExtra("emoticon", (textoviejo + "(fm)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (l) and (lr) at 68 follow the same one-letter extension pattern.
		case 67:
			i.putExtra("emoticon", (textoviejo + "(l)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 68:
			i.putExtra("emoticon", (textoviejo + "(lr)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Indexes 69 to 79 hold (cabra) through (tortuga). Moving one of these codes to another
		// case changes only what the listener with that index inserts, not the code
		// EmoticonActivity's array holds at that index.
		case 69:
			i.putExtra("emoticon", (textoviejo + "(cabra)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 70:
			i.putExtra("emoticon", (textoviejo + "(cerdo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 71:
			i.putExtra("emoticon", (textoviejo + "(vaca)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 72:
			i.putExtra("emoticon", (textoviejo + "(oveja)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 73:
			i.putExtra("emoticon", (textoviejo + "(gato)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 74:
			i.putExtra("emoticon", (textoviejo + "(perro)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 75:
			i.putExtra("emoticon", (textoviejo + "(pollo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 76:
			i.putExtra("emoticon", (textoviejo + "(mono)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// Every code in this switch is plain ASCII with no accented letters, as (pinguino) here
		// shows.
		case 77:
			i.putExtra("emoticon", (textoviejo + "(pinguino)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 78:
			i.putExtra("emoticon", (textoviejo + "(caracol)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 79:
			i.putExtra("emoticon", (textoviejo + "(tortuga)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 80:
			i.putExtra("emoticon", (textoviejo + "(hombre)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 81:
			i.putExtra("emoticon", (textoviejo + "(mujer)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 82:
			i.putExtra("emoticon", (textoviejo + "(reloj)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 83:
			i.putExtra("emoticon", (textoviejo + "(regalo)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 84:
			i.putExtra("emoticon", (textoviejo + "(pildora)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 85:
			i.putExtra("emoticon", (textoviejo + "(idea)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 86:
			i.putExtra("emoticon", (textoviejo + "(futbol)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (m), (c) and (b) at 87 to 89 are single letters in parentheses, each adding four
		// characters with its space.
		case 87:
			i.putExtra("emoticon", (textoviejo + "(m)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 88:
			i.putExtra("emoticon", (textoviejo + "(c)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 89:
			i.putExtra("emoticon", (textoviejo + "(b)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (licor) and (trago) at 91 each add eight characters with the space.
		case 90:
			i.putExtra("emoticon", (textoviejo + "(licor)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 91:
			i.putExtra("emoticon", (textoviejo + "(trago)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 92:
			i.putExtra("emoticon", (textoviejo + "(pizza)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 93:
			i.putExtra("emoticon", (textoviejo + "(torta)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (ci) starts like (c) at index 88 but is a separate code one letter longer.
		case 94:
			i.putExtra("emoticon", (textoviejo + "(ci)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 95:
			i.putExtra("emoticon", (textoviejo + "(paraguas)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// (sol), (luna), (arcoiris), (nube), (lluvia) and (tormenta) fill indexes 96 to 101, the
		// last six handled indexes.
		case 96:
			i.putExtra("emoticon", (textoviejo + "(sol)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 97:
			i.putExtra("emoticon", (textoviejo + "(luna)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 98:
			i.putExtra("emoticon", (textoviejo + "(arcoiris)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		case 99:
			i.putExtra("emoticon", (textoviejo + "(nube)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// With "hola " this gives "hola (lluvia) ".
		case 100:
			i.putExtra("emoticon", (textoviejo + "(lluvia)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;
		// This is the highest handled index. A new code needs its own case with the next index,
		// 102, and the same three steps.
		case 101:
			// With "hola " this gives "hola (tormenta) "; no higher index produces any result.
			i.putExtra("emoticon", (textoviejo + "(tormenta)"+ " "));
			this.owner.activity.setResult(Activity.RESULT_OK, i);
			this.owner.activity.finish();
			break;

		}
	}
}
