/*
 * Renders one row per round of three arrows, showing each arrow's value, the round's own sum
 * worked out here, and totals the caller supplies in two arrays parallel to the rounds. A distance
 * header appears on the first row and wherever the distance changes from the previous row. The
 * acum and sumaRonda arrays are read at the same position as the round, so both must be at least
 * as long as the round array.
 */
package com.OBDENOR.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.OBDENOR.Data.Ronda;
import com.OBDENOR.onlinearcher.R;

public class FlechasAdapter extends ArrayAdapter<String> {

	private final Context context;
	private final Ronda[] flechas;
	/**
	 * Running total for each row, indexed like flechas.
	 */
	private final int[] acumulado;
	/**
	 * Value for each row; a 0 means the value isn't shown.
	 */
	private final int[] sumaRonda;
	private TextView labelflecha1;
	private TextView labelflecha2;
	private TextView labelflecha3;
	private TextView labelSumaTotal;
	private TextView labelSumaParcial;
	private TextView labelSumaRonda;
	private TextView labelTitulo;
	/**
	 * Scratch value that is reset at each row's first arrow, so nothing carries over between rows.
	 */
	private int sumaParcial;
	

	public FlechasAdapter(Context context, Ronda[] valores, int[] acum,
			int[] sumaRonda) {
		super(context, R.layout.listaflechas);
		this.context = context;
		this.flechas = valores;
		this.acumulado = acum;
		this.sumaRonda = sumaRonda;
		sumaParcial = 0;
	}

	public int getCount() {
		return flechas.length;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;

		rowView = inflater.inflate(R.layout.listaflechas, parent, false);

		setConectors(rowView);
		
		//Mirar si hay que poner el titulo con la distancia
		if(position==0 || flechas[position].getDistancia() != flechas[position-1].getDistancia())
		{
			labelTitulo.setVisibility(View.VISIBLE);
			labelTitulo.setText("Distancia " + flechas[position].getMetros() + " metros");
		}
		else
		{
			labelTitulo.setVisibility(View.GONE);
		}

		labelflecha1.setText(flechas[position].getFlecha(1));
		// Example: arrows "X", "9" and "M" give 10 + 9 + 0 = 19.
		sumaParcial = dameValor(flechas[position].getFlecha(1));
		labelflecha2.setText(flechas[position].getFlecha(2));
		sumaParcial += dameValor(flechas[position].getFlecha(2));
		labelflecha3.setText(flechas[position].getFlecha(3));
		sumaParcial += dameValor(flechas[position].getFlecha(3));
		labelSumaParcial.setText(Integer.toString(sumaParcial));
		labelSumaTotal.setText(Integer.toString(acumulado[position]));
		
		// A zero leaves the label text as inflated and only makes its background transparent.
		if(sumaRonda[position]!=0)
			labelSumaRonda.setText(Integer.toString(sumaRonda[position]));
		else
			labelSumaRonda.setBackgroundColor(context.getResources().getColor(R.color.transparente));

		
		return rowView;
	}

	// Enlaza los objetos de la vista con los del codigo
	private void setConectors(View rowView) {
		labelflecha1 = rowView.findViewById(R.id.labelFlecha1);
		labelflecha2 = rowView.findViewById(R.id.labelFlecha2);
		labelflecha3 = rowView.findViewById(R.id.labelFlecha3);
		labelSumaTotal = rowView.findViewById(R.id.labelSumaTotal);
		labelSumaParcial = rowView.findViewById(R.id.labelSumaParcial);
		labelSumaRonda = rowView.findViewById(R.id.labelSumaRonda);
		labelTitulo = rowView.findViewById(R.id.labelTitulo);
	}
	
	//Convierte los valores de las flechas de string a int
	private int dameValor(String numero) {
		int valor = 0;
		if (numero.equals("X"))
			valor = 10;
		else if (numero.equals("10"))
			valor = 10;
		else if (numero.equals("9"))
			valor = 9;
		else if (numero.equals("8"))
			valor = 8;
		else if (numero.equals("7"))
			valor = 7;
		else if (numero.equals("6"))
			valor = 6;
		else if (numero.equals("5"))
			valor = 5;
		else if (numero.equals("4"))
			valor = 4;
		else if (numero.equals("3"))
			valor = 3;
		else if (numero.equals("2"))
			valor = 2;
		else if (numero.equals("1"))
			valor = 1;

		return valor;
	}

}
