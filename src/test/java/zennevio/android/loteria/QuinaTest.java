/*
 * Each test opens a fresh Loteria on the Quina screen through abre and keeps it in the loteria
 * field for filhos. filhos counts a layout's children, and an empty layout is how the screen
 * leaves a block out. Stepping to the previous draw switches from an accumulated draw, which has
 * an estimate and a collection total, to a draw with winners and neither of those.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Quina result (6916, the latest, and 6915 before it), and the rules that the result screens
 * share: winners' table or accumulated block, estimate and collection blocks left out when empty.
 */
@RunWith(RobolectricTestRunner.class)
public class QuinaTest {

	private Loteria loteria;

	private void abre() throws Exception {
		loteria = Tela.abre();
		Tela.toca(loteria, "btquina");
	}

	/**
	 * The id must name a ViewGroup on the current screen; a missing view or a view of another type
	 * fails with an exception.
	 */
	private int filhos(int id) {
		return ((ViewGroup) loteria.findViewById(id)).getChildCount();
	}

	@Test
	public void ultimoConcurso() throws Exception {
		abre();
		assertEquals("6916", ((TextView) loteria.findViewById(R.id.concurso_quina)).getText().toString());
		String bolas = "";
		for (int n = 1; n <= 5; n++)
			bolas += " " + ((TextView) loteria.findViewById(R.id.class.getField("bola" + n + "_quina").getInt(null))).getText();
		assertEquals(" 07 19 38 52 64", bolas);
		assertTrue(Tela.textos(loteria).contains("8.423,17"));
	}

	@Test
	public void ganhadoresDaTabelaOuAcumulado() throws Exception {
		abre();
		// The latest draw accumulated, so there are no winners' rows and the accumulated value is
		// shown.
		assertEquals(0, filhos(R.id.ganhadorlayout_quina));
		assertTrue(Tela.textos(loteria).containsAll(Arrays.asList("Acumulou!", "712.408,55")));
		Tela.toca(loteria, "previous_quina");
		// The previous draw had winners, so both the Acumulou! block and the accumulated-value
		// block are empty and their child counts add up to 0.
		assertEquals(0, filhos(R.id.acumulou_quina) + filhos(R.id.acumuladolayout_quina));
		assertFalse(Tela.textos(loteria).contains("Acumulou!"));
		assertTrue(Tela.textos(loteria).containsAll(Arrays.asList("CAMPINAS/SP", "SALVADOR/BA")));
		// Two rows in numganhador_quina match the two cities listed above.
		assertEquals(2, filhos(R.id.numganhador_quina));
	}

	@Test
	public void estimativaZeradaSai() throws Exception {
		abre();
		assertTrue(Tela.textos(loteria).contains("1.500.000,00"));
		Tela.toca(loteria, "previous_quina");
		// The previous draw's estimate is zero, so the estimate layout has no children.
		assertEquals(0, filhos(R.id.estimativalayout_quina));
		assertFalse(Tela.textos(loteria).contains("Estimativa de prêmio do próximo concurso:"));
	}

	@Test
	public void arrecadacaoAusenteSai() throws Exception {
		abre();
		assertTrue(Tela.textos(loteria).contains("21.734.562,00"));
		Tela.toca(loteria, "previous_quina");
		assertEquals(0, filhos(R.id.arrecadacaolayout_quina));
		assertFalse(Tela.textos(loteria).contains("Arrecadação total: R$ "));
	}
}
