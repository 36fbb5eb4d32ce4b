/*
 * Holds one friend's data in plain mutable fields with getters and setters and no validation. The
 * copy constructor copies every field from another instance; the String fields share references,
 * which is harmless because String is immutable.
 */
package com.OBDENOR.Controller;

public class AmigoContainer
{
    private int id;
    private int estado;
    private String nombre;
    private String apellidos;
    private String mail;
    private String modalidad;
    private String foto;
    private String tuestado;
    
    /**
     * Leaves id and estado at 0 and every String field null until the setters fill them.
     */
    public AmigoContainer()
    {
    	
    }
        
    /**
     * rhs must not be null, since its getters are called directly.
     */
    public AmigoContainer(AmigoContainer rhs)
    {
    	this.id            = rhs.getId();
    	this.nombre        = rhs.getNombre();
    	this.apellidos     = rhs.getApellidos();
    	this.mail          = rhs.getMail();
    	this.modalidad     = rhs.getModalidad();
    	this.foto          = rhs.getFoto();
    	this.tuestado      = rhs.getTuestado();
    	this.estado  	   = rhs.getEstado();
    }
    
    public int getId()
    {
    	return this.id;
    }

    public int getEstado()
    {
    	return this.estado;
    }

    public String getNombre()
    {
    	return this.nombre;
    }
    
    public String getApellidos()
    {
    	return this.apellidos;
    }
    
    public String getMail()
    {
    	return this.mail;
    }
    
    public String getModalidad()
    {
    	return this.modalidad;
    }
    
    public String getTuestado()
    {
    	return this.tuestado;
    }
    
    public String getFoto()
    {
    	return this.foto;
    }

    
    public void setId( int aux )
    {
    	this.id=aux;
    }
    
    public void setNombre(String aux)
    {
    	this.nombre=aux;
    }
    
    public void setApellidos(String aux)
    {
    	this.apellidos=aux;
    }
    
    public void setMail(String aux)
    {
    	this.mail=aux;
    }
    
    public void setModalidad( String aux )
    {
    	this.modalidad=aux;
    }
    
    public void setFoto(String aux)
    {
    	this.foto=aux;
    }
    
    public void setTuestado( String aux )
    {
    	this.tuestado=aux;
    }
    
    public void setEstado( int aux )
    {
    	this.estado=aux;
    }
}
