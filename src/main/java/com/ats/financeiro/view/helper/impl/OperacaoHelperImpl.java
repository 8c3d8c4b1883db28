/*
 * Backs the maintenance screen for an operation held by a StandardDialogoManutencaoBean and
 * reaches the edited entity through getBean().getPojo(). processaParaExibicao and
 * processaParaGravacao form a round trip: the first copies one accounting account from the
 * entity's contaContabil collection into the contaContabil field for editing, and the second
 * writes that single choice back. Both cast the entity to OperacaoMovimentacao, so it must be one
 * at runtime. The helper also reports whether the accounting system is licensed and whether the
 * edited operation is one of the configured NFC-e or direct ECF sale operations, caching that
 * answer in a RequestReference.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.service.OperacaoSaidaConfigurationService;
import com.ats.financeiro.view.helper.ContabilidadeOperacaoMestreDetalheHelper;
import com.ats.financeiro.view.helper.OperacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.HashSet;

public class OperacaoHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, OperacaoHelper>, Pojo extends Operacao>
		implements OperacaoHelper<Bean, Pojo> {

	/**
	 * Owning bean; it must be set before any method reads the entity, or getBean throws
	 * ConfigurationException.
	 */
	private Bean bean;
	private ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> contabilidadeOperacaoMestreDetalheHelper;
	private AcessoService<Permissao> acessoService;
	private OperacaoSaidaConfigurationService operacaoSaidaConfigurationService;
	private RequestReference<Boolean> isOperacaoIntegracaoEcfNfce;
	private ContaContabilBO<ContaContabil> contaContabilBO;

	/**
	 * The single account edited on screen, mirrored into the entity's contaContabil collection by
	 * the two processa methods.
	 */
	private ContaContabil contaContabil;

	public void processaParaExibicao() {
		// An entity with no ativo value is shown as active.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}

		if (((OperacaoMovimentacao) this.getPojo()).getContaContabil() != null
				&& ((OperacaoMovimentacao) this.getPojo()).getContaContabil().size() > 0) {
			// Only the first element the collection's iterator yields is loaded into the field.
			setContaContabil(((OperacaoMovimentacao) this.getPojo()).getContaContabil().iterator().next());
		} else {
			setContaContabil(null);
		}

	}

	public void processaParaGravacao() {
		// Creates the collection when it is absent, so the clear and add below never act on null.
		if (((OperacaoMovimentacao) this.getPojo()).getContaContabil() == null) {
			((OperacaoMovimentacao) this.getPojo()).setContaContabil(new HashSet<>());
		}
		((OperacaoMovimentacao) this.getPojo()).getContaContabil().clear();
		// After the clear, the collection holds only the selected account, or stays empty when
		// none is chosen; two stored accounts plus one selection leave one.
		if (contaContabil != null) {
			((OperacaoMovimentacao) this.getPojo()).getContaContabil().add(contaContabil);
		}
	}

	@SuppressWarnings("unchecked")
	protected Pojo getPojo() {
		return getBean().getPojo();
	}

	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException("O bean não foi configurado corretamente");
		}
		return this.bean;
	}

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	// VERIFICAR SE O SISTEMA POSSUI ACESSO A CONTABILIDADE
	public Boolean getPossuiContabilidade() {
		// True only when the licence's sistemas map has the key "JCB"; the primitive from
		// containsKey comes back as a Boolean.
		return NullUtil
				.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}

	public boolean isOperacaoIntegracaoEcfNfce() {

		// Cached answer from an earlier call; a null reference or a null value means it must be
		// computed now.
		Boolean isOperInteg = (isOperacaoIntegracaoEcfNfce == null ? null : isOperacaoIntegracaoEcfNfce.get());

		if (isOperInteg == null) {
			Pojo operNFCe = (Pojo) getOperacaoSaidaConfigurationService().getOperacaoNFCe();
			// Each configured operation is passed to desanexaOperacao right after it is fetched.
			getOperacaoSaidaConfigurationService().desanexaOperacao((OperacaoSaida) operNFCe);
			Pojo operVendaDiretaECF = (Pojo) getOperacaoSaidaConfigurationService().getOperacaoVendaDiretaECF();

			getOperacaoSaidaConfigurationService().desanexaOperacao((OperacaoSaida) operVendaDiretaECF);
			// True when the entity's id equals the id of either configured operation. Entity id 12
			// with NFC-e operation id 12 gives true, while a null entity or null ids give false.
			isOperInteg = (getPojo() != null && ((operVendaDiretaECF != null && operVendaDiretaECF.getId() != null
					&& operVendaDiretaECF.getId().equals(getPojo().getId()))
					|| (operNFCe != null && operNFCe.getId() != null && operNFCe.getId().equals(getPojo().getId()))));

			// Stores the result, so later calls skip the service lookups.
			isOperacaoIntegracaoEcfNfce = new RequestReference<Boolean>(isOperInteg);
		}

		return (isOperacaoIntegracaoEcfNfce == null ? false : NullUtil.booleanNotNull(isOperacaoIntegracaoEcfNfce.get()));
	}

	@Override
	public String adicionaMascaraContaContabil(String codigo) {
		return getContaContabilBO().adicionaMascaraContaContabil(codigo);
	}

	public ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> getContabilidadeOperacaoMestreDetalheHelper() {
		if (contabilidadeOperacaoMestreDetalheHelper == null) {
			throw new ConfigurationException("O mestre detalhe da contabilidade da operação não foi informado corretamente.");
		}
		// Rebinds the detail helper to the current bean on every access, so it always works on the
		// same entity as this helper.
		contabilidadeOperacaoMestreDetalheHelper.setBean(getBean());
		return contabilidadeOperacaoMestreDetalheHelper;
	}

	public void setContabilidadeOperacaoMestreDetalheHelper(
			ContabilidadeOperacaoMestreDetalheHelper<Bean, Pojo, ContabilidadeOperacao> contabilidadeOperacaoMestreDetalheHelper) {
		this.contabilidadeOperacaoMestreDetalheHelper = contabilidadeOperacaoMestreDetalheHelper;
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

	public OperacaoSaidaConfigurationService getOperacaoSaidaConfigurationService() {
		if (operacaoSaidaConfigurationService == null) {
			throw new ConfigurationException(
					"O serviço de operações de saida do ecf não foi configurado corretamente.");
		}
		return operacaoSaidaConfigurationService;
	}

	public void setOperacaoSaidaConfigurationService(OperacaoSaidaConfigurationService operacaoSaidaConfigurationService) {
		this.operacaoSaidaConfigurationService = operacaoSaidaConfigurationService;
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta Contábil não configurado");
		}
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}

	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

}
