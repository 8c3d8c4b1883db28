/*
 * Data access of own incoming documents: the returns of sales (by order, by note or without link),
 * the quantities already returned and the notes of the fiscal books and EFD-Contribuições.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.ComplementoItemNotaDocProprio;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;

import java.util.Collection;
import java.util.List;

/**
 * Pojo is bound to DocumentoProprioEntrada, so the incoming and fiscal-document queries inherited
 * from DocumentoEntradaDAO apply to own incoming documents too.
 */
public interface DocumentoProprioEntradaDAO<Pojo extends DocumentoProprioEntrada> extends DocumentoEntradaDAO<Pojo> {

	List<ComplementoItemNotaDocProprio> listaDevolucoesPedido(ConsultaVendasClienteFilter filtro);

	/**
	 * Overloaded: this form takes explicit sale ids, the next the ConsultaVendasClienteFilter that
	 * listaDevolucoesPedido also uses.
	 */
	List<ComplementoItemNotaDocProprio> listaDevolucoesNota(List<Long> vendasIds);

	List<ComplementoItemNotaDocProprio> listaDevolucoesNota(ConsultaVendasClienteFilter filtro);

	List<ItemNota> listaDevolucaoNotaSemVinculo(ConsultaVendasClienteFilter filtro);

	Collection<Pojo> listaNotasEmitidasSpedContribuicao(Filial filial, Periodo periodo);

	List<ComplementoItemNotaDocProprio> buscaDevolucoesComissao(ConsultaComissaoFilter filtro);

	List<Pojo> buscaDocumentosProprioEntrada(RelatorioLivroFiscalFilter filter);

	/**
	 * Quantity keyed by a note item id, as a boxed Double.
	 */
	Double buscaQuantidadeItensDevolvidos(Long idItemNota);

	/**
	 * Keyed by an order item id instead of a note item id, unlike buscaQuantidadeItensDevolvidos.
	 */
	Double buscaQuantidadeItensDevolvidosECF(Long idItemPedido);

	Long buscaDevolucoesNota(Long idNota);

	/**
	 * Answers only the Long id of the person, not the Pessoa entity.
	 */
	Long getIdPessoaNotaOrigem(ComplementoItemNotaDocProprio complemento);
}
