/*
 * Builds one row per stored session from a Sesion array. Each row shows the name, date, time,
 * average and score, plus labels chosen from three integer flags. The row count and the item ids
 * come from the array, not from ArrayAdapter's own list. Each row is freshly inflated and
 * setConectors binds its views before any value is written, because getView writes through the
 * shared view fields.
 */
package com.OBDENOR.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.OBDENOR.Data.Sesion;
import com.OBDENOR.onlinearcher.R;

public class HistorialAdapter extends ArrayAdapter<String> {

	private final Context context;
	private Sesion[] sesiones;
	private TextView puntos;
	private ImageView icono;
	private TextView nombre;
	private TextView fecha;
	private TextView hora;
	private TextView competicion;
	private TextView finalizada;
	private TextView media;
	private TextView txtpuntos;

	public HistorialAdapter(Context context, Sesion[] valores) {
		super(context, R.layout.listahistorial);
		this.context = context;
		this.sesiones = valores;
	}

	public int getCount() {
		return sesiones.length;
	}

	public long getItemId(int position) {
		// The item id is the session's own id, so a click handler can look up the chosen session.
		return sesiones[position].getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;

		rowView = inflater.inflate(R.layout.listahistorial, parent, false);

		setConectors(rowView);

		nombre.setText(sesiones[position].getNombre());
		fecha.setText(sesiones[position].getFecha());
		hora.setText(sesiones[position].getHora());
		// Example: an average of 8 shows as ", 8 de media" after the time.
		media.setText(", " + sesiones[position].getMedia() + " de media");

		// A session named "HISTORIAL VACÍO" is the empty-history row; for it the points and the "
		// puntos" suffix are left unset.
		if (!sesiones[position].getNombre().equals("HISTORIAL VAC\u00cdO")) {
			puntos.setText(Integer.toString(sesiones[position].getPuntuacion())
					+ "");
			txtpuntos.setText(" puntos");
		}

		// Each flag is compared with 1; any other value picks the second label or icon.
		if (sesiones[position].getCompeticion() == 1)
			competicion.setText("Competici\u00f3n");
		else
			competicion.setText("Entrenamiento");

		if (sesiones[position].getFinalizada() == 1)
			finalizada.setText("Sesi\u00f3n finalizada");
		else
			finalizada.setText("Sesi\u00f3n sin terminar");

		// The icon shows whether the session has been synced.
		if (sesiones[position].getSincro() == 1)
			icono.setImageDrawable(context.getResources().getDrawable(
					R.drawable.iconoupload));
		else
			icono.setImageDrawable(context.getResources().getDrawable(
					R.drawable.icononoupload));

		return rowView;
	}

	// Enlaza los objetos de la vista con los del codigo
	private void setConectors(View rowView) {
		nombre = rowView.findViewById(R.id.labelNombre);
		fecha = rowView.findViewById(R.id.labelFecha);
		hora = rowView.findViewById(R.id.labelHora);
		puntos = rowView.findViewById(R.id.labelPuntos);
		competicion = rowView.findViewById(R.id.labelCompeticion);
		finalizada = rowView.findViewById(R.id.labelFinalizada);
		media = rowView.findViewById(R.id.labelMedia);
		txtpuntos = rowView.findViewById(R.id.txtPuntos);
		icono = rowView.findViewById(R.id.image);

	}

}
