/*
 * Maintenance facade of the withdrawals and supplies of a cash desk. The opening of a user comes
 * from the opening BO, which refuses a user with no open desk. A withdrawal needs money in the
 * desk, so none is possible without an open one: the cash the closing would compute for the opening (sales in money, liquidations, supplies
 * and manual movements) less the withdrawals already made must cover it. A movement of a closed
 * desk can no longer be changed, and the initial supply only changes with its opening.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.facade.caixa.SangriaSuprimentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.math.BigDecimal;

public class SangriaSuprimentoCaixaCadastroFacadeImpl<Pojo extends SangriaSuprimentoCaixa> extends GenericCadastroFacade<Pojo> implements SangriaSuprimentoCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -6602937120839584410L;

	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;

	@Override
	public AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
		try {
			return getAberturaCaixaBO().buscaCaixaAbertoObrigatorio(usuario);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	/**
	 * @return se o dinheiro do caixa, sem esta sangria quando ela já foi gravada, cobre o valor
	 *         dela; sem caixa aberto não há dinheiro a retirar
	 */
	@Override
	public Boolean getPossuiSaldoParaSangria(Pojo sangria) {
		if (sangria.getAberturaCaixa() == null) {
			return false;
		}
		BigDecimal saldo = BigDecimal.ZERO;
		for (MovimentoFechamentoCaixa movimento : getFechamentoCaixaBO().listaMovimentosFechamento(sangria.getAberturaCaixa())) {
			if (movimento.getForma() == TipoFormaPagamentoFechamentoCaixa.DINHEIRO) {
				saldo = saldo.add(movimento.getValor());
			} else if (movimento.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA) {
				saldo = saldo.subtract(movimento.getValor());
			}
		}
		if (sangria.getId() != null) {
			SangriaSuprimentoCaixa gravada = getBo().busca(sangria);
			if (gravada != null) {
				saldo = saldo.add(NullUtil.bigDecimalNotNull(gravada.getValor()));
			}
		}
		return saldo.compareTo(NullUtil.bigDecimalNotNull(sangria.getValor())) >= 0;
	}

	@Override
	public Boolean isAlteracaoPermitida(Pojo movimento) {
		return movimento.getAberturaCaixa() == null || !NullUtil.booleanNotNull(movimento.getAberturaCaixa().getFechado());
	}

	@Override
	public void validaSeSuprimentoInicial(Pojo movimento) {
		try {
			AberturaCaixa abertura = movimento.getAberturaCaixa();
			new ValidationDSL()
					.falso("Este suprimento foi gerado pela abertura de caixa e só poderá ser alterado pela manutenção da abertura.",
							movimento.getId() != null && abertura != null && abertura.getSuprimentoInicial() != null
									&& movimento.getId().equals(abertura.getSuprimentoInicial().getId()))
					.valida();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
		if (aberturaCaixaBO == null) {
			throw new ConfigurationException("BO de abertura de caixa não informado.");
		}
		return aberturaCaixaBO;
	}

	public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
		this.aberturaCaixaBO = aberturaCaixaBO;
	}

	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {
		if (fechamentoCaixaBO == null) {
			throw new ConfigurationException("BO de fechamento de caixa não informado.");
		}
		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {
		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

}
