/*
 * Maintenance facade of financial documents; the lookups by id and by person, type and number, the
 * days late and open value of a document, and the groups of the due-date consultation of
 * receivables and payables (each group with its documents), come from the document BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.collection.Paginator;

public class DocumentoFacadeImpl<Pojo extends Documento> extends GenericCadastroFacade<Pojo> implements DocumentoFacade<Pojo>,
		PesquisaPaginavelFacade<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>, ConsultaVencimentoFilter> {

	private static final long serialVersionUID = -5026213911458233417L;

	@Override
	public Pojo buscaPeloID(Long id) {
		try {
			return getDocumentoBO().buscaPeloId(id);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Pojo buscaPeloCodigo(String codigoPessoa, String codigoTipoDocumento, String codigoDocumento) {
		try {
			return getDocumentoBO().buscaPeloCodigo(codigoPessoa, codigoTipoDocumento, codigoDocumento);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public int getAtraso(Pojo documento) {
		return getDocumentoBO().atrasoDocumento(documento);
	}

	@Override
	public Double getValorEmAberto(Pojo documento) {
		return getDocumentoBO().valorEmAberto(documento);
	}

	@Override
	public Paginator<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> listaDados(ConsultaVencimentoFilter filtro) {
		try {
			return getDocumentoBO().paginadorConsultaVencimento(filtro);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	protected DocumentoBO<Pojo> getDocumentoBO() {
		return (DocumentoBO<Pojo>) getBo();
	}
}
