/*
 * Fetches Mega-Sena draw pages and shows one draw's result in the megasena layout, with arrows
 * that step to the neighbouring draws. getData returns the raw page text for the latest draw (-1)
 * or for a numbered draw. update receives that text already split into a string array. It removes
 * blocks whose fields are blank or zero, fills the rest from fixed indexes, and stores the draw
 * number in jogo_id. The arrows pass jogo_id plus or minus one back to screen.acessa_pagina, and
 * bad data shows an error dialog that leads back to the main screen.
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

public class Megasena implements Jogo {
	
	/**
	 * Draw number parsed from data[0] in update. The next and previous listeners read it when
	 * tapped.
	 */
	int jogo_id;
	Loteria screen;
	Http request;
	/**
	 * Passed to acessa_pagina from the anonymous listeners, where "this" would refer to the
	 * listener.
	 */
	Jogo jogo_handle;
	
	Megasena(Loteria handle) {
		jogo_handle = this;
		screen = handle;
	}
	
	/**
	 * game -1 requests the latest draw; any other value is sent as the draw number. A new Http is
	 * created on each call.
	 */
	public String getData(int game){
		
		request = new Http();
		
		String data;
		
		if (game == -1)
			data=request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/megasena/megasena_pesquisa_new.asp?f_megasena=0");
		else
			data=request.getUrlData("http://www1.caixa.gov.br/loterias/loterias/megasena/megasena_pesquisa_new.asp?submeteu=sim&opcao=concurso&txtConcurso="+game);
	
		return data;
	}	
	
	public void update(String data[]) {
		
		// fields are read up to index 23; data[24] only when it is there
		if(data != null && data.length >= 24 && data[0].compareTo("***FINISHED***") != 0 && data[0].compareTo("null") != 0){
			
			// Inflating the layout again restores every block an earlier draw removed, which is
			// why each removal below is checked anew.
			screen.setContentView(R.layout.megasena);
			
			final ImageView next=(ImageView)screen.findViewById(R.id.next_megasena);
			final ImageView previous=(ImageView)screen.findViewById(R.id.previous_megasena);
			
			next.setImageResource(R.drawable.next_megasena);
			next.setClickable(true);	
			previous.setImageResource(R.drawable.previous_megasena);
			previous.setClickable(true);
			
			// An empty or single-space notice in data[15] removes the message block.
			if(data[15].length() == 0 || data[15].compareTo(" ") == 0){
				LinearLayout msglayout = (LinearLayout)screen.findViewById(R.id.msglayout_megasena);	
					
				msglayout.removeAllViews();
			}
			
			// data[19] holds the winner-location table cells. When it is empty the winner block is
			// removed; otherwise the accumulated blocks are removed and the cells are listed.
			if(data[19].length() == 0){
				LinearLayout ganhadorlayout = (LinearLayout)screen.findViewById(R.id.ganhadorlayout_megasena);	
					
				ganhadorlayout.removeAllViews();	
			}else{
				LinearLayout acumulado = (LinearLayout)screen.findViewById(R.id.acumulou_megasena);
				LinearLayout valor = (LinearLayout)screen.findViewById(R.id.acumuladolayout_megasena);
				
				acumulado.removeAllViews();		
				valor.removeAllViews();
				
				LinearLayout  localLayout = (LinearLayout)screen.findViewById(R.id.localganhador_megasena);
				LinearLayout quantLayout = (LinearLayout)screen.findViewById(R.id.numganhador_megasena);
				
				TextView text;
				
				// The lazy group stops at the first </td>, so each cell is one match.
				Pattern p = Pattern.compile("<td>(.*?)</td>");
				Matcher m = p.matcher(data[19]);
				
				int posi=0;
				
				while (m.find()) {
					String texto = m.group(1);
										 
					text = new TextView(screen);
					
					// The 6 and 7 characters of <span> and </span> are cut off, so
					// "<span>RJ</span>" shows "RJ".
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
					
					// Cells alternate between the location and count columns, starting with
					// location.
					if(posi == 0){
						posi=1;
						localLayout.addView(text);
					}else{							
						posi=0;
						quantLayout.addView(text);
					}
				}
			}
			
			// The final-contest block goes when data[17] is neither "0" nor "5" and data[18] is
			// empty. With "0" or "5" it stays here, although the later check on proxValor can
			// still remove it.
			if((data[17].compareTo("0") != 0) && (data[17].compareTo("5") != 0) && (data[18].compareTo("") == 0)){
				LinearLayout finallayout = (LinearLayout)screen.findViewById(R.id.finallayout_megasena);	
					
				finallayout.removeAllViews();
			}
			
			// A data[23] of "0,00" or empty removes the virada block.
			if(data[23].compareTo("0,00") == 0 || data[23].compareTo("") == 0){
				LinearLayout viradalayout = (LinearLayout)screen.findViewById(R.id.viradalayout_megasena);	
					
				viradalayout.removeAllViews();
			}
			
			final TextView concurso=(TextView)screen.findViewById(R.id.concurso_megasena);
			final TextView date=(TextView)screen.findViewById(R.id.data_megasena);
			final TextView local=(TextView)screen.findViewById(R.id.local_megasena);
			final TextView aviso=(TextView)screen.findViewById(R.id.msg_megasena);
			final TextView estimativa=(TextView)screen.findViewById(R.id.estimativa_megasena);
			final TextView proxData=(TextView)screen.findViewById(R.id.proximadata_megasena);
			final TextView acumulouValor=(TextView)screen.findViewById(R.id.valoracumulado_megasena);
			final TextView proxJogo=(TextView)screen.findViewById(R.id.proxjogo_megasena);
			final TextView proxValor=(TextView)screen.findViewById(R.id.proxacumulado_megasena);
			final TextView acumuladoVirada=(TextView)screen.findViewById(R.id.acumuladovirada_megasena);
			
			final TextView bola[]= {
				(TextView)screen.findViewById(R.id.bola1_megasena),
				(TextView)screen.findViewById(R.id.bola2_megasena),
				(TextView)screen.findViewById(R.id.bola3_megasena),
				(TextView)screen.findViewById(R.id.bola4_megasena),
				(TextView)screen.findViewById(R.id.bola5_megasena),
				(TextView)screen.findViewById(R.id.bola6_megasena)
			};
			
			final TextView ganhador6=(TextView)screen.findViewById(R.id.ganhador6_megasena);
			final TextView ganhador5=(TextView)screen.findViewById(R.id.ganhador5_megasena);
			final TextView ganhador4=(TextView)screen.findViewById(R.id.ganhador4_megasena);
			final TextView valor6=(TextView)screen.findViewById(R.id.valor6_megasena);
			final TextView valor5=(TextView)screen.findViewById(R.id.valor5_megasena);
			final TextView valor4=(TextView)screen.findViewById(R.id.valor4_megasena);
			final TextView arrecadacao=(TextView)screen.findViewById(R.id.arrecadacao_megasena);
		
			// A non-numeric data[0] makes parseInt throw NumberFormatException and stops the rest
			// of update.
			jogo_id = Integer.parseInt(data[0]);
			
			concurso.setText(data[0]);
			date.setText(data[11]);
			
			// Text longer than 9 characters keeps its first 7 and gets "..", so "Sao Paulo SP"
			// becomes "Sao Pau../" followed by data[13].
			if(data[12].length()>9)
				local.setText("Realizado em "+ data[12].substring(0,7) +"../"+data[13]);
			else
				local.setText("Realizado em "+ data[12] +"/"+data[13]);
			
			estimativa.setText(data[21]);
			proxData.setText(data[22]);
			
			if (aviso != null)
				aviso.setText(data[15].replaceAll("\\r\\n",""));
			
			if(acumulouValor != null)
				acumulouValor.setText(data[1]);
			
			// A data[17] of "0" or "5" picks a label that includes data[16]; any other value gets
			// the plain label. data[18] is shown in all three cases.
			if (proxJogo != null){
				if(data[17].compareTo("0") == 0)
					proxJogo.setText("Valor acumulado para o próximo concurso de final zero ("+ data[16] +"):"); 
				else if(data[17].compareTo("5") == 0)
					proxJogo.setText("Valor acumulado para o próximo concurso de final cinco ("+ data[16] +"):");
				else 
					proxJogo.setText("Valor acumulado para o próximo concurso:");
				
				proxValor.setText(data[18]);
			}
			
			if(acumuladoVirada != null)
				acumuladoVirada.setText(data[23]);
			
			// Each two-digit run in data[20] fills the next ball, so "04 15 23 31 42 58" fills the
			// six views from left to right.
			Pattern p = Pattern.compile("[0-9][0-9]");
			Matcher m = p.matcher(data[20]);
			
			int posi=0;
			while (m.find())  {
				bola[posi++].setText(m.group());
			}
			
			// Winner counts are at indexes 3, 5 and 7, and their prizes at 4, 6 and 8.
			ganhador6.setText(data[3]);
			ganhador5.setText(data[5]);
			ganhador4.setText(data[7]);
			valor6.setText(data[4]);
			valor5.setText(data[6]);
			valor4.setText(data[8]);
			
			// Alguns concursos não possuem este dado.
			if(data.length > 24 && data[24] != null)
				arrecadacao.setText(data[24]);
			else
				arrecadacao.setVisibility(View.GONE);

			// Setting a listener makes the view clickable, so the disabling below must come after
			// these calls.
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
			
			// An empty data[10] disables the next arrow, and an empty data[9] disables the
			// previous arrow, each shown with an off image.
			if(data[10].length() == 0){
				next.setImageResource(R.drawable.next_off);
				next.setClickable(false);
			}
				
			if(data[9].length() == 0){
				previous.setImageResource(R.drawable.previous_off);
				previous.setClickable(false);
			}
				
			concurso.postInvalidate();
				
			if (acumuladoVirada != null)
				acumuladoVirada.postInvalidate();
			
			if(acumulouValor != null)
				acumulouValor.postInvalidate();
			
			// A zero or empty estimate removes its whole layout; otherwise only the estimate text
			// is redrawn.
			if(estimativa.getText().toString().compareTo("0,00") == 0 || estimativa.getText().toString().compareTo("") == 0){
				LinearLayout estimativalayout = (LinearLayout)screen.findViewById(R.id.estimativalayout_megasena);	
					
				estimativalayout.removeAllViews();
			}else
				estimativa.postInvalidate();
			
			// A zero or empty proxValor removes the final-contest block; otherwise its three text
			// views are redrawn.
			if (proxJogo != null){
				if(proxValor.getText().toString().compareTo("0,00") == 0 || proxValor.getText().toString().compareTo("") == 0){
					LinearLayout finallayout = (LinearLayout)screen.findViewById(R.id.finallayout_megasena);	
						
					finallayout.removeAllViews();
				}else{
					proxValor.postInvalidate();
					proxJogo.postInvalidate();
					proxData.postInvalidate();
				}
			}
			
			for (int i = 0 ; i < 6 ; i++)
				bola[i].postInvalidate();
				
			ganhador6.postInvalidate();
			ganhador5.postInvalidate();
			ganhador4.postInvalidate();
			valor6.postInvalidate();
			valor5.postInvalidate();
			valor4.postInvalidate();
			
			// When data[24] was missing, the view is already GONE with empty text, so this also
			// removes its whole layout.
			if(arrecadacao.getText().toString().compareTo("0,00") == 0 || arrecadacao.getText().toString().compareTo("") == 0){
				LinearLayout arrecadacaolayout = (LinearLayout)screen.findViewById(R.id.arrecadacaolayout_megasena);	
					
				arrecadacaolayout.removeAllViews();
			}else
				arrecadacao.postInvalidate();	
		}else{
			// Shown for any rejected data. OK dismisses it and calls mainScreen.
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
	
		// Creates a Generator from fixed numeric arguments plus this game's colours and ball
		// drawables, and shows it.
		Generator mega = new Generator(screen,1,60,6,0,0,0,
				R.color.Branco,R.color.cor_megasena,R.drawable.bola_clara,R.drawable.bola_escura,-1, R.color.Branco,
				R.color.Vermelho, -1,"","");
		
		mega.Show();
	}
}
