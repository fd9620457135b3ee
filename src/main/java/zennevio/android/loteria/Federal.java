/*
 * Fetches and displays Federal lottery draw results, using the same flow as the other Jogo games.
 * getData downloads the page for a draw number, or the latest draw for -1. update reads a
 * positional string array of at least 18 values, fills five winner and prize rows, and wires the
 * next and previous arrows to the screen's acessa_pagina with the neighbouring draw number.
 * MostraGerador shows a dialog by id on the screen instead of building a generator.
 */
package zennevio.android.loteria;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Federal implements Jogo {

	Loteria screen;
	Http    request;
	Jogo    jogo_handle;
	/**
	 * Parsed from fields[2] in update and read by the arrow listeners at click time.
	 */
	int		jogo_id;
	
	Federal(Loteria handle) {
		jogo_handle= this;
		screen= handle;
	}
	
	/**
	 * concurso -1 requests the latest draw, and the result is null when the HTTP request fails.
	 */
	public String getData(int concurso) {
		String wholeText = null;
        request = new Http();
        if (concurso == -1) {
            wholeText = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/federal/federal_pesquisa.asp?f_federal=0");
        }
        else {
            wholeText = request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/federal/federal_pesquisa.asp?submeteu=sim&opcao=concurso&txtConcurso=" + concurso);
        }
        return wholeText;
	}
	
	public void update(String[] fields) {

		// fields are read up to index 17
		if (fields == null || fields.length < 18 || fields[0].compareTo("***FINISHED***") == 0 || fields[0].compareTo("null") == 0) {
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
		
		screen.setContentView(R.layout.federal);
		ImageView next = (ImageView)screen.findViewById(R.id.next_federal);
		ImageView previous = (ImageView)screen.findViewById(R.id.previous_federal);
		next.setImageResource(R.drawable.next_federal);
		next.setClickable(true);
		previous.setImageResource(R.drawable.previous_federal);
		previous.setClickable(true);
		
		// An empty or single-space message removes the message block, which leaves aviso null
		// further down.
		if (fields[17].length() == 0 || fields[17].compareTo(" ") == 0) {
			LinearLayout view = (LinearLayout)screen.findViewById(R.id.msglayout_federal);
			view.removeAllViews();
		}
		// TextViews
		TextView concurso;
		TextView date;
		TextView local;
		TextView aviso;
		TextView ganhador1;
		TextView ganhador2;
		TextView ganhador3;
		TextView ganhador4;
		TextView ganhador5;
		TextView valor1;
		TextView valor2;
		TextView valor3;
		TextView valor4;
		TextView valor5;

		concurso = (TextView)screen.findViewById(R.id.concurso_federal);
		date = (TextView)screen.findViewById(R.id.data_federal);
		local = (TextView)screen.findViewById(R.id.local_federal);
		aviso = (TextView)screen.findViewById(R.id.msg_federal);
		ganhador1 = (TextView)screen.findViewById(R.id.ganhador1_federal);
		ganhador2 = (TextView)screen.findViewById(R.id.ganhador2_federal);
		ganhador3 = (TextView)screen.findViewById(R.id.ganhador3_federal);
		ganhador4 = (TextView)screen.findViewById(R.id.ganhador4_federal);
		ganhador5 = (TextView)screen.findViewById(R.id.ganhador5_federal);
		valor1 = (TextView)screen.findViewById(R.id.valor1_federal);
		valor2 = (TextView)screen.findViewById(R.id.valor2_federal);
		valor3 = (TextView)screen.findViewById(R.id.valor3_federal);
		valor4 = (TextView)screen.findViewById(R.id.valor4_federal);
		valor5 = (TextView)screen.findViewById(R.id.valor5_federal);

		// The draw number sits in fields[2] here, while fields[0] and fields[1] mark the previous
		// and next draws.
		jogo_id= Integer.parseInt(fields[2]);
		concurso.setText(fields[2]);
		date.setText(fields[16]);
		// Place names longer than 9 characters are cut to their first 7 plus "..", as in the Dupla
		// Sena screen.
		if (fields[3].length() >9 ) {
			local.setText("Realizado em " + fields[3].substring(0,7) + ".." + "/" + fields[4]);
		} else {
			local.setText("Realizado em " + fields[3] + "/" + fields[4]);
		}
		if (aviso != null) aviso.setText(fields[17].replaceAll("\\r\\n", ""));
		// Row N takes its winner from fields[4+2N] and its prize from fields[5+2N]: row 1 uses 6
		// and 7, and row 5 uses 14 and 15.
		ganhador1.setText(fields[6]);
		ganhador2.setText(fields[8]);
		ganhador3.setText(fields[10]);
		ganhador4.setText(fields[12]);
		ganhador5.setText(fields[14]);
		valor1.setText(fields[7]);
		valor2.setText(fields[9]);
		valor3.setText(fields[11]);
		valor4.setText(fields[13]);
		valor5.setText(fields[15]);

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
		// Runs after the listeners are set, because setOnClickListener would otherwise make the
		// arrow clickable again.
		if (fields[1].length() == 0) {
			next.setImageResource(R.drawable.next_off);
			next.setClickable(false);
		}
		if (fields[0].length() == 0) {
			previous.setImageResource(R.drawable.previous_off);
			previous.setClickable(false);
		}
		concurso.postInvalidate();
		ganhador1.postInvalidate();
		ganhador2.postInvalidate();
		ganhador3.postInvalidate();
		ganhador4.postInvalidate();
		ganhador5.postInvalidate();
		valor1.postInvalidate();
		valor2.postInvalidate();
		valor3.postInvalidate();
		valor4.postInvalidate();
		valor5.postInvalidate();
	}
	
	public void MostraGerador() {
		// Dialog id 11 is created by the screen's own dialog handling through Activity.showDialog.
		screen.showDialog(11);
	}
}
