package zennevio.android.loteria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import caixa.CaixaSite;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Uses Loteria as a person would, for the tests and the start: opens it with the Caixa site's
 * stand-in serving, plays a step, and waits for the threads that the step started.
 */
class Tela {

	static Loteria abre() throws Exception {
		CaixaSite.start();
		final Loteria[] loteria = new Loteria[1];
		passo(() -> loteria[0] = Robolectric.buildActivity(Loteria.class).setup().get());
		return loteria[0];
	}

	/** Runs the action, waits for the threads it started, then runs the main looper. */
	static void passo(Runnable acao) throws InterruptedException {
		// Threads that already exist are not waited for. Only the ones that the action starts are
		// joined.
		Set<Thread> antes = Thread.getAllStackTraces().keySet();
		acao.run();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!antes.contains(t) && !t.isDaemon())
				t.join(20000);
		// Runs what the joined threads posted with runOnUiThread, such as Jogo.update.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One step: an R.id name (clicks that view in the open dialog or on the screen, else selects
	 * that item of the options menu that Loteria builds), NAME=TEXT (types TEXT into that
	 * EditText, or selects the item TEXT of that Spinner), or the text of a button.
	 */
	static void toca(Loteria loteria, String passo) throws Exception {
		// The limit of 2 keeps any '=' inside TEXT.
		String[] partes = passo.split("=", 2);
		Integer id = null;
		try {
			// A name that is not in R.id leaves id null, and the step is then taken as a button's
			// text.
			id = R.id.class.getField(partes[0]).getInt(null);
		} catch (NoSuchFieldException e) {
			// not an id: the text of a button
		}
		if (partes.length == 2) {
			// With "=", NAME must be an R.id name, since a null id fails when it is unboxed to
			// int.
			View campo = topo(loteria).findViewById(id);
			if (campo instanceof Spinner) {
				Spinner lista = (Spinner) campo;
				for (int i = 0; i < lista.getCount(); i++)
					if (lista.getItemAtPosition(i).toString().equals(partes[1])) {
						int posicao = i;
						// The selection runs inside passo because its listener may start work on
						// other threads.
						passo(() -> lista.setSelection(posicao));
					}
			} else
				((EditText) campo).setText(partes[1]);
			return;
		}
		View view = id != null ? topo(loteria).findViewById(id) : comTexto(topo(loteria), passo);
		// The screen is searched only when no dialog is open, so a view under a dialog is never
		// tapped.
		if (view == null && id != null && dialogo() == null)
			view = loteria.findViewById(id);
		if (view != null) {
			// a view turned off (not clickable) takes no touch
			View alvo = view;
			if (alvo.isClickable())
				passo(() -> alvo.performClick());
			return;
		}
		if (id == null)
			throw new IllegalArgumentException("no button says " + passo);
		// The menu is built afresh from the current jogo_atual, so an item of the other menu is
		// not found and the step throws.
		Menu menu = new PopupMenu(loteria, loteria.getWindow().getDecorView()).getMenu();
		loteria.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		if (item == null)
			throw new IllegalArgumentException("no view nor menu item " + passo);
		passo(() -> loteria.onOptionsItemSelected(item));
	}

	static String texto(Loteria loteria, int id) {
		return ((TextView) loteria.findViewById(id)).getText().toString();
	}

	/** The dialog on top, or null. */
	static Dialog dialogo() {
		Dialog topo = null;
		// The last shown dialog that is still showing counts as the one on top.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing())
				topo = d;
		return topo;
	}

	/** The window on top: the open dialog's, else the screen's. */
	static View topo(Loteria loteria) {
		Dialog d = dialogo();
		return (d != null ? d.getWindow() : loteria.getWindow()).getDecorView();
	}

	/** The texts shown in the window on top. */
	static List<String> textos(Loteria loteria) {
		List<String> textos = new ArrayList<>();
		junta(topo(loteria), textos);
		return textos;
	}

	private static void junta(View view, List<String> textos) {
		// A view that is not shown hides its whole subtree.
		if (!view.isShown())
			return;
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			textos.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				junta(((ViewGroup) view).getChildAt(i), textos);
	}

	private static View comTexto(View view, String texto) {
		// Returns the first match in depth-first order, among views that are shown.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(texto))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View achou = comTexto(((ViewGroup) view).getChildAt(i), texto);
				if (achou != null)
					return achou;
			}
		return null;
	}
}
