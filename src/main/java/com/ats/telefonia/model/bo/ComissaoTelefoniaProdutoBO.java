/*
 * Business object of the item commissions. It is also the configuration facade of their screen,
 * which edits the commissions of the items of one group together.
 */
package com.ats.telefonia.model.bo;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaProduto;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ComissaoTelefoniaProdutoBO<Pojo extends ComissaoTelefoniaProduto> extends BO<Pojo>,
		ConfiguracaoFiltravelFacade<AgrupamentoComisTelefoniaProduto, ComissaoTelefoniaProduto> {

	/**
	 * @return as comissões gravadas para o item, uma por tipo de colaborador
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> RetornaComissaoTelefoniaProduto(Item item);

}
