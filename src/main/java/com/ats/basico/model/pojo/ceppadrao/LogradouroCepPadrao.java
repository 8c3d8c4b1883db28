/*
 * Holds one street-type entry of the CEP Padrão data: a numeric id, the name as it arrives in the
 * resulth, and the display name for the frontend. Plain getters and setters read and write these
 * fields without any checks.
 */
package com.ats.basico.model.pojo.ceppadrao;

public class LogradouroCepPadrao {
	
    /**
     * Id do tipo do logradouro no CEP Padrão
     */
    private int id = 0;
    
	/**
	 * Nome que vem no resulth.
	 */
	private String nomeResulth;
	
	/**
	 * Nome comercial que Apresentaremos no frontend
	 */
	private String nomeFrontend;
	
	/**
	 * @return the nomeResulth
	 */
	public String getNomeResulth() {
		return nomeResulth;
	}

	/**
	 * @param nomeResulth the nomeResulth to set
	 */
	public void setNomeResulth(String nomeResulth) {
		this.nomeResulth = nomeResulth;
	}

	/**
	 * @return the nomeFrontend
	 */
	public String getNomeFrontend() {
		return nomeFrontend;
	}

	/**
	 * @param nomeFrontend the nomeFrontend to set
	 */
	public void setNomeFrontend(String nomeFrontend) {
		this.nomeFrontend = nomeFrontend;
	}

    /**
     * Returns 0 until setId is called, because id starts at 0, so 0 cannot be told apart from an
     * id set explicitly.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
