/*
 * Configuration facade of the treasury parameters. The global bank settings are copied between
 * ParametroBancoCaixa and ParametroBanco by name, as ParameterConfiguracaoFacade does, and
 * depGeraCaixa explicitly; the period open to bank entries and the sub cash box of the bank
 * integration are read and written for the logged filial. It also tells whether any cash account is registered.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.ParametroBancoAuxFacade;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.ParameterConfiguracaoFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

public class ParametroBancoAuxFacadeImpl extends ParameterConfiguracaoFacade<ParametroBancoCaixa> implements ParametroBancoAuxFacade {

	private static final long serialVersionUID = -8183216426290707187L;

	private AcessoService<Permissao> acessoService;
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;

	public ParametroBancoAuxFacadeImpl() {
		setClassePojo(ParametroBancoCaixa.class);
	}

	@Override
	public ParametroBancoCaixa carrega() {
		ParametroBancoCaixa pojo = super.carrega();
		Filial filial = getAcessoService().getFilial();
		pojo.setDataInicioLancamentoBancario(getParametroBanco().getDataInicioLancamentoBancario(filial));
		pojo.setDataFimLancamentoBancario(getParametroBanco().getDataFimLancamentoBancario(filial));
		pojo.setSubCaixaIntegracaoBanco(getParametroBanco().getSubCaixaIntegracaoBanco(filial));
		return pojo;
	}

	@Override
	protected void executaSalvamento(ParametroBancoCaixa configuracoes) {
		super.executaSalvamento(configuracoes);
		Filial filial = getAcessoService().getFilial();
		getParametroBanco().setDataInicioLancamentoBancario(configuracoes.getDataInicioLancamentoBancario(), filial);
		getParametroBanco().setDataFimLancamentoBancario(configuracoes.getDataFimLancamentoBancario(), filial);
		getParametroBanco().setSubCaixaIntegracaoBanco(configuracoes.getSubCaixaIntegracaoBanco(), filial);
		// The setter takes a primitive while the getter returns Boolean, so the copy by name does
		// not pair them.
		getParametroBanco().setDepGeraCaixa(NullUtil.booleanNotNull(configuracoes.getDepGeraCaixa(), true));
	}

	@Override
	public Boolean existeContaCaixaCadastrada() {
		return !NullUtil.isEmpty(getContaCaixaBO().buscaTodos());
	}

	protected ParametroBanco getParametroBanco() {
		return (ParametroBanco) getParametros();
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O serviço de acesso não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
		if (contaCaixaBO == null) {
			throw new ConfigurationException("BO de conta caixa não configurado.");
		}
		return contaCaixaBO;
	}

	public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
		this.contaCaixaBO = contaCaixaBO;
	}
}
