/*
 * Robolectric tests that open the Loteria screen through Tela, tap the Timemania button and check
 * the draw it shows: number, balls, heart team and prize values, then how the arrows move between
 * draws.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimemaniaTest {

	@Test
	public void ultimoConcursoMostraNumerosTimeEPremios() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "bttimemania");
		List<String> textos = Tela.textos(loteria);
		// Only checks that "2469" appears in some text on the screen, not which view holds it.
		assertTrue(textos.contains("2469"));
		int[] bolas = { R.id.bola1_timemania, R.id.bola2_timemania, R.id.bola3_timemania, R.id.bola4_timemania,
				R.id.bola5_timemania, R.id.bola6_timemania, R.id.bola7_timemania };
		StringBuilder sorteados = new StringBuilder();
		// Reads the seven ball views in order, each followed by a space, so the expected string
		// ends with a trailing space.
		for (int id : bolas)
			sorteados.append(Tela.texto(loteria, id)).append(' ');
		assertEquals("09 14 22 36 47 68 73 ", sorteados.toString());
		assertEquals("CORINTHIANS/SP", Tela.texto(loteria, R.id.time_coracao_timemania));
		assertEquals("7.406", Tela.texto(loteria, R.id.ganhador_coracao_timemania));
		assertEquals("7,50", Tela.texto(loteria, R.id.valor_coracao_timemania));
		assertEquals("24.811,06", Tela.texto(loteria, R.id.valor6_timemania));
	}

	/** Sem link, o campo do próximo concurso traz só o nome da imagem do botão: a seta apaga. */
	@Test
	public void ultimoConcursoSoVoltaParaOAnterior() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "bttimemania");
		assertFalse(loteria.findViewById(R.id.next_timemania).isClickable());
		Tela.toca(loteria, "previous_timemania");
		// Going back one from 2469 must load 2468, and the next arrow then becomes clickable
		// again.
		assertEquals("2468", Tela.texto(loteria, R.id.concurso_timemania));
		assertTrue(loteria.findViewById(R.id.next_timemania).isClickable());
	}
}
