/*
 * Bank collections over the generic business rules. Issuing a boleto or a remittance of a document
 * records its date on the document's collection by that modality, which is created when the
 * document has none or has one by another modality.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.cobrancaeletronica.model.bo.CobrancaBancariaBO;
import com.ats.cobrancaeletronica.model.dao.CobrancaBancariaDAO;
import com.ats.cobrancaeletronica.model.pojo.CobrancaBancaria;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Date;

public class CobrancaBancariaBOImpl<Pojo extends CobrancaBancaria> extends GenericBO<Pojo, Long> implements CobrancaBancariaBO<Pojo> {

	private static final long serialVersionUID = 2694905096014330446L;

	@Override
	public Pojo buscaCobrancaBancaria(DocumentoReceber documento) {
		return ((CobrancaBancariaDAO<Pojo>) getDao()).buscaCobrancaBancaria(documento);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo registra(DocumentoReceber documento, ParametroCobranca modalidade, Date dataBoleto, Date dataRemessa) {
		Pojo cobranca = buscaCobrancaBancaria(documento);
		if (cobranca == null || (cobranca.getModalidade() != null && !cobranca.getModalidade().equals(modalidade))) {
			cobranca = (Pojo) new CobrancaBancaria();
			cobranca.setDocumento(documento);
		}
		cobranca.setModalidade(modalidade);
		if (dataBoleto != null) {
			cobranca.setDataBoleto(dataBoleto);
		}
		if (dataRemessa != null) {
			cobranca.setDataRemessa(dataRemessa);
		}
		if (cobranca.getId() == null) {
			inclui(cobranca);
		} else {
			altera(cobranca);
		}
		return cobranca;
	}

}
