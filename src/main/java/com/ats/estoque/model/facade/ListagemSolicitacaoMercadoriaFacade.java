/*
 * Facade of the approval of goods requests by the distribution centre.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ListagemSolicitacaoMercadoriaFacade<Mestre extends SolicitacaoRemessaMestre, Detalhe extends SolicitacaoRemessaDetalhe, Filtro> extends PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

	/**
	 * Approves the lines (with their approved quantities), reserving the stock for them.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void aprovaSolicitacoes(Map<Mestre, List<Detalhe>> selecionados);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void reprovarItensSolicitacoes(Map<Mestre, List<Detalhe>> selecionados);

	/**
	 * Undoes the approval of a line: drops its reservation.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void excluiReserva(Detalhe detalhe);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean possuiAcessoAprovacaoReprovacao(Filial filial, Usuario usuario);

}
