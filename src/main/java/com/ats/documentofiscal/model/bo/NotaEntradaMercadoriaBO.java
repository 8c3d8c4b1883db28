/*
 * Business rules of purchase notes of goods: the notes that can be returned and the check of the
 * quantities received against the purchase order.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface NotaEntradaMercadoriaBO<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaBO<Pojo> {

	@Transactional(readOnly = true)
	List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro);

	@Transactional(readOnly = true)
	boolean possuiQuantidadeSuperiorOC(Collection<ItemNota> itens, OrdemCompra ordemCompra);
}
