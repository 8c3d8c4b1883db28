/*
 * Finds the document behind a stock movement of the kardex, by the id of its relation.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.RelacaoMovimentoEstoqueBO;
import com.ats.estoque.model.facade.DocumentoKardexFacade;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.StringUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no state besides the injected BO, and the key is the id of the movement's relation, given
 * as text.
 */
public class DocumentoKardexFacadeImpl implements DocumentoKardexFacade, Serializable {

	private static final long serialVersionUID = 187412959699913741L;

	private RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO;

	@Override
	@SuppressWarnings("unchecked")
	public DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> buscaDocumento(String chave) {
		// A blank key, or one that StringUtil does not accept as digits only once trimmed, is
		// refused as not informed; " 42 " is read as 42, and digits beyond the range of long make
		// Long.valueOf throw NumberFormatException.
		if (StringUtils.isBlank(chave) || !StringUtil.contemSomenteDigitos(chave.trim())) {
			throw new ValidationException("O documento de origem do movimento não foi informado.");
		}
		DocumentoOrigemEstoque<RelacaoMovimentoEstoque, Persistent> documento = getRelacaoMovimentoEstoqueBO().descreveDocumentoOrigem(Long.valueOf(chave.trim()));
		// A null answer from the BO means there is no document for that relation, and it is
		// reported as a validation error.
		if (documento == null) {
			throw new ValidationException("O documento de origem do movimento não foi encontrado.");
		}
		return documento;
	}

	public RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> getRelacaoMovimentoEstoqueBO() {
		// Fails with ConfigurationException when nothing was injected.
		if (relacaoMovimentoEstoqueBO == null) {
			throw new ConfigurationException("RelacaoMovimentoEstoqueBO não configurado.");
		}
		return relacaoMovimentoEstoqueBO;
	}

	public void setRelacaoMovimentoEstoqueBO(RelacaoMovimentoEstoqueBO<RelacaoMovimentoEstoque> relacaoMovimentoEstoqueBO) {
		this.relacaoMovimentoEstoqueBO = relacaoMovimentoEstoqueBO;
	}

}
