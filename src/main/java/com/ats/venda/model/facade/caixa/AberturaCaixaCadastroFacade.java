/*
 * Maintenance of cash desk openings. It is not generic: the screens reach it through raw casts,
 * and the sub-desks it lists must keep their type there.
 */
package com.ats.venda.model.facade.caixa;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AberturaCaixaCadastroFacade extends CadastroFacade<AberturaCaixa> {

	/**
	 * Valida que a abertura de caixa não possui movimento (pedidos, cupons, sangrias ou
	 * suprimentos além do inicial).
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void possuiMovimento(AberturaCaixa abertura);

	/**
	 * @return os subcaixas que o usuário pode abrir
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<SubCaixa> subCaixas(Usuario usuario);

}
