/*
 * Holds the two report services that the point-of-sale print delegates to: the one that prints an
 * order and the service-order print facade, used when the order being printed is a service order.
 * Each getter throws ConfigurationException when its service was never set.
 */
package com.ats.venda.service.auxiliar;

import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.facade.impl.RelatorioOrdemServicoFacadeImpl;
import com.ats.relatorio.service.simples.SimplesRelatorioService;
import com.ats.venda.model.pojo.filtro.ImpressaoPDVFilter;

import java.io.Serializable;

public class ImpressaoPedidoDelegationServiceImpl implements Serializable {

	private static final long serialVersionUID = 4133524017651283215L;

	private SimplesRelatorioService<ImpressaoPDVFilter> impressaoPedido;
	private RelatorioOrdemServicoFacadeImpl impressaoOrdemServicoDelegation;

	/**
	 * @return o serviço que monta o relatório do pedido
	 */
	public SimplesRelatorioService<ImpressaoPDVFilter> getImpressaoPedido() {
		if (impressaoPedido == null) {
			throw new ConfigurationException("Serviço de impressão do pedido não configurado.");
		}
		return impressaoPedido;
	}

	public void setImpressaoPedido(SimplesRelatorioService<ImpressaoPDVFilter> impressaoPedido) {
		this.impressaoPedido = impressaoPedido;
	}

	/**
	 * @return a fachada de impressão da ordem de serviço
	 */
	public RelatorioOrdemServicoFacadeImpl getImpressaoOrdemServicoDelegation() {
		if (impressaoOrdemServicoDelegation == null) {
			throw new ConfigurationException("Serviço de impressão da ordem de serviço não configurado.");
		}
		return impressaoOrdemServicoDelegation;
	}

	public void setImpressaoOrdemServicoDelegation(RelatorioOrdemServicoFacadeImpl impressaoOrdemServicoDelegation) {
		this.impressaoOrdemServicoDelegation = impressaoOrdemServicoDelegation;
	}

}
