/*
 * Facade of the goods dispatch: lists the approved request lines, dispatches them (making the
 * transfers to the requesting branches) and undoes dispatches.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The paged search yields master/detail pairs; in the shown implementation there is one master per
 * request, with that request's approved lines as its details.
 */
public interface DespachoMercadoriaFacade<Mestre extends DespachoMercadoriaMestre, Detalhe extends DespachoMercadoriaDetalhe, Filtro> extends PesquisaPaginavelFacade<MestreDetalhe<Mestre, Detalhe>, Filtro> {

	/**
	 * Read-only load of request lines by their ids.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<SolicitacaoRemessaItem> buscaSolicitacaoItem(List<Long> idsSolicitacaoRemessaItem);

	/**
	 * In the shown implementation the three overloads chain: the map is reduced to line ids, the
	 * ids are loaded, and the collection form does the work, all inside one REQUIRED transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void despachaMercadoria(Map<DespachoMercadoriaMestre, List<DespachoMercadoriaDetalhe>> selecionados);

	/**
	 * Loads the lines by id and dispatches them.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void despachaMercadoria(List<Long> idsSolicitacaoRemessaItem);

	/**
	 * Refuses with ValidationException an empty selection, or any line that is missing, already
	 * dispatched, not approved, or addressed to another branch.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void despachaMercadoria(Collection<SolicitacaoRemessaItem> itens);

	/**
	 * Undoes only the master's request within the dispatch, not the whole DespachoMercadoria.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void desfazerDespacho(DespachoMercadoriaMestre mestre);

	/**
	 * Works through the line's request, so the whole transfer of that request is cancelled, not
	 * only this line.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void desfazerDespacho(DespachoMercadoriaDetalhe detalhe);

	/**
	 * Read-only lookup of the branch's blind-check setting for dispatches.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean utilizaConferenciaCegaDespacho(Filial filial);

}
