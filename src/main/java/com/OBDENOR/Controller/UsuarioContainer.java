/*
 * Keeps one in-memory copy of a user profile loaded from the usuario table. getInstance builds the
 * single instance on its first call by running a SELECT through the DBController it is given, and
 * returns that same object afterwards, so the db argument matters only the first time. Getters and
 * setters read and change only the fields in memory; nothing in this class writes them back to the
 * database.
 */
package com.OBDENOR.Controller;

import android.database.Cursor;

public class UsuarioContainer {
	/**
	 * Created lazily by getInstance and kept for the life of the process; stays null until the
	 * first call.
	 */
	private static UsuarioContainer instance = null;
	private long id;
	private String nombre,apellidos,mail,keyword,fechanac,sexo,modalidad,nacional,regional,foto,tuEstado,fechamod;
	private int pais;
	
	// constructor
	private UsuarioContainer(DBController db) { 
		
		//getting all usuario we can find
		Cursor cursorUsuario = db.select("SELECT id, nombre, apellidos, mail, keyword, fechanac, sexo, modalidad, nacional, regional, foto, pais, tuestado, fechamod FROM usuario");

        // On an empty table moveToFirst fails and the count check skips every read, so all strings
        // stay null and id and pais stay 0.
        cursorUsuario.moveToFirst();
        if(cursorUsuario.getCount()>0) {
			// Only the first row is read, even if the table holds several. Indexes follow the
			// order of the SELECT list, not the table's column order: pais is index 11 here and
			// tuestado 12, so adding or moving a selected column means shifting these indexes.
			id=cursorUsuario.getLong(0);   
			nombre=cursorUsuario.getString(1);
			apellidos=cursorUsuario.getString(2);
			mail=cursorUsuario.getString(3);
			keyword=cursorUsuario.getString(4);
			fechanac=cursorUsuario.getString(5);
			sexo=cursorUsuario.getString(6);
			modalidad=cursorUsuario.getString(7);
			nacional=cursorUsuario.getString(8);
			regional=cursorUsuario.getString(9);
			foto=cursorUsuario.getString(10);
			setPais(cursorUsuario.getInt(11));
			tuEstado=cursorUsuario.getString(12);
			fechamod=cursorUsuario.getString(13);
        }
        cursorUsuario.close();
	}
	
	// devuelve una instancia de UsuarioContainer
	public static UsuarioContainer getInstance(DBController db) {
		
		if(instance == null) {
			instance = new UsuarioContainer(db);
		} 
		return instance;
	}
	
	// GETTERS
	 
	public long getIdent(){ 
		return id; 
	} 
	
	public String getNombre(){ 
		return nombre; 
	} 
	
	public String getApellidos(){ 
		return apellidos; 
	} 
	
	public String getMail(){ 
		return mail; 
	} 
	
	public String getKeyword(){ 
		return keyword; 
	} 
	
	public String getFechanac(){ 
		return fechanac; 
	} 
	
	public String getSexo(){ 
		return sexo; 
	} 
	
	public String getModalidad(){ 
		return modalidad; 
	} 
		
	public String getNacional(){ 
		return nacional; 
	}
	
	public String getRegional(){ 
		return regional; 
	}

	 public String getTuEstado() {
		 return tuEstado;
	 }
	//SETTERS
	
	public void setIdent(long ident){ 
		this.id = ident; 
	} 
	 
	 public void setNombre(String valor){ 
		 this.nombre=valor; 
	 } 
	 
	 public void setApellidos(String valor){ 
		 this.apellidos=valor; 
	 }
	 
	 public void setMail(String valor){ 
		 this.mail=valor; 
	 }
	 
	 public void setKeyword(String valor){ 
		 this.keyword=valor; 
	 }
	 
	 public void setFechanac(String valor){ 
		 this.fechanac=valor; 
	 }
	 
	 public void setSexo(String valor){ 
		 this.sexo=valor; 
	 }
	 
	 public void setModalidad(String valor){ 
		 this.modalidad=valor; 
	 }
		
	 public void setNacional(String valor){ 
		 this.nacional=valor; 
	 }
	 
	 public void setRegional(String valor){ 
		 this.regional=valor; 
	 }

	public void setTuEstado(String tuEstado) {
		this.tuEstado = tuEstado;
	}

	public String getFoto() {
		return foto;
	}

	public void setFoto(String foto) {
		this.foto = foto;
	}

	public String getFechamod() {
		return fechamod;
	}

	public void setFechamod(String fechamod) {
		this.fechamod = fechamod;
	}

	public int getPais() {
		return pais;
	}

	public void setPais(int pais) {
		this.pais = pais;
	}
}
