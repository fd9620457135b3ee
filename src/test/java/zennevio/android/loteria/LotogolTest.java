/*
 * Checks the Lotogol screen for draw 1121: the teams, a match date, and the winners and prize of
 * the fourth band. It also checks that an accumulated draw empties the winners' layout, and that
 * score cells are coloured. Colours are sampled by drawing each view into a bitmap.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotogolTest {

	@Test
	public void ultimoConcursoMostraJogosEPremios() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btlotogol");
		assertEquals("1121", Tela.texto(loteria, R.id.concurso_lotogol));
		assertEquals("VASCO/RJ", Tela.texto(loteria, R.id.time_1_1_lotogol));
		assertEquals("BAHIA/BA", Tela.texto(loteria, R.id.time_1_2_lotogol));
		assertEquals("CORINTHIANS/SP", Tela.texto(loteria, R.id.time_5_2_lotogol));
		assertEquals("Dom 13/12/2026", Tela.texto(loteria, R.id.data_5_lotogol));
		assertEquals("2.154", Tela.texto(loteria, R.id.ganhador4_lotogol));
		assertEquals("42,50", Tela.texto(loteria, R.id.valor4_lotogol));
	}

	@Test
	public void acumulouTiraOsGanhadores() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btlotogol");
		// The latest draw accumulated, so the winners' layout has no children and Acumulou! is
		// shown; the previous draw lists a winner's city instead.
		assertEquals(0, ((ViewGroup) loteria.findViewById(R.id.ganhadorlayout_lotogol)).getChildCount());
		assertTrue(Tela.textos(loteria).contains("Acumulou!"));
		Tela.toca(loteria, "previous_lotogol");
		assertTrue(Tela.textos(loteria).contains("RECIFE/PE"));
		assertFalse(Tela.textos(loteria).contains("Acumulou!"));
	}

	@Test
	public void placarFundoAzulNaCorDoLotogol() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btlotogol");
		// jogo 4: CRUZEIRO/MG 0 x 3 INTERNACIONAL/RS
		assertEquals(loteria.getColor(R.color.cor_lotogol), cor(loteria.findViewById(R.id.placar_4_2_4_lotogol)));
		assertEquals(Color.WHITE, cor(loteria.findViewById(R.id.placar_4_2_3_lotogol)));
	}

	private static int cor(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Pixel (1, 1) lies just inside the view's edge. The view must already be laid out with a
		// nonzero size, or createBitmap fails.
		return bitmap.getPixel(1, 1);
	}
}
