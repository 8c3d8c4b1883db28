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

public interface DigitacaoEmissaoNfCadastroFacade<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoCadastroFacade<Pojo> {

	/**
	 * @return a descrição dos documentos de origem das devoluções da nota
	 */
	Collection<String> listaDocsOrigensDevolucao(Pojo pojo);

	/**
	 * Grava a nota de devolução de compra com as entradas selecionadas.
	 */
	void gravaDevolucao(Pojo pojo, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> selecao,
			Set<EntradaDevolucaoMestre> mestresRemover, Set<EntradaDevolucaoDetalhe> detalhesRemover,
			Set<EntradaDevolucaoDetalhe> detalhesNaoValidar);

	void gravaDigitacao(Pojo pojo);

	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasParaDevolucao(NotaDevolucaoCompraFilter filtro);

	List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> listaEntradasDevolucaoExistente(Pojo pojo);

	void validaPermissaoAlteracao(Pojo pojo);

	void validaPermissaoAlteracaoDigitacaoNF(Pojo pojo);

	Pessoa retornaPessoaDigitacao(Pojo pojo);

	boolean possuiNota(Pojo pojo);

	/**
	 * @return os ids dos itens devolvidos, por id da nota de entrada
	 */
	Map<Long, List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo pojo);

	List<DadoCupomAux> listaCuponsNotaReferenciar(NotaCupomFilter filtro);

	CupomFiscal inicializaDadosNotaCupom(CupomFiscal cupom);

	void gravaNotaCupom(Pojo pojo);

}
