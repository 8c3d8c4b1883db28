/*
 * Business object of the withdrawals (sangria) and supplies (suprimento) of a cash desk opening.
 * Each one moves the cash between the opening's sub cash desk and the treasury's (the opening
 * parameters): a supply is a credit in the desk and a debit in the treasury, a withdrawal the
 * reverse, on the supply's credit and debit cash accounts. Those movements are its caixasGerados:
 * they are made again when it is saved and deleted with it, so deleting the initial supply of an
 * opening deletes them too. The movements of an opening are listed by the opening.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SangriaSuprimentoCaixaBOImpl<Pojo extends SangriaSuprimentoCaixa> extends GenericBO<Pojo, Long> implements SangriaSuprimentoCaixaBO<Pojo> {

	private static final long serialVersionUID = -1840528216013690722L;

	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;

	@Override
	public List<Pojo> lista(AberturaCaixa abertura) {
		return getDao().listaPorCampo("aberturaCaixa", abertura);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void apagaSuprimentoInicialAbertucaCaixa(SangriaSuprimentoCaixa suprimento) {
		exclui((Pojo) suprimento);
	}

	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		geraCaixas(pojo);
	}

	@Override
	protected void aposAlteracao(Pojo pojo) {
		super.aposAlteracao(pojo);
		geraCaixas(pojo);
	}

	@Override
	protected void preparaExclusao(Pojo pojo) {
		apagaCaixas(getDao().buscaPelaChave(pojo.getId()));
		super.preparaExclusao(pojo);
	}

	/**
	 * Gera no registro gravado (o da sessão) os caixas do subcaixa da abertura e do da tesouraria,
	 * no lugar dos de uma gravação anterior.
	 */
	private void geraCaixas(Pojo pojo) {
		Pojo gravado = getDao().buscaPelaChave(pojo.getId());
		apagaCaixas(gravado);
		boolean suprimento = TipoSangriaSuprimentoCaixa.SUPRIMENTO.equals(pojo.getTipoMovimento());
		ContaCaixa credito = getParametroAberturaCaixa().getContaCreditoSuprimento();
		ContaCaixa debito = getParametroAberturaCaixa().getContaDebitoSuprimento();
		AberturaCaixa abertura = pojo.getAberturaCaixa();
		gravado.getCaixasGerados().add(geraCaixa(pojo, abertura.getSubCaixa(), suprimento ? credito : debito, abertura.getId()));
		gravado.getCaixasGerados().add(geraCaixa(pojo, getParametroAberturaCaixa().getSubCaixaTesouraria(), suprimento ? debito : credito, null));
		getDao().altera(gravado);
	}

	private MovimentoCaixa geraCaixa(Pojo pojo, SubCaixa subCaixa, ContaCaixa conta, Long aberturaCaixaId) {
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setFilial(pojo.getAberturaCaixa().getFilial());
		movimento.setSubCaixa(subCaixa);
		movimento.setContaCaixa(conta);
		movimento.setDataMovimento(DateUtil.somenteData(pojo.getDataHora()));
		movimento.setValorMovimento(NullUtil.bigDecimalNotNull(pojo.getValor()).doubleValue());
		movimento.setHistorico((TipoSangriaSuprimentoCaixa.SUPRIMENTO.equals(pojo.getTipoMovimento()) ? "Suprimento: " : "Sangria: ")
				+ NullUtil.stringNotNull(pojo.getMotivo()));
		movimento.setAberturaCaixaId(aberturaCaixaId);
		getMovimentoCaixaBO().inclui(movimento);
		return movimento;
	}

	/**
	 * Tira os caixas gerados do registro e os exclui, desfazendo o seu efeito nos saldos.
	 */
	private void apagaCaixas(Pojo gravado) {
		if (gravado.getCaixasGerados() == null) {
			gravado.setCaixasGerados(new HashSet<MovimentoCaixa>());
		}
		List<MovimentoCaixa> caixas = new ArrayList<MovimentoCaixa>(gravado.getCaixasGerados());
		gravado.getCaixasGerados().clear();
		for (MovimentoCaixa caixa : caixas) {
			getMovimentoCaixaBO().exclui(caixa);
		}
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
		if (movimentoCaixaBO == null) {
			throw new ConfigurationException("BO de movimento de caixa não informado.");
		}
		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if (parametroAberturaCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
		}
		return parametroAberturaCaixa;
	}

	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
		this.parametroAberturaCaixa = parametroAberturaCaixa;
	}

}
