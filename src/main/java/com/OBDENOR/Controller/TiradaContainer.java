package com.OBDENOR.Controller;

/** Esta clase es un container con variables del usuario
 * Es una clase single, se usa el metodo getInstance para coger el mismo objeto siempre
 * Contiene la informacion de la tirada actual:
 *  nombre:
 *  modalidad:
 *  flechas:
 *  distancia1, 2, 3 y 4
 *  diana1, 2, 3 y 4
 *  ronda: en la que nos encontramos.
 *  acumulado: puntos acumulados en la ronda actual.
 *  idDistancia: en la que nos encontramos.
 *  idSesion: Uso para añadir registro a la BD.
 *   */
public class TiradaContainer {
	private String  nombre, modalidad, diana1, diana2, diana3, diana4, distancia1, distancia2, distancia3, distancia4;
	private int flechas, ronda, acumulado, idDistancia, idSesion, acumuladoTotal, competicion, tipoTirada;
	private float media;
	
	/**
	 * Created on the first getInstance call and then shared for the life of the process.
	 */
	private static TiradaContainer instance;
	
	/**
	 * Rounds and distances count from 1; idSesion -1 means no session id has been assigned yet.
	 */
	private TiradaContainer(){
		ronda = 1;
		acumulado = 0;
		media = 0;
		acumuladoTotal = 0;
		idDistancia = 1;
		competicion = 0;
		idSesion = -1;
	}
	
	public static TiradaContainer getInstance(){
        if(instance == null)
            instance = new TiradaContainer();
       return(instance);
     }
	   
	   /**
	    * Clears only the progress of the current shoot, media included. Name, modality, distances,
	    * targets, arrow count, competicion and tipoTirada keep their values.
	    */
	   public void resetAll(){
		   ronda = 1;
		   acumulado = 0;
		   media = 0;
		   acumuladoTotal = 0;
		   idDistancia = 1;
		   idSesion = -1;
	   }

	   /* GETTERS */
	   public String getNombre(){
		   return nombre;
	   }
	   public String getModalidad(){
		   return modalidad;
	   }
	   public String getDistancia1(){
		   return distancia1;
	   }
	   public String getDistancia2(){
		   return distancia2;
	   }
	   public String getDistancia3(){
		   return distancia3;
	   }
	   public String getDistancia4(){
		   return distancia4;
	   }
	   public String getDiana1(){
		   return diana1;
	   }
	   public String getDiana2(){
		   return diana2;
	   }
	   public String getDiana3(){
		   return diana3;
	   }
	   public String getDiana4(){
		   return diana4;
	   }
	   public int getFlechas(){
		   return flechas;
	   }
	   public int getRonda(){
		   return ronda;
	   }
	   public int getAcumulado(){
		   return acumulado;
	   }
	   public int getAcumuladoTotal(){
		   return acumuladoTotal;
	   }
	   public int getIdDistancia(){
		   return idDistancia;
	   }
	   public int getIdSesion(){
		   return idSesion;
	   }
	   public int getCompeticion(){
		   return competicion;
	   }
	   public int getTipoTirada(){
		   return tipoTirada;
	   }
	   public float getMedia(){
		   return media;
	   }
	   
	   
	   /* SETTERS */
	   public void setNombre(String aux){
		   this.nombre=aux;
	   }
	   public void setModalidad(String aux){
		   this.modalidad=aux;
	   }
	   public void setDistancia1(String aux){
		   this.distancia1=aux;
	   }
	   public void setDistancia2(String aux){
		   this.distancia2=aux;
	   }
	   public void setDistancia3(String aux){
		   this.distancia3=aux;
	   }
	   public void setDistancia4(String aux){
		   this.distancia4=aux;
	   }
	   public void setDiana1(String aux){
		   this.diana1=aux;
	   }
	   public void setDiana2(String aux){
		   this.diana2=aux;
	   }
	   public void setDiana3(String aux){
		   this.diana3=aux;
	   }
	   public void setDiana4(String aux){
		   this.diana4=aux;
	   }
	   public void setFlechas(int aux){
		   this.flechas=aux;
	   }
	   public void setRonda(int aux){
		   this.ronda=aux;
	   }
	   public void setAcumulado(int aux){
		   this.acumulado=aux;
	   }
	   public void setAcumuladoTotal(int aux){
		   this.acumuladoTotal=aux;
	   }
	   public void setIdSesion(int aux){
		   this.idSesion=aux;
	   }
	   public void setMedia(float aux){
		   this.media=aux;
	   }
	   public void setIdDistancia(int aux){
		   this.idDistancia=aux;
	   }
	   public void setCompeticion(int aux){
		   this.competicion = aux;
	   }
	   public void setTipoTirada(int aux){
		   this.tipoTirada = aux;
	   }
	   /* NEXT DISTANCIA */
	   public void nextDistancia(){
		   // No upper bound is checked; only four distances and targets are stored, so callers
		   // have to stop at 4.
		   this.idDistancia++;
		   
	   }

}
