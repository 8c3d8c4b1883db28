/*
 * Print of a service order: the point-of-sale print criteria (the order id above all) and the mode of
 * the maintenance screen that opened the print, to go back to it.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;

public class RelatorioOrdemServicoFilter extends ImpressaoPDVFilter {

	private static final long serialVersionUID = 21875454512378708L;

	private String modo;

	public RelatorioOrdemServicoFilter() {
	}

	/**
	 * Service order print asked from the point of sale: takes the order and the print options.
	 */
	public RelatorioOrdemServicoFilter(ImpressaoPDVFilter filtro) {
		if (filtro != null) {
			setIdPedido(filtro.getIdPedido());
			setTipoReferenciaImpressao(filtro.getTipoReferenciaImpressao());
			setDireto(filtro.getDireto());
		}
	}

	public String getModo() {
		return modo;
	}

	public void setModo(String modo) {
		this.modo = modo;
	}

}
