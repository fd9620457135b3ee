/*
 * Checks that the Federal button shows draw 6016 with its date and with the first and fifth prize
 * tickets and their values.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FederalTest {

	@Test
	public void ultimoConcursoMostraBilhetesEPremios() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btfederal");
		assertEquals("6016", Tela.texto(loteria, R.id.concurso_federal));
		assertEquals("12/12/2026", Tela.texto(loteria, R.id.data_federal));
		// Ticket numbers keep their leading zero, so they are compared as text.
		assertEquals("04716", Tela.texto(loteria, R.id.ganhador1_federal));
		assertEquals("500.000,00", Tela.texto(loteria, R.id.valor1_federal));
		assertEquals("39127", Tela.texto(loteria, R.id.ganhador5_federal));
		assertEquals("18.329,00", Tela.texto(loteria, R.id.valor5_federal));
	}
}
