package com.OBDENOR.Controller;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.OBDENOR.Conexion.Conectividad;
import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Data.ConexionData;
import com.OBDENOR.Data.Ronda;
import com.OBDENOR.onlinearcher.R;
import com.OBDENOR.onlinearcher.Resumen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a stored session: exports it to an XLS sheet, deletes it, loads its ends as Ronda
 * objects and uploads it to the server.
 */
public class HistorialController 
{
	private Context context;
	private DBController db;
	private ProgressDialog pDialog;
	ConexPostController post;
	private ConexionData conex;
	private Ronda[] flechas;
	/**
	 * Counts of 9s, 10s and Xs, raised by dameValor and cleared after each end is written, so
	 * every row shows the counts for one end only.
	 */
	private int suma9, suma10, sumaX;
	//Indica si la sincronización es automática del cliente a la salida de la tirada
	private boolean automatica = false;

	public HistorialController(Context context, DBController db) {
		this.context = context;
		this.db = db;
		post = new ConexPostController();
		conex = new ConexionData();

	}
	
	/**
	 * Expects flechas to be non-empty and ordered by distance so each distance is one contiguous
	 * block. Returns true only when the file was written.
	 */
	public boolean generarExcel(Context context, Ronda[] flechas, String nombre, String fecha, String hora){
		boolean isOk = false;
		// Comprobar si se puede escribir o leer en la memoria externa 
		if(isExternalStorageAvailable() && !isExternalStorageReadOnly()){
			//Creando hoja de trabajo
			 Workbook wb = new HSSFWorkbook();
			 
			 //creando tipo de Fuente
			 HSSFFont font = (HSSFFont) wb.createFont();
		    //fija la fuente Arial
		     font.setFontName(HSSFFont.FONT_ARIAL);
		     font.setFontHeightInPoints((short) 15);
		     // create HSSFCellStyle
		     CellStyle cs = wb.createCellStyle();
		     cs.setFillForegroundColor(IndexedColors.WHITE.getIndex());
		     cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
		     cs.setAlignment(CellStyle.ALIGN_CENTER);
		     cs.setFont(font);
		     cs.setBorderBottom(CellStyle.BORDER_MEDIUM);
		     cs.setBorderTop(CellStyle.BORDER_MEDIUM);
		     cs.setBorderLeft(CellStyle.BORDER_MEDIUM);
		     cs.setBorderRight(CellStyle.BORDER_MEDIUM);
			          	    
		      Sheet sheet = wb.createSheet("myOrder");
		      
		      //Pintamos el nombre de la sesion, la hora y la fecha
		      Row row = sheet.createRow(0);
		      row.setHeightInPoints(20);
		      Cell c = row.createCell(0);
		      c.setCellValue(nombre);
		      c.setCellStyle(cs);
		      c = row.createCell(6);
		      c.setCellValue(hora);
		      c.setCellStyle(cs);
		      c = row.createCell(7);
		      c.setCellValue(fecha);
		      c.setCellStyle(cs);
		      
		      //primera distancia
		      row = sheet.createRow(2);
		      row.setHeightInPoints(20);
		      
		      c = row.createCell(0);
		      c.setCellValue("9s");
		      c.setCellStyle(cs);
		      c = row.createCell(1);
		      c.setCellValue("10s");
		      c.setCellStyle(cs);
		      c = row.createCell(2);
		      c.setCellValue("Xs");
		      c.setCellStyle(cs);
		      row.createCell(3).setCellStyle(cs);
		      c = row.createCell(4);
		      c.setCellValue("distancia 1");
		      c.setCellStyle(cs);
		      row.createCell(5).setCellStyle(cs);
		      row.createCell(6).setCellStyle(cs);
		      
		      // An empty array throws here, and cargarDatosFlechas returns an empty array when the
		      // session has no ends.
		      int distanciaActual = flechas[0].getDistancia();
		      int sumaRonda = 0;
		      int sumaParcial;
		      // The counters must start at zero because dameValor only ever adds to them.
		      sumaX = 0; suma10 = 0; suma9 = 0;
		      
		      // Row 0 holds name, time and date, row 1 stays blank, and row 2 is the first
		      // distance header, so ends start at row 3.
		      int j = 3;//posicion fila actual a insertar
		      int i = 0;//Posicion en el Array de flechas
		      while(i < flechas.length){
		    	 //Si es una nueva distancia insertamos los totales de la anterior
		    	  if(flechas[i].getDistancia() != distanciaActual){
		    		  distanciaActual = flechas[i].getDistancia();
		    		  //Pintar totales distancia
				      row = sheet.createRow(j);
				      row.setHeightInPoints(23);
				      
				      c = row.createCell(0);
				      c.setCellValue("9s");
				      c.setCellStyle(cs);
				      c = row.createCell(1);
				      c.setCellValue("10s");
				      c.setCellStyle(cs);
				      c = row.createCell(2);
				      c.setCellValue("Xs");
				      c.setCellStyle(cs);
				      row.createCell(3).setCellStyle(cs);
				      c = row.createCell(4);
				      c.setCellValue("TOTAL");
				      c.setCellStyle(cs);
				      row.createCell(5).setCellStyle(cs);
				      row.createCell(6).setCellStyle(cs);
				      c = row.createCell(7);
				      // sumaRonda still holds the previous distance's total here; it is cleared
				      // only after the new header is written.
				      c.setCellValue(sumaRonda);
				      c.setCellStyle(cs);
				      j++;
				      
				      //insertamos una fila vacía
				      row = sheet.createRow(j);
				      row.setHeightInPoints(20);
				      j++;
				      //Pintar cabecera nueva distancia
				      row = sheet.createRow(j);
				      row.setHeightInPoints(20);
				      
				      c = row.createCell(0);
				      c.setCellValue("9s");
				      c.setCellStyle(cs);
				      c = row.createCell(1);
				      c.setCellValue("10s");
				      c.setCellStyle(cs);
				      c = row.createCell(2);
				      c.setCellValue("Xs");
				      c.setCellStyle(cs);
				      row.createCell(3).setCellStyle(cs);
				      c = row.createCell(4);
				      c.setCellValue("distancia "+distanciaActual);
				      c.setCellStyle(cs);
				      row.createCell(5).setCellStyle(cs);
				      row.createCell(6).setCellStyle(cs);
				      j++;
				      sumaRonda = 0;
		    	  }
		    	  
		    	  // Each dameValor call also bumps suma9, suma10 and sumaX, so these three calls
		    	  // must come before the row that prints them.
		    	  sumaParcial = dameValor(flechas[i].getFlecha(1));
		    	  sumaParcial+= dameValor(flechas[i].getFlecha(2));
		    	  sumaParcial+= dameValor(flechas[i].getFlecha(3));
		    	  
		    	  //Insertamos los datos de la ronda actual
		    	  //Pintar fila
			      row = sheet.createRow(j);
			      row.setHeightInPoints(20);
			      
			      c = row.createCell(0);
			      c.setCellValue(suma9);
			      c.setCellStyle(cs);
			      c = row.createCell(1);
			      c.setCellValue(suma10);
			      c.setCellStyle(cs);
			      c = row.createCell(2);
			      c.setCellValue(sumaX);
			      c.setCellStyle(cs);
			      c = row.createCell(3);
			      c.setCellValue(flechas[i].getFlecha(1));
			      c.setCellStyle(cs);
			      c = row.createCell(4);
			      c.setCellValue(flechas[i].getFlecha(2));
			      c.setCellStyle(cs);
			      c = row.createCell(5);
			      c.setCellValue(flechas[i].getFlecha(3));
			      c.setCellStyle(cs);
			      c = row.createCell(6);
			      c.setCellValue(sumaParcial);
			      c.setCellStyle(cs);
			      // Added before column 7 is filled, so column 7 is a running total including this
			      // end; ends of 28 and 27 show 28 and then 55.
			      sumaRonda+= sumaParcial;
			      c = row.createCell(7);
			      c.setCellValue(sumaRonda);
			      c.setCellStyle(cs);
			      // Cleared after the row is written so the next end starts its counts at zero.
			      sumaX= 0; suma10= 0; suma9= 0;
		    	  i++;
		    	  j++;
		      }
		      //Insertamos última distancia
		      //Pintar totales distancia
		      row = sheet.createRow(j);
		      row.setHeightInPoints(20);
		      
		      c = row.createCell(0);
		      c.setCellValue("9s");
		      c.setCellStyle(cs);
		      c = row.createCell(1);
		      c.setCellValue("10s");
		      c.setCellStyle(cs);
		      c = row.createCell(2);
		      c.setCellValue("Xs");
		      c.setCellStyle(cs);
		      row.createCell(3).setCellStyle(cs);
		      c = row.createCell(4);
		      c.setCellValue("TOTAL");
		      c.setCellStyle(cs);
		      row.createCell(5).setCellStyle(cs);
		      row.createCell(6).setCellStyle(cs);
		      c = row.createCell(7);
		      c.setCellValue(sumaRonda);
		      c.setCellStyle(cs);
		      
		      // Widths are in 1/256 of a character, so 1200 is roughly 4.7 characters wide.
		      sheet.setColumnWidth(0, 1200);
		      sheet.setColumnWidth(1, 1200);
		      sheet.setColumnWidth(2, 1200);
		      
		      sheet.setColumnWidth(3, 1400);
		      sheet.setColumnWidth(4, 1400);
		      sheet.setColumnWidth(5, 1400);
		      
		      sheet.setColumnWidth(6, 1800);
		      sheet.setColumnWidth(7, 1800);
		   	 		    
		      //Comprobar si existe el directorio "Excel" sino crearlo
		      File folder = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher");
		      if(!folder.exists()){
		    	  folder.mkdir();
		      }
		      folder = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher/Excel");
		      if(!folder.exists()){
		    	  folder.mkdir();
		      }
		      //Componer nombre del archivo
		      String filepath = "OA_Excel_";
		      // Name and date alone identify the file, so exporting the same session again
		      // overwrites the earlier file.
		      filepath += nombre+"_"+fecha;
		      filepath += ".XLS";
		      //Guardar file y listo
		      File file = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher/Excel/", filepath); 
		      FileOutputStream fos = null;
		    
		      try {
		       fos = new FileOutputStream(file);
		       wb.write(fos);
		       System.out.println("Writing file" + file);
		       // Set only after write returns; any exception leaves isOk false.
		       isOk =  true;
		    
		       Toast.makeText(
		    		   context,
		    		   "Generado archivo " + filepath
		    		     + "\n en TarjetaSD/OnlineArcher/Excel",
		    		   Toast.LENGTH_LONG).show();
		      } catch (IOException e) {
		       System.out.println("Error writing " + file + " error code " + e);
		      } catch (Exception e) {
		       System.out.println("Failed to save file error code " + e);
		      } finally {
		       try {
		        // Errors while closing are ignored and do not change the result.
		        if (null != fos) {
		         fos.close();
		        }
		       } catch (Exception ex) {
		    
		       }
		      }
		     } else{
		     	System.out.println("Storage not available or read only");
		     	isOk = false;
		     }
		     return isOk;
	}

	//Métodos para comprobar los permisos en la memoria
	public static boolean isExternalStorageReadOnly() {
	 String extStorageState = Environment.getExternalStorageState();
	 if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
	  return true;
	 }
	 return false;
	}

	public static boolean isExternalStorageAvailable() {
	 String extStorageState = Environment.getExternalStorageState();
	 if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
	  return true;
	 }
	 return false;
	}
	
	/**
	 * The id is narrowed to int before the delete.
	 */
	public boolean borrarRegistro(long id){

		return db.borrarRegistroPuntuacion((int)id);
		
	}
	
	// Coge el vector de flechas desde la base de datos y lo convierte a clase Ronda array
	// La columna distancia hay que usarla con cuidado, al recorrer el array. Saldría de otra manera
	public Ronda[] cargarDatosFlechas(long id, int campoMostrado)
	{
		//coger los metros de cada distancia a partir de la id-sesion
		
		int[] distanciaActual = new int[4];
		String select = "SELECT dist1, dist2, dist3, dist4 FROM tipotirada WHERE id=("
				+ "SELECT tipotirada FROM sesiones WHERE id="+id+")";

		Cursor c = db.select(select);
		// A type unknown on this phone (a downloaded session of another phone's type) leaves 0 metres.
		if(c.moveToFirst()){
			distanciaActual[0] = c.getInt(0);
			distanciaActual[1] = c.getInt(1);
			distanciaActual[2] = c.getInt(2);
			distanciaActual[3] = c.getInt(3);
		}
		c.close();
		
		select = "SELECT distancia, flecha1, flecha2, flecha3 FROM rondas WHERE "
				+ "sesion="+id;
		
		//Caso que se pida una sola distancia
		if(campoMostrado != 0){
			select+=" AND distancia="+campoMostrado;
		}
		//Mantenemos el orden del select
		select+=" ORDER BY distancia, ronda";
		
		c = db.select(select);
		c.moveToFirst();
		
		flechas = new Ronda[c.getCount()];
		
		// A single distance starts counting at its own metres
		int j = campoMostrado != 0 ? campoMostrado - 1 : 0;
		int distanciaAnterior = 0;
		// No rows gives an empty array and leaves distanciaAnterior at 0.
		if(c.getCount() > 0){
			distanciaAnterior = c.getInt(0);
		}
		
		for(int i = 0; i < flechas.length; i++){
			flechas[i] = new Ronda();
			flechas[i].setFlecha(1, c.getString(1));
			flechas[i].setFlecha(2, c.getString(2));
			flechas[i].setFlecha(3, c.getString(3));
			flechas[i].setDistancia(c.getInt(0));
			// j counts distinct distances in the order they appear, so the first one returned gets
			// dist1's metres (or those of campoMostrado), the second dist2's, and so on; more than
			// four distinct distances would overrun distanciaActual.
			if(distanciaAnterior != c.getInt(0)){
				j++;
				distanciaAnterior = c.getInt(0);
			}
			flechas[i].setMetros(distanciaActual[j]);
			c.moveToNext();
		}
		c.close();
		
		return flechas;
		
	}
	
	/**
	 * Turns a score string into points. X scores 10 and counts both as an X and as a 10; any
	 * string not listed scores 0 and is counted nowhere. A null argument throws.
	 */
	private int dameValor(CharSequence n)
	{
		int aux = 0;
		String numero;
		numero = n.toString();
		
		if(numero.equals("X")){
			sumaX++; suma10++;
			aux = 10;
		}else if(numero.equals("10")){
			suma10++;
			aux = 10;
		}else if(numero.equals("9")){
			suma9++;
			aux = 9;
		}else if(numero.equals("8"))
			aux = 8;
		else if(numero.equals("7"))
			aux = 7;
		else if(numero.equals("6"))
			aux = 6;
		else if(numero.equals("5"))
			aux = 5;
		else if(numero.equals("4"))
			aux = 4;
		else if(numero.equals("3"))
			aux = 3;
		else if(numero.equals("2"))
			aux = 2;
		else if(numero.equals("1"))
			aux = 1;
		
		return aux;
	}
	
	/********************************************************************/
	/*	SINCRONIZAR TIRADA DE VUELTA LUEGO SE USA POR ASYNC TASK */
	/********************************************************************/
	
	public boolean sincronizarPuntuación(long id){
		// Returns true when the upload was started, not when it succeeded; the outcome is shown
		// later by a toast.
		boolean status = true;
        //Comprobar conexion
        if(Conectividad.sePuedeConectar(context)){
       	 //AÑADIR DATOS A OAWEB
			UsuarioContainer user;
			user = UsuarioContainer.getInstance(db);
			new asyncSubida().execute(user.getMail(), user.getKeyword(), Long.toString(id));
        }else{
       	 Toast toast = Toast.makeText(context, R.string.toastErrorWifi, Toast.LENGTH_LONG);
	      // Mostramos mensaje de error de conexion
		  toast.show();
		  status = false;
        }
		return status;
	}
	public boolean sincronizarPuntuaciónAuto(long id){
		boolean status = true;
        //Comprobar conexion
        if(Conectividad.sePuedeConectar(context)){
       	 //AÑADIR DATOS A OAWEB
			UsuarioContainer user;
			user = UsuarioContainer.getInstance(db);
			// Tells onPostExecute to close the Resumen screen after a successful upload.
			automatica = true;
			new asyncSubida().execute(user.getMail(), user.getKeyword(), Long.toString(id));
        }else{
       	 Toast toast = Toast.makeText(context, R.string.toastErrorWifi, Toast.LENGTH_LONG);
	      // Mostramos mensaje de error de conexion
		  toast.show();
		  status = false;
        }
		return status;
	}
	
	/**
	 * Expects three parameters in this order: mail, keyword, local session id.
	 */
	class asyncSubida extends AsyncTask<String, String, String>
	{
		String user, pass;
		String id;
		
        @Override
        protected void onPreExecute()
        {
       	 	pDialog = new ProgressDialog(context);
            pDialog.setMessage("Sincronizando sesión con el servidor....");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        
        @Override
        protected String doInBackground(String... params)
        {
            user = params[0];
            pass = params[1];
            id = params[2];
            
            // Network work runs here, off the UI thread; "ok" and "err" are the only results
            // onPostExecute checks for.
            if(sincStatus(user, pass, id))
            	return "ok";
            else
            	return "err";
            
		}
        
        @Override
        protected void onPostExecute(String result)
        {
       	 	pDialog.dismiss();
       	 	Log.e("onPostExecute=",""+result);
       	 	if(result.equals("ok")){
       	 		Toast toast = Toast.makeText(context, R.string.toastSincronizacionCorrecta, Toast.LENGTH_LONG);
       	 		toast.show();
       	 		if(automatica){
       	 			((Resumen) context).finish();
       	 			automatica = false;
       	 		}
       	 	}else{
       	 		Toast toast = Toast.makeText(context, R.string.toastSincronizacionIncorrecta, Toast.LENGTH_LONG);
       	 		toast.show();
       	 	}
		}
	}
	
	/**
	 * Sends the session row. A positive insertStatus is taken as the remote session id, which is
	 * then used to upload the ends; the result is that of the ends' upload.
	 */
	public boolean sincStatus(String user, String pass, String id){
		 //Define un vector para guardar los parametros a enviar
        ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
        int result = -1;
        boolean isOk = false;
        
        postparameters2send.add(new BasicNameValuePair("usuario", user));
        postparameters2send.add(new BasicNameValuePair("keyword", pass));
        
        //add your data
        Cursor c = db.select("SELECT nombre, modalidad, fecha, hora, puntuacion, " +
		"media, comentarios, tipotirada, public, competicion, sincro, idremoto"
		+ " FROM sesiones WHERE id=" +id);
        c.moveToFirst();
        
        postparameters2send.add(new BasicNameValuePair("nombre", c.getString(0)));
        postparameters2send.add(new BasicNameValuePair("modalidad", c.getString(1)));
        postparameters2send.add(new BasicNameValuePair("fecha", c.getString(2)));
        postparameters2send.add(new BasicNameValuePair("hora", c.getString(3)));
        postparameters2send.add(new BasicNameValuePair("puntuacion", c.getString(4)));
        postparameters2send.add(new BasicNameValuePair("media", c.getString(5)));
        postparameters2send.add(new BasicNameValuePair("comentarios", c.getString(6)));
        postparameters2send.add(new BasicNameValuePair("tipotirada", c.getString(7)));
        postparameters2send.add(new BasicNameValuePair("public", c.getString(8)));
        postparameters2send.add(new BasicNameValuePair("competicion", c.getString(9)));
        //Importante el idremoto
        if(c.getInt(10)==1){
        	postparameters2send.add(new BasicNameValuePair("idborrar", c.getString(11)));
        }else{
        	//pongo -1 por si se ha borrado en remoto
            postparameters2send.add(new BasicNameValuePair("idborrar", "-1"));
        }
        
        c.close();
       
        //http post
        JSONArray jdata=post.getserverdata(postparameters2send, conex.getURL("sincropuntuacion.php"));

        if (jdata!=null && jdata.length() > 0){

        	   
            JSONObject json_data;
			try {
				json_data = jdata.getJSONObject(0);
				result = json_data.getInt("insertStatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}
                   	   
            // Sin insertStatus (queda a -1) no hay id remoto. La subida solo es correcta si también
            // se guardan sus rondas
            if(result > 0){
            	isOk = sincRondas(user, pass, id, result);
            }
                      
         } else{
           Log.e("JSON  ", "ERROR");
         }
        return isOk;

	}
	
	/**
	 * Sends every arrow as one comma list, for example distances 1,1,2 give
	 * "INICIO,a,b,c,a,b,c,CAMBIO_DISTANCIA,a,b,c,FIN". dist rises by one per marker, so distances
	 * are expected to run 1, 2, 3… with no gaps.
	 */
	public boolean sincRondas(String user, String pass, String id, int idRemoto){
		
		 boolean result = false;
	     ArrayList<NameValuePair> postFlechas2send = new ArrayList<NameValuePair>();
		 String bloqueFlechas = "";
		 int dist=1;
		//Obtengo las flechas de la sesión
        Cursor c = db.select("SELECT distancia, flecha1, flecha2, flecha3 FROM rondas WHERE " +
		"sesion=" +id +" ORDER BY distancia,ronda");
        c.moveToFirst();
        //añado un marcador de inicio
        bloqueFlechas = "INICIO,";
        postFlechas2send.add(new BasicNameValuePair("usuario", user));
        postFlechas2send.add(new BasicNameValuePair("keyword", pass));
        postFlechas2send.add(new BasicNameValuePair("sesion", Integer.toString(idRemoto)));
        for(int i=0; i<c.getCount(); i++){
      	  	//si cambio de distancia incluyo marcador
      	  	if(c.getInt(0) != dist){
      	  		bloqueFlechas += "CAMBIO_DISTANCIA,";
      	  		dist++;
      	  	}
      	   	bloqueFlechas+=c.getString(1)+",";
      	   	bloqueFlechas+=c.getString(2)+",";
      	   	bloqueFlechas+=c.getString(3)+",";

      	   	c.moveToNext();
        }
        //añado un marcador de fin
        bloqueFlechas+="FIN";
        
        Log.e("contenido enviado por POST", "bloqueFlechas = "+bloqueFlechas);
        
        //meto el bloque en postparameters2send
        postFlechas2send.add(new BasicNameValuePair("flechas", bloqueFlechas));
        
        JSONArray jdata=post.getserverdata(postFlechas2send, conex.getURL("sincroflechas.php"));

     	   if (jdata!=null && jdata.length() > 0){
     		   
            JSONObject json_data;
            //si la respuesta no se puede leer no se da por correcta
            result = false;
			try {
				json_data = jdata.getJSONObject(0);
				// An insertStatus of 0 is the only reply treated as failure.
				result = (json_data.getInt("insertStatus")==0) ? false : true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
           
            // Storing idremoto and sincro=1 is what makes the next sync of this session send
            // idborrar.
            if(result){
	            //Actualizo registro local para no volver a enviarlo
	     	    ContentValues rs = new ContentValues();
	     	    rs.put("idremoto", idRemoto);
	     	    rs.put("sincro", 1);
	     	    String [] args = new String[]{id};
	     	    db.update("sesiones", rs ,"id=?", args);
            }
     	  		
     	   }else{
     		   result = false;
     		   Log.e("JSON  ", "ERROR");
     	   }
     	   
     	  postFlechas2send.clear();
     	   
     	  c.close();
     	 
     	  return result;

	}

}
