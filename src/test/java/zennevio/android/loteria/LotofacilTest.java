/*
 * Opens Lotofácil from the main screen and checks the draw number, the fifteen balls in order, a
 * prize value and the draw date.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Lotofácil result: the latest draw, 3571. */
@RunWith(RobolectricTestRunner.class)
public class LotofacilTest {

	@Test
	public void ultimoConcurso() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btlotofacil");
		assertEquals("3571", ((TextView) loteria.findViewById(R.id.concurso_lotofacil)).getText().toString());
		String bolas = "";
		for (int n = 1; n <= 15; n++)
			bolas += " " + ((TextView) loteria.findViewById(R.id.class.getField("bola" + n + "_lotofacil").getInt(null))).getText();
		assertEquals(" 01 02 04 05 07 09 10 12 13 16 18 20 22 23 25", bolas);
		List<String> textos = Tela.textos(loteria);
		assertTrue(textos.contains("1.642,18"));
		assertTrue(textos.contains("14/12/2026"));
	}
}
