/*
 * Translates dropdown selections to and from related entities on the bean's FormaPagamento pojo.
 * Setters take an id string, look the entity up through a facade and store it on the pojo; getters
 * return the stored entity's id string, or a blank value when none is set. The getLista methods
 * build the options, with cash accounts fetched by a "C"/"D" code and bank entry types filtered by
 * debit or credit. The bean and every service are injected by setter, and their getters throw
 * ConfigurationException while unset, so setBean must run before any selection call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.ContaBancariaFacade;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.facade.ContaCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.facade.TipoLancamentoBancoFacade;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.view.helper.FormaPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class FormaPagamentoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormaPagamentoHelper>, Pojo extends FormaPagamento>
		implements FormaPagamentoHelper<Bean, Pojo> {

	private static final Logger logger = Logger
			.getLogger(FormaPagamentoHelperImpl.class);

	/**
	 * The bean whose pojo every selection reads and writes; it is null until setBean, and getBean
	 * throws while it is null.
	 */
	private Bean bean;


	private ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade;
	
	private TipoLancamentoBancoFacade<TipoLancamentoBanco> tipoLancamentoBancoCadastroFacade;

	private ContaBancariaFacade<ContaBancaria> contaBancariaFacade;

	private AcessoService<Permissao> acessoService;

	public void setSelecaoContaCaixaReceber(String selecaoContaCaixaReceber) {
		// Null or empty clears the receiving cash account; unlike the paying setter, "0" gets no
		// special case and is parsed and looked up like any other id.
		if (selecaoContaCaixaReceber != null
				&& !selecaoContaCaixaReceber.isEmpty()) {
			ContaCaixa contaCaixa = new ContaCaixa();
			contaCaixa.setId(Long.parseLong(selecaoContaCaixaReceber));
			// Stores whatever the facade's busca returns for the id-only probe, cast to
			// ContaCaixa.
			getPojo().setContaCaixaReceber(
					getContaCaixaFacade().busca(contaCaixa));
		} else {
			getPojo().setContaCaixaReceber(null);
		}
	}

	public String getSelecaoContaCaixaReceber() {
		if (getBean().getPojo().getContaCaixaReceber() != null
				&& getBean().getPojo().getContaCaixaReceber().getId() != null) {
			return getBean().getPojo().getContaCaixaReceber().getId()
					.toString();
		} else {
			// "0" equals the value of the blank option from getListaContasCaixa, so an unset
			// account shows as that option.
			return "0";
		}

	}

	public void setSelecaoContaCaixaPagar(String selecaoContaCaixaPagar) {
		// Null or empty input leaves the paying account unchanged, while "0", the blank option's
		// value, clears it.
		if (selecaoContaCaixaPagar != null && !selecaoContaCaixaPagar.isEmpty()) {
			if (!selecaoContaCaixaPagar.equals("0")) {
				ContaCaixa contaCaixa = new ContaCaixa();
				contaCaixa.setId(Long.parseLong(selecaoContaCaixaPagar));
				getPojo().setContaCaixaPagar(
						getContaCaixaFacade().busca(contaCaixa));
			} else {
				getPojo().setContaCaixaPagar(null);
			}
		}
	}

	public String getSelecaoContaCaixaPagar() {
		if (getBean().getPojo().getContaCaixaPagar() != null
				&& getBean().getPojo().getContaCaixaPagar().getId() != null) {
			return getBean().getPojo().getContaCaixaPagar().getId().toString();
		} else {
			return "0";
		}
	}

	public Collection<SelectItem> getListaContasBancarias() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<ContaBancaria> colecao = getContaBancariaFacade()
				.buscaTodos();
		// The blank option's value is "0", which setSelecaoContaBancaria treats as clearing the
		// account; it is added even when the facade returns null.
		retorno.add(new SelectItem("0", ""));
		if (colecao != null) {
			for (ContaBancaria conta : colecao) {
				// The label joins numero-dv, agency name and bank name; for example, numero 1234
				// and dv 5 give "1234-5 : agency name : bank name". A null agency or bank throws
				// NullPointerException.
				retorno.add(new SelectItem(conta.getId().toString(), conta
						.getNumero()
						+ "-"
						+ conta.getDv()
						+ " : "
						+ conta.getAgenciaBancaria().getNome()
						+ " : "
						+ conta.getAgenciaBancaria().getBanco().getNome()));
			}
			return retorno;
		} else {
			return retorno;
		}
	}

	public void setSelecaoContaBancaria(String selecaoContaBancaria) {
		// Same rules as the paying cash setter: null or empty changes nothing, "0" clears the
		// account, and any other value is parsed and looked up.
		if (selecaoContaBancaria != null && selecaoContaBancaria.length() > 0) {
			if (!selecaoContaBancaria.equals("0")) {
				ContaBancaria conta = new ContaBancaria();
				conta.setId(Long.parseLong(selecaoContaBancaria));
				getBean().getPojo().setContaBancaria(
						getContaBancariaFacade().busca(conta));
			} else {
				getBean().getPojo().setContaBancaria(null);
			}
		}
	}

	public String getSelecaoContaBancaria() {
		if (getBean().getPojo().getContaBancaria() != null
				&& getBean().getPojo().getContaBancaria().getId() != null) {
			return getBean().getPojo().getContaBancaria().getId().toString();
		} else {
			// Returns an empty string here, not "0" as the cash-account getters do.
			return "";
		}
	}

	protected Pojo getPojo() {
		// Used by the cash-account setters; like getBean, it throws while no bean is set.
		return getBean().getPojo();
	}

	public void processaParaExibicao() {
	}

	public void processaParaGravacao() {
		// Only logs the pojo, because the setters have already stored each selection, so no
		// conversion happens at save time.
		logger
				.debug("Processando para gravação o pojo : "
						+ this.getBean().getPojo());
	}

	public Collection<SelectItem> getListaContasCaixaPagar() {
		return getListaContasCaixa(TipoDebCred.DEBITO);
	}

	public Collection<SelectItem> getListaContasCaixaReceber() {
		return getListaContasCaixa(TipoDebCred.CREDITO);
	}

	@SuppressWarnings("unchecked")
	protected Collection<SelectItem> getListaContasCaixa(TipoDebCred debCred) {
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		// The facade takes a one-letter code: CREDITO maps to "C", and any other value, DEBITO
		// included, maps to "D"; a null debCred throws NullPointerException.
		String dc = debCred.equals(TipoDebCred.CREDITO) ? "C" : "D";
		Collection<ContaCaixa> contasCaixa = getContaCaixaFacade()
				.listaTodasContasCaixa(dc);
		// The blank "0" option is added only when accounts exist, so with no accounts the list is
		// empty.
		if (contasCaixa != null && contasCaixa.size() > 0) {
			SelectItem item = new SelectItem();
			item.setLabel("");
			item.setValue("0");
			lista.add(item);
			for (ContaCaixa conta : contasCaixa) {
				item = new SelectItem();
				item.setValue(conta.getId().toString());
				item
						.setLabel(conta.getContaCaixa() + " -- "
								+ conta.getDescricao());
				lista.add(item);
			}
			return lista;
		} else {
			return lista;
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaTiposLancamentoBancoPagar() {
		return getListaTiposLancamentoBanco(TipoDebCred.DEBITO);
	}
	
	@SuppressWarnings("unchecked")
	public Collection<SelectItem> getListaTiposLancamentoBancoReceber() {
		return getListaTiposLancamentoBanco(TipoDebCred.CREDITO);
	}
	
	@SuppressWarnings("unchecked")
	protected Collection<SelectItem> getListaTiposLancamentoBanco(TipoDebCred debCred) {
		Collection<SelectItem> lista = new ArrayList<SelectItem>();
		// All types are fetched and then filtered in memory; a type with a null debCred appears in
		// neither the paying nor the receiving list.
		Collection<TipoLancamentoBanco> tiposLancamento = getTipoLancamentoBancoCadastroFacade().buscaTudo();
		// Unlike the cash-account lists, the blank "0" option is always present.
		SelectItem item = new SelectItem();
		item.setLabel("");
		item.setValue("0");
		lista.add(item);
		if (tiposLancamento != null && tiposLancamento.size() > 0) {
			for (TipoLancamentoBanco tipo : tiposLancamento) {
				if (tipo.getDebCred() != null && tipo.getDebCred().equals(debCred)) {					
					item = new SelectItem();
					item.setValue(tipo.getId().toString());
					item.setLabel(tipo.getDescricao());
					lista.add(item);
				}
			}
			return lista;
		} else {
			return lista;
		}
	}

	public Boolean getPossuiContabilidade() {
		// Reports whether the licence's sistemas map contains the key "JCB"; getLicencaUso and
		// getSistemas must not return null.
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso()
				.getSistemas().containsKey("JCB"));
	}

	public ContaCaixaCadastroFacade<ContaCaixa> getContaCaixaFacade() {
		// Each facade and service getter throws ConfigurationException instead of returning null,
		// so missing wiring fails at first use with a message rather than a NullPointerException.
		if (contaCaixaFacade == null) {
			throw new ConfigurationException(
					"CONTA CAIXA FACHADA NÃO ESTÁ CONFIGURADA NO HELPER.");
		}
		return contaCaixaFacade;
	}

	public void setContaCaixaFacade(
			ContaCaixaCadastroFacade<ContaCaixa> contaCaixaFacade) {
		this.contaCaixaFacade = contaCaixaFacade;
	}

	public TipoLancamentoBancoFacade<TipoLancamentoBanco> getTipoLancamentoBancoCadastroFacade() {
		if (tipoLancamentoBancoCadastroFacade == null) {
			throw new ConfigurationException(
					"A fachada de cadastro de tipos de lançamento de bancos não foi configurada corretamente");
		}
		return tipoLancamentoBancoCadastroFacade;
	}

	public void setTipoLancamentoBancoCadastroFacade(
			TipoLancamentoBancoFacade<TipoLancamentoBanco> tipoLancamentoBancoCadastroFacade) {
		this.tipoLancamentoBancoCadastroFacade = tipoLancamentoBancoCadastroFacade;
	}

	public ContaBancariaFacade<ContaBancaria> getContaBancariaFacade() {
		if (contaBancariaFacade == null) {
			throw new ConfigurationException(
					"A fachada de contas bancárias não foi configurada corretamente");
		}
		return contaBancariaFacade;
	}

	public void setContaBancariaFacade(
			ContaBancariaFacade<ContaBancaria> contaBancariaFacade) {
		this.contaBancariaFacade = contaBancariaFacade;
	}

	/**
	 * @return the bean
	 */
	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException("Bean não informado.");
		}
		return bean;
	}

	/**
	 * @param bean
	 *            the bean to set
	 */
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException(
					"O acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
	
}
