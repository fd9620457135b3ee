/*
 * Drives the number generator through Tela, either from the main screen in Gerador mode or from a
 * game's menu, and reads the results from gen_result_resultpanel, where each row holds one
 * result's balls. Screen tests type filter values and tap buttons by id or by text. Two tests call
 * Generator.pickNumber directly. The jogos helper splits the balls shown into results, checks
 * their count and that their numbers are distinct, and returns each result sorted, so a test can
 * check its first and last numbers against the range.
 */
package zennevio.android.loteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The number generator, reached from the main screen in Gerador mode or from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GeradorTest {

	@Test
	public void drawsFiveResultsOfDistinctNumbersInTheGamesRange() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btmegasena");
		Tela.toca(loteria, "gerador");
		Tela.toca(loteria, "generator_nofilter");
		// Each result comes back sorted, so its first and sixth numbers bound it within 1 to 60.
		for (List<Integer> jogo : jogos(loteria, 6, 5))
			assertTrue(jogo.toString(), jogo.get(0) >= 1 && jogo.get(5) <= 60);

		Tela.toca(loteria, "back");
		Tela.toca(loteria, "btgerador");
		// In Gerador mode a game button opens the generator directly, without the menu step used
		// for Mega-Sena above.
		Tela.toca(loteria, "btlotomania");
		Tela.toca(loteria, "generator_nofilter");
		List<Integer> todos = new ArrayList<>();
		for (List<Integer> jogo : jogos(loteria, 50, 5))
			todos.addAll(jogo);
		assertTrue(todos.stream().allMatch(n -> n >= 0 && n <= 99));
		// This passes only if some number falls outside 1..60, so the draw cannot have used
		// Mega-Sena's range.
		assertTrue(todos.contains(0) || todos.contains(99) || todos.stream().anyMatch(n -> n > 60));
	}

	@Test
	public void everyFilteredResultKeepsTheFilters() throws Exception {
		Loteria loteria = geradorMegasena();
		// Each filter is typed as a NAME=TEXT step: at most one step between consecutive numbers
		// in a run, two numbers per decade, two odd numbers, and a sum from 100 to 150.
		Tela.toca(loteria, "generator_maxsequence=1");
		Tela.toca(loteria, "generator_maxsamedec=2");
		Tela.toca(loteria, "generator_maxodd=2");
		Tela.toca(loteria, "generator_maxsum=150");
		Tela.toca(loteria, "generator_minsum=100");
		Tela.toca(loteria, "generator_withfilter");
		for (List<Integer> jogo : jogos(loteria, 6, 5)) {
			int soma = 0, impares = 0, seguidos = 0, maisSeguidos = 0;
			// Decades are counted by n / 10: index 0 holds 1..9 and index 6 holds only 60.
			int[] dezenas = new int[7];
			for (int i = 0; i < 6; i++) {
				int n = jogo.get(i);
				soma += n;
				impares += n % 2;
				dezenas[n / 10]++;
				// seguidos counts a run of numbers that each sit one above the previous one, so
				// 11, 12, 13 reaches 2, while 11, 12 reaches 1; any gap resets it to 0.
				seguidos = i > 0 && jogo.get(i - 1) == n - 1 ? seguidos + 1 : 0;
				maisSeguidos = Math.max(maisSeguidos, seguidos);
			}
			String s = jogo.toString();
			assertTrue(s, soma <= 150 && soma >= 100);
			assertTrue(s, impares <= 2);
			assertTrue(s, maisSeguidos <= 1);
			for (int d : dezenas)
				assertTrue(s, d <= 2);
		}
	}

	@Test
	public void removedNumbersAreListedAndNeverDrawn() throws Exception {
		Loteria loteria = geradorMegasena();
		// generator_showNumber opens the number picker, each number is tapped by its button text
		// to mark it removed, and OK closes the picker.
		Tela.toca(loteria, "generator_showNumber");
		for (int n = 1; n <= 30; n++)
			Tela.toca(loteria, Integer.toString(n));
		Tela.toca(loteria, "OK");
		assertTrue(Tela.texto(loteria, R.id.generator_removednumber).endsWith("removido(s): 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, "
				+ "11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30"));
		Tela.toca(loteria, "generator_withfilter");
		for (List<Integer> jogo : jogos(loteria, 6, 5))
			assertTrue(jogo.toString(), jogo.get(0) > 30);
	}

	@Test
	public void gerarNovamenteAddsFiveMoreResults() throws Exception {
		Loteria loteria = geradorMegasena();
		Tela.toca(loteria, "generator_nofilter");
		// gen_result_moreResults adds to the panel instead of replacing it, so jogos must find ten
		// results of six numbers each.
		Tela.toca(loteria, "gen_result_moreResults");
		assertEquals(10, jogos(loteria, 6, 10).size());
	}

	@Test
	public void aMaxSumBelowTheSmallestTotalEndsInTheTimeoutDialog() throws Exception {
		Loteria loteria = geradorMegasena();
		// Six distinct numbers from 1 to 60 sum to at least 1+2+3+4+5+6 = 21, so a maximum of 20
		// admits no result and the generator ends in its Timeout dialog.
		Tela.toca(loteria, "generator_maxsum=20");
		Tela.toca(loteria, "generator_withfilter");
		assertTrue(Tela.textos(loteria).contains("Timeout"));
		Tela.toca(loteria, "OK");
		assertFalse(Tela.dialogo() != null);
	}

	@Test
	public void drawsInARowWithinAMillisecondDiffer() throws Exception {
		Generator gerador = geradorDaMegasena();
		ArrayList<Integer> todos = new ArrayList<>();
		for (int n = 1; n <= 60; n++)
			todos.add(n);
		Set<List<Integer>> sorteios = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			// All five filter slots are -1, which leaves every filter off; the next test sets the
			// third slot to 0 to allow no odd number.
			int[] sorteio = gerador.pickNumber(todos, 6, new int[] { -1, -1, -1, -1, -1 });
			sorteios.add(Arrays.stream(sorteio).boxed().collect(Collectors.toList()));
		}
		// The set drops repeats, so twenty entries means that twenty draws made in a tight loop
		// all differ.
		assertEquals(20, sorteios.size());
	}

	@Test
	public void aFilterThatRejectsEveryCandidateLeftEndsTheDrawWithNoResult() throws Exception {
		Generator gerador = geradorDaMegasena();
		ArrayList<Integer> impares = new ArrayList<>();
		for (int n = 1; n <= 60; n += 2)
			impares.add(n);
		// no odd number allowed, and only odd numbers left
		FutureTask<int[]> sorteio = new FutureTask<>(() -> gerador.pickNumber(impares, 6, new int[] { -1, -1, 0, -1, -1 }));
		Thread t = new Thread(sorteio);
		t.setDaemon(true);
		t.start();
		// A null result means the draw stopped once every remaining candidate was rejected.
		assertNull(sorteio.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void federalHasNoGenerator() throws Exception {
		Loteria loteria = Tela.abre();
		Tela.toca(loteria, "btgerador");
		Tela.toca(loteria, "btfederal");
		// Tela.topo reads the text from the dialog's window, because the dialog is on top.
		assertEquals("Este jogo não possui gerador de números.", ((TextView) Tela.topo(loteria).findViewById(R.id.textNoGenerator)).getText().toString());
		Tela.toca(loteria, "btok");
		assertFalse(Tela.dialogo() != null);
	}

	/** The generator that Megasena.MostraGerador makes. */
	private static Generator geradorDaMegasena() throws Exception {
		return new Generator(Tela.abre(), 1, 60, 6, 0, 0, 0, R.color.Branco, R.color.cor_megasena,
				R.drawable.bola_clara, R.drawable.bola_escura, -1, R.color.Branco, R.color.Vermelho, -1, "", "");
	}

	private static Loteria geradorMegasena() throws Exception {
		Loteria loteria = Tela.abre();
		// Gerador mode is set first, so the game button opens the generator instead of fetching a
		// draw.
		Tela.toca(loteria, "btgerador");
		Tela.toca(loteria, "btmegasena");
		return loteria;
	}

	/** The results shown, each sorted, checking that there are so many of so many distinct numbers. */
	private static List<List<Integer>> jogos(Loteria loteria, int numeros, int quantos) {
		List<Integer> bolas = new ArrayList<>();
		ViewGroup painel = loteria.findViewById(R.id.gen_result_resultpanel);
		// Each child of the panel is a row of one result's balls, and all balls are read in order
		// into one flat list.
		for (int i = 0; i < painel.getChildCount(); i++)
			for (int j = 0; j < ((ViewGroup) painel.getChildAt(i)).getChildCount(); j++) {
				View bola = ((ViewGroup) painel.getChildAt(i)).getChildAt(j);
				bolas.add(Integer.parseInt(((TextView) bola).getText().toString()));
			}
		// The flat list must hold numeros times quantos balls before it is cut, for example 30 for
		// five Mega-Sena results.
		assertEquals(numeros * quantos, bolas.size());
		List<List<Integer>> jogos = new ArrayList<>();
		for (int k = 0; k < quantos; k++) {
			List<Integer> jogo = bolas.subList(k * numeros, (k + 1) * numeros);
			// A TreeSet drops repeats, so its size equals numeros only when the result's numbers
			// are distinct; the copy that is kept is sorted in ascending order.
			assertEquals(jogo.toString(), numeros, new TreeSet<>(jogo).size());
			jogos.add(new ArrayList<>(new TreeSet<>(jogo)));
		}
		return jogos;
	}
}
