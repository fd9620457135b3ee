/*
 * Fetches Lotomania draw pages and shows one draw's result in the lotomania layout, with arrows
 * that step to the neighbouring draws. getData returns the raw page text for the latest draw (-1)
 * or for a given draw number. update receives that page already split into a string array by its
 * caller. It fills the screen from fixed indexes and records the draw number in jogo_id. The
 * arrows then call screen.acessa_pagina with this object and jogo_id plus or minus one. Rejected
 * data shows an error dialog instead, and MostraGerador opens a number generator styled for this
 * game.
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

public class Lotomania implements Jogo {
	
	/**
	 * Number of the draw on screen, parsed from data[0] in update. The arrow listeners add or
	 * subtract one from it, so update must run before either arrow is tapped.
	 */
	int jogo_id;
	Loteria screen;
	Http request;
	/**
	 * Keeps a reference to this object for the anonymous click listeners in update, because inside
	 * a listener "this" is the listener itself.
	 */
	Jogo jogo_handle;
	
	Lotomania(Loteria handle) {
		jogo_handle = this;
		screen = handle;
	}
	
	/**
	 * Passing -1 fetches the latest draw; any other value is appended as the draw number, so 1500
	 * asks for draw 1500. A new Http is created on each call and its result is returned unchanged.
	 */
	public String getData(int game){
		
		request = new Http();
		
		String data;
		
		if (game == -1)
			data=request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/lotomania/_lotomania_pesquisa.asp?f_lotomania=0");
		else
			data=request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/lotomania/_lotomania_pesquisa.asp?submeteu=sim&opcao=concurso&txtConcurso="+game);
	
		return data;
	}	
	
	/**
	 * Fills the Lotomania layout from the split page fields; the indexes used reach data[70], so
	 * a shorter array goes to the error dialog.
	 */
	public void update(String data[]) {
		
		// A null or short array, and the two marker strings in data[0], all go to the error dialog
		// in the else branch.
		if(data != null && data.length >= 71 && data[0].compareTo("***FINISHED***") != 0 && data[0].compareTo("null") != 0){
			
			// setContentView inflates a fresh layout, so blocks removed while showing an earlier
			// draw are back before the checks below run.
			screen.setContentView(R.layout.lotomania);
			
			final ImageView next=(ImageView)screen.findViewById(R.id.next_lotomania);
			final ImageView previous=(ImageView)screen.findViewById(R.id.previous_lotomania);
			
			next.setImageResource(R.drawable.next_lotomania);
			next.setClickable(true);
			previous.setImageResource(R.drawable.previous_lotomania);
			previous.setClickable(true);
			
			// A notice in data[42] that is empty or a single space removes the whole message block
			// rather than showing a blank line.
			if(data[42].length() == 0 || data[42].compareTo(" ") == 0){
				LinearLayout msglayout = (LinearLayout)screen.findViewById(R.id.msglayout_lotomania);	
				msglayout.removeAllViews();
			}
			
			// When data[27], the top-tier winner count, is "0", the winner-location block is
			// dropped. Any other value drops the accumulated blocks instead and lists winner
			// locations parsed from data[43].
			if(data[27].compareTo("0") == 0){
				LinearLayout ganhadorlayout = (LinearLayout)screen.findViewById(R.id.ganhadorlayout_lotomania);	
				ganhadorlayout.removeAllViews();
			}else{
				LinearLayout acumulado = (LinearLayout)screen.findViewById(R.id.acumulou_lotomania);
				LinearLayout valor = (LinearLayout)screen.findViewById(R.id.acumuladolayout_lotomania);
				
				acumulado.removeAllViews();		
				valor.removeAllViews();
				
				LinearLayout  localLayout = (LinearLayout)screen.findViewById(R.id.localganhador_lotomania);
				LinearLayout quantLayout = (LinearLayout)screen.findViewById(R.id.numganhador_lotomania);
				
				TextView text;
				
				// The lazy .*? makes each <td> cell its own match, so a row of cells is not
				// swallowed as one.
				Pattern p = Pattern.compile("<td>(.*?)</td>");
				Matcher m = p.matcher(data[43]);
				
				int posi=0;
				
				while (m.find()) {
					String texto = m.group(1);
										 
					text = new TextView(screen);
					
					// A cell wrapped in <span>...</span> loses the 6 and 7 characters of those
					// tags, so "<span>SP</span>" shows "SP". It also gets a wider indent.
					if(texto.contains("<span>")){
						text.setText(texto.substring(6,texto.length()-7));
						text.setPadding(15,0,0,0);
						
					}else{
						text.setText(texto);
						text.setPadding(2,0,0,0);	
					}
					
					text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));							
					text.setGravity(Gravity.CENTER | Gravity.LEFT);				
					text.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
					text.setTextColor(Color.rgb(66,66,66));
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 11);
					
					// posi alternates, so cells go location, count, location, count. For cells A,
					// 2, B, 1 the location column gets A and B, and the count column gets 2 and 1.
					if(posi == 0){
						posi=1;
						localLayout.addView(text);
					}else{							
						posi=0;
						quantLayout.addView(text);
					}
				}
			
			}
			
			final TextView concurso=(TextView)screen.findViewById(R.id.concurso_lotomania);
			final TextView date=(TextView)screen.findViewById(R.id.data_lotomania);
			final TextView local=(TextView)screen.findViewById(R.id.local_lotomania);
			final TextView aviso=(TextView)screen.findViewById(R.id.msg_lotomania);
			final TextView estimativa=(TextView)screen.findViewById(R.id.estimativa_lotomania);
			final TextView proxData=(TextView)screen.findViewById(R.id.proximadata_lotomania);
			final TextView acumulouValor=(TextView)screen.findViewById(R.id.valoracumulado_lotomania);
			
			final TextView bola[]= {
				(TextView)screen.findViewById(R.id.bola1_lotomania),
				(TextView)screen.findViewById(R.id.bola2_lotomania),
				(TextView)screen.findViewById(R.id.bola3_lotomania),
				(TextView)screen.findViewById(R.id.bola4_lotomania),
				(TextView)screen.findViewById(R.id.bola5_lotomania),
				(TextView)screen.findViewById(R.id.bola6_lotomania),
				(TextView)screen.findViewById(R.id.bola7_lotomania),
				(TextView)screen.findViewById(R.id.bola8_lotomania),
				(TextView)screen.findViewById(R.id.bola9_lotomania),
				(TextView)screen.findViewById(R.id.bola10_lotomania),
				(TextView)screen.findViewById(R.id.bola11_lotomania),
				(TextView)screen.findViewById(R.id.bola12_lotomania),
				(TextView)screen.findViewById(R.id.bola13_lotomania),
				(TextView)screen.findViewById(R.id.bola14_lotomania),
				(TextView)screen.findViewById(R.id.bola15_lotomania),
				(TextView)screen.findViewById(R.id.bola16_lotomania),
				(TextView)screen.findViewById(R.id.bola17_lotomania),
				(TextView)screen.findViewById(R.id.bola18_lotomania),
				(TextView)screen.findViewById(R.id.bola19_lotomania),
				(TextView)screen.findViewById(R.id.bola20_lotomania)
			};
			
			final TextView ganhador20=(TextView)screen.findViewById(R.id.ganhador20_lotomania);
			final TextView ganhador19=(TextView)screen.findViewById(R.id.ganhador19_lotomania);
			final TextView ganhador18=(TextView)screen.findViewById(R.id.ganhador18_lotomania);
			final TextView ganhador17=(TextView)screen.findViewById(R.id.ganhador17_lotomania);
			final TextView ganhador16=(TextView)screen.findViewById(R.id.ganhador16_lotomania);
			final TextView ganhador0=(TextView)screen.findViewById(R.id.ganhador0_lotomania);
			
			final TextView valor20=(TextView)screen.findViewById(R.id.valor20_lotomania);
			final TextView valor19=(TextView)screen.findViewById(R.id.valor19_lotomania);
			final TextView valor18=(TextView)screen.findViewById(R.id.valor18_lotomania);
			final TextView valor17=(TextView)screen.findViewById(R.id.valor17_lotomania);
			final TextView valor16=(TextView)screen.findViewById(R.id.valor16_lotomania);
			final TextView valor0=(TextView)screen.findViewById(R.id.valor0_lotomania);
			
			final TextView arrecadacao=(TextView)screen.findViewById(R.id.arrecadacao_lotomania);
	
			// Integer.parseInt throws NumberFormatException when data[0] is not a whole number,
			// and that ends update before the arrows get their listeners.
			jogo_id = Integer.parseInt(data[0]);
			
			concurso.setText(data[0]);
			date.setText(data[41]);
			
			// Text longer than 9 characters is cut to its first 7 plus "..". A 12-character place
			// therefore shows 7 characters, two dots, a slash and data[3].
			if (data[40].length()>9)
				local.setText("Realizado em "+ data[40].substring(0,7) +"../"+data[3]);
			else
				local.setText("Realizado em "+ data[40] +"/"+data[3]);
			
			estimativa.setText(data[68]);
			proxData.setText(data[69]);
			
			if (aviso != null)
				aviso.setText(data[42].replaceAll("\\r\\n",""));
			
			if (acumulouValor != null){
				// Matches amounts written with dots for thousands and a comma before two decimals,
				// such as 1.234.567,89 or 123.456,78. The loop leaves the last match found in
				// data[44] on screen.
				Pattern p = Pattern.compile("[0-9]?[0-9]?[0-9]?\\.?[0-9][0-9][0-9]\\.[0-9][0-9][0-9],[0-9][0-9]");
				Matcher m = p.matcher(data[44]);
				
				while (m.find()) {
					acumulouValor.setText(m.group());
				}
			}
			
			int i;
			
			// The twenty drawn numbers come from data[6] through data[25].
			for(i =0; i<20 ; i++)
				bola[i].setText(data[i + 6]);
			
			// Winner counts sit at the odd indexes 27 to 37, and each prize is at the even index
			// right after its count.
			ganhador20.setText(data[27]);
			ganhador19.setText(data[29]);
			ganhador18.setText(data[31]);
			ganhador17.setText(data[33]);
			ganhador16.setText(data[35]);
			ganhador0.setText(data[37]);
			valor20.setText(data[28]);
			valor19.setText(data[30]);
			valor18.setText(data[32]);
			valor17.setText(data[34]);
			valor16.setText(data[36]);
			valor0.setText(data[38]);
			arrecadacao.setText(data[70]);
			
			// setOnClickListener makes a view clickable again, so the disabling checks below must
			// stay after both listener calls.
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
			
			// An empty data[1], or one holding the page's carrega_concurso() call, greys out the
			// next arrow and disables it. An empty data[5] does the same for the previous arrow.
			if(data[1].compareTo("") == 0 || data[1].contains("carrega_concurso()")){
				next.setImageResource(R.drawable.next_off);
				next.setClickable(false);
			}
				
			if(data[5].compareTo("") == 0){
				previous.setImageResource(R.drawable.previous_off);
				previous.setClickable(false);
			}
				
			concurso.postInvalidate();
				
			if (acumulouValor != null)
				acumulouValor.postInvalidate();
			
			// The estimate block is removed when its text is "0,00" or empty; otherwise only the
			// text view is redrawn.
			if(estimativa.getText().toString().compareTo("0,00") == 0 || estimativa.getText().toString().compareTo("") == 0){
				LinearLayout estimativalayout = (LinearLayout)screen.findViewById(R.id.estimativalayout_lotomania);	
					
				estimativalayout.removeAllViews();
			}else
				estimativa.postInvalidate();
				
			proxData.postInvalidate();
				
			for(i =0; i<20 ; i++)
				bola[i].postInvalidate();
					
			ganhador20.postInvalidate();
			ganhador19.postInvalidate();
			ganhador18.postInvalidate();
			ganhador17.postInvalidate();
			ganhador16.postInvalidate();
			ganhador0.postInvalidate();
			valor20.postInvalidate();
			valor19.postInvalidate();
			valor18.postInvalidate();
			valor17.postInvalidate();
			valor16.postInvalidate();
			valor0.postInvalidate();
			
			// The collection total follows the same rule: it is hidden when it reads "0,00" or is
			// empty.
			if(arrecadacao.getText().toString().compareTo("0,00") == 0 || arrecadacao.getText().toString().compareTo("") == 0){
				LinearLayout arrecadacaolayout = (LinearLayout)screen.findViewById(R.id.arrecadacaolayout_lotomania);	
					
				arrecadacaolayout.removeAllViews();
			}else
				arrecadacao.postInvalidate();	
		}else{
			// The OK button cancels the dialog and returns to the main screen through mainScreen.
			AlertDialog.Builder builder = new AlertDialog.Builder(screen);
			
	    	builder.setMessage("Site da Caixa fora do ar. Tente novamente mais tarde!")
	    	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	    	   public void onClick(DialogInterface dialog, int id) {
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
		// Builds a Generator from fixed numeric arguments plus this game's colour and ball
		// drawable resources, then shows it.
		Generator loto = new Generator(screen,0,99,50,0,0,0,
				R.color.Branco,R.color.cor_lotomania,R.drawable.bola_clara,R.drawable.bola_escura,-1, R.color.Branco,
				R.color.Cinza_claro, -1,"","");

		loto.Show();
		
	}
}
