/*
 * Checks the Loteca screen for the latest draw, 456, and the draw before it: a team and a prize
 * are shown, the middle column is coloured when a match is drawn, and the third prize band appears
 * only when a draw pays three bands.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotecaTest {

	@Test
	public void ultimoConcursoMostraJogosEPremio() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btloteca");
		List<String> textos = Tela.textos(loteria);
		assertTrue(textos.contains("456"));
		assertTrue(textos.contains("FLAMENGO/RJ"));
		assertTrue(textos.contains("1.428.716,45"));
	}

	/** Jogo 1 do 456 terminou 2 x 1, o jogo 2 empatou em 1 x 1: a coluna do meio pinta o empate. */
	@Test
	public void colunaDoMeioComparaOsGols() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btloteca");
		// Loteca's match rows use ids named after duplasena; the test compares the third column of
		// matches 1 and 2.
		TextView vitoria = (TextView) loteria.findViewById(R.id.jogo_1_3_duplasena);
		TextView empate = (TextView) loteria.findViewById(R.id.jogo_2_3_duplasena);
		assertEquals(loteria.getColor(R.color.Branco), vitoria.getCurrentTextColor());
		assertEquals(loteria.getColor(R.color.Cinza_claro), empate.getCurrentTextColor());
	}

	/** O 456 paga duas faixas e esconde a de 12 acertos; o 455 paga três. */
	@Test
	public void terceiraFaixaSoComTresPremios() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btloteca");
		assertFalse(Tela.textos(loteria).contains("12 acertos"));
		// previous_loteca fetches the draw one below, so the screen is rebuilt from the page of
		// draw 455.
		Tela.toca(loteria, "previous_loteca");
		List<String> textos = Tela.textos(loteria);
		assertTrue(textos.contains("12 acertos"));
		assertTrue(textos.contains("98,75"));
	}
}
