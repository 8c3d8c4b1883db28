/*
 * Maintenance of cash desk openings.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.Collection;

public interface AberturaCaixaCadastroFacade<Pojo extends AberturaCaixa> extends CadastroFacade<Pojo> {

	/**
	 * Valida que a abertura de caixa não possui movimento (pedidos, cupons, sangrias ou
	 * suprimentos além do inicial).
	 */
	void possuiMovimento(Pojo abertura);

	/**
	 * @return os subcaixas que o usuário pode abrir
	 */
	Collection<SubCaixa> subCaixas(Usuario usuario);

}
