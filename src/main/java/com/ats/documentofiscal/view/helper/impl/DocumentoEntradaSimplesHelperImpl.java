/*
 * Supports the entry form for simple (non-itemised) fiscal documents, working on the bean's
 * DocumentoEntradaSimples pojo through the accessors inherited from DocumentoEntradaHelperImpl.
 * limpa resets a document to blank defaults, and the recalcula methods derive PIS, COFINS and ISS
 * amounts from base and rate. calculaValorLiquido nets every retention out of the gross total. The
 * document model decides two things: whether a single service item is kept (the service models)
 * and whether an NF-e access key is kept (NF_ELETRONICA). listenerModeloProcessaDados drops
 * whichever one no longer applies. Choosing a supplier clears the retentions it does not apply and
 * recomputes the net.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.CTe;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.documentofiscal.service.ValorNFService;
import com.ats.documentofiscal.view.helper.DocumentoEntradaSimplesHelper;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DocumentoEntradaSimplesHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends DocumentoEntradaSimples>
		extends DocumentoEntradaHelperImpl<Bean, Pojo> implements
		DocumentoEntradaSimplesHelper<Bean, Pojo> {

	/**
	 * Injected through setValorNFService; getValorNFService throws ConfigurationException while it
	 * is unset.
	 */
	private ValorNFService<ValorNF> valorNFService;

	/**
	 * Injected through setDescontoService; getDescontoService throws ConfigurationException while
	 * it is unset.
	 */
	private DescontoService<DescontoNF> descontoService;

	public void processaParaExibicao() {
		// The species is defaulted to NF before the parent fills the series and ValorNF defaults,
		// so a blank document shows a species.
		if(this.getPojo().getEspecieNotaFiscal() == null) {
			this.getPojo().setEspecieNotaFiscal(EspecieNotaFiscal.NF);
		}
		super.processaParaExibicao();
	}		

	public void processaParaGravacao() {
		super.processaParaGravacao();
	}
	
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo.setAliquotaICMS(null);
		pojo.setAutorizacaoPagamento(null);
		pojo.setCfop(null);
		pojo.setCst(null);
		pojo.setCte(new CTe());
		// Emission and entry dates both start at the access service's current date instead of
		// null.
		pojo.setDataEmissao(getAcessoService().getDataAcesso());
		pojo.setDataEntrada(getAcessoService().getDataAcesso());
		pojo.setEnergia(null);
		pojo.setEspecieNotaFiscal(null);
		pojo.setFilial(null);
		pojo.setId(null);
		pojo.setModeloNotaFiscal(null);
		pojo.setNumDocOrig(null);
		pojo.setNumero(null);
		pojo.setObservacao(null);
		pojo.setObservacaoLivrosFiscais(null);
		pojo.setOperacao(null);
		pojo.setPagamento(new Pagamento());
		pojo.setPessoa(null);
		pojo.setRateioCentroCusto(null);
		pojo.setRateioContaCaixa(null);
		pojo.setSituacaoTributaria(null);
		pojo.setTransportador(null);
		// A new Pagamento, CTe and ValorNF replace the old ones, so the calls below can reach
		// getValorNF().getDesconto() without a null check.
		pojo.setValorNF(new ValorNF());
		pojo.setVersion(null);
		pojo.setItens(null);
		pojo.setNotaFiscalEletronica(null);
		
		getDescontoService().preencheValoresDefault(pojo.getValorNF().getDesconto());
		// foraNF is forced to zero if the discount service left it null, so later arithmetic on it
		// does not start from null.
		if(pojo.getValorNF().getDesconto().getForaNF() == null) {
			pojo.getValorNF().getDesconto().setForaNF(BigDecimalUtil.ZERO);
		}
		
		// The defaults go to the ValorNF of the pojo argument, whichever pojo the bean holds.
		getValorNFService().preencheValoresDefault(pojo.getValorNF());

		return pojo;
	}
	
	@SuppressWarnings("unchecked")
	public void calculaValorLiquido() {
		if (this.getPojo() != null) {
			// Net = gross without retention + taxed accessory expense − discount − retained ISS,
			// PIS, COFINS, CSLL and IRRF − INSS. For example, 1000 + 50 − 20 − 25 − 6.50 − 30 − 10
			// − 15 − 0 = 943.50. Only the gross value passes through BigDecimalUtil.currency;
			// BigDecimal.add and subtract throw NullPointerException if any other component is
			// null.
			BigDecimal valor = 
				
					BigDecimalUtil.currency(this.getPojo().getValorNF().getTotalNF().getValorTotalSemRetencao()).add(
					this.getPojo().getValorNF().getDespesaAcessoria().getValorTributado()).subtract(
				
					((DocumentoEntradaSimples) getPojo()).getValorNF().getDesconto().getValor())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getIss().getValorRetido())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getPis().getValorRetido())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getCofins().getValorRetido())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getCsll().getValorRetido())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getIrrf().getValorRetido())
					.subtract(((DocumentoEntradaSimples) getPojo()).getValorNF().getInss().getValor());
			
			this.getPojo().getValorNF().getTotalNF().setValorTotalNota(valor);
			
		}
	}

	/**
	 * Sets the PIS value (not the retained value) from base and rate, each passed through
	 * NullUtil.bigDecimalNotNull before BigDecimalUtil.percent.
	 */
	@SuppressWarnings("unchecked")
	public void recalculaValorPIS() {
		((DocumentoEntradaSimples) getPojo()).getValorNF().getPis()
				.setValor(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getPis().getBase()),
						NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getPis().getAliquota())));
	}

	/**
	 * Same derivation as recalculaValorPIS, applied to the COFINS base and rate.
	 */
	@SuppressWarnings("unchecked")
	public void recalculaValorCOFINS() {
		((DocumentoEntradaSimples) getPojo()).getValorNF().getCofins()
				.setValor(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getCofins().getBase()),
								NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getCofins().getAliquota())));
	}

	@SuppressWarnings("unchecked")
	public void recalculaValorISS() {
		// Retained ISS is computed only when a supplier is set and its retemISS flag is true (a
		// null flag counts as false); otherwise it is set to zero.
		if (((DocumentoEntradaSimples) getPojo()).getPessoa() != null
				&& NullUtil.booleanNotNull(((DocumentoEntradaSimples) getPojo()).getPessoa()
						.getRetemISS())) {
			
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIss()
					.setValorRetido(BigDecimalUtil.percent(NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getIss().getBase()),
					NullUtil.bigDecimalNotNull(((DocumentoEntradaSimples) this.getPojo()).getValorNF().getIss().getAliquota())));
		} else {
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIss()
					.setValorRetido(BigDecimalUtil.ZERO);
		}
	}

	/**
	 * True only for the four service models; with no pojo or no model it is false, which makes
	 * getItemNotaPojo return null and setServico discard the items.
	 */
	public boolean getNotaSimplesObrigaServico() {
		if (getPojo() != null && ((DocumentoEntradaSimples) getPojo()).getModeloNotaFiscal() != null) {
			return ObjectUtil.estaDentre(((DocumentoEntradaSimples) getPojo()).getModeloNotaFiscal(), new ModeloNotaFiscal[] {
					ModeloNotaFiscal.NF_SERVICO, ModeloNotaFiscal.NF_SERVICO_AVULSA,
					ModeloNotaFiscal.NF_FATURA_SERVICO,
					ModeloNotaFiscal.NFSe_SERVICO_ELETRONICA });
		}
		return false;
	}

	public void listenerModeloProcessaDados() {
		// Runs after the model changes. setServico(null) on a non-service model sets the item list
		// to null, and a non-electronic model loses its NotaFiscalEletronica.
		if (!this.getNotaSimplesObrigaServico()) {
			this.setServico(null);
		}
		if (!this.isChaveNFeVisivel()) {
			((DocumentoEntradaSimples) getPojo()).setNotaFiscalEletronica(null);
		}
	}

	public boolean isChaveNFeVisivel() {
		// Reads the pojo without a null check, so the bean must already hold a pojo.
		if (((DocumentoEntradaSimples) getPojo()).getModeloNotaFiscal() == ModeloNotaFiscal.NF_ELETRONICA) {
			return true;
		}
		return false;
	}

	public String getChaveNFe() {
		NotaFiscalEletronica nfe = ((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica();
		return nfe == null ? null : nfe.getChaveAcesso();
	}

	public void setChaveNFe(String chave) {
		if (chave != null) {
			// Strips dots, hyphens, commas and whitespace, so a typed "1234.5678-90" is stored as
			// "1234567890".
			chave = chave.trim().replaceAll("([\\.\\-,]|\\s+)", "");
		}

		// A NotaFiscalEletronica is created only for a non-empty key, with type ESTADO and
		// ambiente PRODUCAO; a blank key with no NF-e creates nothing.
		if (((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica() == null
				&& !NullUtil.isEmpty(chave)) {
			((DocumentoEntradaSimples) getPojo()).setNotaFiscalEletronica(new NotaFiscalEletronica());
			((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica().setTipoNotaEletronica(
					TipoNotaEletronica.ESTADO);
			((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica().setAmbiente(
					AmbienteNFe.PRODUCAO);
		}

		// An existing NF-e always receives the cleaned key, even when it is null or empty.
		if (((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica() != null) {
			((DocumentoEntradaSimples) getPojo()).getNotaFiscalEletronica().setChaveAcesso(chave);
		}
	}

	@SuppressWarnings("unchecked")
	private ItemNota getItemNotaPojo() {
		// Only the first element of the item list is ever used as the document's single service
		// item.
		if (getNotaSimplesObrigaServico()) {
			// In "consulta" mode with no items it returns null, so just viewing a document never
			// adds a blank item.
			if (NullUtil.stringNotNull(getBean().getModo()).equals("consulta")
					&& NullUtil.isEmpty(((DocumentoEntradaSimples) getPojo()).getItens())) {
				return null;
			} else {
				// In any other mode the list and one blank ItemNota are created on demand, so the
				// getter and setter always have an item to bind to.
				if (((DocumentoEntradaSimples) getPojo()).getItens() == null) {
					((DocumentoEntradaSimples) getPojo()).setItens(new ArrayList<ItemNota>());
				}
				if (NullUtil.isEmpty(((DocumentoEntradaSimples) getPojo()).getItens())) {
					((DocumentoEntradaSimples) getPojo()).getItens().add(new ItemNota());
				}
				return ((DocumentoEntradaSimples) getPojo()).getItens().iterator().next();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public Servico getServico() {
		// The first call may create the item; the second call then returns that same first
		// element.
		return getItemNotaPojo() != null ? (Servico) getItemNotaPojo().getItem() : null;
	}

	public void setServico(Servico servico) {
		// On a non-service model the whole item list is set to null, whatever service was passed.
		if (getNotaSimplesObrigaServico()) {
			getItemNotaPojo().setItem(servico);
		} else {
			((DocumentoEntradaSimples) getPojo()).setItens(null);
		}
	}

	/**
	 * All three getRentem methods return false when no supplier is set, and treat a null flag as
	 * false.
	 */
	public Boolean getRentemISS() {
		if (((DocumentoEntradaSimples) getPojo()).getPessoa() != null
				&& NullUtil.booleanNotNull(((DocumentoEntradaSimples) getPojo()).getPessoa()
						.getRetemISS())) {
			return true;
		}
		return false;
	}

	public Boolean getRentemPisConfisCSLL() {
		if (((DocumentoEntradaSimples) getPojo()).getPessoa() != null
				&& NullUtil.booleanNotNull(((DocumentoEntradaSimples) getPojo()).getPessoa()
						.getRetemPisCofinsCsll())) {
			return true;
		}
		return false;
	}

	public Boolean getRentemIRRF() {
		if (((DocumentoEntradaSimples) getPojo()).getPessoa() != null
				&& NullUtil.booleanNotNull(((DocumentoEntradaSimples) getPojo()).getPessoa()
						.getSempreReterIR())) {
			return true;
		}
		return false;
	}

	public void validaSelecaoFornecedor() {
		// Runs after the parent's supplier validation so the retention flags of the newly chosen
		// supplier are the ones checked.
		super.validaSelecaoFornecedor();
		this.limpaRentencoes();
	}

	private void limpaRentencoes() {

		// ISS clears base, rate and retained value, whereas PIS, CSLL and COFINS clear only their
		// retained value; IRRF does the same, and INSS is left unchanged.
		if (!getRentemISS()) {
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIss().setBase(BigDecimal.ZERO);
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIss()
					.setAliquota(BigDecimal.ZERO);
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIss().setValorRetido(
					BigDecimal.ZERO);
		}

		if (!getRentemPisConfisCSLL()) {
			((DocumentoEntradaSimples) getPojo()).getValorNF().getPis().setValorRetido(
					BigDecimal.ZERO);
			((DocumentoEntradaSimples) getPojo()).getValorNF().getCsll().setValorRetido(
					BigDecimal.ZERO);
			((DocumentoEntradaSimples) getPojo()).getValorNF().getCofins().setValorRetido(
					BigDecimal.ZERO);
		}

		if (!getRentemIRRF()) {
			((DocumentoEntradaSimples) getPojo()).getValorNF().getIrrf().setValorRetido(
					BigDecimal.ZERO);
		}
		// The net total is recomputed so it no longer subtracts the retentions that were just
		// zeroed.
		this.calculaValorLiquido();
	}

	public DescontoService<DescontoNF> getDescontoService() {
		if (descontoService == null) {
			throw new ConfigurationException("Serviço de tratamento de descontos não configurado.");
		}

		return descontoService;
	}

	public void setDescontoService(DescontoService<DescontoNF> descontoService) {
		this.descontoService = descontoService;
	}

	public ValorNFService<ValorNF> getValorNFService() {
		if (valorNFService == null) {
			throw new ConfigurationException("Serviço de valor de NF não informado.");
		}
		return valorNFService;
	}

	public void setValorNFService(ValorNFService<ValorNF> valorNFService) {
		this.valorNFService = valorNFService;
	}
}
