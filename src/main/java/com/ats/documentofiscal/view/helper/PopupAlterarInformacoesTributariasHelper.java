/*
 * Popup contract for changing tax data on a fiscal document. It exposes get/set pairs for CST,
 * CFOP, IPI and its enquadramento, the CST codes for IPI, PIS and COFINS, rates for PIS, COFINS,
 * ICMS, FCP and FCPST, a base percentage, the header ICMS base and value, the emission date and an
 * item id. The note comes through setNota, and a separate document through setNotaTemporaria.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.view.bean.impl.LoteNotaCompostaDialogoManutencaoBeanImpl;
import com.ats.framework.view.helper.PopupHelper;

import java.math.BigDecimal;
import java.util.Date;

public interface PopupAlterarInformacoesTributariasHelper 
	extends PopupHelper {

	/**
	 * One of two wiring points for collaborators: this one takes a grouped-item helper.
	 */
	void injetaHelper(GrupoItemNotaHelper loteNotaHlp);

	DocumentoFiscal getNota();

	void setNota(DocumentoFiscal nota);

	CST getCST();

	void setCST(CST cst);

	CFOP getCFOP();

	void setCFOP(CFOP cfop);

	BigDecimal getBasePerc();

	void setBasePerc(BigDecimal basePerc);

	BigDecimal getCofinsAliquota();

	void setCofinsAliquota(BigDecimal cofinsAliquota);

	BigDecimal getPisAliquota();

	void setPisAliquota(BigDecimal pisAliquota);
	
	BigDecimal getIcmsAliquota();

	void setIcmsAliquota(BigDecimal icmsAliquota);
	
	String getCstIpi();

	void setCstIpi(String cstIpi);

	String getCstPis();

	void setCstPis(String cstPis);

	EnquadramentoIPI getEnquadramentoIpi();

	void setEnquadramentoIpi(EnquadramentoIPI enquadramentoIpi);

	Date getDataEmissao();

	void setDataEmissao(Date dataEmissao);

	BigDecimal getBaseIcmsCabecalho();

	void setBaseIcmsCabecalho(BigDecimal baseIcmsCabecalho);

	BigDecimal getValorIcmsCabecalho();

	void setValorIcmsCabecalho(BigDecimal valorIcmsCabecalho);

	IpiItem getIpi();

	void setIpi(IpiItem ipi);
	
	Long getIdItemNota();

	void setIdItemNota(Long idItemNota);
	
	void setNotaTemporaria(DocumentoFiscal notaTemporaria);
	
	String getCstCofins();

	void setCstCofins(String cstCofins);
	
	/**
	 * The second wiring point, which takes the composite batch-note dialog bean instead of a
	 * helper.
	 */
	void injetaHelperLote(LoteNotaCompostaDialogoManutencaoBeanImpl<LoteNota> loteNotaHlp);
	
	BigDecimal getFCPAliquota();

	void setFCPAliquota(BigDecimal fcpAliquota);
	
	BigDecimal getFCPSTAliquota();

	void setFCPSTAliquota(BigDecimal fcpstAliquota); 
}
