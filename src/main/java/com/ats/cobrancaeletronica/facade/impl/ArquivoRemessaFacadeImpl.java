/*
 * Generation of the remittance file of receivable documents by a collection modality, in the
 * chosen layout; the remittance's date is recorded on each document's collection. A document
 * without nosso número goes for the bank to issue its boleto.
 */
package com.ats.cobrancaeletronica.facade.impl;

import com.ats.cobrancaeletronica.facade.ArquivoRemessaFacade;
import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloCobranca;
import com.ats.cobrancaeletronica.model.util.ArquivoRemessaCnab;
import com.ats.cobrancaeletronica.model.util.BoletoBancario;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fachada de geração do arquivo de remessa.
 */
public class ArquivoRemessaFacadeImpl extends FiltroPreservadoFacadeImpl implements ArquivoRemessaFacade {

	private static final long serialVersionUID = 6121954412069914021L;

	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;

	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	private CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO;

	/**
	 * The modality is validated first and then reloaded through its BO, so the layout is generated
	 * from the stored parameter and not from the screen's copy.
	 */
	@Override
	public String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa) {
		try {
			if (modalidade == null) {
				throw new ValidationException("O preenchimento do campo \"Banco/Modalidade\" é obrigatório.");
			}
			ParametroCobranca parametro = getParametroCobrancaBO().busca(modalidade);
			// One timestamp serves both as the date written into the file and as the remittance
			// date recorded on each collection, so the two always agree.
			Date agora = new Date();

			List<TituloCobranca> titulos = new ArrayList<TituloCobranca>();
			// A null list is walked as empty. Each document is reloaded before its title is built,
			// so the file reflects stored values.
			for (DocumentoReceber documento : NullUtil.collectionNotNull(documentos)) {
				titulos.add(BoletoBancario.titulo(getDocumentoReceberBO().busca(documento), parametro, false));
			}
			// The whole file is built before any collection is recorded, so a failure in the
			// layout generation records no remittance date.
			String remessa = ArquivoRemessaCnab.gera(layoutRemessa, parametro, titulos, agora);

			for (TituloCobranca titulo : titulos) {
				// The date is passed as the fourth argument, the remittance date; boleto issue
				// passes its date as the third argument and null here.
				getCobrancaBancariaBO().registra(titulo.getDocumento(), parametro, null, agora);
			}
			return remessa;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * Each accessor throws ConfigurationException when its BO was not injected, so a wiring
	 * mistake surfaces on first use and not as a NullPointerException deeper in.
	 */
	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		if (parametroCobrancaBO == null) {
			throw new ConfigurationException("BO de parâmetro de cobrança não informado.");
		}
		return parametroCobrancaBO;
	}

	public void setParametroCobrancaBO(ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if (documentoReceberBO == null) {
			throw new ConfigurationException("BO de documentos a receber não informado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	public CobrancaBancariaBO<CobrancaBancaria> getCobrancaBancariaBO() {
		if (cobrancaBancariaBO == null) {
			throw new ConfigurationException("BO de cobrança bancária não informado.");
		}
		return cobrancaBancariaBO;
	}

	public void setCobrancaBancariaBO(CobrancaBancariaBO<CobrancaBancaria> cobrancaBancariaBO) {
		this.cobrancaBancariaBO = cobrancaBancariaBO;
	}
}
