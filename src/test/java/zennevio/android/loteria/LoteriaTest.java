/*
 * Tests the start screen's moving background and the Mega-Sena screen: the latest draw, stepping
 * between draws 1450 and 1451, and the error dialog shown for a missing draw, a stopped CaixaSite
 * server and pages cut short. Each test opens a fresh Loteria through Tela.abre, which starts the
 * server. Each step waits for the fetch thread and then runs the main looper, so the screen is
 * filled before anything is checked.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import caixa.CaixaSite;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the main screen and the Mega-Sena result, with the Caixa site's stand-in serving. */
@RunWith(RobolectricTestRunner.class)
public class LoteriaTest {

	@Test
	public void startsOnTheMainScreenWithAMovingBackground() throws Exception {
		Loteria loteria = Tela.abre();
		assertTrue(Tela.textos(loteria).containsAll(List.of("Mega-Sena", "Quina", "Lotofácil", "Lotomania",
				"Dupla Sena", "Timemania", "Loteca", "Lotogol", "Federal")));
		View fundo = loteria.findViewById(R.id.main_background);
		// The test reads one pixel of the current background frame, then lets 40 ms of looper time
		// pass; a changed pixel shows that the frames advance.
		int antes = ((BitmapDrawable) fundo.getBackground()).getBitmap().getPixel(0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertNotEquals(antes, ((BitmapDrawable) fundo.getBackground()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void showsTheLatestMegasenaDraw() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		assertEquals("1451", Tela.texto(loteria, R.id.concurso_megasena));
		assertEquals("14/12/2026", Tela.texto(loteria, R.id.data_megasena));
		assertEquals("04 11 23 35 42 58", Tela.texto(loteria, R.id.bola1_megasena) + " " + Tela.texto(loteria, R.id.bola2_megasena) + " "
				+ Tela.texto(loteria, R.id.bola3_megasena) + " " + Tela.texto(loteria, R.id.bola4_megasena) + " "
				+ Tela.texto(loteria, R.id.bola5_megasena) + " " + Tela.texto(loteria, R.id.bola6_megasena));
		assertEquals("41.237,52", Tela.texto(loteria, R.id.valor5_megasena));
		assertTrue(Tela.textos(loteria).contains("Acumulou!"));
	}

	@Test
	public void stepsToThePreviousAndNextDrawWithEachArrowOffAtItsEnd() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		// The latest draw has no next draw, so its arrow is not clickable, and Tela.toca would
		// skip a tap on it.
		assertFalse(loteria.findViewById(R.id.next_megasena).isClickable());
		Tela.toca(loteria, "previous_megasena");
		assertEquals("1450", Tela.texto(loteria, R.id.concurso_megasena));
		assertTrue(Tela.textos(loteria).containsAll(List.of("SAO PAULO/SP", "RECIFE/PE",
				"Sorteio realizado no Caminhão da Sorte, em São Paulo.")));
		// After stepping back to 1450 the previous arrow is off as well, so 1450 is the lowest
		// draw reachable here.
		assertFalse(loteria.findViewById(R.id.previous_megasena).isClickable());
		Tela.toca(loteria, "next_megasena");
		assertEquals("1451", Tela.texto(loteria, R.id.concurso_megasena));
	}

	@Test
	public void aDrawTheSiteLacksAndASiteThatIsDownShowFora_do_arAndOkReturnsToTheMainScreen() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		Tela.toca(loteria, "pesquisar");
		// Jogo is the search dialog's EditText, and 9999 is a draw number with no page.
		Tela.toca(loteria, "Jogo=9999");
		Tela.toca(loteria, "btok");
		assertTrue(Tela.textos(loteria).contains("Site da Caixa fora do ar. Tente novamente mais tarde!"));
		Tela.toca(loteria, "OK");
		assertNull(Tela.dialogo());
		assertNotNull(loteria.findViewById(R.id.btmegasena));

		// With the server stopped the fetch fails outright; the finally block restarts the server
		// so later tests still find it serving.
		CaixaSite.stop();
		try {
			Tela.toca(loteria, "btmegasena");
			assertTrue(Tela.textos(loteria).contains("Site da Caixa fora do ar. Tente novamente mais tarde!"));
			Tela.toca(loteria, "OK");
			assertNotNull(loteria.findViewById(R.id.btmegasena));
		} finally {
			CaixaSite.start();
		}
	}

	@Test
	public void aPageCutShortShowsFora_do_arInsteadOfCrashing() throws Exception {
		Loteria loteria = Tela.abre();
		Jogo[] jogos = { new Megasena(loteria), new Quina(loteria), new Lotomania(loteria), new Duplasena(loteria),
				new Timemania(loteria), new Lotogol(loteria), new Federal(loteria) };
		// lidos holds how many '|' fields each game's screen reads. Copying lidos - 1 fields and
		// overwriting the last one with the end marker leaves the page two fields short. For
		// Megasena, 24 fields are read and 23 are kept; the 23rd becomes the marker, so fields 23
		// and 24 are missing.
		int[] lidos = { 24, 21, 71, 29, 30, 16, 18 }; // the fields that each screen reads
		for (int i = 0; i < jogos.length; i++) {
			// the page cut before the last two fields read, ended as acessa_pagina ends it
			String[] curto = Arrays.copyOf(jogos[i].getData(-1).split("\\|"), lidos[i] - 1);
			curto[curto.length - 1] = "***FINISHED***";
			Jogo jogo = jogos[i];
			// update runs directly, without a fetch, and passo then idles the main looper so that
			// any dialog it posts is shown.
			Tela.passo(() -> jogo.update(curto));
			assertTrue(jogo.toString(), Tela.textos(loteria).contains("Site da Caixa fora do ar. Tente novamente mais tarde!"));
			// OK dismisses the error dialog before the next game is tried.
			Tela.toca(loteria, "OK");
		}
	}
}
