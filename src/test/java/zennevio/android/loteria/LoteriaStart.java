package zennevio.android.loteria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs Loteria under Robolectric with the Caixa site's stand-in serving, then plays
 * the steps given as -Dtaps=a,b,c (see Tela.toca). After the start and after each step it prints
 * the texts shown and saves the screen as target/screens/N.png. Not named *Test, so `mvn test`
 * leaves it out: `mvn -q test -Dtest=LoteriaStart -Dtaps=btmegasena,previous_megasena`.
 */
@RunWith(RobolectricTestRunner.class)
public class LoteriaStart {

	@Test
	public void start() throws Exception {
		Loteria loteria = Tela.abre();
		mostra(loteria, 0, "start");
		int n = 1;
		// An absent property gives [""], and the isEmpty check skips it.
		for (String passo : System.getProperty("taps", "").split(","))
			if (!passo.isEmpty()) {
				Tela.toca(loteria, passo);
				mostra(loteria, n++, passo);
			}
	}

	private static void mostra(Loteria loteria, int n, String passo) throws Exception {
		// This notes when a step such as exit has finished the activity.
		System.out.println("== " + n + ": " + passo + (loteria.isFinishing() ? " (Loteria finished)" : ""));
		for (String texto : Tela.textos(loteria))
			System.out.println("   " + texto);
		View tela = Tela.topo(loteria);
		// The window has not been laid out yet. Bitmap.createBitmap rejects a width of zero.
		if (tela.getWidth() == 0)
			return;
		Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
		tela.draw(new Canvas(bitmap));
		// The ARGB pixels are copied row by row into a BufferedImage so that ImageIO can write the
		// PNG.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BufferedImage imagem = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
		imagem.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
		File arquivo = new File("target/screens/" + n + ".png");
		// Creates target/screens on the first save.
		arquivo.getParentFile().mkdirs();
		ImageIO.write(imagem, "png", arquivo);
	}
}
