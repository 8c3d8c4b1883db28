/*
 * Business rules of services, on top of the item rules. The tax information of a service in a
 * city is the CNAE configured for that city (ImpostoServicoLocal) and the service list item of the
 * service's tax profile.
 */
package com.ats.basico.model.bo.itemestoque.impl;

import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;

/**
 * BO padrão de serviços.
 *
 * @param <Pojo> tipo do serviço
 */
public class ServicoBOImpl<Pojo extends Servico> extends ItemBOImpl<Pojo> implements ServicoBO<Pojo> {

	private static final long serialVersionUID = -3551853917307311651L;

	@Override
	public InformacaoImpostoServico obtemImposto(Pojo servico, Cidade cidade) {
		InformacaoImpostoServico informacao = new InformacaoImpostoServico();
		if (servico == null) {
			return informacao;
		}
		Servico carregado = servico.getId() == null ? servico : busca(servico);
		if (carregado.getImposto() != null) {
			informacao.setListaServico(carregado.getImposto().getListaServico());
		}
		ImpostoServicoLocal local = cidade == null ? null : retornaItemListaServico(carregado, cidade);
		if (local != null) {
			informacao.setCodigoCnae(local.getCnaeLocal());
		}
		return informacao;
	}

}
