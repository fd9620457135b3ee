/*
 * Tela builds the menu that Loteria inflates for the current screen and selects the item by id.
 * That is the main menu when no game is shown and the games' menu otherwise, so an item that
 * belongs to the other menu cannot be reached.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import caixa.CaixaSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options menus: open a draw by its number, back, about and exit. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	@Test
	public void pesquisarOpensTheTypedDrawOfTheGameOnScreen() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		Tela.toca(loteria, "pesquisar");
		Tela.toca(loteria, "Jogo=1450");
		Tela.toca(loteria, "btok");
		// A number that parses dismisses the dialog and fetches that draw, so no dialog remains
		// and 1450 is shown.
		assertEquals(null, Tela.dialogo());
		assertEquals("1450", Tela.texto(loteria, R.id.concurso_megasena));
	}

	@Test
	public void pesquisarWithAnEmptyNumberStaysOpenAndFetchesNothing() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		Tela.toca(loteria, "pesquisar");
		// An empty field makes Integer.parseInt throw. pesquisar catches the exception before the
		// fetch and before the dismiss, so the same dialog stays on top.
		Dialog pesquisar = Tela.dialogo();
		// with the site down, a fetch would end in the "fora do ar" dialog
		CaixaSite.stop();
		try {
			Tela.toca(loteria, "btok");
		} finally {
			CaixaSite.start();
		}
		assertSame(pesquisar, Tela.dialogo());
		Tela.toca(loteria, "btback");
		// btback closes the dialog, and the screen still shows 1451, the draw opened first.
		assertEquals("1451", Tela.texto(loteria, R.id.concurso_megasena));
	}

	@Test
	public void eachScreenHasItsMenuAndBackReturnsToTheMainScreen() throws Exception {
		Loteria loteria = Tela.abre();
		// pesquisar exists only in the games' menu and about only in the main menu, so Tela.toca
		// finds neither a view nor an item and throws.
		assertThrows(IllegalArgumentException.class, () -> Tela.toca(loteria, "pesquisar"));
		Tela.toca(loteria, "btmegasena");
		assertThrows(IllegalArgumentException.class, () -> Tela.toca(loteria, "about"));
		Tela.toca(loteria, "back");
		assertNotNull(loteria.findViewById(R.id.btmegasena));
	}

	@Test
	public void aboutSaysWhatTheAppDoesAndExitFinishes() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "about");
		assertTrue(Tela.textos(loteria).get(Tela.textos(loteria).size() - 1).startsWith("Resultados das loterias da Caixa"));
		Tela.dialogo().dismiss();
		Tela.toca(loteria, "exit");
		// exit calls finish, which marks the activity as finishing.
		assertTrue(loteria.isFinishing());
	}
}
