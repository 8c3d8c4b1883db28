/*
 * Lucene-backed search contract for DocumentoProprioEntrada subtypes and their filter type,
 * extended with one per-item lookup for the view.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.filtro.DocumentoProprioEntradaFilter;
import com.ats.framework.view.bean.PesquisaLuceneManutencaoBean;

public interface DocumentoProprioEntradaPesquisaBean<Pojo extends DocumentoProprioEntrada, Filtro extends DocumentoProprioEntradaFilter>
extends PesquisaLuceneManutencaoBean<Pojo, Filtro> {

	/**
	 * Takes a single ItemNota rather than the whole document, so the view can call it row by row
	 * while listing items.
	 */
	String getDocOrigem(ItemNota itemNota);
	
}
