/*
 * Base of the facades that change a stored document outside its maintenance screen (prorogation,
 * protest, portfolio transfer): each change reloads the document, checks that it is still open,
 * saves it through the document BO and records a movement of the kind of change, dated today and
 * made by the logged user.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class AbstractMovimentacaoDocumentoFacade<Pojo extends Documento> implements Serializable {

	private static final long serialVersionUID = -3406627290838405271L;

	private DocumentoBO<Pojo> documentoBO;
	private AcessoService<Permissao> acessoService;

	/**
	 * The stored document, which must be open, partially liquidated or (when allowed) under
	 * protest.
	 */
	protected Pojo documentoAberto(Pojo documento, boolean aceitaProtesto) {
		if (documento == null) {
			throw new ValidationException("O preenchimento do campo \"Documento\" é obrigatório.");
		}
		Pojo atual = getDocumentoBO().busca(documento);
		if (atual == null) {
			throw new ValidationException("Documento " + NullUtil.stringNotNull(documento.getCodigoDocumento()) + " não encontrado.");
		}
		TipoSituacaoDocumento situacao = atual.getSituacaoDocumento();
		boolean aberto = situacao == TipoSituacaoDocumento.EM_ABERTO || situacao == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO
				|| (aceitaProtesto && situacao == TipoSituacaoDocumento.EM_PROTESTO);
		if (!aberto) {
			throw new ValidationException("O documento " + NullUtil.stringNotNull(atual.getCodigoDocumento()) + " não está em aberto.");
		}
		return atual;
	}

	/**
	 * Saves the document with a new movement of the kind and value.
	 */
	protected void gravaComMovimento(Pojo documento, TipoMovimento tipo, Double valor) {
		MovimentoDocumento movimento = new MovimentoDocumento();
		movimento.setDocumento(documento);
		movimento.setTipoMovimento(tipo);
		movimento.setDataMovimentacao(DateUtil.getDataAtual());
		movimento.setUsuario(getAcessoService().getUsuario());
		movimento.setValorMovimento(valor);
		if (documento.getMovimentoDocumento() == null) {
			documento.setMovimentoDocumento(new ArrayList<MovimentoDocumento>());
		}
		documento.getMovimentoDocumento().add(movimento);
		getDocumentoBO().altera(documento);
	}

	public DocumentoBO<Pojo> getDocumentoBO() {
		if (documentoBO == null) {
			throw new ConfigurationException("BO de documento não configurado.");
		}
		return documentoBO;
	}

	public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
		this.documentoBO = documentoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
