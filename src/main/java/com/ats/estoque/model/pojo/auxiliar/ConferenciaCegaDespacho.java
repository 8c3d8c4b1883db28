/*
 * A blind count line of a dispatch, tied to the request line it belongs to.
 */
package com.ats.estoque.model.pojo.auxiliar;

public class ConferenciaCegaDespacho extends ConferenciaCega {

	private static final long serialVersionUID = 1026165145887908616L;

	private Long idSolicitacaoRemessaItem;

	public Long getIdSolicitacaoRemessaItem() {
		return idSolicitacaoRemessaItem;
	}

	public void setIdSolicitacaoRemessaItem(Long idSolicitacaoRemessaItem) {
		this.idSolicitacaoRemessaItem = idSolicitacaoRemessaItem;
	}

}
