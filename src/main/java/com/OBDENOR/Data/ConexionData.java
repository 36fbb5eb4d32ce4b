package com.OBDENOR.Data;

public class ConexionData {
	 String Dominio_Server = System.getProperty("onlinearcher.servidor", "scores-server.example"); //Dirección del dominio donde se encuentran los archivos
     String URL_connect = "http://" + Dominio_Server + "/android/";

 	public  String getDominio() {
 		return Dominio_Server;
 	}
     
    public String getURL(String archivo) {
    	return URL_connect + archivo;
    }
}
