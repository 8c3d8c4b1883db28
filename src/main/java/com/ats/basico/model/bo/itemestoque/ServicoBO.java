/*
 * Business object for services: besides the item operations, it finds the tax data of a service
 * for a city.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;

public interface ServicoBO<Pojo extends Servico> extends ItemBO<Pojo> {

	/** Dados de imposto do serviço para o município informado. */
	InformacaoImpostoServico obtemImposto(Pojo servico, Cidade cidade);

}
