/*
 * Search of the batches of incoming documents (loteNotaConsulta): the batches that the lot DAO's
 * own query finds for the filter, each row a batch with its documents as details.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.dao.LoteNotaDAO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.PesquisaDetalhavelFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoteNotaConsultaFacadeImpl implements PesquisaDetalhavelFacade<LoteNota, DocumentoEntrada, ConsultaLoteNotaFilter>, Serializable {

	private static final long serialVersionUID = 5417810396482339051L;

	private LoteNotaDAO<LoteNota> loteNotaDAO;

	@Override
	public Paginator<MestreDetalhe<LoteNota, DocumentoEntrada>> listaDados(ConsultaLoteNotaFilter filtro) {
		List<MestreDetalhe<LoteNota, DocumentoEntrada>> dados = new ArrayList<MestreDetalhe<LoteNota, DocumentoEntrada>>();
		for (LoteNota lote : getLoteNotaDAO().realizaConsulta(filtro)) {
			MestreDetalhe<LoteNota, DocumentoEntrada> linha = new MestreDetalhe<LoteNota, DocumentoEntrada>();
			linha.setMestre(lote);
			linha.setDetalhes(new ArrayList<DocumentoEntrada>(lote.getDocumentos()));
			// What the page and the print (a request of its own) read of each note.
			for (DocumentoEntrada documento : linha.getDetalhes()) {
				PersistentUtil.inicializa(documento.getPessoa());
				PersistentUtil.inicializa(documento.getValorNF());
				if (documento.getValorNF() != null) {
					PersistentUtil.inicializa(documento.getValorNF().getTotalNF());
				}
			}
			linha.setExpandido(Boolean.FALSE);
			dados.add(linha);
		}
		return PaginatorUtil.paginate(dados);
	}

	public LoteNotaDAO<LoteNota> getLoteNotaDAO() {
		if (loteNotaDAO == null) {
			throw new ConfigurationException("DAO de lote de notas não informado.");
		}
		return loteNotaDAO;
	}

	public void setLoteNotaDAO(LoteNotaDAO<LoteNota> loteNotaDAO) {
		this.loteNotaDAO = loteNotaDAO;
	}

}
