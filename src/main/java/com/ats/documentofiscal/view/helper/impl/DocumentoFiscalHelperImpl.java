/*
 * Base helper for fiscal-document forms that reads and changes the pojo held by the injected bean.
 * getPojo goes through getBean, which throws ConfigurationException until setBean has been called,
 * so the bean must be set before any other method is used. processaParaExibicao and
 * processaParaGravacao make sure a ValorNF exists, with zeroed freight, ICMS, ICMS-ST and IPI. The
 * class also exposes id, supplier and species values in the string and select-item forms a JSF
 * page binds to. Subclasses widen the offered species by overriding especies.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DespesaAcessoria;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.view.helper.DocumentoFiscalHelper;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public abstract class DocumentoFiscalHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DocumentoFiscal>
		implements DocumentoFiscalHelper<Bean, Pojo> {

	private Bean bean;

	private SelecaoCondicaoPagamentoHelper<Bean, Pojo> selecaoCondicaoPagamentoHelper;

	private final static Logger logger = Logger.getLogger(DocumentoFiscalHelperImpl.class);

	public SelecaoCondicaoPagamentoHelper<Bean, Pojo> getSelecaoCondicaoPagamentoHelper() {
		// Every call rebinds the payment-condition helper to this helper's current bean, so it
		// always works on the same document.
		if (selecaoCondicaoPagamentoHelper == null) {
			throw new ConfigurationException("O helper de condição de pagamento não foi configurado corretamente");
		}
		selecaoCondicaoPagamentoHelper.setBean(getBean());

		return selecaoCondicaoPagamentoHelper;
	}

	public void setSelecaoCondicaoPagamentoHelper(SelecaoCondicaoPagamentoHelper<Bean, Pojo> selecaoCondicaoPagamentoHelper) {
		this.selecaoCondicaoPagamentoHelper = selecaoCondicaoPagamentoHelper;
	}

	public void setIdPojo(String idPojo) {
		// Null or empty input is ignored; non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		if (idPojo != null && idPojo.length() > 0) {
			this.getPojo().setId(Long.parseLong(idPojo));
		}
	}

	public String getIdPojo() {
		// An unsaved document (null id) yields "" rather than null.
		if (this.getPojo().getId() != null) {
			return this.getPojo().getId().toString();
		}
		return "";
	}

	public DescontoNF getDesconto() {
		// Assumes ValorNF is already set, which processaParaExibicao ensures.
		return this.getPojo().getValorNF().getDesconto();
	}

	public DespesaAcessoria getDespesaAcessoria() {
		return this.getPojo().getValorNF().getDespesaAcessoria();
	}

	public Pojo getPojo() {
		return this.getBean().getPojo();
	}

	/**
	 * Only freight, ICMS, ICMS-ST and IPI are zeroed here; other parts keep whatever the ValorNF
	 * constructor gives them.
	 */
	protected ValorNF getDefaultValorNF() {
		ValorNF retorno = new ValorNF();
		retorno.getFrete().setValorAliqIcmsFrete(BigDecimalUtil.ZERO);
		retorno.getFrete().setValorBaseIcmsFrete(BigDecimalUtil.ZERO);
		retorno.getFrete().setValorTotalFrete(BigDecimalUtil.ZERO);
		retorno.getIcms().setBase(BigDecimalUtil.ZERO);
		retorno.getIcms().setValor(BigDecimalUtil.ZERO);
		retorno.getIcmsST().setBase(BigDecimalUtil.ZERO);
		retorno.getIcmsST().setValor(BigDecimalUtil.ZERO);
		retorno.getIpi().setBase(BigDecimalUtil.ZERO);
		retorno.getIpi().setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

	protected DescontoNF getDefaultDescontoNF() {
		DescontoNF retorno = new DescontoNF();
		retorno.setForaNF(BigDecimalUtil.ZERO);
		retorno.setPercentual(BigDecimalUtil.ZERO);
		retorno.setValor(BigDecimalUtil.ZERO);
		return retorno;
	}

	public void processaParaExibicao() {
		// A missing series defaults to "001", and a missing ValorNF gets the zeroed default;
		// values already present are kept.
		if (getPojo().getSerie() == null) {
			getPojo().setSerie("001");
		}

		if (getPojo().getValorNF() == null) {
			getPojo().setValorNF(this.getDefaultValorNF());
		}

		// Only logs whether a persisted payment (one with an id) is attached; nothing is changed.
		if (getPojo().getPagamento() != null && getPojo().getPagamento().getId() != null) {
			logger.debug("O pagamento veio preenchido no processa para exibição");
		} else {
			logger.debug("O pagamento veio nulo no processa para exibição");
		}

	}

	public ValorNF getValorNF() {
		ValorNF valorNF = this.getPojo().getValorNF();

		// With no ValorNF it returns a fresh zeroed one without attaching it to the pojo;
		// processaParaGravacao does the attaching.
		if (valorNF == null) {
			valorNF = new ValorNF();
			valorNF.getFrete().setValorAliqIcmsFrete(BigDecimalUtil.ZERO);
			valorNF.getFrete().setValorBaseIcmsFrete(BigDecimalUtil.ZERO);
			valorNF.getFrete().setValorTotalFrete(BigDecimalUtil.ZERO);
			valorNF.getIcms().setBase(BigDecimalUtil.ZERO);
			valorNF.getIcms().setValor(BigDecimalUtil.ZERO);
			valorNF.getIpi().setBase(BigDecimalUtil.ZERO);
			valorNF.getIpi().setValor(BigDecimalUtil.ZERO);
			valorNF.getIcmsST().setBase(BigDecimalUtil.ZERO);
			valorNF.getIcmsST().setValor(BigDecimalUtil.ZERO);

		}

		return valorNF;
	}

	public void processaParaGravacao() {
		this.getPojo().setValorNF(this.getValorNF());

		if (getPojo().getPagamento() != null && getPojo().getPagamento().getId() != null) {
			logger.debug("O pagamento veio preenchido no processa para grvação");
		} else {
			logger.debug("O pagamento veio nulo no processa para gravação");
		}
	}

	public void setPessoa(Pessoa pessoa) {
		((DocumentoFiscal) this.getBean().getPojo()).setPessoa(pessoa);
	}

	public String getPessoa() {

		// A blank Pessoa is attached first so the returned code never hits a null supplier; as a
		// side effect the pojo always gains a Pessoa.
		if (((DocumentoFiscal) this.getBean().getPojo()).getPessoa() == null) {
			((DocumentoFiscal) this.getBean().getPojo()).setPessoa(new Pessoa());

		}
		return ((DocumentoFiscal) this.getBean().getPojo()).getPessoa().getCodigo();
	}

	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Bean não informado.");
		}
		return bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;

	}

	public Collection<SelectItem> getEspecies() {
		Collection<SelectItem> especies = new ArrayList<SelectItem>();

		for (EspecieNotaFiscal especie : especies()) {
			// The enum constant is the value and its name() is the label.
			especies.add(new SelectItem(especie, especie.name()));
		}

		return especies;
	}

	protected EspecieNotaFiscal[] especies() {
		// By default only NF is offered; subclasses override this to offer more species.
		return new EspecieNotaFiscal[] { EspecieNotaFiscal.NF };
	}

	public void limpa() {

	}

}
