/*
 * Drives the screen state of a TipoLancamentoBanco maintenance dialog: it reads the pojo through
 * the injected bean, decides which fields and buttons are enabled or shown, and clears dependent
 * fields when a combo changes. The NuncaSempreOpcional combos gate their related defaults, so
 * choosing NUNCA both disables and empties them. The bean and the access service must be set
 * before use; otherwise their getters throw ConfigurationException.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.view.helper.TipoLancamentoBancoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class TipoLancamentoBancoHelperImpl <Bean extends StandardDialogoManutencaoBean<Pojo, TipoLancamentoBancoHelper>, Pojo extends TipoLancamentoBanco> implements TipoLancamentoBancoHelper<Bean, Pojo> {

	private Bean bean;
	private AcessoService<Permissao> acessoService;

	/**
	 * @return the bean
	 */
	public Bean getBean() {
		if (this.bean == null) {
			throw new ConfigurationException("Bean não informado.");
		}
		return this.bean;
	}

	/**
	 * @param bean the bean to set
	 */
	@Override
	public void setBean(final Bean bean) {
		this.bean = bean;
	}

	/**
	 * @return the pojo
	 */
	protected Pojo getPojo() {
		// Unchecked cast; the bean's pojo is taken to be the Pojo type this class is bound to.
		return this.getBean().getPojo();
	}

	/**
	 * Retorna true para o caso do combo estar diferente de nunca.
	 */
	public boolean getHabilitaContaCaixaGerarMovCaixa() {
		// A null choice disables, as does NUNCA; any other value enables.
		if ((this.getPojo().getInformaContaCaixa() != null) && !this.getPojo().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)) {
			return true;
		}
		return false;
	}

	/**
	 * Método chamado após a troca do combo Informar Conta Caixa.
	 */
	public void changeComboInformarContaCaixa() {
		// Choosing NUNCA turns off cash movement generation and drops the default cash account, so
		// no value stays behind a disabled field.
		if ((this.getPojo().getInformaContaCaixa() != null) && this.getPojo().getInformaContaCaixa().equals(NuncaSempreOpcional.NUNCA)) {
			this.getPojo().setGerarCaixa(false);
			this.getPojo().setContaCaixaDefault(null);
		}
	}

	/**
	 * Retorna true para o caso do combo estar diferente de nunca.
	 */
	public boolean getHabilitaCentroCusto() {
		if ((this.getPojo().getInformaCentroCusto() != null) && !this.getPojo().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)) {
			return true;
		}
		return false;
	}

	/**
	 * Método chamado após a troca do combo Informar Centro de Custo.
	 */
	public void changeComboInformarCentroCusto() {
		// Same rule for the cost centre: NUNCA drops the default cost centre.
		if ((this.getPojo().getInformaCentroCusto() != null) && this.getPojo().getInformaCentroCusto().equals(NuncaSempreOpcional.NUNCA)) {
			this.getPojo().setCentroCustoDefault(null);
		}
	}

	/**
	 * Método para verificar se o módulo de contabilidade está sendo utilizado.
	 */
	public Boolean getPossuiContabilidade() {
		// Depends on the license from the access service: true when its systems map contains the
		// key checked here.
		return NullUtil.booleanNotNull(this.getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}

	/**
	 * Método chamado após a troca do combo Gerar Movimento Contábil.
	 */
	public void changeGerarMovimentoContabil() {
		// When the flag reads false through NullUtil.booleanNotNull, the ledger account is
		// cleared.
		if (!NullUtil.booleanNotNull(this.getPojo().getGerarMovimentoContabil())) {
			this.getPojo().setContaContabil(null);
		}
	}

	/**
	 * @return se o botão de ativar deve ser exibido
	 */
	public Boolean getExibeBotaoAtivar() {
		// Shown only outside "consulta" mode, for a saved record (id above zero) that is inactive;
		// e.g. id 7, inactive, in edit mode shows it.
		if (!this.getBean().getModo().equals("consulta") && (NullUtil.longNotNull(this.getPojo().getId()) > 0) && !this.getPojo().getAtivo()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return se o botão de desativar deve ser exibido
	 */
	public Boolean getExibeBotaoDesativar() {
		// The reverse case: a saved, active record outside "consulta" mode shows the deactivate
		// button.
		if (!this.getBean().getModo().equals("consulta") && (NullUtil.longNotNull(this.getPojo().getId()) > 0) && this.getPojo().getAtivo()) {
			return true;
		} else {
			return false;
		}
	}

	public void processaParaExibicao() {
		// implementar se necessário
	}

	public void processaParaGravacao() {
		// implementar se necessário
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return this.acessoService;
	}

	public void setAcessoService(final AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
