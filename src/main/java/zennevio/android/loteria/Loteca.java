/*
 * Renders one lottery draw result into the screen's loteca layout, fetching raw page data for
 * either the latest draw or a given draw number. update receives the page already split into an
 * array of at least 13 strings. It checks the array, then fills views from plain fields and from
 * HTML fragments in indices 3, 4, 5 and 9, which it reads with regexes. jogo_id holds the number
 * of the draw on screen and is shared with the next and previous listeners, which ask the screen
 * to load the neighbouring draw through this same object.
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

public class Loteca implements Jogo
{
	/**
	 * Draw number parsed from data[0] in update; the arrow listeners read it only when clicked, so
	 * they always step from the draw most recently shown.
	 */
	int jogo_id;
	/**
	 * Alias of this for use inside the anonymous listeners, where this would refer to the listener
	 * instead of this object.
	 */
	Jogo jogo_handle = this;
	/**
	 * Replaced by a new Http on every getData call.
	 */
	Http request;
	Loteria screen;
	
	/**
	 * Keeps the activity: every view lookup, dialog and navigation call in update goes through it.
	 */
	Loteca( Loteria handle  )
	{
		screen = handle;		
	}
	
	/**
	 * A game of -1 requests the latest result page; any other value is appended as the draw
	 * number. The result of getUrlData is returned unchanged.
	 */
	public String getData( int game )
	{
		request = new Http();
		
		if ( game == -1 )
			return request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/loteca/loteca_pesquisa_new.asp?f_loteca=0");
		else
			return request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/loteca/loteca_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso=" + game );
	}

	public void update(String[] data)
	{
		// Rejects a null array, a first field equal to one of the two marker strings, or fewer
		// than 13 fields, because indices up to 12 are read below. In those cases it shows an
		// alert and leaves the current layout untouched.
		if ((data == null) || ((data[0].compareTo("***FINISHED***") == 0) || (data[0].compareTo("null") == 0)) || (data.length < 13))
		{
				AlertDialog.Builder builder = new AlertDialog.Builder(screen);
				builder.setMessage("Site da Caixa fora do ar. Tente novamente mais tarde!")
			       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			           // Closing the alert also sends the user back to the main screen, so a
			           // failed load never leaves a half-built result page.
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                screen.mainScreen();
			    }});
			 
				AlertDialog alert = builder.create();
				alert.show();
				
				return;
		}
		
		// Must run before every findViewById below, because the views come from this newly
		// inflated layout. Re-inflating on each call also restores any blocks that a previous call
		// removed.
		screen.setContentView(R.layout.loteca);
		
		ImageView next = (ImageView)screen.findViewById(R.id.next_loteca);
		ImageView previous = (ImageView)screen.findViewById(R.id.previous_loteca);
		
		// Both arrows are reset to enabled on each call; they are disabled again near the end when
		// data[2] or data[1] is empty.
		next.setImageResource(R.drawable.next_loteca);
		next.setClickable(true);
		
		previous.setImageResource(R.drawable.previous_loteca);
		previous.setClickable(true);
		
		// The message block is dropped when data[8] is empty or a single space.
		if ((data[8].length() == 0) || (data[8].compareTo(" ") == 0))
		{
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.msglayout_loteca); 
			layout.removeAllViews();
		}
		
		// An empty data[5] drops the winners block. Otherwise the two accumulated-value blocks are
		// dropped and each table cell of data[5] becomes a row in one of two columns.
		if (data[5].length() == 0)
		{
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.ganhadorlayout_loteca); 
			layout.removeAllViews();
		}
		else
		{
			LinearLayout layoutacumulou = (LinearLayout)screen.findViewById(R.id.acumulou_loteca);
			LinearLayout layoutvalor = (LinearLayout)screen.findViewById(R.id.acumuladolayout_loteca);
			layoutacumulou.removeAllViews();
			layoutvalor.removeAllViews();

			LinearLayout localLayout = (LinearLayout)screen.findViewById(R.id.localganhador_loteca);
			LinearLayout quantLayout = (LinearLayout)screen.findViewById(R.id.numganhador_loteca);
			
			// The non-greedy group matches each cell separately: "<td>A</td><td>1</td>" yields "A"
			// and then "1", not one long match.
			Pattern p = Pattern.compile("<td>(.*?)</td>");
			Matcher m = p.matcher(data[5]);		
		
			int posi = 0;
		
			while (m.find())
			{
				String texto = m.group(1);
				TextView text = new TextView(screen);
				
				if (texto.contains("<span>"))
				{
					// Strips 6 characters from the front and 7 from the end, the lengths of
					// "<span>" and "</span>", so "<span>X</span>" becomes "X". It is also indented
					// further than plain cells.
					text.setText(texto.substring(6, texto.length() - 7));
					text.setPadding(15, 0, 0, 0);
				}
				else
				{
					text.setText(texto);
					text.setPadding(2, 0, 0, 0);
				}
			
				text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));								
						
				text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);      
				text.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				text.setTextColor(Color.rgb(66, 66, 66));
				// Size is in raw pixels, so it is not scaled by screen density or font settings.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11);
				
				// alterna entre a coluna de local e a de quantidade de ganhadores
				if (posi == 0)
				{
					posi = 1;
					localLayout.addView(text);
				}
				else
				{
					posi = 0;
					quantLayout.addView(text);
				}
			}
		}
		
		// A zero or empty accumulated amount drops that block; it may already be empty from the
		// winners branch above.
		if ((data[6].compareTo("") == 0) || (data[6].compareTo("0,00") == 0))
		{
			LinearLayout layoutacumulado = (LinearLayout)screen.findViewById(R.id.acumuladolayout_loteca);
			layoutacumulado.removeAllViews();
		}
		
		TextView concurso = (TextView)screen.findViewById(R.id.concurso_loteca);
		TextView date = (TextView)screen.findViewById(R.id.data_loteca);
		TextView aviso = (TextView)screen.findViewById(R.id.msg_loteca);
		TextView proxData = (TextView)screen.findViewById(R.id.proximadata_loteca);		
		TextView acumulouValor = (TextView)screen.findViewById(R.id.valoracumulado_loteca);
		TextView proxJogo = (TextView)screen.findViewById(R.id.proxjogo_loteca);
		TextView proxValor = (TextView)screen.findViewById(R.id.proxacumulado_loteca);		
		
		// 14 rows of 6 columns. In each row the array columns map to views whose last number runs
		// 1, 2, 4, 5, 6, 3, so the computed sixth column lands in the view numbered 3.
		TextView jogos[] = new TextView[84];
		
		jogos[0] = (TextView)screen.findViewById(R.id.jogo_1_1_duplasena);
		jogos[1] = (TextView)screen.findViewById(R.id.jogo_1_2_duplasena);
		jogos[2] = (TextView)screen.findViewById(R.id.jogo_1_4_duplasena);
		jogos[3] = (TextView)screen.findViewById(R.id.jogo_1_5_duplasena);
		jogos[4] = (TextView)screen.findViewById(R.id.jogo_1_6_duplasena);
		jogos[5] = (TextView)screen.findViewById(R.id.jogo_1_3_duplasena);
		jogos[6] = (TextView)screen.findViewById(R.id.jogo_2_1_duplasena);
		jogos[7] = (TextView)screen.findViewById(R.id.jogo_2_2_duplasena);
		jogos[8] = (TextView)screen.findViewById(R.id.jogo_2_4_duplasena);
		jogos[9] = (TextView)screen.findViewById(R.id.jogo_2_5_duplasena);
		jogos[10] = (TextView)screen.findViewById(R.id.jogo_2_6_duplasena);
		jogos[11] = (TextView)screen.findViewById(R.id.jogo_2_3_duplasena);
		jogos[12] = (TextView)screen.findViewById(R.id.jogo_3_1_duplasena);
		jogos[13] = (TextView)screen.findViewById(R.id.jogo_3_2_duplasena);
		jogos[14] = (TextView)screen.findViewById(R.id.jogo_3_4_duplasena);
		jogos[15] = (TextView)screen.findViewById(R.id.jogo_3_5_duplasena);
		jogos[16] = (TextView)screen.findViewById(R.id.jogo_3_6_duplasena);
		jogos[17] = (TextView)screen.findViewById(R.id.jogo_3_3_duplasena);
		jogos[18] = (TextView)screen.findViewById(R.id.jogo_4_1_duplasena);
		jogos[19] = (TextView)screen.findViewById(R.id.jogo_4_2_duplasena);
		jogos[20] = (TextView)screen.findViewById(R.id.jogo_4_4_duplasena);
		jogos[21] = (TextView)screen.findViewById(R.id.jogo_4_5_duplasena);
		jogos[22] = (TextView)screen.findViewById(R.id.jogo_4_6_duplasena);
		jogos[23] = (TextView)screen.findViewById(R.id.jogo_4_3_duplasena);
		jogos[24] = (TextView)screen.findViewById(R.id.jogo_5_1_duplasena);
		jogos[25] = (TextView)screen.findViewById(R.id.jogo_5_2_duplasena);
		jogos[26] = (TextView)screen.findViewById(R.id.jogo_5_4_duplasena);
		jogos[27] = (TextView)screen.findViewById(R.id.jogo_5_5_duplasena);
		jogos[28] = (TextView)screen.findViewById(R.id.jogo_5_6_duplasena);
		jogos[29] = (TextView)screen.findViewById(R.id.jogo_5_3_duplasena);
		jogos[30] = (TextView)screen.findViewById(R.id.jogo_6_1_duplasena);
		jogos[31] = (TextView)screen.findViewById(R.id.jogo_6_2_duplasena);
		jogos[32] = (TextView)screen.findViewById(R.id.jogo_6_4_duplasena);
		jogos[33] = (TextView)screen.findViewById(R.id.jogo_6_5_duplasena);
		jogos[34] = (TextView)screen.findViewById(R.id.jogo_6_6_duplasena);
		jogos[35] = (TextView)screen.findViewById(R.id.jogo_6_3_duplasena);
		jogos[36] = (TextView)screen.findViewById(R.id.jogo_7_1_duplasena);
		jogos[37] = (TextView)screen.findViewById(R.id.jogo_7_2_duplasena);
		jogos[38] = (TextView)screen.findViewById(R.id.jogo_7_4_duplasena);
		jogos[39] = (TextView)screen.findViewById(R.id.jogo_7_5_duplasena);
		jogos[40] = (TextView)screen.findViewById(R.id.jogo_7_6_duplasena);
		jogos[41] = (TextView)screen.findViewById(R.id.jogo_7_3_duplasena);
		jogos[42] = (TextView)screen.findViewById(R.id.jogo_8_1_duplasena);
		jogos[43] = (TextView)screen.findViewById(R.id.jogo_8_2_duplasena);
		jogos[44] = (TextView)screen.findViewById(R.id.jogo_8_4_duplasena);
		jogos[45] = (TextView)screen.findViewById(R.id.jogo_8_5_duplasena);
		jogos[46] = (TextView)screen.findViewById(R.id.jogo_8_6_duplasena);
		jogos[47] = (TextView)screen.findViewById(R.id.jogo_8_3_duplasena);
		jogos[48] = (TextView)screen.findViewById(R.id.jogo_9_1_duplasena);
		jogos[49] = (TextView)screen.findViewById(R.id.jogo_9_2_duplasena);
		jogos[50] = (TextView)screen.findViewById(R.id.jogo_9_4_duplasena);
		jogos[51] = (TextView)screen.findViewById(R.id.jogo_9_5_duplasena);
		jogos[52] = (TextView)screen.findViewById(R.id.jogo_9_6_duplasena);
		jogos[53] = (TextView)screen.findViewById(R.id.jogo_9_3_duplasena);
		jogos[54] = (TextView)screen.findViewById(R.id.jogo_10_1_duplasena);
		jogos[55] = (TextView)screen.findViewById(R.id.jogo_10_2_duplasena);
		jogos[56] = (TextView)screen.findViewById(R.id.jogo_10_4_duplasena);
		jogos[57] = (TextView)screen.findViewById(R.id.jogo_10_5_duplasena);
		jogos[58] = (TextView)screen.findViewById(R.id.jogo_10_6_duplasena);
		jogos[59] = (TextView)screen.findViewById(R.id.jogo_10_3_duplasena);
		jogos[60] = (TextView)screen.findViewById(R.id.jogo_11_1_duplasena);
		jogos[61] = (TextView)screen.findViewById(R.id.jogo_11_2_duplasena);
		jogos[62] = (TextView)screen.findViewById(R.id.jogo_11_4_duplasena);
		jogos[63] = (TextView)screen.findViewById(R.id.jogo_11_5_duplasena);
		jogos[64] = (TextView)screen.findViewById(R.id.jogo_11_6_duplasena);
		jogos[65] = (TextView)screen.findViewById(R.id.jogo_11_3_duplasena);
		jogos[66] = (TextView)screen.findViewById(R.id.jogo_12_1_duplasena);
		jogos[67] = (TextView)screen.findViewById(R.id.jogo_12_2_duplasena);
		jogos[68] = (TextView)screen.findViewById(R.id.jogo_12_4_duplasena);
		jogos[69] = (TextView)screen.findViewById(R.id.jogo_12_5_duplasena);
		jogos[70] = (TextView)screen.findViewById(R.id.jogo_12_6_duplasena);
		jogos[71] = (TextView)screen.findViewById(R.id.jogo_12_3_duplasena);
		jogos[72] = (TextView)screen.findViewById(R.id.jogo_13_1_duplasena);
		jogos[73] = (TextView)screen.findViewById(R.id.jogo_13_2_duplasena);
		jogos[74] = (TextView)screen.findViewById(R.id.jogo_13_4_duplasena);
		jogos[75] = (TextView)screen.findViewById(R.id.jogo_13_5_duplasena);
		jogos[76] = (TextView)screen.findViewById(R.id.jogo_13_6_duplasena);
		jogos[77] = (TextView)screen.findViewById(R.id.jogo_13_3_duplasena);
		jogos[78] = (TextView)screen.findViewById(R.id.jogo_14_1_duplasena);
		jogos[79] = (TextView)screen.findViewById(R.id.jogo_14_2_duplasena);
		jogos[80] = (TextView)screen.findViewById(R.id.jogo_14_4_duplasena);
		jogos[81] = (TextView)screen.findViewById(R.id.jogo_14_5_duplasena);
		jogos[82] = (TextView)screen.findViewById(R.id.jogo_14_6_duplasena);
		jogos[83] = (TextView)screen.findViewById(R.id.jogo_14_3_duplasena);
		
		TextView ganhador1 = (TextView)screen.findViewById(R.id.ganhador1_loteca);
		TextView ganhador2 = (TextView)screen.findViewById(R.id.ganhador2_loteca);
		TextView ganhador3 = (TextView)screen.findViewById(R.id.ganhador3_loteca);

		TextView valor1 = (TextView)screen.findViewById(R.id.valor1_loteca);
		TextView valor2 = (TextView)screen.findViewById(R.id.valor2_loteca);
		TextView valor3 = (TextView)screen.findViewById(R.id.valor3_loteca);
		
		TextView arrecadacao = (TextView)screen.findViewById(R.id.arrecadacao_loteca);
		
		// data[0] must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// otherwise.
		jogo_id = Integer.parseInt(data[0]);
		
		concurso.setText(data[0]);		
		date.setText(data[7]);
		
		// An empty data[10] drops the estimate block; otherwise its text is shown.
		if (data[10].compareTo("") == 0)
		{
			LinearLayout layoutestimativa = (LinearLayout)screen.findViewById(R.id.estimativalayout_loteca);
			layoutestimativa.removeAllViews();
		}
		else
		{
			TextView estimativa = (TextView)screen.findViewById(R.id.estimativa_loteca);
			estimativa.setText(data[10]);
			estimativa.postInvalidate();
		}
		
		proxData.setText(data[11]);
		
		// The null check is needed because findViewById returns null for a view already removed
		// above, as happens to msg_loteca when the message block is dropped. The replaceAll
		// removes only CR LF pairs.
		if (aviso != null)
			aviso.setText(data[8].replaceAll("\\r\\n", ""));
		
		// Null when the accumulated blocks were removed earlier in this call.
		if (acumulouValor != null)
			acumulouValor.setText(data[6]);
		
		// An empty data[9] drops the final-draw block; otherwise two pieces are pulled out of it.
		if (data[9].compareTo("") == 0)
		{
			LinearLayout layoutfinal = (LinearLayout)screen.findViewById(R.id.finallayout_loteca);
			layoutfinal.removeAllViews();
		}
		else
		{
			// Captures "cinco" or "zero" and a one- to three-digit number. For example "...próximo
			// concurso de final zero (120)" gives groups "zero" and "120", and the label is built
			// from them.
			Pattern p = Pattern.compile("mo concurso de final (cinco|zero) \\(([0-9]?[0-9]?[0-9])\\)");
			Matcher m = p.matcher(data[9]);	
		
			if (m.find())
			{
				proxJogo.setText("Valor acumulado para o próximo concurso de final " + m.group(1) + " (" + m.group(2) + "):");
			}
		
			// Matches a Brazilian-format amount of at least one thousand, such as "5.000,00" or
			// "1.234.567,89". "234,56" has no dot before the last three digits, so it does not
			// match, and proxValor keeps its layout text.
			p = Pattern.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]\\.[0-9][0-9][0-9],[0-9][0-9]");
			m = p.matcher(data[9]);	

			if (m.find())
			{
				proxValor.setText(m.group());
			}
			
		}
		
		// Group 1 is the cell class and group 3 the cell text. A cell whose text has characters
		// outside the listed set is not matched, which shifts every later cell by one column.
		Pattern p = Pattern.compile("class=\"(txtazulr|esquerda|direita|separador|txtbrancor)\">(<b>)?([A-Za-z\\. \\-áéíóúàèìòùãõçâêîôûñÁÉÍÓÚÀÈÌÒÙÃÕÇÂÊÎÔÛÑ0-9/\\(\\)]*?)(</b>)?</td>");
		Matcher m = p.matcher(data[3]);	

		int posi = 0;
		
		// cada linha tem 6 campos; o sexto não vem do site e é preenchido pela comparação abaixo
		while (m.find())
		{
			// posi counts every slot, including the computed sixth column, so data[3] may give at
			// most 14 rows of five matches before posi runs past the 84-entry array. Columns 0 and
			// 3 are coloured by their class, "txtbrancor" giving white text on cor_loteca. Columns
			// 1, 2 and 4 only get text.
			switch (posi % 6) 
			{
				case 0:
				case 3:
					jogos[posi].setText(m.group(3));
					
					if (m.group(1).compareTo("txtbrancor") == 0)
					{
						jogos[posi].setBackgroundResource(R.color.cor_loteca);
						jogos[posi].setTextColor(Color.WHITE);
					}
					else
					{
						jogos[posi].setBackgroundResource(R.color.Verde_claro);
						jogos[posi].setTextColor(screen.getResources().getColor(R.color.Cinza_claro));
					}
										
					break;						

				case 1: 
				case 2:
				case 4:
					jogos[posi].setText(m.group(3));
					break;						
			}

			posi++;
			
			// After a row's fifth match, posi is at that row's sixth slot. Columns 0 and 3 of the
			// row are compared, the sixth slot is coloured, and posi skips over it. For example,
			// after jogos[0..4] are filled, posi is 5, jogos[0] is compared with jogos[3],
			// jogos[5] is coloured, and the next match goes to jogos[6].
			if ((posi % 6) == 5)
			{
				if (jogos[posi - 5].getText().toString().compareTo(jogos[posi - 2].getText().toString()) == 0)
				{
					jogos[posi].setBackgroundResource(R.color.cor_loteca);
					jogos[posi].setTextColor(screen.getResources().getColor(R.color.Cinza_claro));
				}
				else
				{
					jogos[posi].setBackgroundResource(R.color.Verde_claro);
					jogos[posi].setTextColor(screen.getResources().getColor(R.color.Branco));
				}
				
				posi++;
			}
		}
		
		// Winner counts of up to six digits with an optional dot, such as "1.234". The first match
		// goes to ganhador1 and the second to ganhador2; every later match overwrites ganhador3.
		p = Pattern.compile("<td class=\"meio\">([0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9])(</span>)?</td>");
		m = p.matcher(data[4]);	
		
		for (posi = 0; m.find(); posi++)
		{
			if (posi == 0)
				ganhador1.setText(m.group(1));
			else if (posi == 1)
				ganhador2.setText(m.group(1));
			else 
				ganhador3.setText(m.group(1));
		}
		
		// Prize values such as "0,00" or "1.234.567,89" are routed like the counts. When the loop
		// ends, posi equals the number of values found.
		p = Pattern.compile("<td class=\"direita\">([0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9]?\\.?[0-9]?[0-9]?[0-9],[0-9][0-9])</td>");
		m = p.matcher(data[4]);
		
		for (posi = 0; m.find(); posi++)
		{
			if (posi == 0)
				valor1.setText(m.group(1));
			else if (posi == 1)
				valor2.setText(m.group(1));
			else 
				valor3.setText(m.group(1));
		}		

		// Only exactly two values hide the third row. Any other count, including zero or one,
		// shows it again, because a re-inflated layout may have kept it hidden.
		if (posi == 2)
		{
			TextView nome = (TextView)screen.findViewById(R.id.nomeganhador3_loteca);
			nome.setVisibility(View.INVISIBLE);
			
			ganhador3.setVisibility(View.INVISIBLE);
			valor3.setVisibility(View.INVISIBLE);
		}				
		else
		{
			TextView nome = (TextView)screen.findViewById(R.id.nomeganhador3_loteca);
			nome.setVisibility(View.VISIBLE);
			
			ganhador3.setVisibility(View.VISIBLE);
			valor3.setVisibility(View.VISIBLE);
		}
		
		arrecadacao.setText(data[12]);		

		// jogo_id is read at click time, so a later update changes where both arrows lead.
		next.setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{	
						screen.acessa_pagina(jogo_handle, jogo_id + 1);				
					}
				});				
			
		previous.setOnClickListener(
				new View.OnClickListener() 
				{
					public void onClick(View v) 
					{	
						screen.acessa_pagina(jogo_handle, jogo_id - 1);				
					}
				});	
		
		// This comes after setOnClickListener because registering a listener makes an Android View
		// clickable again; in the other order the arrow would stay active.
		if (data[2].length() == 0)
		{
			next.setImageResource(R.drawable.next_off);
			next.setClickable(false);
		}
		
		if (data[1].length() == 0)
		{
			previous.setImageResource(R.drawable.previous_off);
			previous.setClickable(false);
		}
		
		concurso.postInvalidate();
		
		if (acumulouValor != null)
			acumulouValor.postInvalidate();
			
		// This null check covers both proxData and proxJogo.
		if (proxJogo != null)
		{
			proxData.postInvalidate();
			proxJogo.postInvalidate();
		}
		
		ganhador1.postInvalidate();
		ganhador2.postInvalidate();
		
		valor1.postInvalidate();
		valor2.postInvalidate();		
					
		// The check reads data[12] back from the view: "0,00" or an empty string drops the
		// collection block instead of redrawing it.
		if ((arrecadacao.getText().toString().compareTo("0,00") != 0) && (arrecadacao.getText().toString().compareTo("") != 0))
			arrecadacao.postInvalidate();
		else
		{	
			LinearLayout layout = (LinearLayout)screen.findViewById(R.id.arrecadacaolayout_loteca);
			layout.removeAllViews();
		}
	}

	/**
	 * Asks the activity to show its dialog with id 11; the activity creates and manages that
	 * dialog.
	 */
	public void MostraGerador() 
	{
		screen.showDialog(11);
	}
}
