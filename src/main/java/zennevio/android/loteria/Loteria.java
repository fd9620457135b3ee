package zennevio.android.loteria;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's activity: the main screen with the game buttons over the animated background, the
 * options menus, and the fetch of a draw's page that each Jogo then shows.
 */
public class Loteria extends Activity {

	/**
	 * Set to the game on screen before its fetch or its generator opens, so that
	 * onCreateOptionsMenu picks menu_jogos and the gerador and pesquisar items have a game to act
	 * on.
	 */
	Jogo jogo_atual = null;	// jogo na tela; null na tela principal
	/**
	 * Only the two mode buttons change this, and mainScreen does not reset it, so the chosen mode
	 * holds across returns to the main screen.
	 */
	boolean gerador = false;	// true: os botoes dos jogos abrem o gerador
	AnimationContainer.FramesSequenceAnimation animacao = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainScreen();
	}

	/**
	 * Mostra a tela principal, com a animacao de fundo e os botoes dos jogos.
	 */
	public void mainScreen() {
		// Cleared and followed by invalidateOptionsMenu so that the menu is rebuilt as menu_main
		// for the main screen.
		jogo_atual = null;
		invalidateOptionsMenu();
		setContentView(R.layout.main);

		// Stops the animation of the layout being replaced before starting one on the new
		// main_background.
		if (animacao != null)
			animacao.stop();
		animacao = AnimationContainer.getInstance().createSplashAnim((LinearLayout) findViewById(R.id.main_background));
		animacao.start();

		((CompoundButton) findViewById(gerador ? R.id.btgerador : R.id.btresultados)).setChecked(true);
		findViewById(R.id.btresultados).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gerador = false;
			}
		});
		findViewById(R.id.btgerador).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gerador = true;
			}
		});

		// Each visit to the main screen makes new Jogo objects, and the listeners hold these.
		botaoJogo(R.id.btmegasena, new Megasena(this));
		botaoJogo(R.id.btquina, new Quina(this));
		botaoJogo(R.id.btlotofacil, new Lotofacil(this));
		botaoJogo(R.id.btlotomania, new Lotomania(this));
		botaoJogo(R.id.btduplasena, new Duplasena(this));
		botaoJogo(R.id.bttimemania, new Timemania(this));
		botaoJogo(R.id.btloteca, new Loteca(this));
		botaoJogo(R.id.btlotogol, new Lotogol(this));
		botaoJogo(R.id.btfederal, new Federal(this));
	}

	private void botaoJogo(int id, final Jogo jogo) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (gerador) {
					// The game is set here too, before the generator shows, so the game's menu is
					// offered over the generator.
					jogo_atual = jogo;
					invalidateOptionsMenu();
					jogo.MostraGerador();
				} else
					acessa_pagina(jogo, -1);
			}
		});
	}

	/**
	 * Busca a pagina do concurso (-1: o ultimo) fora da thread da tela e a entrega ao jogo,
	 * separada em campos por '|' e terminada por "***FINISHED***".
	 */
	public void acessa_pagina(final Jogo jogo, final int concurso) {
		// Set before the fetch starts, so the game's menu is offered while the page is still
		// loading.
		jogo_atual = jogo;
		invalidateOptionsMenu();
		new Thread(new Runnable() {
			public void run() {
				// getData runs on this worker thread so the UI thread is not held during the read,
				// and update is posted back because it changes views.
				String pagina = jogo.getData(concurso);
				// The marker always ends the array, and split drops no fields because the string
				// never ends in '|'. "a|b" gives [a, b, ***FINISHED***], "" gives ["",
				// ***FINISHED***], and null gives [***FINISHED***].
				final String campos[] = (pagina == null ? "" : pagina + "|").concat("***FINISHED***").split("\\|");
				runOnUiThread(new Runnable() {
					public void run() {
						jogo.update(campos);
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(jogo_atual == null ? R.menu.menu_main : R.menu.menu_jogos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.back:
			mainScreen();
			return true;
		case R.id.gerador:
			jogo_atual.MostraGerador();
			return true;
		case R.id.pesquisar:
			pesquisar();
			return true;
		case R.id.about:
			final Dialog sobre = new Dialog(this);
			sobre.setContentView(R.layout.sobre);
			sobre.setTitle("Sobre");
			((TextView) sobre.findViewById(R.id.text)).setText("Resultados das loterias da Caixa, lidos do site da Caixa, "
					+ "com os concursos anteriores, a busca por número e um gerador de números com filtros.");
			sobre.show();
			return true;
		case R.id.exit:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pede o numero de um concurso e o mostra no jogo da tela.
	 */
	private void pesquisar() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.pesquisar);
		dialog.setTitle("Pesquisar concurso");
		Button b_ok = (Button) dialog.findViewById(R.id.btok);
		b_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					EditText numero = (EditText) dialog.findViewById(R.id.Jogo);
					// When the text does not parse, including an empty field, nothing is fetched
					// and the dialog stays open.
					acessa_pagina(jogo_atual, Integer.parseInt(numero.getText().toString()));
					dialog.dismiss();
				} catch (NumberFormatException nfe) {
					System.out.println("Could not parse " + nfe);
				}
			}
		});
		Button b_back = (Button) dialog.findViewById(R.id.btback);
		b_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 11 gets the no-generator dialog here. Every other id is left to Activity.
		if (id != 11)
			return super.onCreateDialog(id);
		// Federal, Loteca e Lotogol nao tem gerador de numeros
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.nogenerator);
		dialog.setTitle("Gerador");
		TextView text = (TextView) dialog.findViewById(R.id.textNoGenerator);
		text.setText("Este jogo não possui gerador de números.");
		Button b_ok = (Button) dialog.findViewById(R.id.btok);
		b_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
