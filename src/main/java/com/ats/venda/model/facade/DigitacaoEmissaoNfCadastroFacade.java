/*
 * What the invoice typing and issuing screens call.
 */
package com.ats.venda.model.facade;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.documentofiscal.model.pojo.filtro.NotaDevolucaoCompraFilter;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;
import com.ats.venda.model.pojo.auxiliar.DadoCupomAux;
import com.ats.venda.model.pojo.filtro.NotaCupomFilter;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Extends the order document facade, so these screens also get its seller check and the
 * CadastroFacade operations for the typed note.
 */
public interface DigitacaoEmissaoNfCadastroFacade<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	/**
	 * @return a descrição dos documentos de origem das devoluções da nota
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<String> listaDocsOrigensDevolucao(Pojo pojo);

	/**
	 * Grava a nota de devolução de compra com as entradas selecionadas.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaDevolucao(Pojo pojo, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover,
			Set<EntradaDevolucaoDetalhe> detalhesNaoValidar);

	/**
	 * REQUIRED joins the caller's transaction or starts one, so all writes of the typing commit or
	 * roll back together.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaDigitacao(Pojo pojo);

	/**
	 * Returns entries in the same master-detail form that gravaDevolucao takes as its selection,
	 * chosen by the filter rather than by a stored note.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

	/**
	 * Same form as above, for the entries that an already stored return note holds.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasDevolucaoExistente(Pojo pojo);

	/**
	 * Read-only with SUPPORTS, it runs inside the caller's transaction when there is one and
	 * without one otherwise, and it returns nothing.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPermissaoAlteracao(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaPermissaoAlteracaoDigitacaoNF(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pessoa retornaPessoaDigitacao(Pojo pojo);

	/**
	 * Answers as a primitive boolean, so it always gives true or false, never null.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean possuiNota(Pojo pojo);

	/**
	 * @return os ids dos itens devolvidos, por id da nota de entrada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo pojo);

	/**
	 * The coupon lookups here are read-only; only gravaNotaCupom below writes.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<DadoCupomAux> listaCuponsNotaReferenciar(NotaCupomFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	CupomFiscal inicializaDadosNotaCupom(CupomFiscal cupom);

	/**
	 * Writes within the caller's transaction or a new one, like gravaDevolucao and gravaDigitacao.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaNotaCupom(Pojo pojo);

}
