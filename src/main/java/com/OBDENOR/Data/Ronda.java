/*
 * Holds one round's three impact values as strings, set and read by position 1 to 3, plus two int
 * fields, distancia and metros, that start at 0.
 */
package com.OBDENOR.Data;

public class Ronda {
	private int metros,distancia;
	//Impactos en la ronda
	private String f3,f2,f1;
	
	public Ronda() {
		f3=f2=f1="";
		distancia=0;
		setMetros(0);
	}

	/**
	 * Positions other than 1 to 3 are ignored here, and getFlecha returns an empty string for
	 * them.
	 */
	public void setFlecha(int posicion,String valor) {
		 switch(posicion) {
         case 1:
    	      f1=valor;
    	      break;
         case 2:
    	      f2=valor;
    	      break;
         case 3:
    	      f3=valor;
    	      break;
		 }	
	}
	
	public String getFlecha(int posicion) {
		String aux="";
		 switch(posicion) {
         case 1:
      	 aux=f1;
      	 break;
       case 2:
      	 aux=f2;
      	 break;
       case 3:
      	 aux=f3;
      	 break;
		 }

		return aux;
	}

	public void setDistancia(int d) {

		distancia=d;
	}
	
	public int getDistancia() {
		return distancia;
	}

	public int getMetros() {
		return metros;
	}

	public void setMetros(int metros) {
		this.metros = metros;
	}
}
