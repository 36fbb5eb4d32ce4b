package com.OBDENOR.Controller;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FechasController
{
    /**
     * Devuelve la fecha del Sistema.
     *
     * @return String con la fecha en formato Year-Month-day (para BBDD)
     */
    public String getDBDate()
    {
        Calendar cal = new GregorianCalendar();
        Date date = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formatoFecha = df.format(date);

        return formatoFecha;
    }

    /**
     * Reorders a "yyyy-MM-dd" string to "dd-MM-yyyy" by splitting on the first two hyphens. Input
     * without two hyphens makes substring throw.
     */
    public String getDate( String f )
    {
        int indice1=f.indexOf("-");
        String year=f.substring(0, indice1);
        int indice2=f.indexOf("-", indice1+1);
        String month= f.substring(indice1+1, indice2);
        String day =f.substring(indice2+1, f.length());
        return day + "-" + month + "-" + year;
    }

    /**
     * Devuelve la hora del Sistema.
     *
     * @return String con la hora del sistema formato hh:mm
     */
    public String getTime()
    {
        Calendar hora = new GregorianCalendar();
        Date date = hora.getTime();
        // HH gives the 24-hour clock.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formatoHora = df.format(date);

        return formatoHora;
    }

    /**
     * Devuelve el año actual.
     *
     * @return INT.
     */
    public int getAno()
    {
        Calendar cal = new GregorianCalendar();
        Date date = cal.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy");
        String ano = df.format(date);
        return Integer.valueOf(ano);
    }

    /**
     * Result has the form yyyy-MM-dd-HH-mm, with a hyphen instead of a colon in the time part.
     * Date and time come from separate clock reads.
     */
    public String getDateTime()
    {
         String fecha=getDBDate();
         Calendar h = new GregorianCalendar();
         Date date = h.getTime();
         SimpleDateFormat df = new SimpleDateFormat("HH-mm");
         String hora = df.format( date );

         return fecha + "-" + hora;
    }


}// Fin de la Clase
