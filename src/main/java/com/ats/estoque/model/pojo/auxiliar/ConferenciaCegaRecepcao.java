/*
 * A blind count line of a reception, tied to the dispatch it came in.
 */
package com.ats.estoque.model.pojo.auxiliar;

public class ConferenciaCegaRecepcao extends ConferenciaCega {

	private static final long serialVersionUID = 474189569661666010L;

	private Long idDespachoMercadoria;

	public Long getIdDespachoMercadoria() {
		return idDespachoMercadoria;
	}

	public void setIdDespachoMercadoria(Long idDespachoMercadoria) {
		this.idDespachoMercadoria = idDespachoMercadoria;
	}

}
