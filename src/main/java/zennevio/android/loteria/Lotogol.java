/*
 * Lotogol results screen for the host Loteria activity: getData downloads the results page for one
 * draw over Http, and update takes the text fields already split out of that page and fills the
 * lotogol layout with them. update reads fields[0] through fields[15]. It first switches the
 * content view, then looks up its views, so those lookups depend on that order. The draw number
 * parsed from fields[0] is kept in jogo_id. The next and previous buttons read it when clicked and
 * pass this object and jogo_id ± 1 back to the activity's acessa_pagina, which starts the fetch
 * and render cycle again.
 */
package zennevio.android.loteria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lotogol implements Jogo {

	/**
	 * Host activity used to build dialogs, set the content view, find views and navigate back to
	 * the main screen or to another draw.
	 */
	Loteria screen;
	/**
	 * Current draw number, set on each successful update. The click listeners read it at click
	 * time, not when they are created.
	 */
	int jogo_id;
	/**
	 * Kept so the anonymous listeners can pass this game object to acessa_pagina, because inside
	 * them "this" is the listener.
	 */
	Jogo jogo_handle = this;
	/**
	 * Replaced by a new Http instance on every getData call.
	 */
	Http request;

	Lotogol(Loteria handle) {
		this.screen = handle;
	}

	/**
	 * An id of -1 selects the latest-draw query. Any other id is appended as the draw number of
	 * the search query, so 1234 requests draw 1234.
	 */
	public String getData(int id) {
		request = new Http();
		return (id == -1 ? request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/"
				+ "lotogol/lotogol_pesquisa_new.asp?f_lotogol=0") : request
				.getUrlData("http://www1.caixa.gov.br/loterias/loterias/"
						+ "lotogol/lotogol_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso="
						+ id));
	}

	public void update(String[] fields) {

		// Caso o site esteja fora do ar, mostramos mensagem para o usuário e
		// finalizamos.
		// Se fields[0] for igual a ***FINISHED***, é sinal de que nada mais
		// deve ser executado, pois não houve conexão com o site da Caixa.

		// Os campos são lidos até fields[15].
		if (fields == null || fields.length < 16 || fields[0].compareTo("***FINISHED***") == 0
				|| fields[0].compareTo("null") == 0) {

			// Error path: the dialog's OK button cancels it and returns to the main screen. The
			// early return keeps the lotogol layout from ever being shown with bad data.
			AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			builder.setMessage("Site da Caixa fora do ar. Tente novamente mais tarde!")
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
			return;
		}

		// Counters for the regex loops below. posi is reused both as a row index and as a
		// two-column toggle.
		int posi, posi2, posi3, posi4;

		// This must run before any findViewById call, because those lookups search the view tree
		// of the layout set here.
		screen.setContentView(R.layout.lotogol);

		ImageView next = (ImageView) screen.findViewById(R.id.next_lotogol);
		ImageView previous = (ImageView) screen
				.findViewById(R.id.previous_lotogol);

		// Both arrows start enabled. They are switched to the "off" images further down when
		// fields[3] or fields[2] is empty.
		next.setImageResource(R.drawable.next_lotogol);
		next.setClickable(true);
		previous.setImageResource(R.drawable.previous_lotogol);
		previous.setClickable(true);

		if (fields[8].length() == 0 || fields[8].compareTo(" ") == 0) {
			// Retiramos o layout da mensagem para acertos, presente
			// somente se <> de " " ou "".
			((LinearLayout) screen.findViewById(R.id.msglayout_lotogol))
					.removeAllViews();
		}

		/* Testamos se saiu ganhador */
		Pattern p = Pattern.compile("Acumulou");
		// The choice depends only on whether "Acumulou" appears anywhere in fields[5]. When it
		// does, the winners block is cleared. Otherwise the accumulated block is cleared and the
		// winners are listed from fields[7].
		Matcher m = p.matcher(fields[5]);
		if (m.find()) {
			// Retiramos o layout das mensagens de acertadores.
			((LinearLayout) screen.findViewById(R.id.ganhadorlayout_lotogol))
					.removeAllViews();
		} else {
			// Retiramos o layout das mensagens de acumulou.
			((LinearLayout) screen.findViewById(R.id.acumulou_lotogol))
					.removeAllViews();
			LinearLayout localLayout = (LinearLayout) screen.findViewById(R.id.localganhador_lotogol);
			LinearLayout quantLayout = (LinearLayout) screen.findViewById(R.id.numganhador_lotogol);

			// Populamos essa linha com os ganhadores.
			p = Pattern.compile("<td>(.*?)</td>");
			// Each <td> cell of fields[7] becomes one TextView, and posi alternates the target
			// column. For cells A, 1, B, 2, the labels A and B go to localLayout and 1 and 2 go to
			// quantLayout.
			m = p.matcher(fields[7]);

			TextView text;
			String texto;
			posi = 0;
			while (m.find()) {
				texto = m.group(1);

				text = new TextView(screen);

				// The substring drops 6 leading and 7 trailing characters, which are the lengths
				// of "<span>" and "</span>". That is correct only when the cell text is exactly
				// wrapped in those tags. Such cells also get a deeper indent.
				if (texto.contains("<span>")) {
					text.setText(texto.substring(6, texto.length() - 7));
					text.setPadding(15, 0, 0, 0);
				}
				else {
					text.setText(texto);
					text.setPadding(2, 0, 0, 0);
				}
				text.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				text.setTextColor(Color.rgb(66, 66, 66));
				// COMPLEX_UNIT_PX gives 11 raw pixels, not scaled by screen density.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11);
				if (posi == 0) {
					posi = 1;
					localLayout.addView(text);
				}
				else {
					posi = 0;
					quantLayout.addView(text);
				}
			}
		}

		TextView concurso = (TextView) screen
				.findViewById(R.id.concurso_lotogol);
		TextView date = (TextView) screen.findViewById(R.id.data_lotogol);
		TextView aviso = (TextView) screen.findViewById(R.id.msg_lotogol);
		TextView estimativa = (TextView) screen
				.findViewById(R.id.estimativa_lotogol);
		TextView proxData = (TextView) screen
				.findViewById(R.id.proximadata_lotogol);
		TextView acumulouValor1 = (TextView) screen
				.findViewById(R.id.valoracumulado_1_lotogol);
		TextView acumulouValor2 = (TextView) screen
				.findViewById(R.id.valoracumulado_2_lotogol);

		// Five matches. time is indexed [match][side], placar [match][side][score option], and
		// data_jogo [match].
		TextView[][] time = new TextView[5][2];
		TextView[][][] placar = new TextView[5][2][5];
		TextView[] data_jogo = new TextView[5];

		time[0][0] = (TextView) screen.findViewById(R.id.time_1_1_lotogol);
		time[0][1] = (TextView) screen.findViewById(R.id.time_1_2_lotogol);
		time[1][0] = (TextView) screen.findViewById(R.id.time_2_1_lotogol);
		time[1][1] = (TextView) screen.findViewById(R.id.time_2_2_lotogol);
		time[2][0] = (TextView) screen.findViewById(R.id.time_3_1_lotogol);
		time[2][1] = (TextView) screen.findViewById(R.id.time_3_2_lotogol);
		time[3][0] = (TextView) screen.findViewById(R.id.time_4_1_lotogol);
		time[3][1] = (TextView) screen.findViewById(R.id.time_4_2_lotogol);
		time[4][0] = (TextView) screen.findViewById(R.id.time_5_1_lotogol);
		time[4][1] = (TextView) screen.findViewById(R.id.time_5_2_lotogol);

		data_jogo[0] = (TextView) screen.findViewById(R.id.data_1_lotogol);
		data_jogo[1] = (TextView) screen.findViewById(R.id.data_2_lotogol);
		data_jogo[2] = (TextView) screen.findViewById(R.id.data_3_lotogol);
		data_jogo[3] = (TextView) screen.findViewById(R.id.data_4_lotogol);
		data_jogo[4] = (TextView) screen.findViewById(R.id.data_5_lotogol);

		placar[0][0][0] = (TextView) screen
				.findViewById(R.id.placar_1_1_1_lotogol);
		placar[0][0][1] = (TextView) screen
				.findViewById(R.id.placar_1_1_2_lotogol);
		placar[0][0][2] = (TextView) screen
				.findViewById(R.id.placar_1_1_3_lotogol);
		placar[0][0][3] = (TextView) screen
				.findViewById(R.id.placar_1_1_4_lotogol);
		placar[0][0][4] = (TextView) screen
				.findViewById(R.id.placar_1_1_5_lotogol);

		placar[0][1][0] = (TextView) screen
				.findViewById(R.id.placar_1_2_1_lotogol);
		placar[0][1][1] = (TextView) screen
				.findViewById(R.id.placar_1_2_2_lotogol);
		placar[0][1][2] = (TextView) screen
				.findViewById(R.id.placar_1_2_3_lotogol);
		placar[0][1][3] = (TextView) screen
				.findViewById(R.id.placar_1_2_4_lotogol);
		placar[0][1][4] = (TextView) screen
				.findViewById(R.id.placar_1_2_5_lotogol);

		placar[1][0][0] = (TextView) screen
				.findViewById(R.id.placar_2_1_1_lotogol);
		placar[1][0][1] = (TextView) screen
				.findViewById(R.id.placar_2_1_2_lotogol);
		placar[1][0][2] = (TextView) screen
				.findViewById(R.id.placar_2_1_3_lotogol);
		placar[1][0][3] = (TextView) screen
				.findViewById(R.id.placar_2_1_4_lotogol);
		placar[1][0][4] = (TextView) screen
				.findViewById(R.id.placar_2_1_5_lotogol);

		placar[1][1][0] = (TextView) screen
				.findViewById(R.id.placar_2_2_1_lotogol);
		placar[1][1][1] = (TextView) screen
				.findViewById(R.id.placar_2_2_2_lotogol);
		placar[1][1][2] = (TextView) screen
				.findViewById(R.id.placar_2_2_3_lotogol);
		placar[1][1][3] = (TextView) screen
				.findViewById(R.id.placar_2_2_4_lotogol);
		placar[1][1][4] = (TextView) screen
				.findViewById(R.id.placar_2_2_5_lotogol);

		placar[2][0][0] = (TextView) screen
				.findViewById(R.id.placar_3_1_1_lotogol);
		placar[2][0][1] = (TextView) screen
				.findViewById(R.id.placar_3_1_2_lotogol);
		placar[2][0][2] = (TextView) screen
				.findViewById(R.id.placar_3_1_3_lotogol);
		placar[2][0][3] = (TextView) screen
				.findViewById(R.id.placar_3_1_4_lotogol);
		placar[2][0][4] = (TextView) screen
				.findViewById(R.id.placar_3_1_5_lotogol);

		placar[2][1][0] = (TextView) screen
				.findViewById(R.id.placar_3_2_1_lotogol);
		placar[2][1][1] = (TextView) screen
				.findViewById(R.id.placar_3_2_2_lotogol);
		placar[2][1][2] = (TextView) screen
				.findViewById(R.id.placar_3_2_3_lotogol);
		placar[2][1][3] = (TextView) screen
				.findViewById(R.id.placar_3_2_4_lotogol);
		placar[2][1][4] = (TextView) screen
				.findViewById(R.id.placar_3_2_5_lotogol);

		placar[3][0][0] = (TextView) screen
				.findViewById(R.id.placar_4_1_1_lotogol);
		placar[3][0][1] = (TextView) screen
				.findViewById(R.id.placar_4_1_2_lotogol);
		placar[3][0][2] = (TextView) screen
				.findViewById(R.id.placar_4_1_3_lotogol);
		placar[3][0][3] = (TextView) screen
				.findViewById(R.id.placar_4_1_4_lotogol);
		placar[3][0][4] = (TextView) screen
				.findViewById(R.id.placar_4_1_5_lotogol);

		placar[3][1][0] = (TextView) screen
				.findViewById(R.id.placar_4_2_1_lotogol);
		placar[3][1][1] = (TextView) screen
				.findViewById(R.id.placar_4_2_2_lotogol);
		placar[3][1][2] = (TextView) screen
				.findViewById(R.id.placar_4_2_3_lotogol);
		placar[3][1][3] = (TextView) screen
				.findViewById(R.id.placar_4_2_4_lotogol);
		placar[3][1][4] = (TextView) screen
				.findViewById(R.id.placar_4_2_5_lotogol);

		placar[4][0][0] = (TextView) screen
				.findViewById(R.id.placar_5_1_1_lotogol);
		placar[4][0][1] = (TextView) screen
				.findViewById(R.id.placar_5_1_2_lotogol);
		placar[4][0][2] = (TextView) screen
				.findViewById(R.id.placar_5_1_3_lotogol);
		placar[4][0][3] = (TextView) screen
				.findViewById(R.id.placar_5_1_4_lotogol);
		placar[4][0][4] = (TextView) screen
				.findViewById(R.id.placar_5_1_5_lotogol);

		placar[4][1][0] = (TextView) screen
				.findViewById(R.id.placar_5_2_1_lotogol);
		placar[4][1][1] = (TextView) screen
				.findViewById(R.id.placar_5_2_2_lotogol);
		placar[4][1][2] = (TextView) screen
				.findViewById(R.id.placar_5_2_3_lotogol);
		placar[4][1][3] = (TextView) screen
				.findViewById(R.id.placar_5_2_4_lotogol);
		placar[4][1][4] = (TextView) screen
				.findViewById(R.id.placar_5_2_5_lotogol);

		TextView[] ganhador = new TextView[3];
		TextView[] valor = new TextView[3];

		ganhador[0] = (TextView) screen.findViewById(R.id.ganhador6_lotogol);
		ganhador[1] = (TextView) screen.findViewById(R.id.ganhador5_lotogol);
		ganhador[2] = (TextView) screen.findViewById(R.id.ganhador4_lotogol);

		valor[0] = (TextView) screen.findViewById(R.id.valor6_lotogol);
		valor[1] = (TextView) screen.findViewById(R.id.valor5_lotogol);
		valor[2] = (TextView) screen.findViewById(R.id.valor4_lotogol);

		TextView arrecadacao = (TextView) screen
				.findViewById(R.id.arrecadacao_lotogol);

		// fields[0] must be a plain integer, otherwise parseInt throws. The current draw number
		// is kept in jogo_id for the navigation buttons.
		jogo_id = Integer.parseInt(fields[0]);
		// The draw number is shown as received. It was already checked as an integer by the
		// parseInt call above.
		concurso.setText(fields[0]);
		date.setText(fields[1]);

		// When no "Estimativa de Prêmio" text is found, the whole estimate layout is cleared
		// instead.
		p = Pattern.compile("Estimativa de Prêmio.*$");
		m = p.matcher(fields[5]);
		if (m.find()) {
			String tmp = m.group();
			// This amount pattern needs at least one thousands group and two decimals. "12.345,67"
			// and "1.234.567,89" match, but "999,99" does not, so a smaller amount leaves the
			// field unset.
			Pattern p1 = Pattern
					.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]\\.[0-9][0-9][0-9],[0-9][0-9]");
			Matcher m1 = p1.matcher(tmp);
			if (m1.find() && estimativa != null)
				estimativa.setText(m1.group());

			// Accepts dates such as 1/2/10 or 01/02/2010. The first date found in the estimate
			// text is shown.
			p1 = Pattern.compile("[0-9]?[0-9]/[0-9]?[0-9]/[0-9]?[0-9]?[0-9][0-9]");
			m1 = p1.matcher(tmp);
			if (m1.find()) {
				proxData.setText(m1.group());
			}
		}
		else {
			((LinearLayout) screen
					.findViewById(R.id.estimativa_layout_lotogol))
					.removeAllViews();
		}

		// The first amount on the "5 acertos" text goes to acumulouValor1. Without that text, its
		// layout is cleared.
		p = Pattern.compile("5 acertos.*");
		m = p.matcher(fields[5]);
		if (m.find()) {
			Pattern p1 = Pattern
					.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]\\.[0-9][0-9][0-9],[0-9][0-9]");
			Matcher m1 = p1.matcher(m.group());
			if (m1.find()) {
				if (acumulouValor1 != null)
					acumulouValor1.setText(m1.group());
			}
		}
		else {
			((LinearLayout) screen
					.findViewById(R.id.acumulado_1_layout_lotogol))
					.removeAllViews();
		}

		// Same handling as the "5 acertos" block, for "4 acertos" and acumulouValor2.
		p = Pattern.compile("4 acertos.*");
		m = p.matcher(fields[5]);
		if (m.find()) {
			Pattern p1 = Pattern
					.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]\\.[0-9][0-9][0-9],[0-9][0-9]");
			Matcher m1 = p1.matcher(m.group());
			if (m1.find()) {
				if (acumulouValor2 != null)
					acumulouValor2.setText(m1.group());
			}
		}
		else {
			((LinearLayout) screen
					.findViewById(R.id.acumulado_2_layout_lotogol))
					.removeAllViews();
		}

		if (aviso != null) {
			// Only CRLF pairs are removed. A lone \n or \r is left in the message.
			aviso.setText(fields[8].replaceAll("\\r\\n", ""));
		}

		// Each match yields two name/state pairs split by "<br>x<br />": groups 1 and 2 fill side
		// 0, groups 3 and 4 fill side 1. time has five rows, so fields[4] must hold at most five
		// such cells.
		p = Pattern
				.compile("#C5C9C8;\">([A-Za-z0-9 -/.ÁÉÍÓÚÀÈÌÒÙÂÊÎÔÛÃÕÑÇ]*?)/([A-Z]*?)<br>x<br />([A-Za-z0-9 -/.ÁÉÍÓÚÀÈÌÒÙÂÊÎÔÛÃÕÑÇ]*?)/([A-Z]*?)</td>"); /* VASCO/RJ<br>x<br />BAHIA/BA</td> */
		m = p.matcher(fields[4]);
		posi = 0;
		while (m.find()) {
			time[posi][0].setText(m.group(1) + "/" + m.group(2));
			time[posi][1].setText(m.group(3) + "/" + m.group(4));
			posi++;
		}

		// One date cell per match, taken as the cell that closes its row, with bold tags removed.
		// At most five are expected, matching data_jogo.
		p = Pattern.compile("#C5C9C8;\">(.*?)</td></tr>");
		m = p.matcher(fields[4]);
		posi = 0;
		String tmp;
		while (m.find()) {
			tmp = m.group(1);
			tmp = tmp.replaceAll("<b>", "");
			tmp = tmp.replaceAll("</b>", "");
			data_jogo[posi++].setText(tmp);
		}

		// posi2 counts score cells across all matches, 10 per match and 5 per side. For posi2 = 17
		// the target is placar[17/10][(17-10)/5][17%5], which is placar[1][1][2].
		p = Pattern.compile("<span class=\"fundo_(.*?)\">[0123+]</span></td>");
		m = p.matcher(fields[4]);
		posi2 = 0;
		while (m.find()) {
			// A cell whose class suffix is "azul" is highlighted with the lotogol colour and white
			// text. Every other suffix gets a white background and grey text.
			if (m.group(1).compareTo("azul") == 0) {
				placar[posi2 / 10][(posi2 - posi2 / 10 * 10) / 5][posi2 % 5].setBackgroundResource(R.color.cor_lotogol);
				placar[posi2 / 10][(posi2 - posi2 / 10 * 10) / 5][posi2 % 5].setTextColor(Color.WHITE);
			}
			else {
				placar[posi2 / 10][(posi2 - posi2 / 10 * 10) / 5][posi2 % 5].setBackgroundResource(R.color.Branco);
				placar[posi2 / 10][(posi2 - posi2 / 10 * 10) / 5][posi2 % 5].setTextColor(Color.GRAY);
			}
			posi2++;
		}

		p = Pattern
				.compile("<td class=\"meio\">([0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9])(</span>)?</td>");
		// Winner counts up to 999.999 come from the "meio" cells of fields[6], in row order,
		// filling ganhador[0..2]. More than three matches would overrun the array.
		m = p.matcher(fields[6]);
		posi3 = 0;
		while (m.find()) {
			ganhador[posi3++].setText(m.group(1));
		}

		p = Pattern
				.compile("<td class=\"direita\">([0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9],[0-9][0-9])</td>");
		// Prize amounts need two decimal places, for example "1.234,56" or "0,00". They fill
		// valor[0..2] in row order.
		m = p.matcher(fields[6]);
		posi4 = 0;
		while (m.find()) {
			valor[posi4++].setText(m.group(1));
		}

		// Only "<br>" tags are stripped. The result is compared below to decide whether the
		// collection row is shown.
		arrecadacao.setText(fields[15].replaceAll("<br>", ""));

		// Listento o click do botão
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The new number is jogo_id at click time plus one. acessa_pagina is handed this
				// game so it can fetch and render again.
				screen.acessa_pagina(jogo_handle, jogo_id + 1);
			}
		});

		previous.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				screen.acessa_pagina(jogo_handle, jogo_id - 1);
			}
		});

		// An empty fields[3] means there is no following draw, so the next arrow is greyed out and
		// made unclickable. Its listener stays attached.
		if (fields[3].length() == 0) {
			next.setImageResource(R.drawable.next_off);
			next.setClickable(false);
		}
		// The same rule applies to the previous draw, using fields[2].
		if (fields[2].length() == 0) {
			previous.setImageResource(R.drawable.previous_off);
			previous.setClickable(false);
		}

		// postInvalidate queues a redraw through the view's message queue, so it can be called
		// from any thread.
		concurso.postInvalidate();
		if (acumulouValor1 != null)
			acumulouValor1.postInvalidate();
		if (acumulouValor2 != null)
			acumulouValor2.postInvalidate();
		estimativa.postInvalidate();
		// All three rows are refreshed even when fewer amounts or counts were matched above.
		for (posi = 0; posi < 3; posi++) {
			ganhador[posi].postInvalidate();
			valor[posi].postInvalidate();
		}
		// A collection of exactly "0,00", or an empty one, hides the whole collection layout
		// instead of redrawing the field.
		if (arrecadacao.getText().toString().compareTo("0,00") == 0 || arrecadacao.getText().toString().compareTo("") == 0)
			((LinearLayout) screen.findViewById(R.id.arrecadacaolayout_lotogol)).removeAllViews();
		else
			arrecadacao.postInvalidate();
	}

	/**
	 * Asks the host activity for dialog 11. What that dialog contains is decided by the activity's
	 * dialog creation code.
	 */
	public void MostraGerador() {
		screen.showDialog(11);
	}
}
