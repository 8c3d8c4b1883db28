/*
 * Backs the screen where a credit-type order payment is edited. It converts between the payment's
 * saved ItemPagamentoCredito list and an editable manual selection of credit/value pairs held by
 * the base class. processaParaExibicao fills the selection from the saved items, and
 * processaParaGravacao rebuilds the items from the selection, recomputes the total and attaches
 * the person. The person comes from the codigoPessoa request parameter through the lookup facade
 * and is cached between calls. Services are injected through setters, and each getter throws
 * ConfigurationException when its service was never set.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.view.helper.impl.AbstractSelecaoCreditoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.service.validation.impl.PagamentoPedidoCreditoValidationServiceImpl;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Helper para o componente visual que exibe e permite edição de uma forma de
 * pagamento de Crédito (PagamentoPedidoCredito). Permite que o usuário selecione
 * os créditos manualmente e o valor a ser utilizado em cada um.
 */
public class PagamentoPedidoCreditoHelper extends AbstractSelecaoCreditoHelper<DialogoBean, FormaPagamentoWrapper> {
	
	private static final Logger logger = Logger.getLogger(PagamentoPedidoCreditoHelper.class);
	
	/** Parâmetro com o código da pessoa que está realizando o pedido */
	protected static final String PARAM_PESSOA = "codigoPessoa";
	
	private HttpParameterService parameterService;
	private SimpleLookupFacade<Pessoa> pessoaLookupFacade;
	private PagamentoPedidoCreditoValidationServiceImpl<PagamentoPedidoCredito> validationService; // colocar interface

	/**
	 * Cached person; getPessoa reloads it only when the request carries a different code, so a
	 * value given to setPessoa survives requests that lack the parameter.
	 */
	private Pessoa pessoa;
	
	/**
	 * Encontra a pessoa vinculada à forma de pagamento de crédito através de um
	 * parâmetro na URL.
	 * @return Pessoa para utilizar os créditos da pessoa informada
	 */
	public Pessoa getPessoa() {
		String codigoPessoa = getParameterService().getParameter(PARAM_PESSOA);
		// Reloads when nothing is cached or when a non-empty parameter differs from the cached
		// code; e.g. cached "10" with parameter "12" triggers a lookup of "12", while an empty
		// parameter keeps "10".
		if (this.pessoa == null || (!NullUtil.isEmpty(codigoPessoa) && !this.pessoa.getCodigo().equals(codigoPessoa))) {
			if (NullUtil.isEmpty(codigoPessoa)) { // verificar se este cara está vazio
				logger.warn("Não foi informado o código da pessoa. Não será possível utilizar créditos.");
				// Only reached with no cached person and no parameter, so callers must handle a
				// null result.
				return null;
			}
			this.pessoa = getPessoaLookupFacade().lookupPorChave(codigoPessoa);
			if (this.pessoa == null) {
				// A code that is present but unknown is an error rather than a null result.
				throw new ValidationException("Não foi encontrada nenhuma pessoa com o código " +
						codigoPessoa + ". Não será possível utilizar créditos.");
			}
		}
		return this.pessoa;
	}
	
	/**
	 * Seta a pessoa a ser utilizada para a atual forma de pagamento para tratamento
	 * da seleção dos itens de Crédito. 
	 * @param pessoa Pessoa a ser utilizada para os créditos
	 */
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;		
	}
	
	/**
	 * Retorna o valor total da forma de pagamento de crédito.
	 * @return Double valor total
	 */
	public Double getValor() {
		return getForma().getValor();
	}
	
	/**
	 * Altera o valor total da forma de pagamento de crédito.
	 * @param valor Double valor a ser setado
	 */
	public void setValor(Double valor) {
		getForma().setValor(valor);
	}
	
	/**
	 * Retorna a forma de pagamento de crédito atual.
	 * @return PagamentoPedido de crédito
	 */
	protected PagamentoPedidoCredito getForma() { 
		// The cast fails with ClassCastException if the wrapped forma is another payment type.
		return (PagamentoPedidoCredito) getPojo().getForma();
	}
	
	/**
	 * Retorna um valor fixo a ser descontado do crédito.
	 * OBS: O valor é negativo, pois é um desconto.
	 */
	protected Double calculaValorCredito() {
		return -100D;
	}
	
	public void processaParaExibicao() {
		if (logger.isDebugEnabled()) logger.debug("Entrando em processaParaExibicao()");
		// A fresh list is always set, so any unsaved selection is discarded before the saved items
		// are copied.
		setSelecaoManual(new ArrayList<ChaveValor<Credito,Double>>());
		if (!NullUtil.isEmpty(getForma().getItens())) {
			for (ItemPagamentoCredito item : getForma().getItens()) {
			    ChaveValor<Credito, Double> cv = new ChaveValorImpl<>(item.getCredito(), item.getValor());
			    getSelecaoManual().add(cv);
			}
		}
	}
	
	public void processaParaGravacao() {
		if (logger.isDebugEnabled()) logger.debug("Entrando em processaParaGravacao()");
		// Items are always replaced, so a save with manual selection off or empty leaves the
		// payment with no items while its valor stays as it was.
		getForma().setItens(new ArrayList<ItemPagamentoCredito>());
		if (getUsaSelecaoManual() && !NullUtil.isEmpty(getSelecaoManual())) {
		    Double total = 0D;
			for (ChaveValor<Credito, Double> cv : getSelecaoManual()) {
				// Only positive values become items; for selections of 30, 0 and 20, two items are
				// created and valor becomes 50.
				if (NullUtil.doubleNotNull(cv.getValor()) > 0) {
					ItemPagamentoCredito item = new ItemPagamentoCredito();
					item.setCredito(cv.getChave());
					item.setValor(cv.getValor());
					item.setPagamentoPedidoCredito(getForma());
					getForma().getItens().add(item);
					total += item.getValor();
				}
			}
			getForma().setValor(total);
		}
		// Runs on every save, so a missing parameter stores a null person and an unknown code
		// aborts the save with ValidationException.
		getForma().setPessoa(getPessoa());
	}
	
	public HttpParameterService getParameterService() {
		if (parameterService == null) {
			throw new ConfigurationException("Serviço de parâmetros HTTP não configurado.");
		}
		return parameterService;
	}
	public void setParameterService(HttpParameterService parameterService) {
		this.parameterService = parameterService;
	}
	
	public SimpleLookupFacade<Pessoa> getPessoaLookupFacade() {
		if (pessoaLookupFacade == null) {
			throw new ConfigurationException("Fachada de lookup de pessoa não informada.");
		}
		return pessoaLookupFacade;
	}
	public void setPessoaLookupFacade(SimpleLookupFacade<Pessoa> pessoaLookupFacade) {
		this.pessoaLookupFacade = pessoaLookupFacade;
	}
	
	public PagamentoPedidoCreditoValidationServiceImpl<PagamentoPedidoCredito> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Validação de Crédito não informado.");
		}
		return validationService;
	}
	public void setValidationService(PagamentoPedidoCreditoValidationServiceImpl<PagamentoPedidoCredito> validationService) {
		this.validationService = validationService;
	}
	
}
