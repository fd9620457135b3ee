/*
 * Fetches and displays Dupla Sena draw results. getData downloads the raw results page for a draw
 * number, or the latest draw for -1. update receives the page's values as a positional string
 * array and fills the duplasena layout: both sets of six numbers, winner counts and prizes per
 * tier, winners' places, messages, estimates and totals. The next and previous arrows pass this
 * object and the neighbouring draw number to the screen's acessa_pagina, and blocks with no data
 * are removed from the layout. MostraGerador opens a number generator for this game.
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

public class Duplasena implements Jogo {
	
	Loteria   screen;
	Http      request;
	/**
	 * Holds this, so the anonymous click listeners can pass the outer object to acessa_pagina.
	 */
	Jogo      jogo_handle;
	/**
	 * Set from fields[0] in update and read by the arrow listeners when clicked, so each click
	 * uses the draw shown last.
	 */
	int       jogo_id;
	
	Duplasena(Loteria handle) {
		jogo_handle= this;
		screen= handle;
	}

	/**
	 * concurso -1 requests the latest draw; a request failure returns null, because
	 * Http.getUrlData catches its exceptions and returns null.
	 */
	public String getData(int concurso) {
		String wholeText = null;
        request = new Http();
        if (concurso == -1) {
            wholeText = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/duplasena/duplasena_pesquisa_new.asp?f_duplasena=0");
        }
        else {
            wholeText = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/duplasena/duplasena_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso=" + concurso);
        }
        return wholeText;
	}
	
	/**
	 * Shows a dialog that returns to the main screen when the array is null, shorter than 29, or
	 * fields[0] holds either sentinel string.
	 */
	public void update(String[] fields) {
		// fields are read up to index 28
		if (fields == null || fields.length < 29 || fields[0].compareTo("***FINISHED***") == 0 || fields[0].compareTo("null") == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			builder.setMessage("Site da Caixa fora do ar. Tente novamente mais tarde!")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					screen.mainScreen();
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return;
		}

		// The layout is inflated again on each call, so blocks removed for the previous draw come
		// back before they are checked again.
		screen.setContentView(R.layout.duplasena);
		Matcher    m;		
		int        posi;
		
		ImageView next = (ImageView)screen.findViewById(R.id.next_duplasena);
		ImageView previous = (ImageView)screen.findViewById(R.id.previous_duplasena);
		// Both arrows are reset to active here and disabled further down when fields[2] or
		// fields[1] is empty.
		next.setImageResource(R.drawable.next_duplasena);
		next.setClickable(true);
		previous.setImageResource(R.drawable.previous_duplasena);
		previous.setClickable(true);

		// An empty or single-space message removes the message block, after which findViewById for
		// msg_duplasena returns null.
		if (fields[18].length() == 0 || fields[18].compareTo(" ") == 0) {
			LinearLayout view = (LinearLayout)screen.findViewById(R.id.msglayout_duplasena);
			view.removeAllViews();
		}
		if (fields[6].compareTo("0") != 0) { // Houve ganhador
			// Remova o texto de acumulou e o campo de acumulado
			LinearLayout acumulado = (LinearLayout)screen.findViewById(R.id.acumulou_duplasena);
			LinearLayout valor = (LinearLayout)screen.findViewById(R.id.acumuladolayout_duplasena);
			// Removing these children also removes valoracumulado_duplasena, which is why
			// acumulouValor is null-checked further down.
			acumulado.removeAllViews();
			valor.removeAllViews();
			// Informações de vencedores
			LinearLayout localLayout = (LinearLayout)screen.findViewById(R.id.localganhador_duplasena);
			LinearLayout quantLayout = (LinearLayout)screen.findViewById(R.id.numganhador_duplasena);
			// The Java literal is the four characters backslash, t, backslash, t, not two tab
			// characters.
			if (fields[18].compareTo("\\t\\t") == 0) {
				LinearLayout layout = (LinearLayout)screen.findViewById(R.id.ganhadorlayout_duplasena);
				layout.removeAllViews();
			}
			else {
				// Primeiro identifica as campos separados por </td>
				Pattern p = Pattern.compile("<td>(.*?)</td>");
				// The <td> cells of fields[19] alternate between place and count. Even matches go
				// to localLayout and odd ones to quantLayout.
				m = p.matcher(fields[19]);
				posi=0;
				while (m.find()) {
					String texto = m.group(1);
					TextView t = new TextView(screen);
					if (texto.contains("<span>")) {
						// Drops the 6 characters of "<span>" and the 7 of "</span>", which assumes
						// the cell starts and ends with them: "<span>X</span>" becomes "X".
						t.setText(texto.substring(6,texto.length()-7));
						t.setPadding(15,0,0,0);
					} else {
						t.setText(texto);
						t.setPadding(2,0,0,0);
					}
					t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					t.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
					t.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					t.setTextColor(Color.rgb(66, 66, 66));
					// The size is in raw pixels, so it is not scaled for screen density or font
					// settings.
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX,11);

					if (posi==0) {
						posi=1;
						localLayout.addView(t);
					} else {
						posi=0;
						quantLayout.addView(t);
					}
				}
			}
		} else {
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.ganhadorlayout_duplasena);
			layout.removeAllViews();
		}
		
		TextView concurso;
		TextView date;
		TextView local;
		TextView aviso;
		TextView estimativa;
		TextView proxData;
		TextView acumulouValor;
		TextView ganhador_1_6;
		TextView ganhador_1_5;
		TextView ganhador_1_4;
		TextView ganhador_2_6;
		TextView ganhador_2_5;
		TextView ganhador_2_4;
		TextView valor_1_6;
		TextView valor_1_5;
		TextView valor_1_4;
		TextView valor_2_6;
		TextView valor_2_5;
		TextView valor_2_4;
		TextView arrecadacao;
		// Slots 0 to 5 hold the first draw and slots 6 to 11 the second.
		TextView bola[]= new TextView[12];

		concurso = (TextView)screen.findViewById(R.id.concurso_duplasena);
		date = (TextView)screen.findViewById(R.id.data_duplasena);
		local = (TextView)screen.findViewById(R.id.local_duplasena);
		aviso = (TextView)screen.findViewById(R.id.msg_duplasena);
		estimativa = (TextView)screen.findViewById(R.id.estimativa_duplasena);
		proxData = (TextView)screen.findViewById(R.id.proximadata_duplasena);
		acumulouValor = (TextView)screen.findViewById(R.id.valoracumulado_duplasena);
		bola[0] = (TextView)screen.findViewById(R.id.bola_1_1_duplasena);
		bola[1] = (TextView)screen.findViewById(R.id.bola_1_2_duplasena);
		bola[2] = (TextView)screen.findViewById(R.id.bola_1_3_duplasena);
		bola[3] = (TextView)screen.findViewById(R.id.bola_1_4_duplasena);
		bola[4] = (TextView)screen.findViewById(R.id.bola_1_5_duplasena);
		bola[5] = (TextView)screen.findViewById(R.id.bola_1_6_duplasena);
		bola[6] = (TextView)screen.findViewById(R.id.bola_2_1_duplasena);
		bola[7] = (TextView)screen.findViewById(R.id.bola_2_2_duplasena);
		bola[8] = (TextView)screen.findViewById(R.id.bola_2_3_duplasena);
		bola[9] = (TextView)screen.findViewById(R.id.bola_2_4_duplasena);
		bola[10] = (TextView)screen.findViewById(R.id.bola_2_5_duplasena);
		bola[11] = (TextView)screen.findViewById(R.id.bola_2_6_duplasena);
		ganhador_1_6 = (TextView)screen.findViewById(R.id.ganhador_1_6_duplasena);
		ganhador_1_5 = (TextView)screen.findViewById(R.id.ganhador_1_5_duplasena);
		ganhador_1_4 = (TextView)screen.findViewById(R.id.ganhador_1_4_duplasena);
		ganhador_2_6 = (TextView)screen.findViewById(R.id.ganhador_2_6_duplasena);
		ganhador_2_5 = (TextView)screen.findViewById(R.id.ganhador_2_5_duplasena);
		ganhador_2_4 = (TextView)screen.findViewById(R.id.ganhador_2_4_duplasena);
		valor_1_6 = (TextView)screen.findViewById(R.id.valor_1_6_duplasena);
		valor_1_5 = (TextView)screen.findViewById(R.id.valor_1_5_duplasena);
		valor_1_4 = (TextView)screen.findViewById(R.id.valor_1_4_duplasena);
		valor_2_6 = (TextView)screen.findViewById(R.id.valor_2_6_duplasena);
		valor_2_5 = (TextView)screen.findViewById(R.id.valor_2_5_duplasena);
		valor_2_4 = (TextView)screen.findViewById(R.id.valor_2_4_duplasena);
		arrecadacao = (TextView)screen.findViewById(R.id.arrecadacao_duplasena);

		// Throws NumberFormatException if fields[0] is not an integer; the check at the top
		// excludes only the two sentinel strings.
		jogo_id= Integer.parseInt(fields[0]);
		concurso.setText(fields[0]);
		date.setText(fields[17]);
		// Place names longer than 9 characters are cut to 7 plus "..": "Piracicaba" (10) becomes
		// "Piracic../" followed by fields[15], while a 9-character name is kept whole.
		if (fields[14].length() >9 ) {
			local.setText("Realizado em " + fields[14].substring(0,7) + ".." + "/" + fields[15]);
		} else {
			local.setText("Realizado em " + fields[14] + "/" + fields[15]);
		}
		estimativa.setText(fields[22]);
		proxData.setText(fields[23]);
		// Null when the message block was removed above; the literal is a regex for a carriage
		// return and line feed pair, which is stripped.
		if (aviso != null) aviso.setText(fields[18].replaceAll("\\r\\n", ""));
		if (acumulouValor != null) acumulouValor.setText(fields[5]);
		// Each two-digit run is one ball, and posi carries over from fields[3] to fields[4], so
		// together they must hold at most 12 runs or bola overflows.
		Pattern p = Pattern.compile("[0-9][0-9]");
		m = p.matcher(fields[3]);
		posi=0;
		while (m.find()) {
			bola[posi++].setText(m.group());
		}
		m = p.matcher(fields[4]);
		while (m.find()) {
			bola[posi++].setText(m.group());
		}
		// Tier fields are not in order: the first draw uses 6/7, 25/26 and 27/28, and the second
		// uses 8/10, 9/11 and 12/13 for counts and prizes.
		ganhador_1_6.setText(fields[6]);
		ganhador_1_5.setText(fields[25]);
		ganhador_1_4.setText(fields[27]);
		ganhador_2_6.setText(fields[8]);
		ganhador_2_5.setText(fields[9]);
		ganhador_2_4.setText(fields[12]);
		valor_1_6.setText(fields[7]);
		valor_1_5.setText(fields[26]);
		valor_1_4.setText(fields[28]);
		valor_2_6.setText(fields[10]);
		valor_2_5.setText(fields[11]);
		valor_2_4.setText(fields[13]);
		arrecadacao.setText(fields[24]);

		next.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v)
			{
				screen.acessa_pagina(jogo_handle,jogo_id+1);
			}
		});
		previous.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v)
			{
				screen.acessa_pagina(jogo_handle,jogo_id-1);
			}
		});
		// This comes after setOnClickListener because setting a listener makes a view clickable
		// again; an empty fields[2] means there is no next draw.
		if (fields[2].length() == 0) {
			next.setImageResource(R.drawable.next_off);
			next.setClickable(false);
		}
		if (fields[1].length() == 0) {
			previous.setImageResource(R.drawable.previous_off);
			previous.setClickable(false);
		}
		concurso.postInvalidate();
		if (acumulouValor != null) acumulouValor.postInvalidate();
		// The estimate block is removed when its text is "0,00" or empty.
		if (estimativa.getText().toString().compareTo("0,00") == 0 || estimativa.getText().toString().compareTo("") == 0) {
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.estimativalayout_duplasena);
			layout.removeAllViews();
		} else {
			estimativa.postInvalidate();
		}
		for (int i=0;i<12;i++) bola[i].postInvalidate();
		ganhador_1_6.postInvalidate();
		ganhador_1_5.postInvalidate();
		ganhador_1_4.postInvalidate();
		ganhador_2_6.postInvalidate();
		ganhador_2_5.postInvalidate();
		ganhador_2_4.postInvalidate();
		valor_1_6.postInvalidate();
		valor_1_5.postInvalidate();
		valor_1_4.postInvalidate();
		valor_2_6.postInvalidate();
		valor_2_5.postInvalidate();
		valor_2_4.postInvalidate();
		// The total-collected block is hidden on the same "0,00" or empty rule.
		if (arrecadacao.getText().toString().compareTo("0,00") == 0 || arrecadacao.getText().toString().compareTo("") == 0) {
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.arrecadacaolayout_duplasena);
			layout.removeAllViews();
		} else {
			arrecadacao.postInvalidate();
		}
	}	
	
	public void MostraGerador() {
		// Builds a Generator with this game's color and ball drawables and shows it at once.
		Generator generator= new Generator(screen,1,50,6,0,0,0,R.color.Branco,R.color.cor_duplasena,R.drawable.bola_clara,R.drawable.bola_escura,-1,R.color.Branco,R.color.Vermelho,-1,"","");
		generator.Show();
	}
}
