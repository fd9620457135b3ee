/*
 * Fetches one draw's results as page text over HTTP, then builds the results screen from an array
 * of fields that was split elsewhere, and sets up arrows to move between neighbouring draws.
 * getData returns the page for a given draw number, or for the latest draw when passed -1. update
 * fills the Loteria activity's layout from that array, removes sections whose fields are empty,
 * and stores the draw number in jogo_id. The next and previous listeners pass jogo_id plus or
 * minus one to the activity's acessa_pagina. MostraGerador opens a Generator with fixed settings
 * and shows it.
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

public class Lotofacil implements Jogo {
	 /**
	  * Activity that owns every view, so all findViewById lookups and the error dialog go through
	  * it.
	  */
	 Loteria       screen;
	 Http            request;
	 /**
	  * Lets the anonymous click listeners pass this game back to the activity, since `this` inside
	  * them is the listener.
	  */
	 Jogo            jogo_handle = this;
	 /**
	  * Draw number currently on screen; it is written by update and read only when an arrow is
	  * clicked.
	  */
	 int                jogo_id;
	 
	 Lotofacil(Loteria handle){
		screen = handle;
	 }
	 
	 /**
	  * A game of -1 requests the page with no draw number; any other value is appended as the draw
	  * number, so 1234 ends the query with txtConcurso=1234. Each call makes a new Http and keeps
	  * it in request.
	  */
	 public String getData(int game) {
		 request  = new Http();
		 if (game == -1)
			 return(request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/lotofacil/lotofacil_pesquisa_new.asp?f_lotofacil=0"));
		 else
			 return(request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/lotofacil/lotofacil_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso=" + game));
	}	 

	 public void update(String[] data) {
		 // fields are read up to index 55
		 if (data==null || data.length < 56 || data[0].compareTo("***FINISHED***")==0 || data[0].compareTo("null") == 0) {
			 // Short arrays, or arrays whose first field is one of the two marker strings, show
			 // this dialog instead of results; its OK button cancels the dialog and returns to the
			 // main screen.
			 AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			 builder.setMessage("Site da Caixa fora do ar. Tente novamente mais tarde!")
			    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int id) {
			    	dialog.cancel();
			    	screen.mainScreen();
			    }
			});
			builder.create().show();
		 } else {
			 // The layout is inflated again on each call, so sections removed for an earlier draw
			 // reappear here.
			 screen.setContentView(R.layout.lotofacil);
			 ImageView    next      = (ImageView)    screen.findViewById(R.id.next_lotofacil);
			 ImageView    previous  = (ImageView)    screen.findViewById(R.id.previous_lotofacil);
			 // Both arrows start enabled, and further down each is switched off only if its
			 // neighbour field is empty.
			 next.setImageResource(R.drawable.next_lotofacil);
			 next.setClickable(true);
			 previous.setImageResource(R.drawable.previous_lotofacil);
			 previous.setClickable(true);
			 // An empty or single-space message field removes the whole message section.
			 if (data[35].length()==0 || data[35].compareTo(" ")==0)
				 ((LinearLayout) screen.findViewById(R.id.msglayout_lotofacil)).removeAllViews();
			 // A top-tier winner count of "0" removes the winners section. Otherwise the
			 // accumulated banners are cleared and the list of winning places is built from
			 // data[28].
			 if (data[18].compareTo("0")==0)
				 ((LinearLayout) screen.findViewById(R.id.ganhadorlayout_lotofacil)).removeAllViews();
			 else {
				 LinearLayout acumulado  = (LinearLayout)  screen.findViewById(R.id.acumulou_lotofacil);
				 LinearLayout valor      = (LinearLayout)  screen.findViewById(R.id.acumuladolayout_lotofacil);
				 acumulado.removeAllViews();
				 valor.removeAllViews();
				 LinearLayout localLayout = (LinearLayout)  screen.findViewById(R.id.localganhador_lotofacil);
				 LinearLayout quantLayout = (LinearLayout)  screen.findViewById(R.id.numganhador_lotofacil);
				 Pattern p = Pattern.compile("<td>(.*?)</td>");
				 Matcher m = p.matcher(data[28]);    
			     int posi =0;
			     // cells alternate between place and number of winners
			     while (m.find()) {
				    String texto = m.group(1);
				    TextView text = new TextView (screen);
				    if (texto.contains("<span>")) {
				    	// Strips a 6-character opening tag and a 7-character closing tag. For
				    	// "<span>SP</span>" (length 15), substring(6,8) gives "SP", which gets a
				    	// deeper indent.
				    	text.setText(texto.substring(6,texto.length()-7));
				    	text.setPadding(15,0,0,0);
				    } else {
					    text.setText(texto);
				    	text.setPadding(2,0,0,0);
				    }
				    text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				    text.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				    text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
				    text.setTextColor(Color.rgb(66,66,66));
				    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11);
				    // posi alternates, so cells 0, 2, 4… go to the place column and 1, 3, 5… go to
				    // the count column.
				    if (posi == 0) {
				    	posi = 1;
				    	localLayout.addView(text);
				    } else {
				    	posi = 0;
				    	quantLayout.addView(text);
				    }
				 }
			 }
			 // With no estimate text, the whole estimate section is removed.
			 if (data[29].compareTo("")==0) {
				 ((LinearLayout) screen.findViewById(R.id.estimativalayout_lotofacil)).removeAllViews();
			 } 
			 TextView      concurso    = (TextView)     screen.findViewById(R.id.concurso_lotofacil);
			 TextView      date        = (TextView)     screen.findViewById(R.id.data_lotofacil);
			 TextView      local       = (TextView)     screen.findViewById(R.id.local_lotofacil);
			 TextView      aviso       = (TextView)     screen.findViewById(R.id.msg_lotofacil);
			 TextView      estimativa  = (TextView)     screen.findViewById(R.id.estimativa_lotofacil);
			 TextView      proxData    = (TextView)     screen.findViewById(R.id.proximadata_lotofacil);
			 TextView      acumulouValor    = (TextView)     screen.findViewById(R.id.valoracumulado_lotofacil);
			                                        
			 TextView[]    bola  = {
					 (TextView) screen.findViewById(R.id.bola1_lotofacil),
					 (TextView) screen.findViewById(R.id.bola2_lotofacil),
					 (TextView) screen.findViewById(R.id.bola3_lotofacil),
					 (TextView) screen.findViewById(R.id.bola4_lotofacil),
					 (TextView) screen.findViewById(R.id.bola5_lotofacil),
					 (TextView) screen.findViewById(R.id.bola6_lotofacil),
					 (TextView) screen.findViewById(R.id.bola7_lotofacil),
					 (TextView) screen.findViewById(R.id.bola8_lotofacil),
					 (TextView) screen.findViewById(R.id.bola9_lotofacil),
					 (TextView) screen.findViewById(R.id.bola10_lotofacil),
					 (TextView) screen.findViewById(R.id.bola11_lotofacil),
					 (TextView) screen.findViewById(R.id.bola12_lotofacil),
					 (TextView) screen.findViewById(R.id.bola13_lotofacil),
					 (TextView) screen.findViewById(R.id.bola14_lotofacil),
					 (TextView) screen.findViewById(R.id.bola15_lotofacil)};
			 TextView      ganhador15  = (TextView)    screen.findViewById(R.id.ganhador15_lotofacil);
			 TextView      ganhador14  = (TextView)    screen.findViewById(R.id.ganhador14_lotofacil);
			 TextView      ganhador13  = (TextView)    screen.findViewById(R.id.ganhador13_lotofacil);
			 TextView      ganhador12  = (TextView)    screen.findViewById(R.id.ganhador12_lotofacil);
			 TextView      ganhador11  = (TextView)    screen.findViewById(R.id.ganhador11_lotofacil);
			 TextView      valor15     = (TextView)    screen.findViewById(R.id.valor15_lotofacil);
			 TextView      valor14     = (TextView)    screen.findViewById(R.id.valor14_lotofacil);
			 TextView      valor13     = (TextView)    screen.findViewById(R.id.valor13_lotofacil);
			 TextView      valor12     = (TextView)    screen.findViewById(R.id.valor12_lotofacil);
			 TextView      valor11     = (TextView)    screen.findViewById(R.id.valor11_lotofacil);
			 TextView      arrecadacao = (TextView)    screen.findViewById(R.id.arrecadacao_lotofacil);

			 // data[0] must parse as an integer here; otherwise NumberFormatException is thrown
			 // before any field is shown.
			 jogo_id = Integer.parseInt(data[0]);
			 concurso.setText(data[0]);
			 date.setText(data[34]);
			 // Place names longer than 9 characters keep their first 7 and get "..", so
			 // "ABCDEFGHIJ" shows as "Realizado em ABCDEFG../" plus data[32].
			 if (data[31].length() > 9)			 
				 local.setText("Realizado em " + data[31].substring(0,7) + "../" + data[32]);
			 else
				 local.setText("Realizado em " + data[31] + "/" + data[32]);
				 
			 // findViewById returns null for ids absent from the inflated layout, hence these
			 // checks.
			 if (estimativa!=null) {
				 // Matches amounts such as "1.700.000,00" or "500.000"; the leading digits and dot
				 // are optional and the cents are optional.
				 Pattern p = Pattern.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9][0-9][0-9]\\.[0-9][0-9][0-9],?[0-9]?[0-9]?");
				 Matcher m = p.matcher(data[29]);
				 if (m.find()) {
					 estimativa.setText(m.group());
				 }
				 // The second find continues after the first match, so the second amount in
				 // data[29] becomes the accumulated value.
				 if (m.find() && acumulouValor != null) {
					 acumulouValor.setText(m.group());
				 }
				 
				 // The loop leaves proxData holding the last dd/mm/yyyy date found in data[29].
				 p = Pattern.compile("[0-9][0-9]/[0-9][0-9]/[0-9][0-9][0-9][0-9]");
				 m = p.matcher(data[29]);
				 while (m.find()) {
					 proxData.setText(m.group());
				 }
			 }
			 if (aviso!=null) {
				 // Removes CR-LF pairs so the notice reads as one run of text.
				 aviso.setText(data[35].replaceAll("\\r\\n", ""));
			 }
			 // The fifteen drawn numbers are data[3] through data[17], in order.
			 for (int i=0; i < 15; i++)
			 	bola[i].setText(data[i+3]);
			 // For 15 down to 11 hits, each tier's winner count is at an even index from 18 to 26,
			 // and its prize is at the next odd index.
			 ganhador15.setText(data[18]);
			 ganhador14.setText(data[20]);
			 ganhador13.setText(data[22]);
			 ganhador12.setText(data[24]);
			 ganhador11.setText(data[26]);
			 valor15.setText(data[19]);
			 valor14.setText(data[21]);
			 valor13.setText(data[23]);
			 valor12.setText(data[25]);
			 valor11.setText(data[27]);
			 arrecadacao.setText(data[55]);
			 next.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
                        // jogo_id is read when the click happens, so it uses the draw shown at
                        // that moment.
                        screen.acessa_pagina(jogo_handle,jogo_id+1);
				    }
			 });
			 previous.setOnClickListener(new View.OnClickListener() {
				    public void onClick(View v) {
                        screen.acessa_pagina(jogo_handle,jogo_id-1);
				    }
			 });
			 // An empty data[2] greys out and disables the next arrow; an empty data[1] does the
			 // same for previous.
			 if (data[2].length()==0) { 
				 next.setImageResource(R.drawable.next_off);
				 next.setClickable(false);
			 }
			 if (data[1].length()==0) { 
				 previous.setImageResource(R.drawable.previous_off);
				 previous.setClickable(false);
			 }			 
			 
			 // postInvalidate queues a redraw of each filled view and may be called from any
			 // thread.
			 concurso.postInvalidate();
			 if (acumulouValor != null)
				 acumulouValor.postInvalidate();
			 if (estimativa!=null) {
				 estimativa.postInvalidate();
				 proxData.postInvalidate();
			 }
			 for (int i=0; i < 15; i++)
				 bola[i].postInvalidate();
			 ganhador15.postInvalidate();
			 ganhador14.postInvalidate();
			 ganhador13.postInvalidate();
			 ganhador12.postInvalidate();
			 ganhador11.postInvalidate();
			 valor15.postInvalidate();
			 valor14.postInvalidate();
			 valor13.postInvalidate();
			 valor12.postInvalidate();
			 valor11.postInvalidate();
			 // Tests the text just set from data[55]; "0,00" or an empty value removes the
			 // collection section instead of redrawing it.
			 if (arrecadacao.getText().toString().compareTo("0,00") != 0 && arrecadacao.getText().toString().compareTo("") != 0) {
				 arrecadacao.postInvalidate();
			 } else {
				 ((LinearLayout) screen.findViewById(R.id.arrecadacaolayout_lotofacil)).removeAllViews();
			 }
		 }
	}

	public void MostraGerador() {
		// The numeric arguments are passed as they stand, with white and the lotofacil colour and
		// ball drawables for styling.
		Generator generator = new Generator(screen,
					                        1, 25, 15, 0, 0, 0,
			                                R.color.Branco, R.color.cor_lotofacil, R.drawable.bola_clara, R.drawable.bola_escura,
			                                -1, R.color.Branco,R.color.Vermelho,
			                                -1, "", "");
		generator.Show();
	}
}
