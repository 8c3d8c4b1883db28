/*
 * Produces the rows of the ST apuração report for the shared collection-based simple report base
 * class. listaDados asks the injected entry-document BO for the rows that match the filter, and
 * passes an empty result to ValidationDSL under the "nothing found" message instead of returning
 * an empty list. The BO arrives through the annotated setter before any report call.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.auxiliar.DadoApuracaoStFem;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.AbstractCollectionSimplesRelatorioService;

import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;

public class RelatorioApuracaoStFemServiceImpl extends 
		AbstractCollectionSimplesRelatorioService<ApuracaoStFemFilter, DadoApuracaoStFem> {

	private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;
	
	@Override
	protected Collection<DadoApuracaoStFem> listaDados(Relatorio rel, ApuracaoStFemFilter filtro) {
		// Consulta os dados da apuração de ST
		List<DadoApuracaoStFem> retorno = getDocumentoEntradaBO().listaApuracaoStFem(filtro);

		// Valida se a consulta retornou algum dado
		new ValidationDSL().falso("Não foi encontrado nenhum dado que atenda aos filtros informados.",
				NullUtil.isEmpty(retorno)).valida();

		return retorno;
	}

	public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO(){
		return this.documentoEntradaBO;
	}
	
	/**
	 * Injection is by the bean name "documentoEntradaBO", so the container must expose a bean
	 * under exactly that name. The getter returns the field without any check.
	 */
	@Resource(name = "documentoEntradaBO")
	public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO){
		this.documentoEntradaBO = documentoEntradaBO;
	}

}
