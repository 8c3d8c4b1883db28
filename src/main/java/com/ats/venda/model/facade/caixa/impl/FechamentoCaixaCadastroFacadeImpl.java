/*
 * Maintenance facade of the cash desk closings. The opening of a user comes from the opening BO,
 * which refuses a user that is no cash operator or has no open desk; the computed values, the
 * payment forms and the movements of the closing come from the closing BO. A closing can no longer
 * be changed or deleted once its user opened a later desk, unless the closing parameters allow it.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set.
 */
package com.ats.venda.model.facade.caixa.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.facade.caixa.FechamentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;

import java.util.List;
import java.util.Map;

public class FechamentoCaixaCadastroFacadeImpl<Pojo extends FechamentoCaixa> extends GenericCadastroFacade<Pojo> implements FechamentoCaixaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 2318453170913722741L;

	private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

	@Override
	public AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
		try {
			return getAberturaCaixaBO().buscaCaixaAbertoObrigatorio(usuario);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura) {
		try {
			return getFechamentoCaixaBO().listaMovimentosFechamento(abertura);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento) {
		return getFechamentoCaixaBO().mapeiaTipos(fechamento);
	}

	@Override
	public void preencheValoresCalculados(Pojo fechamento) {
		try {
			getFechamentoCaixaBO().preencheValoresCalculados(fechamento);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@Override
	public void validaAlteracaoExclusaoFechamento(Pojo fechamento) {
		try {
			new ValidationDSL()
					.falso("O usuário deste caixa já fez uma abertura de caixa posterior, portanto não será permitido alterar ou excluir este fechamento.",
							fechamento != null && fechamento.getAberturaCaixa() != null
									&& getAberturaCaixaBO().existeCaixaPosterior(fechamento.getAberturaCaixa()))
					.valida();
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	private FechamentoCaixaBO<Pojo> getFechamentoCaixaBO() {
		return (FechamentoCaixaBO<Pojo>) getBo();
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

}
