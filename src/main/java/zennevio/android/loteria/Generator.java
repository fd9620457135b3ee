/*
 * Draws lottery numbers for the Loteria screen. Show fills the pool of playable numbers and wires
 * the filter spinners, sum fields and buttons. Each draw button calls calculateResults, which asks
 * pickNumber for up to five accepted sets and hands each one to showResult to append as a row of
 * ball images. The pools value and extravalue, the filter arrays and g_quantresult are shared
 * between the screen's listeners and the draw code, so removals made in the showNumber dialog and
 * spinner choices persist until the no-filter button resets them. The constructor fixes
 * useExtraNumber and max_item_line, and Show must run before any draw because it creates the pools
 * and the layout the listeners read.
 */
package zennevio.android.loteria;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

/**
 * Holds one game's settings (number ranges, how many to pick, colors and ball image ids), all
 * fixed by the constructor, plus the mutable pools and filters used by the draws.
 */
public class Generator {
	 Loteria screen=null;
	 /**
	  * Number of balls that fit across the screen in one result row; showResult uses it to break
	  * rows.
	  */
	 int max_item_line=-1;
	 
	/**
	 * Indices shared by both filter arrays, in the order sequence, same decade, odd, maximum sum,
	 * minimum sum; -1 in the sequence, odd or sum slots turns that check off.
	 */
	static final int FILTER_MAX_SEQ=0;  
	static final int FILTER_MAX_DEC=1;
	static final int FILTER_MAX_ODD=2;
	static final int FILTER_MAX_SUM=3;
	static final int FILTER_MIN_SUM=4;
	
	/* Guardar inteiros:
	 *  0 - Maxima sequencia
	 *  1 - maximo mesma dezena
	 *  2 - maximo impares
	 *  3 - maximo soma
	 *  4 - minimo soma
	 */
	int g_normal_filters[]= { -1, -1, -1, -1, -1};
	/**
	 * Same slots for the extra numbers, kept separate so each pool is checked against its own
	 * limits.
	 */
	int g_extra_filters[] =  { -1, -1, -1, -1, -1};
	 
	 /**
	  * Starts at -1 and is raised before each shown result, so the first result sees 0, which
	  * showResult uses to build its layout once; its parity also alternates the row shade.
	  */
	 int g_quantresult=-1;
	 int g_maxValue   =-1;
	 int g_maxExtraValue=-1;
	 int g_minValue	  =-1; //Minimo valor
	 int g_minExtraValue=-1;
	 int g_quantity   =-1; //Quantidade de numero a escolher
	 int g_extraQuantity=-1;//Quantidade de numero extra a escolher
	 int g_colorBack  =-1;
	 int g_colorText  =-1;
	 int g_ballValid_id=-1;
	 int g_ballInvalid_id=-1;
	 int g_starball_id=-1;
	 int g_colorSel_id=-1;
	 int g_colorNotSel_id=-1;
	 int g_colorStarText_id=-1;
	 String g_ExtraText="";//Texto do número especial
	 String g_ExtraTextName = "Extra";
	 boolean useExtraNumber=true;

	 ArrayList<Integer> extravalue = null;//Valores do número especial
	 /**
	  * pickNumber works on a copy, so these pools change only through showNumber's toggles, Show
	  * and the no-filter reset.
	  */
	 ArrayList<Integer> value=null;//Valores da disputa
	 Random random = new Random();//Sorteia os números
	 
    /**
     * Stores the game settings and sizes result rows. Example: a 480-pixel-wide display and a
     * 60-pixel ball image give max_item_line 8; with extra numbers the narrower of the normal and
     * star images is used, so both kinds fit in a row.
     */
    Generator(Loteria handle, int min_value,int max_value,int quantity,int min_extravalue,int max_extravalue,int extraquantity,int colorBackground,int colorText,int validball_id,int invalidball_id,int starball_id,int colorsel_id,int colorNotSel_id,int colorStarText_id, String ExtraText, String ExtraTextName){
	   	                    screen=handle; 
	                        g_minValue=min_value;
	                        g_maxValue=max_value;
	                        g_minExtraValue=min_extravalue;
	                        g_maxExtraValue=max_extravalue;
	                        g_quantity=quantity;
	                        g_extraQuantity=extraquantity;
	                        g_colorBack=colorBackground;
	                        g_colorText=colorText;
	                        g_ExtraText=ExtraText;
	                        g_ballValid_id=validball_id;
	                        g_ballInvalid_id=invalidball_id;
	                        g_starball_id=starball_id;
	                        g_colorSel_id=colorsel_id;
	                        g_colorNotSel_id=colorNotSel_id;
	                        g_colorStarText_id=colorStarText_id;
	                        g_ExtraTextName=ExtraTextName;
		    
	                        //se o numero maximo extra for igual ao numero minimo extra, implica em nao haver nenhum numero extra
	                        if (g_minExtraValue==g_maxExtraValue) 
	                     	   useExtraNumber=false; 
					  
	                        int width=screen.getWindowManager().getDefaultDisplay().getWidth();
	                        // The bitmaps are decoded only to read their widths.
	                        Bitmap bitmapNormal = BitmapFactory.decodeResource(screen.getResources(), g_ballValid_id);
	                        if (useExtraNumber==true) {
	                        	Bitmap bitmapStar = BitmapFactory.decodeResource(screen.getResources(), g_starball_id);
	                        	max_item_line=width/((bitmapNormal.getWidth()<bitmapStar.getWidth()) ? bitmapNormal.getWidth():bitmapStar.getWidth());
	                        }
	                        else
	                        	max_item_line=width/bitmapNormal.getWidth();
	                    }	    
   
    /**
     * Mostra a tela para sorteio da loteria e permite escolher os filtros dos números sorteados
     */
    public void Show() {
	       screen.setContentView(R.layout.generator);
	 	   // Rebuilt on every Show, so numbers removed earlier come back into the pool.
	 	   value = new ArrayList<Integer>();
		   for (int a = g_minValue; a <= g_maxValue; a++)
			   value.add(a);
	    
		   int i;
	   	   // Spinner choices run from g_quantity down to 0; quantity 6 gives 6, 5, 4, 3, 2, 1 and
	   	   // the last slot is set to 0 after the loop.
	   	   String tmpStr[] = new String[g_quantity +1];//Utilizado para gerar o Spinner na tela de escolher filtros 
	       int max_sum=0, min_sum=0;
	       for (i = 0; i < g_quantity; i++) {
			   tmpStr[i] = Integer.toString(g_quantity - i);
			   // Default sums are the extremes: for 1..60 choosing 6, max_sum is 60+59+...+55 =
			   // 345 and min_sum is 1+2+...+6 = 21, so the default sum limits reject no set.
			   max_sum += (g_maxValue - i);
			   min_sum += (g_minValue + i);
		   }
	       tmpStr[g_quantity]=Integer.toString(0);
	    
	       if (useExtraNumber) {
	    	   extravalue = new ArrayList<Integer>();
	    	   for (int a = g_minExtraValue; a <= g_maxExtraValue; a++)
	    		   extravalue.add(a);	    	
	    	 
	    	   String tmpExtraStr[] = new String[g_extraQuantity +1]; //Spinner com os filtros para o número extra
	    	   int extra_max_sum = 0, extra_min_sum=0;
	    	   for (i = 0; i < g_extraQuantity; i++) {
	    		   tmpExtraStr[i] = Integer.toString(g_extraQuantity - i);
	    		   extra_max_sum += (g_maxExtraValue - i);
	    		   extra_min_sum += (g_minExtraValue + i);
	    	   }	    	
	    	   tmpExtraStr[g_extraQuantity]=Integer.toString(0);
	        
	    	   // With no extra number, null and "0" are passed because populateValues reads the
	    	   // extra arguments only when useExtraNumber is true.
	    	   populateValues(tmpStr, Integer.toString(max_sum), 
	     				  Integer.toString(min_sum),
	     				  tmpExtraStr,
	     				  Integer.toString(extra_max_sum),
	     				  Integer.toString(extra_min_sum));

	        
	       } else
	    	   populateValues(tmpStr, Integer.toString(max_sum), Integer.toString(min_sum),null, "0", "0");
	    		      
		   Button b_gen_no_filter=(Button)screen.findViewById(R.id.generator_nofilter);
		   // Clears every filter slot and refills both pools from their full ranges, which also
		   // discards numbers removed in the showNumber dialog, then draws.
		   b_gen_no_filter.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   try {
					   g_normal_filters[FILTER_MAX_SEQ]= -1;
					   g_normal_filters[FILTER_MAX_DEC]= -1;
					   g_normal_filters[FILTER_MAX_ODD]= -1;
					   g_normal_filters[FILTER_MAX_SUM]= -1;
					   g_normal_filters[FILTER_MIN_SUM]= -1;
					   
					   g_extra_filters[FILTER_MAX_SEQ]= -1;
					   g_extra_filters[FILTER_MAX_DEC]= -1;
					   g_extra_filters[FILTER_MAX_ODD]= -1;
					   g_extra_filters[FILTER_MAX_SUM]= -1;
					   g_extra_filters[FILTER_MIN_SUM]= -1;
		        	
					   value.clear();
					   for (int a = g_minValue; a <= g_maxValue; a++)
						   value.add(a);
					   if (useExtraNumber) {				
					   	   extravalue.clear();
			    		   for (int a = g_minExtraValue; a <= g_maxExtraValue; a++)
			    			   extravalue.add(a);
					   }	    	   
		        		
					   calculateResults();
					} catch (NumberFormatException nfe) {
						System.out.println("Could not parse " + nfe);
					}		    	   
				}
			});

		   Button b_gen_filter=(Button)screen.findViewById(R.id.generator_withfilter);
		   // Reads only the sum fields; the sequence, decade and odd slots keep whatever the
		   // spinners last wrote. An empty or non-numeric field throws NumberFormatException,
		   // which is printed and skips the draw.
		   b_gen_filter.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   try {
					   
					   EditText max_sum_field =(EditText)screen.findViewById(R.id.generator_maxsum);
					   EditText min_sum_field =(EditText)screen.findViewById(R.id.generator_minsum);
			        	
					   g_normal_filters[FILTER_MAX_SUM]=Integer.parseInt(max_sum_field.getText().toString());
					   g_normal_filters[FILTER_MIN_SUM]=Integer.parseInt(min_sum_field.getText().toString());
			        
					   if (useExtraNumber) {
						   EditText extra_max_sum_field =(EditText)screen.findViewById(R.id.generator_maxExtrasum);
						   EditText extra_min_sum_field =(EditText)screen.findViewById(R.id.generator_minExtrasum);
			        	
						   g_extra_filters[FILTER_MAX_SUM]=Integer.parseInt(extra_max_sum_field.getText().toString());
						   g_extra_filters[FILTER_MIN_SUM]=Integer.parseInt(extra_min_sum_field.getText().toString());
					   } else {
						   g_extra_filters[FILTER_MAX_SUM]=-1;//remover qualquer filtro
						   g_extra_filters[FILTER_MIN_SUM]=-1;//remover qualquer filtro
					   }
		        	
					   calculateResults();
					} catch (NumberFormatException nfe) {
						System.out.println("Could not parse " + nfe);
					}		    	   
				}
			});

		   Button b_removeNumber=(Button)screen.findViewById(R.id.generator_showNumber);
		   // Opens a grid of 1..g_maxValue; tapping a ball toggles it in the field value itself,
		   // so the change outlives the dialog.
		   b_removeNumber.setOnClickListener(new View.OnClickListener() {
			   public void onClick(View v) {
				   final Dialog dialog = new Dialog(screen);					
				   dialog.setContentView(showNumber(value, g_maxValue, R.id.generator_removednumber, ""));
				   dialog.setTitle("Escolha os números");	    	
				   // btok is the id showNumber gives its OK button, so it is looked up in the
				   // dialog's own views.
				   Button b_sobre_ok=(Button)dialog.findViewById(R.id.btok);
				   b_sobre_ok.setOnClickListener(new View.OnClickListener() {
					   public void onClick(View v) {
						   try {
							   dialog.dismiss();
						   } catch (NumberFormatException nfe) {
								System.out.println("Could not parse " + nfe);
						   }
					   }
				   });	    	
				   dialog.show();
		       }
			});

		   // Must run after setContentView, since it looks views up in the generator layout; with
		   // no extra number it also detaches the extra controls.
		   changeColorBackground(g_colorBack,g_colorText);
			
		
		   // Guarded because changeColorBackground has removed generator_showExtraNumber when
		   // there is no extra number.
		   if (useExtraNumber==true)
			   {
			   	   Button b_removeExtraNumber=(Button)screen.findViewById(R.id.generator_showExtraNumber);
			   	   b_removeExtraNumber.setOnClickListener(new View.OnClickListener() {
			   	   public void onClick(View v) {
			    	   final Dialog dialog = new Dialog(screen);					
			    	   // Same picker for the extra pool; g_ExtraTextName labels the removed-number
			    	   // summary.
			    	   dialog.setContentView(showNumber(extravalue, g_maxExtraValue, R.id.generator_removedStarnumber, g_ExtraTextName));
			    	   dialog.setTitle("Escolha os Números");	    	
			    	   Button b_sobre_ok=(Button)dialog.findViewById(R.id.btok);
			    	   b_sobre_ok.setOnClickListener(new View.OnClickListener() {
			    		   public void onClick(View v) {
			    			   try {
			    				   dialog.dismiss();
			    			   } catch (NumberFormatException nfe) {
									System.out.println("Could not parse " + nfe);
			    			   }
			    		   }
			    	   });	    	
			    	   dialog.show();
			       }
				}); 
			   
			   	   
			   	   Button b = (Button)screen.findViewById(R.id.generator_showExtraNumber);
			   	   b.setText(g_ExtraText);
			   }			
 	}
 
    /**
     * Efetua o sorteio, com base nos suitens selecionados, e mostra o resuldado
     */
    public void calculateResults() {	   
		// timeout counts failed attempts across the whole call, not per result; after more than
		// 1000 failures the timeout dialog appears and results already added stay on screen.
		int timeout=0;
		// Aims for five shown results; a failed attempt decrements b so the same slot is tried
		// again.
		for(int b=0;b<5;b++)
		{
			boolean erro=false;
			// pickNumber returns null when the pool runs out before enough numbers are accepted;
			// the length check catches the same failure.
			int result[]=pickNumber(value,g_quantity,g_normal_filters);
			if (result!=null && result.length==g_quantity)
				Arrays.sort(result,0,result.length);//ordenar números
			else
				erro=true;
				
				if (useExtraNumber==true)
				{
					// The extra set is drawn even when the main set already failed; it is then
					// discarded and the attempt counts as one failure.
					int extraresult[]=pickNumber(extravalue,g_extraQuantity,g_extra_filters);  					
					if (!erro && extraresult!=null && extraresult.length==g_extraQuantity)
					{
						Arrays.sort(extraresult,0,extraresult.length);
						// Raised before showResult so the first result shown sees 0.
						g_quantresult++;
						showResult(result,extraresult);
					}
					else {						
						erro=true;
					}
				}
				else
					if (!erro)//Quando não houver valores extras, mostrar o resultado
					{
						g_quantresult++;
						showResult(result,null);
					}
			

				if (erro)//caso houve algum erro
				{
					timeout++;
					if (timeout>1000)
					{
						// Reached after 1001 failed attempts; returning stops further tries for
						// this call.
						final Dialog dialog = new Dialog(screen);
						dialog.setContentView(R.layout.nogenerator);
						TextView text = (TextView) dialog.findViewById(R.id.textNoGenerator);
						text.setText("Desculpe, está levando muito tempo para conseguir escolher os números. Por favor, mude os seus filtros.");
						dialog.setTitle("Timeout");
					 
						Button b_ok = (Button) dialog.findViewById(R.id.btok);
						b_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								try {
									dialog.dismiss();
								} catch (NumberFormatException nfe) {
									System.out.println("Could not parse " + nfe);
								}
							}
						});
						dialog.show();
						return;
					}
					b=b-1;	    			   
				}
			}  
	  }
	    
	    /**
	     * Builds the scrollable picker: a hint line, rows of five tappable balls labeled 1..Max,
	     * and an OK button the caller wires. A tap toggles that number in the list passed in,
	     * which is the caller's pool field, and rewrites the summary text view textViewID on the
	     * main screen.
	     */
	    public ScrollView showNumber (ArrayList<Integer> value, final int Max, final int textViewID, final String starText) {
	    	ScrollView Scrolllayout=new ScrollView(screen);
	    	Scrolllayout.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    	
	    	LinearLayout parentlayout=new LinearLayout(screen);
	    	parentlayout.setOrientation(LinearLayout.VERTICAL);
	       	parentlayout.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	       	parentlayout.setMinimumHeight(35);
	       	parentlayout.setGravity(Gravity.CENTER);     	
	       	
	    	// One params object with weight 1 and 5-pixel margins is shared by every ball, the OK
	    	// button and the scroll child.
	    	LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);	    	
	       	
	       	TextView ScrollMsg=new TextView(screen);
	       	ScrollMsg.setText("(Role a página, se necessário.)");
			ScrollMsg.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	       	ScrollMsg.setGravity(Gravity.CENTER);	    	
	       	ScrollMsg.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
	       	ScrollMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);	
	    	parentlayout.addView(ScrollMsg);
	    	
		    	// j counts balls placed and gives the next label as j+1; the inner loop closes a
		    	// row when j reaches a multiple of 5 or Max, so Max 12 gives rows of 5, 5 and 2.
		    	int j=0;do {
		       	LinearLayout childlayout=new LinearLayout(screen);
		       	childlayout.setOrientation(LinearLayout.HORIZONTAL);
		       	childlayout.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		       	childlayout.setMinimumHeight(35);
		       	childlayout.setGravity(Gravity.CENTER);
		       	
		       	layoutParams.weight=1;
		       	layoutParams.setMargins(5, 5, 5, 5);
		       	
		    	   do {	
		    		   TextView tmp = new TextView(screen);
		    		   tmp.setText(Integer.toString(j+1));
		    		   tmp.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    		   tmp.setGravity(Gravity.CENTER);
		    		   tmp.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		    		   tmp.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		    		   tmp.setClickable(true);
		    	   
		    	   
		    		   // A number missing from the pool starts with the invalid ball image and the
		    		   // not-selected color.
		    		   if (value.indexOf(j+1)==-1)
		    		   {
		    			   tmp.setTextColor(screen.getResources().getColor(g_colorNotSel_id));	    	    	    
		    			   tmp.setBackgroundResource(g_ballInvalid_id);	    	    	    
		    		   }
		    		   else 
		    		   {
		    			   tmp.setTextColor(screen.getResources().getColor(g_colorSel_id));	    	    	    
		    			   tmp.setBackgroundResource(g_ballValid_id);	    	    	    
		    		   }			
	    			
		    		   tmp.setOnClickListener(new View.OnClickListener() {
		    			   public void onClick(View v) {
		    				   TextView text = ((TextView)v);
		    				   // The number is read back from the ball's label, so labels must
		    				   // stay plain integers.
		    				   if (value.indexOf(Integer.parseInt(text.getText().toString()))==-1)
		    				   {
		    					   text.setTextColor(screen.getResources().getColor(g_colorSel_id));
		    					   text.setBackgroundResource(g_ballValid_id);
		    					   value.add(Integer.parseInt(text.getText().toString()));
		    				   }
		    				   else
		    				   {
		    					   text.setTextColor(screen.getResources().getColor(g_colorNotSel_id));
		    					   text.setBackgroundResource(g_ballInvalid_id);
		    					   value.remove(Integer.valueOf(Integer.parseInt(text.getText().toString())));	    		
		    				   }		    			
		    				   // A pool holding Max numbers means nothing was removed; otherwise
		    				   // every number from 1 to Max missing from the pool is listed in
		    				   // ascending order, so removing 7 and then 3 shows 3, 7.
		    				   if (value.size()==Max) {
		    					   TextView values = (TextView)screen.findViewById(textViewID);
		    					   values.setText("Nenhum(a) "+starText+" removido(a).");
		    				   } else {
		    					   TextView values = (TextView)screen.findViewById(textViewID);
		    					   values.setText(starText+" numero(s) removido(s): ");	    					   
		    					   boolean first=true;
		    					   for (int a=1;a<=Max;a++)
		    					   {	    						   
		    						   if (value.indexOf(a)==-1)
		    							   if (first)
		    							   {
		    								   first=false;
		    								   values.append(Integer.toString(a));
		    							   }
		    							   else
		    							   {
		    								   values.append(", "+Integer.toString(a));
		    							   }
		    					   }	    						   
		    				   }	    				   
		    			   } 
		    		   });
		       	
		    		   j++;		    		
		       	
		    		   childlayout.addView(tmp, layoutParams);
		       	
		    	   } while ( !( (j%5==0) || (j==Max) ) );
		    	   parentlayout.addView(childlayout);
		    	   
		       } while (j<Max);
		    
		       Button button = new Button(screen);	
		       button.setText("OK");
		       // The id lets the caller find this button with dialog.findViewById once the view is
		       // set as the dialog content.
		       button.setId(R.id.btok);
		       parentlayout.addView(button, layoutParams);
		       
		       Scrolllayout.addView(parentlayout, layoutParams);
		       return Scrolllayout;
	   }
	    
	    /**
	     * Appends one drawn result to the result panel in rows of at most max_item_line balls;
	     * main numbers come first and extra numbers continue in the same row while room remains.
	     */
	    public void showResult(int result[],int extraresult[]) {
			// Only for the first result this Generator shows: switches to the result layout,
			// colors it and wires the more-results button, which runs calculateResults for another
			// batch appended below.
			if (g_quantresult==0) {
				screen.setContentView(R.layout.gen_result);
				View mainLayout = screen.findViewById(R.id.gen_result_color1);
				mainLayout.setBackgroundResource(g_colorBack);
				mainLayout = screen.findViewById(R.id.gen_result_color3);
				mainLayout.setBackgroundResource(g_colorBack);
				mainLayout = screen.findViewById(R.id.gen_result_color4);
				mainLayout.setBackgroundResource(g_colorBack);
				mainLayout = screen.findViewById(R.id.gen_result_resultpanel);
				mainLayout.setBackgroundResource(g_colorBack);
			
				TextView text=(TextView)screen.findViewById(R.id.gen_result_color2);
				text.setBackgroundResource(g_colorBack);
			
				Button b_gen_again=(Button)screen.findViewById(R.id.gen_result_moreResults);
				b_gen_again.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						try {
							calculateResults();
						} catch (NumberFormatException nfe) {
							System.out.println("Could not parse " + nfe);
						}
					}
				});
			}
			int count=0;
			int i=0;
			// Rows are added until every main and extra number is placed; i runs across both
			// arrays.
			int total_items=result.length;
			if (extraresult!=null)
				total_items+=extraresult.length;
			LinearLayout parentlayout=(LinearLayout)screen.findViewById(R.id.gen_result_resultpanel);
			
			do
			{
				// Example with max_item_line 5, six main and two extra numbers: row 1 takes main
				// 0-4, row 2 takes main 5 and then extra 0 and 1 at i 6 and 7, and the loop stops
				// at i 8.
				count++;
				LinearLayout childlayout=new LinearLayout(screen);
				childlayout.setOrientation(LinearLayout.HORIZONTAL);
				childlayout.measure(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				childlayout.setMinimumHeight(35);
				childlayout.setGravity(Gravity.CENTER);
				
				// All rows of one result share a shade and consecutive results alternate, so
				// results can be told apart.
				if (g_quantresult % 2 == 0)
					childlayout.setBackgroundResource(R.color.Branco);
				else
					childlayout.setBackgroundResource(R.color.Cinza_claro);					
			
			
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.weight=1;
				
//principal loop							
				for(;i<result.length && i<max_item_line*count;i++) {			
					TextView tmp = new TextView(screen);
					tmp.setText(Integer.toString(result[i]));
					tmp.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tmp.setGravity(Gravity.CENTER);
					tmp.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					tmp.setTextColor(screen.getResources().getColor(R.color.Branco));
					tmp.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
					tmp.setBackgroundResource(g_ballValid_id);
					childlayout.addView(tmp,layoutParams);
				}
			
//mostrar número especial caso exista
				if (useExtraNumber)	{
					// j marks where main numbers ended, so i-j indexes extraresult while i keeps
					// counting against the row limit max_item_line*count; extraresult is non-null
					// here because calculateResults passes null only when useExtraNumber is false.
					int j=i;
					for (;i-j<extraresult.length && i<max_item_line*count;i++)	{
						TextView tmp=new TextView(screen);
						tmp.setText(Integer.toString(extraresult[i-j]));		    					
						tmp.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						tmp.setGravity(Gravity.CENTER);
						tmp.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
						tmp.setTextColor(screen.getResources().getColor(g_colorStarText_id));
						tmp.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
						tmp.setBackgroundResource(g_starball_id);
						childlayout.addView(tmp,layoutParams);
					}
				}	
				layoutParams.setMargins(1, 0, 1, 0);		
				layoutParams.width=LinearLayout.LayoutParams.FILL_PARENT;
				parentlayout.addView(childlayout,layoutParams);
			}
			while (i<total_items);
			parentlayout.invalidate();
	  }	    	
	    
	    /**
	     * Applies the background resource to each colored region of the generator layout; every
	     * listed id must be found there, since each view is used without a null check.
	     */
	    public void changeColorBackground(int background, int text) {
	    	View [] Views = {
	    			screen.findViewById(R.id.generator_color1), screen.findViewById(R.id.generator_color2), screen.findViewById(R.id.generator_color3),
	    			screen.findViewById(R.id.generator_color4), screen.findViewById(R.id.generator_color5), screen.findViewById(R.id.generator_color6), 
	    			screen.findViewById(R.id.generator_color7), screen.findViewById(R.id.generator_color8), screen.findViewById(R.id.generator_color9), 
	    			screen.findViewById(R.id.generator_color10), screen.findViewById(R.id.generator_color11), screen.findViewById(R.id.generator_color12), 
	    			screen.findViewById(R.id.generator_color13),screen.findViewById(R.id.generator_color14), screen.findViewById(R.id.generator_color15),
	    			screen.findViewById(R.id.generator_color16), screen.findViewById(R.id.generator_color17), screen.findViewById(R.id.generator_color18),
	    			screen.findViewById(R.id.generator_color19), screen.findViewById(R.id.generator_color20), screen.findViewById(R.id.generator_color21),
	    			screen.findViewById(R.id.generator_color22), screen.findViewById(R.id.generator_color23), screen.findViewById(R.id.generator_color24),
	    			screen.findViewById(R.id.generator_color25), screen.findViewById(R.id.generator_color26), screen.findViewById(R.id.generator_color27),
	    			screen.findViewById(R.id.generator_color28), screen.findViewById(R.id.generator_color29), screen.findViewById(R.id.generator_color30),
	    			screen.findViewById(R.id.generator_color31), 
	    			
	    			screen.findViewById(R.id.generator_color32),
	    			screen.findViewById(R.id.generator_color32),
	    			screen.findViewById(R.id.generator_color33),
	    			screen.findViewById(R.id.generator_color34),
	    			screen.findViewById(R.id.generator_color35),
	    			screen.findViewById(R.id.generator_color36),
	    			screen.findViewById(R.id.generator_color37),
	    			screen.findViewById(R.id.generator_removednumber),
	    			screen.findViewById(R.id.generator_removedStarnumber),
	    	};   	
	    	
	    	for (int i=0;i<Views.length;i++)
	    		Views[i].setBackgroundResource(background);
	    	
	    	// With no extra number, the extra controls leave their parent layouts; their spinners
	    	// and sum fields are then never read, because populateValues and the filter button
	    	// check useExtraNumber first.
	    	if (useExtraNumber==false)//Se não houver número extra, remover as referencias do layout
	    	{
	    		LinearLayout mainLayout = (LinearLayout)screen.findViewById(R.id.generator_color6);
	    		mainLayout.removeView(screen.findViewById(R.id.generator_showExtraNumber));
	    		LinearLayout mainLayout1 = (LinearLayout)screen.findViewById(R.id.generator_color6_1);
	    		mainLayout1.removeView(screen.findViewById(R.id.generator_removedStarnumber));

	    		LinearLayout mainLayout2 = (LinearLayout)screen.findViewById(R.id.generator_color8);
	    		mainLayout2.removeView(screen.findViewById(R.id.generator_maxExtrasequence));
	    		mainLayout2.removeView(screen.findViewById(R.id.generator_color10));

	    		LinearLayout mainLayout3 = (LinearLayout)screen.findViewById(R.id.generator_color13);
	    		mainLayout3.removeView(screen.findViewById(R.id.generator_maxExtrasamedec));
	    		mainLayout3.removeView(screen.findViewById(R.id.generator_color15));

	    		LinearLayout mainLayout4 = (LinearLayout)screen.findViewById(R.id.generator_color18);
	    		mainLayout4.removeView(screen.findViewById(R.id.generator_color20));
	    		mainLayout4.removeView(screen.findViewById(R.id.generator_maxExtraodd));

	    		LinearLayout mainLayout5 = (LinearLayout)screen.findViewById(R.id.generator_color20_1);
	    		mainLayout5.removeView(screen.findViewById(R.id.generator_color31));
	    		mainLayout5.removeView(screen.findViewById(R.id.generator_color32));
		}
    }

	/**
	 * Fills the three normal limit spinners, plus three extra ones when useExtraNumber is true,
	 * and writes the default sums into the sum fields.
	 */
	public void populateValues(String[] choices, String max_sum, String min_sum, String[] extra_choices, String extra_max_sum, String extra_min_sum) {
		int QuantityLoop=3; 
		if (useExtraNumber) 
			QuantityLoop+=3;
	    Spinner[] spinner = new Spinner[QuantityLoop];
	    spinner[0] = (Spinner) screen.findViewById(R.id.generator_maxsequence);	        
	    spinner[1] = (Spinner) screen.findViewById(R.id.generator_maxsamedec);
	    spinner[2] = (Spinner) screen.findViewById(R.id.generator_maxodd);
	    
	    // sp keeps each spinner's choice array so the listener can turn a selected position back
	    // into its number.
	    String[] [] sp = new String[QuantityLoop][];
	    sp[0] = choices;
	    sp[1] = choices;
	    sp[2] = choices;
	    if (useExtraNumber) {
	    	spinner[3] = (Spinner) screen.findViewById(R.id.generator_maxExtrasequence);	        
	    	spinner[4] = (Spinner) screen.findViewById(R.id.generator_maxExtrasamedec);
	    	spinner[5] = (Spinner) screen.findViewById(R.id.generator_maxExtraodd);
	 		sp[3] = extra_choices; 
	 		sp[4] = extra_choices;
	 		sp[5] = extra_choices;
	    }
	    
	    //assigns an adapter to each spinner
	    for (int i=0;i<QuantityLoop;i++) {   
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(screen,android.R.layout.simple_spinner_item, sp[i]);
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spinner[i].setAdapter(adapter);
			// Captured by the listener to pick the slot it writes: 0-2 go to g_normal_filters and
			// 3-5 to g_extra_filters, in the order sequence, decade, odd.
			int spinner_index=i;
			spinner[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {        	
					switch (spinner_index){
					// The chosen label is parsed back into the limit; the first entry equals the
					// pick count.
					case 0: g_normal_filters[FILTER_MAX_SEQ]=Integer.parseInt(sp[spinner_index][position]);break;
					case 1: g_normal_filters[FILTER_MAX_DEC]=Integer.parseInt(sp[spinner_index][position]);break;
					case 2: g_normal_filters[FILTER_MAX_ODD]=Integer.parseInt(sp[spinner_index][position]);break;
					}
					if (useExtraNumber)
						switch (spinner_index){
						case 3: g_extra_filters[FILTER_MAX_SEQ]=Integer.parseInt(sp[spinner_index][position]);break;
						case 4: g_extra_filters[FILTER_MAX_DEC]=Integer.parseInt(sp[spinner_index][position]);break;
						case 5: g_extra_filters[FILTER_MAX_ODD]=Integer.parseInt(sp[spinner_index][position]);break;
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {	
					}
			});
	    }	     

		// Default sums from Show, which the filter button parses back into the sum limits.
		EditText max_sum_field =(EditText)screen.findViewById(R.id.generator_maxsum);		    
		EditText min_sum_field =(EditText)screen.findViewById(R.id.generator_minsum);
		max_sum_field.setText(max_sum);
		min_sum_field.setText(min_sum);
		
		if (useExtraNumber) {	
			EditText extra_max_sum_field =(EditText)screen.findViewById(R.id.generator_maxExtrasum);
			EditText extra_min_sum_field =(EditText)screen.findViewById(R.id.generator_minExtrasum);
			extra_max_sum_field.setText(extra_max_sum);
			extra_min_sum_field.setText(extra_min_sum);
		}		   
	}

    /**
     * Entry point for a draw: works on a clone of the pool so removals made while filtering leave
     * the screen's list alone, and starts the recursion with nothing chosen. Returns the quantity
     * numbers sorted ascending, or null when the pool empties first; quantity 0 also yields null.
     */
    public int[] pickNumber (ArrayList<Integer> values, int quantity, int[] filters) {
    	ArrayList<Integer> tmp_values = (ArrayList<Integer>)values.clone();
	    return pickNumber(tmp_values, quantity, filters, null);
    }

    /**
     * Each call accepts one more number and recurses with quantity-1, while results holds the
     * sorted numbers accepted so far. A candidate that breaks a limit is removed from the pool and
     * another is drawn; filters also prune pool numbers that could not be accepted later. There is
     * no backtracking, so an empty pool fails the whole draw with null.
     */
    private int[] pickNumber (ArrayList<Integer> values, int quantity, int filter[], int[] results) {
    	
    	if (quantity==0) return results;
    
    	int a;
    	int i;
    	int quant;
    	int randomnumber;  
    	int posi_value;    	
    	
    	if (results==null) quant=0;
    		else quant=results.length;
	
    	// tmp copies the accepted numbers plus one free slot at the end for the candidate.
    	int[] tmp=new int[quant+1]; //necessita de mais um valor	  
	
    	for (i=0;i<quant;i++)
    		tmp[i]=results[i];    
    	posi_value=tmp.length-1; 
    	
    	// inicia novo laço - caso sorteie numero invalido e colido com o mesmo, para retornar
    	do{	boolean valid=true;
    	
    	// An empty pool leaves no candidate, so the draw fails.
    	if (values.size() >0)
    		randomnumber = values.get(random.nextInt(values.size())).intValue();
    	else
    		return null;    	
    	tmp[posi_value]=randomnumber;
	//ordena numeros sorteados   
	    Arrays.sort(tmp,0,tmp.length);

//repete + q "filter[a]"?
	if (filter[FILTER_MAX_SEQ]==0) {
		// Limit 0 forbids neighbours: the candidate's adjacent numbers leave the pool, and they
		// stay out even if another check rejects the candidate.
		if (values.indexOf(randomnumber-1)!=-1)//remove numero especifico
			values.remove(Integer.valueOf(randomnumber-1));
		if (values.indexOf(randomnumber+1)!=-1)
			values.remove(Integer.valueOf(randomnumber+1));
		}
		else if (filter[FILTER_MAX_SEQ]>0) {
		  	// count is the number of adjacent pairs in the current run, so limit N allows runs of
		  	// N+1 numbers. Example with limit 2 and tmp 10, 11, 12: at a=1 count reaches 2, so 13
		  	// (tmp[a]+2) and 9 (tmp[a]-count) leave the pool; a fourth consecutive number would
		  	// push count past 2 and be rejected.
		  	int count=0;
		  	for (a=0;a<tmp.length-1;a++) {
		  		if ((tmp[a]+1)==tmp[a+1]) {
		  			count++;
		  			if (count==filter[FILTER_MAX_SEQ]) {//repete o maximo de valores, sendo válido
		    			// Once the run reaches the limit, the numbers just past its ends are removed,
		    			// so later draws cannot extend the run.
		    			if (values.indexOf(tmp[a]+2)!=-1)//remove numero especifico
		    				values.remove(Integer.valueOf(tmp[a]+2));
		    			if (values.indexOf(tmp[a]-count)!=-1)
		    				values.remove(Integer.valueOf(tmp[a]-count));
		    		}
		    		else if (count>filter[FILTER_MAX_SEQ])
		    			valid=false;//sequencia inválida
		    	}
		    	else count=0;
		    }
		    //repete + q "filter[a]num" de uma mesma "dezena"?
		}              	
		// Decade check, run only when the candidate is still valid and the sequence slot is not
		// -1: each decade tmp[a]/10 is counted, and once a count reaches the decade limit all ten
		// numbers of that decade leave the pool; limit 2 with 12 and 17 drawn removes 10-19. The
		// counter array is sized from g_maxValue.
		if (valid==true&&filter[FILTER_MAX_SEQ]!=-1) {
			int[] quantDec=new int[(g_maxValue / 10) + 1];
			for (a=0;a<tmp.length;a++) {
				int dec=tmp[a]/10;
				quantDec[dec]++;
				if (quantDec[dec]>=filter[FILTER_MAX_DEC]) {
				for (int b=dec*10;b<(dec*10)+10;b++) {
					if (values.indexOf(b)!=-1)
						values.remove(Integer.valueOf(b));
				}
				}
			}
		}
//PAR/IMPAR?
//Check:filtro valido? + se filtro valido - ñ repetir + q 'filter[FILTER_MAX_ODD]' numeros impares        
		if (valid==true&&filter[FILTER_MAX_ODD]!=-1) {
			// Limit 0 rejects any odd number; otherwise, once the accepted odd numbers reach the
			// limit, every odd number is pruned so later picks are even.
			int odd=0;
			for (a=0;a<tmp.length;a++) 
				if (tmp[a]%2==1) {
					if (filter[FILTER_MAX_ODD]==0) {
						valid=false;
						a=tmp.length;
					} else {
						odd++;
						if (odd==filter[FILTER_MAX_ODD]) {
							Iterator<Integer> itr = values.iterator();
							while (itr.hasNext()) {
								int temp = itr.next().intValue();
								if (temp%2==1 && values.indexOf(Integer.valueOf(temp))!=-1)
									itr.remove();
							}
						}
					}
				}
		}

//SOMATORIO?
		if (filter[FILTER_MAX_SUM]!=-1) {
			// A sum above the maximum rejects the candidate; otherwise pool numbers that would
			// push the running sum past the maximum are pruned, so maximum 100 with sum 90 prunes
			// everything above 10.
			int sum=0;
			for (a=0;a<tmp.length;a++) 
				sum+=tmp[a];
			if (sum>filter[FILTER_MAX_SUM])
				valid=false;
			else {
				Iterator<Integer> itr = values.iterator();
				while (itr.hasNext()) {
					int temp = itr.next().intValue();
					if ((temp+sum)>filter[FILTER_MAX_SUM]) {
						// bloquear os números que fariam a soma ultrapassar o limite
						itr.remove();
					}
				}
			}
		}

//MINIMO SOMATORIO?
		if (filter[FILTER_MIN_SUM]!=-1&&quantity==2) {
			// quantity 2 means one number is still to be drawn after this candidate, so pool
			// numbers that would leave the final sum below the minimum are pruned; minimum 21 with
			// sum 15 prunes everything below 6. A draw of a single number never reaches this
			// check.
			int sum=0;
			for (a=0;a<tmp.length;a++) 
				sum+=tmp[a];
			Iterator<Integer> itr = values.iterator();
			while (itr.hasNext()) {
				int temp = itr.next().intValue();
				if ((temp+sum)<filter[FILTER_MIN_SUM]) {
					// resta um número: bloquear os que deixariam
					// a soma abaixo do mínimo
					itr.remove();
				}
			}
		}

		if (valid==true) {
			// The accepted number leaves the pool so it cannot be drawn twice, and the recursion's
			// result, possibly null, is returned unchanged.
			if (values.indexOf(randomnumber)!=-1)//remove numero especifico
				values.remove(Integer.valueOf(randomnumber));
			results=pickNumber(values,quantity-1,filter,tmp);
			return results;
		} else {
			// descarta o número inválido e reutiliza sua posição
			for (i=0;i<tmp.length;i++)
				if (tmp[i]==randomnumber) {
					// The rejected value is overwritten by the next attempt. It leaves values:
					// more numbers would only keep it rejected.
					tmp[i]=-1;
					// posi_value now points at the freed slot, so the next candidate overwrites
					// the -1 before sorting.
					posi_value=i;
					values.remove(Integer.valueOf(randomnumber));
				}
		}

	} while (true);
	}
}
