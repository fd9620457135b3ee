/*
 * Opens Lotomania and checks the draw number, the twenty balls in ascending order, and a prize
 * value.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Lotomania result: the latest draw, 2851. */
@RunWith(RobolectricTestRunner.class)
public class LotomaniaTest {

	@Test
	public void ultimoConcurso() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btlotomania");
		assertEquals("2851", ((TextView) loteria.findViewById(R.id.concurso_lotomania)).getText().toString());
		String bolas = "";
		for (int n = 1; n <= 20; n++)
			bolas += " " + ((TextView) loteria.findViewById(R.id.class.getField("bola" + n + "_lotomania").getInt(null))).getText();
		assertEquals(" 03 08 11 17 24 29 31 36 40 47 52 58 63 66 71 79 84 88 93 97", bolas);
		assertTrue(Tela.textos(loteria).contains("5.342.617,90"));
	}
}
