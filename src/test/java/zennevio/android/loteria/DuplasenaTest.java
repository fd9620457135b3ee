/*
 * Checks that tapping the Dupla Sena button shows the latest draw, 2952, with both drawings of six
 * balls and prize values from each drawing's table.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuplasenaTest {

	@Test
	public void ultimoConcursoMostraOsDoisSorteiosEPremios() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btduplasena");
		assertTrue(Tela.textos(loteria).contains("2952"));
		// Ball ids of the first drawing come before those of the second, and each text gets a
		// trailing space, so the expected string ends in a space.
		int[] bolas = { R.id.bola_1_1_duplasena, R.id.bola_1_2_duplasena, R.id.bola_1_3_duplasena,
				R.id.bola_1_4_duplasena, R.id.bola_1_5_duplasena, R.id.bola_1_6_duplasena,
				R.id.bola_2_1_duplasena, R.id.bola_2_2_duplasena, R.id.bola_2_3_duplasena,
				R.id.bola_2_4_duplasena, R.id.bola_2_5_duplasena, R.id.bola_2_6_duplasena };
		StringBuilder sorteados = new StringBuilder();
		for (int id : bolas)
			sorteados.append(Tela.texto(loteria, id)).append(' ');
		assertEquals("07 11 23 30 36 48 05 14 26 29 41 50 ", sorteados.toString());
		assertEquals("612.405,33", Tela.texto(loteria, R.id.valor_2_6_duplasena));
		assertEquals("67,10", Tela.texto(loteria, R.id.valor_1_4_duplasena));
	}
}
