/*
 * Facade of the payables management: lists the groups of payables due (each group with its
 * documents), authorizes the liquidation of an open payable and lists the files attached to a
 * payable.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.financeiro.facade.GestaoVencimentosPagarFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic maintenance facade for payables that also serves the paginated due-date consultation.
 * Its BO comes from the superclass getBo() and is cast to DocumentoBO for the consultation. Every
 * method runs inside a try and rethrows whatever traduz returns for any Throwable.
 */
public class GestaoVencimentosPagarFacadeImpl<Pojo extends DocumentoPagar> extends GenericCadastroFacade<Pojo> implements GestaoVencimentosPagarFacade<Pojo>,
		PesquisaPaginavelFacade<MestreDetalhe<MestreConsultaVencimento, Documento>, ConsultaVencimentoFilter> {

	private static final long serialVersionUID = -8129611850151017542L;

	/**
	 * The groups of the due-date consultation, each with its documents as the detail rows.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Paginator<MestreDetalhe<MestreConsultaVencimento, Documento>> listaDados(ConsultaVencimentoFilter filtro) {
		try {
			// The BO's paginator yields groups whose details are DetalheConsultaVencimento rows;
			// PaginatorUtil.transform maps each group through the function below, so the screen
			// receives groups whose details are the documents themselves.
			return PaginatorUtil.transform(((DocumentoBO<Pojo>) getBo()).paginadorConsultaVencimento(filtro),
					new Function<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>, MestreDetalhe<MestreConsultaVencimento, Documento>>() {

						@Override
						public MestreDetalhe<MestreConsultaVencimento, Documento> apply(MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> grupo) {
							// A new group is built rather than the BO's group being changed: it
							// keeps the same master object and gets a fresh detail list, and a
							// group with three detail rows becomes one with their three documents
							// in the same order.
							MestreDetalhe<MestreConsultaVencimento, Documento> documentos = new MestreDetalhe<MestreConsultaVencimento, Documento>();
							documentos.setMestre(grupo.getMestre());
							documentos.setDetalhes(new ArrayList<Documento>());
							for (DetalheConsultaVencimento detalhe : NullUtil.listNotNull(grupo.getDetalhes())) {
								documentos.getDetalhes().add(detalhe.getDocumento());
							}
							return documentos;
						}
					});
		} catch (Throwable e) {
			// Errors of the BO and of the mapping alike go through traduz.
			throw traduz(e);
		}
	}

	/**
	 * Marks the stored payable as authorized; a settled one is refused.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void autorizaLiquidacaoDocumento(DocumentoPagar documento) {
		try {
			// The stored version is fetched by busca from the received document, so the open check
			// and the change apply to what is persisted, not to the screen's copy.
			Pojo atual = getBo().busca((Pojo) documento);
			if (atual == null) {
				throw new ValidationException("Documento " + NullUtil.stringNotNull(documento.getCodigoDocumento()) + " não encontrado.");
			}
			// The check runs on the stored document; one that DocumentoUtil.documentoAberto
			// rejects is refused with its code in the message, and this ValidationException also
			// passes through traduz.
			if (!DocumentoUtil.documentoAberto(atual)) {
				throw new ValidationException("O documento " + NullUtil.stringNotNull(atual.getCodigoDocumento())
						+ " não está em aberto e não pode ter a liquidação autorizada.");
			}
			// Only the flag is changed on the stored document; altera then persists it.
			atual.setLiquidacaoAutorizada(Boolean.TRUE);
			getBo().altera(atual);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Anexo> getListaAnexosDocumento(DocumentoPagar documento) {
		try {
			// Same lookup as the authorization, but a document that is not found yields an empty
			// list instead of an error.
			Pojo atual = getBo().busca((Pojo) documento);
			if (atual == null) {
				return new ArrayList<Anexo>();
			}
			// The attachments are initialized through the BO inside this call before being read;
			// the result is a new ArrayList, so changing it does not touch the document's own
			// collection.
			getBo().inicializaPropriedade(atual, "anexos");
			return new ArrayList<Anexo>(NullUtil.listNotNull(atual.getAnexos()));
		} catch (Throwable e) {
			throw traduz(e);
		}
	}
}
