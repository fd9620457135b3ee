/*
 * Fetches a Timemania draw page over HTTP and shows its results on the Timemania layout of the
 * Loteria screen. getData returns the raw page text, and update takes that page already split into
 * a string array of at least 30 fields. update fills the draw data, the numbers, the prize tiers,
 * the team prize and a winners table parsed from HTML cells. It also sets jogo_id, which the next
 * and previous arrow listeners read at click time to ask the screen for the adjacent draw.
 * MostraGerador opens a number generator set up with Timemania colours.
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

public class Timemania implements Jogo {
	Loteria screen;
	/**
	 * Kept as a field because inside the anonymous click listeners `this` would mean the listener,
	 * and acessa_pagina needs this game object.
	 */
	Jogo jogo_handle = this;
	/**
	 * Draw number currently shown, parsed from field 0; the arrows request jogo_id + 1 and jogo_id
	 * - 1.
	 */
	int jogo_id;
	Http request;

	Timemania(Loteria handle) {
		this.screen = handle;
	}

	/**
	 * -1 asks for the latest draw; any other value is appended as txtConcurso, so 1500 ends the
	 * URL with txtConcurso=1500. A new Http object is created and stored on every call.
	 */
	public String getData(int concurso) {
		String linha;
		request = new Http();
		// Verifica se usuario pediu o ultimo concurso ou qualquer outro
		if (concurso == -1) {
			/* Pede o ultimo concurso realizado */
			linha = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/timemania/timemania_pesquisa.asp?f_timemania=0");
		} else {
			/* Pede concurso especificado pelo usuario */
			linha = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/timemania/timemania_pesquisa.asp?submeteu=sim&opcao=concurso&txtConcurso="
					+ concurso);
		}
		return (linha);
	}

	/**
	 * This method reads up to array[29], so a shorter array goes to the error dialog.
	 */
	public void update(String array[]) {
		/* Verifica processo de parse ocorreu corretamente */
		if (array != null && array.length >= 30
				&& (array[0].compareTo("***FINISHED***") != 0 && array[0]
						.compareTo("null") != 0)) {
			/* Pede para carregar layout do plugin */
			screen.setContentView(R.layout.timemania);
			ImageView next = (ImageView) screen
					.findViewById(R.id.next_timemania);
			ImageView previous = (ImageView) screen
					.findViewById(R.id.previous_timemania);
			/* Ajusta sistema de navegacao */
			next.setImageResource(R.drawable.next_timemania);
			// The layout has just been inflated, so both arrows start enabled and are disabled
			// below only when their link fields say there is nothing to navigate to.
			next.setClickable(true);
			previous.setImageResource(R.drawable.previous_timemania);
			previous.setClickable(true);
			/* Verifica se foi exibida mensagem do concurso */
			if (array[2].length() == 0 || array[2].compareTo(" ") == 0) {
				((LinearLayout) screen.findViewById(R.id.msglayout_timemania))
						.removeAllViews();
			}
			/* Verifica se ha tabela de ganhadores */
			if (array[28].length() == 0) {
				((LinearLayout) screen
						.findViewById(R.id.ganhadorlayout_timemania))
						.removeAllViews();
			} else {
				/* Nao houve acumulo */
				LinearLayout acumulado = (LinearLayout) screen
						.findViewById(R.id.acumulou_timemania), valor = (LinearLayout) screen
						.findViewById(R.id.acumuladolayout_timemania);
				acumulado.removeAllViews();
				valor.removeAllViews();
				LinearLayout localLayout = (LinearLayout) screen
						.findViewById(R.id.localganhador_timemania), quantLayout = (LinearLayout) screen
						.findViewById(R.id.numganhador_timemania);

				TextView text;
				// posi alternates 0 and 1, so the first, third and fifth cells go to localLayout,
				// and the second, fourth and sixth go to quantLayout.
				int posi = 0 /*
							 * Utilizado para simular troca entre celulas da
							 * tabela
							 */;
				String texto;
				/* Busca dentro da tabela de ganhadores as entradas */
				Pattern p = Pattern.compile("<td>(.*?)</td>");
				// Each reluctant <td>(.*?)</td> match is one cell on a single line. Cells that
				// contain line breaks are not matched.
				Matcher m = p.matcher(array[28]);
				while (m.find()) {
					text = new TextView(screen);
					texto = m.group(1);
					/* Verifica se o texto contem informacao de estado */
					if (texto.contains("<span>")) {
						// Removes the 6 leading and 7 trailing characters, the lengths of "<span>"
						// and "</span>", so "<span>RJ</span>" shows as "RJ" with a larger left
						// indent.
						text.setText(texto.substring(6, texto.length() - 7));
						text.setPadding(15, 0, 0, 0);
					} else {
						text.setText(texto);
						text.setPadding(2, 0, 0, 0);
					}
					text.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					text.setTextColor(Color.rgb(66, 66, 66));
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
			// aviso, acumulouValor and proxJogo may come back null if their parent layouts were
			// emptied above, hence the null checks before they are used.
			TextView concurso = (TextView) screen
					.findViewById(R.id.concurso_timemania), date = (TextView) screen
					.findViewById(R.id.data_timemania), local = (TextView) screen
					.findViewById(R.id.local_timemania), aviso = (TextView) screen
					.findViewById(R.id.msg_timemania), estimativa = (TextView) screen
					.findViewById(R.id.estimativa_timemania), proxData = (TextView) screen
					.findViewById(R.id.proximadata_timemania), acumulouValor = (TextView) screen
					.findViewById(R.id.valoracumulado_timemania), proxJogo = (TextView) screen
					.findViewById(R.id.proxjogo_timemania), proxValor = (TextView) screen
					.findViewById(R.id.proxacumulado_timemania);
			TextView bola[] = new TextView[7];
			bola[0] = (TextView) screen.findViewById(R.id.bola1_timemania);
			bola[1] = (TextView) screen.findViewById(R.id.bola2_timemania);
			bola[2] = (TextView) screen.findViewById(R.id.bola3_timemania);
			bola[3] = (TextView) screen.findViewById(R.id.bola4_timemania);
			bola[4] = (TextView) screen.findViewById(R.id.bola5_timemania);
			bola[5] = (TextView) screen.findViewById(R.id.bola6_timemania);
			bola[6] = (TextView) screen.findViewById(R.id.bola7_timemania);

			TextView ganhador7 = (TextView) screen
					.findViewById(R.id.ganhador7_timemania), ganhador6 = (TextView) screen
					.findViewById(R.id.ganhador6_timemania), ganhador5 = (TextView) screen
					.findViewById(R.id.ganhador5_timemania), ganhador4 = (TextView) screen
					.findViewById(R.id.ganhador4_timemania), ganhador3 = (TextView) screen
					.findViewById(R.id.ganhador3_timemania);
			TextView valor7 = (TextView) screen
					.findViewById(R.id.valor7_timemania), valor6 = (TextView) screen
					.findViewById(R.id.valor6_timemania), valor5 = (TextView) screen
					.findViewById(R.id.valor5_timemania), valor4 = (TextView) screen
					.findViewById(R.id.valor4_timemania), valor3 = (TextView) screen
					.findViewById(R.id.valor3_timemania);
			TextView time_nome_1 = (TextView) screen
					.findViewById(R.id.time_coracao_timemania), time_nome_2 = (TextView) screen
					.findViewById(R.id.coracao1_timemania), time_ganhador = (TextView) screen
					.findViewById(R.id.ganhador_coracao_timemania), time_valor = (TextView) screen
					.findViewById(R.id.valor_coracao_timemania);
			TextView arrecadacao = (TextView) screen
					.findViewById(R.id.arrecadacao_timemania);

			// parseInt throws NumberFormatException if field 0 is not numeric; the guard only
			// excludes "***FINISHED***" and "null".
			jogo_id = Integer.parseInt(array[0]);
			concurso.setText(array[0]);
			date.setText(array[1]);
			// Here the place is field 5 and the state field 4. A place longer than 9 characters is
			// cut to 7 plus "..", so "BELO HORIZONTE" with "MG" becomes "Realizado em BELO
			// HO../MG".
			if (array[5].length() > 9) {
				local.setText("Realizado em " + array[5].substring(0, 7) + "../"
						+ array[4]);
			} else {
				local.setText("Realizado em " + array[5] + "/" + array[4]);
			}
			estimativa.setText(array[23]);
			proxData.setText(array[22]);
			if (aviso != null)
				aviso.setText(array[2].replaceAll("\\r\\n", ""));
			if (acumulouValor != null)
				acumulouValor.setText(array[21]);
			// The next-draw line appends field 24 after "de final " and shows the value from field
			// 25. proxValor is set only when proxJogo was found.
			if (proxJogo != null) {
				proxJogo.setText("Valor acumulado para o próximo concurso de final "
						+ array[24]);
				proxValor.setText(array[25]);
			}
			// All two-digit groups in field 7 go to bola in order, with no groups skipped, so "01
			// 12 23" fills bola[0] to bola[2]; the array has room for 7.
			Pattern p = Pattern.compile("[0-9][0-9]");
			Matcher m = p.matcher(array[7]);
			int posi = 0;
			while (m.find()) {
				bola[posi++].setText(m.group());
			}
			// Winner counts come from the odd fields 9 to 17 and prize values from the even fields
			// 10 to 18, one pair per tier view.
			ganhador7.setText(array[9]);
			ganhador6.setText(array[11]);
			ganhador5.setText(array[13]);
			ganhador4.setText(array[15]);
			ganhador3.setText(array[17]);
			valor7.setText(array[10]);
			valor6.setText(array[12]);
			valor5.setText(array[14]);
			valor4.setText(array[16]);
			valor3.setText(array[18]);

			// Field 8 is written to two views; the team-prize winners and value come from fields
			// 19 and 20.
			time_nome_1.setText(array[8]);
			time_nome_2.setText(array[8]);

			time_ganhador.setText(array[19]);
			time_valor.setText(array[20]);
			arrecadacao.setText(array[29]);

			// The listener reads jogo_id when clicked, so it always uses the draw number from the
			// latest update.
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
			// Next is disabled when field 27 is empty or names the button image file. Field 26
			// controls the previous arrow the same way.
			if (array[27].compareTo("") == 0
					|| array[27].contains("btn_proximo_concurso.jpg")) {
				next.setImageResource(R.drawable.next_off);
				next.setClickable(false);
			}
			if (array[26].compareTo("") == 0
					|| array[26].contains("btn_anterior_concurso.jpg")) {
				previous.setImageResource(R.drawable.previous_off);
				previous.setClickable(false);
			}
			// Efetua redesenho da tela
			concurso.postInvalidate();
			if (acumulouValor != null)
				acumulouValor.postInvalidate();

			estimativa.postInvalidate();
			if (proxJogo != null) {
				proxData.postInvalidate();
				proxJogo.postInvalidate();
			}
			for (int i = 0; i < 6; i++)
				bola[i].postInvalidate();

			ganhador6.postInvalidate();
			ganhador5.postInvalidate();
			ganhador4.postInvalidate();
			valor6.postInvalidate();
			valor5.postInvalidate();
			valor4.postInvalidate();

			// The collection row from field 29 stays only when it is not "0,00" or empty;
			// otherwise its layout is removed.
			if (arrecadacao.getText().toString().compareTo("0,00") != 0
					&& arrecadacao.getText().toString().compareTo("") != 0)
				arrecadacao.postInvalidate();
			else
				((LinearLayout) screen
						.findViewById(R.id.arrecadacaolayout_timemania))
						.removeAllViews();

		} else {
			/* Site da Caixa offline, avisa usuario */
			AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			// Shown when the array is null, has fewer than 30 fields, or field 0 is the end marker
			// or "null". OK closes the dialog and goes back to the main screen.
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
		// Builds the generator with Timemania's colour and ball resources and shows it straight
		// away.
		Generator generator = new Generator(screen, 1, 80, 10, 0, 0, 0,
				R.color.Branco, R.color.cor_timemania, R.drawable.bola_clara,
				R.drawable.bola_escura, -1, R.color.Branco, R.color.Vermelho,
				-1, "", "");
		generator.Show();
	}

}
