/*
 * Builds one list row per friend from an AmigoContainer array and picks the layout from the
 * friend's state. State 1 gets the full friend row, with mode, mail, status text and a photo;
 * every other state gets the pending-row layout. The row count and the item ids are read straight
 * from the array, not from ArrayAdapter's own list. Photos are downloaded off the UI thread by the
 * inner DownloadImageTask, which puts the bitmap into the ImageView it was given once the download
 * ends.
 */
package com.OBDENOR.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.OBDENOR.Controller.AmigoContainer;
import com.OBDENOR.Data.ConexionData;
import com.OBDENOR.onlinearcher.R;

import java.io.InputStream;

public class AmigosAdapter extends ArrayAdapter<String>{

	private final Context context;  
	/**
	 * Backing data for the list; getCount and getItemId index it directly.
	 */
	private AmigoContainer[] amigos;
	/**
	 * These view fields are overwritten on each getView call and only point at the row being built
	 * at that moment.
	 */
	private ImageView imagen;
	private TextView mail;
	private TextView nombre;
	private TextView tuestado;
	private TextView estado;	
	private TextView modalidad;


	
	public AmigosAdapter(Context context, AmigoContainer[] valores) { 
	    super(context, R.layout.listahistorial); 
	    this.context = context;
	    this.amigos=valores;
	}
	
	public int getCount()
	{
		return amigos.length;
	}	
	
	public long getItemId(int position)
	{
		// Returns the friend's own id from its container, not the row position.
		return amigos[position].getId();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView=null;
        
        ConexionData conex = new ConexionData();

	    int estadoAmigo=amigos[position].getEstado();

		if(estadoAmigo==1)
		{
		    
			rowView = inflater.inflate(R.layout.listaamigos, parent, false);
		    
		    tuestado = rowView.findViewById(R.id.labelTuestado);
		    nombre = rowView.findViewById(R.id.labelNombre);
		    modalidad = rowView.findViewById(R.id.labelModalidad);
		    mail = rowView.findViewById(R.id.labelMail);
		    imagen = rowView.findViewById(R.id.image);
		    
		    
		    nombre.setText(amigos[position].getNombre());
		    
		    // The literal text "null" leaves the mode label as it was inflated.
		    if(!amigos[position].getModalidad().equals("null"))
		    	modalidad.setText(amigos[position].getModalidad());
		    mail.setText(amigos[position].getMail());
		    tuestado.setText(amigos[position].getTuestado());
		    
		    // The name "droide.png" means no custom photo, so no download starts and the layout's
		    // own image stays.
		    if(!amigos[position].getFoto().equals("droide.png"))
		    {
			    // The task keeps its own reference to this row's ImageView, so later getView calls
			    // that reassign imagen don't change where the result goes.
			    DownloadImageTask mostrar = new DownloadImageTask(imagen);
			    mostrar.execute(conex.getURL("FOTOS/"+amigos[position].getFoto()));
		    }
			
		}else
		{
			rowView = inflater.inflate(R.layout.listaamigospend, parent, false);
			
			estado = rowView.findViewById(R.id.labelEstado);
		    nombre = rowView.findViewById(R.id.labelNombre);
		    
		    nombre.setText(amigos[position].getNombre());
		    
		    // States other than 0, 2 and 3 reach here with only the name set and the layout's
		    // default background.
		    switch (estadoAmigo)
		    {
		    case 0:  
		           estado.setText("le ha pedido ser su amigo, " +"\u00BF" +"acepta?");
		           rowView.setBackgroundColor(context.getResources().getColor(R.color.grisFuerte));
		           break;
		    case 2: 
		           estado.setText("pendiente de que acepte su petici\u00f3n.");
		           rowView.setBackgroundColor(context.getResources().getColor(R.color.grisFuerte));
		           break;
		    case 3: 
		           estado.setText("Amigo bloqueado");
		           rowView.setBackgroundColor(context.getResources().getColor(R.color.grisOscuro));
		           break;
		    }
		    
		}
		
	    
	    return rowView;
	}
	
	//Descarga una imagen de una direccion url
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			// Stays null if opening or decoding fails, and that null is then passed to
			// onPostExecute.
			Bitmap img = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				img = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return img;
		}

		/**
		 * Runs on the UI thread after doInBackground; a null result clears the image.
		 */
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}

	}

	


}
