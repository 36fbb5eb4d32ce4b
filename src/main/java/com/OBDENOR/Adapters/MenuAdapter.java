/*
 * Shows a fixed menu whose entries are spread over four parallel string arrays and a TypedArray of
 * drawables, all indexed by list position. The count follows the names array, so every other array
 * must hold at least as many entries.
 */
package com.OBDENOR.Adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.OBDENOR.onlinearcher.R;

public class MenuAdapter extends ArrayAdapter<String> {

	private final Context context;
	private String[] dchaArriba;
	private String[] nombres;
	private String[] dchaAbajo;
	private String[] izqAbajo;
	private ImageView imagen;
	private TextView nombre;
	private TextView derechaArriba;
	private TextView izquierdaAbajo;
	private TextView derechaAbajo;
	/**
	 * Drawable resource for each entry, read by position through getResourceId.
	 */
	private TypedArray srcImagenes;

	public MenuAdapter(Context context, String[] valores, String[] derechaArriba,
			String[] izquierdaAbajo, String[] derechaAbajo, TypedArray imagenes) {
		super(context, R.layout.listamenu, valores);
		this.context = context;
		this.nombres = valores;
		this.dchaArriba = derechaArriba;
		this.dchaAbajo = derechaAbajo;
		this.izqAbajo = izquierdaAbajo;
		this.srcImagenes = imagenes;

	}

	public int getCount() {
		return nombres.length;
	}

	public long getItemId(int position) {
		// The position also serves as the id, since menu entries carry no other identifier.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;

		rowView = inflater.inflate(R.layout.listamenu, parent, false);

		setConectors(rowView);

		// All four texts for a row come from the same index in their arrays.
		nombre.setText(nombres[position]);
		derechaArriba.setText(dchaArriba[position]);
		izquierdaAbajo.setText(izqAbajo[position]);
		derechaAbajo.setText(dchaAbajo[position]);

		// -1 is the default getResourceId returns when the entry at this position isn't a
		// resource.
		imagen.setImageResource(srcImagenes.getResourceId(position, -1));

		return rowView;
	}

	// Enlaza los objetos de la vista con los del codigo
	private void setConectors(View rowView) {
		nombre = rowView.findViewById(R.id.labelNombre);
		derechaArriba = rowView.findViewById(R.id.labelDchaArriba);
		izquierdaAbajo = rowView.findViewById(R.id.labelIzqAbajo);
		derechaAbajo = rowView.findViewById(R.id.labelDchaAbajo);

		imagen = rowView.findViewById(R.id.image);

	}

}
