/*
 * Fetches a Quina draw page over HTTP and shows its results on the Quina layout of the Loteria
 * screen. getData returns the raw page text, and update takes the page already split into a string
 * array. update reads fixed field positions from that array, fills the views and rebuilds the
 * winners table from HTML cells. update also stores the draw number in jogo_id, which the next and
 * previous arrows read when clicked to ask the screen for the adjacent draw. MostraGerador opens a
 * number generator set up with Quina colours.
 */
package zennevio.android.loteria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Quina implements Jogo {
	Loteria screen;
	/**
	 * Kept as a field because inside the anonymous click listeners `this` would mean the listener,
	 * and acessa_pagina needs this game object.
	 */
	Jogo jogo_handle = this;
	/**
	 * Draw number of the result on screen, parsed from field 0 in update; the arrows request
	 * jogo_id + 1 and jogo_id - 1.
	 */
	int jogo_id;
	Http request;

	Quina(Loteria handle) {
		this.screen = handle;
	}

	/**
	 * -1 asks for the latest draw; any other value is appended as the txtConcurso query value, so
	 * 1234 ends the URL with txtConcurso=1234. Each call creates a fresh Http object and keeps it
	 * in request.
	 */
	public String getData(int concurso) {
		String linha;
		request = new Http();
		// Verifica se usuario pediu o ultimo concurso ou qualquer outro
		if (concurso == -1) {
			/* Pede o ultimo concurso realizado */
			linha = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/quina/quina_pesquisa_new.asp?f_quina=0");
		} else {
			/* Pede concurso especificado pelo usuario */
			linha = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/quina/quina_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso="
					+ concurso);
		}
		return (linha);
	}

	/**
	 * This method reads up to array[20], so a shorter array goes to the error dialog.
	 */
	public void update(String array[]) {
		/* Verifica processo de parse ocorreu corretamente */
		if (array != null && array.length >= 21
				&& (array[0].compareTo("***FINISHED***") != 0 && array[0]
						.compareTo("null") != 0)) {
			/* Pede para carregar layout do plugin */
			screen.setContentView(R.layout.quina);
			// setContentView has just inflated a new layout, so both arrows start enabled here and
			// are disabled further down only when their link fields are empty.
			ImageView next = (ImageView) screen.findViewById(R.id.next_quina);
			ImageView previous = (ImageView) screen
					.findViewById(R.id.previous_quina);
			next.setImageResource(R.drawable.next_quina);
			next.setClickable(true);
			previous.setImageResource(R.drawable.previous_quina);
			previous.setClickable(true);
			/* Verifica se foi exibida mensagem do concurso */
			if (array[15].length() == 0 || array[15].compareTo("") == 0) {
				((LinearLayout) screen.findViewById(R.id.msglayout_quina))
						.removeAllViews();
			}
			/* Verifica se houve acumulo */
			if (array[13].compareTo("0,00") != 0) {
				((LinearLayout) screen.findViewById(R.id.ganhadorlayout_quina))
						.removeAllViews();
			} else {
				/* Nao houve acumulo */
				LinearLayout acumulado = (LinearLayout) screen.findViewById(R.id.acumulou_quina), valor = (LinearLayout) screen.findViewById(R.id.acumuladolayout_quina);
				// This branch runs when field 13 equals "0,00". The accumulated-prize rows are
				// cleared, and the winners table is built only when field 19 is not empty.
				acumulado.removeAllViews();
				valor.removeAllViews();
				LinearLayout localLayout = (LinearLayout) screen
						.findViewById(R.id.localganhador_quina), quantLayout = (LinearLayout) screen
						.findViewById(R.id.numganhador_quina);
				/* Verifica se houve ganhador */
				if (array[19].compareTo("") == 0) {
					((LinearLayout) screen
							.findViewById(R.id.ganhadorlayout_quina))
							.removeAllViews();
				} else {
					/* Houve ganhador */
					TextView text;
					// posi flips between 0 and 1 on each cell, so cells A, B, C, D go A and C to
					// localLayout and B and D to quantLayout, pairing each place with its count.
					int posi = 0 /*
								 * Utilizado para simular troca entre celulas da
								 * tabela
								 */;
					String texto;
					/* Busca dentro da tabela de ganhadores as entradas */
					Pattern p = Pattern.compile("<td>(.*?)</td>");
					// The reluctant (.*?) stops at the first </td>, so each cell is matched on its
					// own. Because . does not match line breaks, a cell that spans lines is not
					// matched.
					Matcher m = p.matcher(array[19]);
					while (m.find()) {
						text = new TextView(screen);
						texto = m.group(1);
						/* Verifica se o texto contem informacao de estado */
						if (texto.contains("<span>")) {
							// Drops 6 characters at the front and 7 at the end, the lengths of
							// "<span>" and "</span>"; "<span>SP</span>" becomes "SP" and is
							// indented further than place names.
							text.setText(texto.substring(6, texto.length() - 7));
							text.setPadding(15, 0, 0, 0);
						} else {
							text.setText(texto);
							text.setPadding(2, 0, 0, 0);
						}
						text.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
						text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
						text.setTextColor(Color.rgb(66, 66, 66));
						// COMPLEX_UNIT_PX makes this 11 raw pixels, not scaled by screen density.
						text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11);
						if (posi == 0) {
							posi = 1;
							localLayout.addView(text);
						} else {
							posi = 0;
							quantLayout.addView(text);
						}
					}
				}
			}
			// aviso and acumulouValor can be null here because their parent layouts may already
			// have been emptied with removeAllViews, which is why they are null-checked before
			// use.
			TextView concurso = (TextView) screen
					.findViewById(R.id.concurso_quina), date = (TextView) screen
					.findViewById(R.id.data_quina), local = (TextView) screen
					.findViewById(R.id.local_quina), aviso = (TextView) screen
					.findViewById(R.id.msg_quina), estimativa = (TextView) screen
					.findViewById(R.id.estimativa_quina), proxData = (TextView) screen
					.findViewById(R.id.proximadata_quina), acumulouValor = (TextView) screen
					.findViewById(R.id.valoracumulado_quina);
			TextView bola[] = new TextView[6];
			bola[0] = (TextView) screen.findViewById(R.id.bola1_quina);
			bola[1] = (TextView) screen.findViewById(R.id.bola2_quina);
			bola[2] = (TextView) screen.findViewById(R.id.bola3_quina);
			bola[3] = (TextView) screen.findViewById(R.id.bola4_quina);
			bola[4] = (TextView) screen.findViewById(R.id.bola5_quina);
			TextView ganhador5 = (TextView) screen
					.findViewById(R.id.ganhador6_quina), ganhador4 = (TextView) screen
					.findViewById(R.id.ganhador5_quina), ganhador3 = (TextView) screen
					.findViewById(R.id.ganhador4_quina);
			TextView valor5 = (TextView) screen.findViewById(R.id.valor6_quina), valor4 = (TextView) screen
					.findViewById(R.id.valor5_quina), valor3 = (TextView) screen
					.findViewById(R.id.valor4_quina);

			TextView arrecadacao = (TextView) screen
					.findViewById(R.id.arrecadacao_quina);

			// parseInt throws NumberFormatException if field 0 is not a number; the guard above
			// rules out only "***FINISHED***" and "null".
			jogo_id = Integer.parseInt(array[0]);
			concurso.setText(array[0]);
			date.setText(array[16]);
			// A place name longer than 9 characters keeps its first 7 and gets "..", so "SAO PAULO
			// DO" with "SP" becomes "Realizado em SAO PAU../SP".
			if (array[2].length() > 9) {
				local.setText("Realizado em " + array[2].substring(0, 7)
						+ "../" + array[3]);
			} else {
				local.setText("Realizado em " + array[2] + "/" + array[3]);
			}
			estimativa.setText(array[17]);
			proxData.setText(array[18]);
			if (aviso != null)
				aviso.setText(array[15].replaceAll("\\r\\n", ""));
			if (acumulouValor != null)
				acumulouValor.setText(array[13]);
			// Separa as bolas utilizando Regex
			Pattern p = Pattern.compile("[0-9][0-9]");
			Matcher m = p.matcher(array[14]);
			// tmp counts every two-digit group found in field 14. The 6th to 10th groups fill
			// bola[0] to bola[4].
			int tmp = 0, posi = 0;
			while (m.find()) {
				tmp++;
				if (tmp > 5) {
					/* Ignora os cinco primeiros numeros encontrados */
					bola[posi++].setText(m.group());
				}
			}
			// Winner counts come from fields 6, 8 and 10 and the matching prize values from 7, 9
			// and 11.
			ganhador5.setText(array[6]);
			ganhador4.setText(array[8]);
			ganhador3.setText(array[10]);
			valor5.setText(array[7]);
			valor4.setText(array[9]);
			valor3.setText(array[11]);

			// Field 20 holds the end marker when the page has no collection figure. It is then
			// shown blank, and the blank row is removed further down.
			if (array[20].compareTo("***FINISHED***") == 0) {
				arrecadacao.setText("");
			} else
				arrecadacao.setText(array[20]);

			// The listener reads jogo_id when clicked, so it always uses the draw number stored by
			// the latest update.
			next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					screen.acessa_pagina(jogo_handle, jogo_id + 1);
				}
			});
			previous.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					screen.acessa_pagina(jogo_handle, jogo_id - 1);
				}
			});
			// An empty field 1 means there is no link to a next draw, and an empty field 5 means
			// there is no previous one. The arrow is then greyed out and stops taking clicks.
			if (array[1].compareTo("") == 0) {
				next.setImageResource(R.drawable.next_off);
				next.setClickable(false);
			}
			if (array[5].compareTo("") == 0) {
				previous.setImageResource(R.drawable.previous_off);
				previous.setClickable(false);
			}
			// Efetua redesenho da tela
			concurso.postInvalidate();
			if (acumulouValor != null)
				acumulouValor.postInvalidate();

			// The estimate row is kept only when it holds a value other than "0,00" or empty;
			// otherwise its whole layout is removed.
			if (estimativa.getText().toString().compareTo("0,00") != 0
					&& estimativa.getText().toString().compareTo("") != 0)
				estimativa.postInvalidate();
			else
				((LinearLayout) screen
						.findViewById(R.id.estimativalayout_quina))
						.removeAllViews();
			for (int i = 0; i < 5; i++)
				bola[i].postInvalidate();

			ganhador5.postInvalidate();
			ganhador4.postInvalidate();
			ganhador3.postInvalidate();
			valor5.postInvalidate();
			valor4.postInvalidate();
			valor3.postInvalidate();

			if (arrecadacao.getText().toString().compareTo("0,00") != 0
					&& arrecadacao.getText().toString().compareTo("") != 0)
				arrecadacao.postInvalidate();
			else
				((LinearLayout) screen
						.findViewById(R.id.arrecadacaolayout_quina))
						.removeAllViews();

		} else {
			/* Site da Caixa offline, avisa usuario */
			AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			// Reached when the array is null, has fewer than 21 fields, or field 0 is the end
			// marker or "null". Pressing OK closes the dialog and returns to the main screen.
			builder.setMessage(
					"Site da Caixa fora do ar. Tente novamente mais tarde!")
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									screen.mainScreen();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void MostraGerador() {
		// Builds the generator with Quina's colour and ball resources and shows it at once.
		Generator generator = new Generator(screen, 1, 80, 5, 0, 0, 0,
				R.color.Branco, R.color.cor_quina, R.drawable.bola_clara,
				R.drawable.bola_escura, -1, R.color.Branco, R.color.Vermelho,
				-1, "", "");
		generator.Show();
	}

}
