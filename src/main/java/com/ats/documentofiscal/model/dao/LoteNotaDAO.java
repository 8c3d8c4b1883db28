/*
 * Data access of lots of incoming notes: lots of a branch or supplier, the query and recalculation
 * screens, the lot of a document and the stock movements of a lot.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.model.pojo.filtro.RecalculoPrecoCustoFilter;
import com.ats.estoque.model.pojo.ItemNotaEntradaEstoque;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;
import java.util.List;

public interface LoteNotaDAO<Pojo extends LoteNota> extends DAO<Pojo, Long> {

	Collection<Pojo> getLotesPorFilial(Filial filial);

	Collection<Pojo> getLotesPorFilial(Filial filial, String numLote, Periodo periodo, Fornecedor fornecedor);

	List<Pojo> listaLotesAbertosFornecedor(Fornecedor fornecedor, Filial filial);

	List<LoteNota> realizaConsulta(ConsultaLoteNotaFilter filtro);

	Long numeroLote(DocumentoEntrada documento);

	Pojo buscaLotePorDocumento(DocumentoEntrada documento);

	List<Pojo> consultaRecalculo(RecalculoPrecoCustoFilter filtro);

	List<ItemNotaEntradaEstoque> listaMovimentosEstoque(LoteNota lote);
}
