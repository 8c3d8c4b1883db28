/*
 * Maintenance facade of the deposits of received cheques. buscaCheques lists the cheques offered
 * for a deposit, keeping to the logged filial when the filter asks. preencheCampos prepares the
 * deposit typed on the form before it is recorded: the account, day, user and filial, the chosen
 * cheques and their total, and the credit movement of that total on the account, with the launch
 * type of cheque deposits, the bank document, the cash account and cost centre given. When a cash
 * account and sub cash box are given and the bank parameters say deposits generate cash, it also
 * prepares the deposit's cash movement. Recording is left to the BO through inclui.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.DepositoChequeCadastroFacade;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.DepositoChequeMovBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * preencheCampos only fills the deposit, its one bank movement and possibly its cash movement in
 * memory. It can be called again on the same deposit, reusing what an earlier call built.
 */
public class DepositoChequeCadastroFacadeImpl<Pojo extends DepositoCheque> extends GenericCadastroFacade<Pojo>
		implements DepositoChequeCadastroFacade<Pojo> {

	private static final long serialVersionUID = -6719470612417519893L;

	/**
	 * Each getter throws ConfigurationException while its field is unset, so missing wiring shows
	 * up on first use instead of as a null pointer.
	 */
	private ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;
	private ParametroBanco parametroBanco;
	private AcessoService<Permissao> acessoService;

	@Override
	public Collection<ChequeRecebido> buscaCheques(DepositoChequeFilter filtro) {
		try {
			// The BO receives the logged filial along with the filter, and it decides whether to
			// restrict the cheques to that filial.
			Collection<ChequeRecebido> cheques = getChequeRecebidoBO().buscaCheques(filtro, getAcessoService().getFilial());
			// Each returned cheque's filial and pessoa go through PersistentUtil.inicializa before
			// leaving the facade. The collection itself is returned as the BO gave it.
			for (ChequeRecebido cheque : NullUtil.collectionNotNull(cheques)) {
				PersistentUtil.inicializa(cheque.getFilial());
				PersistentUtil.inicializa(cheque.getPessoa());
			}
			return cheques;
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void preencheCampos(Pojo pojo, Date dataDeposito, ContaBancaria conta, String numeroDocumento, Collection<Long> idsCheques,
			ContaCaixa contaCaixa, SubCaixa subCaixa, CentroCusto centroCusto) {
		try {
			// Ids with no stored cheque are skipped without error, and a repeated id adds its
			// cheque and value twice. With cheques of 100 and 250.5 plus one unknown id, two
			// cheques total 350.5 and the history reads "Depósito de 2 cheque(s)".
			List<ChequeRecebido> cheques = new ArrayList<ChequeRecebido>();
			double total = 0;
			for (Long id : NullUtil.collectionNotNull(idsCheques)) {
				ChequeRecebido cheque = getChequeRecebidoBO().buscaPeloId(id);
				if (cheque != null) {
					cheques.add(cheque);
					total += NullUtil.doubleNotNull(cheque.getValorCheque());
				}
			}
			pojo.setConta(conta);
			pojo.setDataDeposito(dataDeposito);
			// User and filial come from the logged session. The bank and cash movements copy them
			// from the deposit, so all three agree.
			pojo.setUsuario(getAcessoService().getUsuario());
			pojo.setFilial(getAcessoService().getFilial());
			pojo.setChequesRecebidos(cheques);
			pojo.setValorDeposito(total);

			// An existing relation is reused, so a repeated call updates the same objects instead
			// of creating new ones.
			DepositoChequeMovBanco relacao = pojo.getDepositoChequeMovBanco();
			if (relacao == null) {
				relacao = new DepositoChequeMovBanco();
				pojo.setDepositoChequeMovBanco(relacao);
			}
			// Only the first movement of an existing relation is reused. The list is then replaced
			// by one holding just that movement, so any other movements drop out of the relation.
			MovimentoBancario movimento = NullUtil.isEmpty(relacao.getMovimentos()) ? new MovimentoBancario()
					: relacao.getMovimentos().iterator().next();
			movimento.setContaBancaria(conta);
			movimento.setFilial(pojo.getFilial());
			movimento.setUsuario(pojo.getUsuario());
			movimento.setDataMovimento(dataDeposito);
			movimento.setDocumentoBanco(numeroDocumento);
			movimento.setValorMovimento(total);
			movimento.setDebitoCredito(TipoDebCred.CREDITO);
			movimento.setTipoLancamentoBanco(getParametroBanco().getTipoLancDepCheques());
			movimento.setLancamentoAvulso(false);
			// A reused movement keeps its earlier conciliation flag.
			movimento.setConciliado(NullUtil.booleanNotNull(movimento.getConciliado()));
			movimento.setContaCaixa(contaCaixa);
			if (movimento.getHistoricoBancario() == null) {
				movimento.setHistoricoBancario(new HistoricoBancario());
			}
			movimento.getHistoricoBancario().setHistorico("Depósito de " + cheques.size() + " cheque(s)");
			// The apportionment is rebuilt on every call. It is empty without a cost centre;
			// otherwise it holds one share of 100 percent carrying the whole total, for example
			// 350.5.
			movimento.setRateioCentroCusto(new ArrayList<RateioCentroCusto>());
			if (centroCusto != null) {
				RateioCentroCusto rateio = new RateioCentroCusto();
				rateio.setCentroCusto(centroCusto);
				rateio.setValor(BigDecimal.valueOf(total));
				rateio.setPercentual(BigDecimal.valueOf(100));
				movimento.getRateioCentroCusto().add(rateio);
			}
			// The movement points back to the relation it is placed in, so both sides of the
			// association are set.
			movimento.setRelacao(relacao);
			List<MovimentoBancario> movimentos = new ArrayList<MovimentoBancario>();
			movimentos.add(movimento);
			relacao.setMovimentos(movimentos);

			// A cash movement is prepared only when both a cash account and a sub cash box are
			// given and depGeraCaixa is true. Otherwise any cash movement already on the deposit
			// is left as it was.
			if (contaCaixa != null && subCaixa != null
					&& NullUtil.booleanNotNull(getParametroBanco().getDepGeraCaixa())) {
				MovimentoCaixa caixa = pojo.getMovimentoCaixa() == null ? new MovimentoCaixa() : pojo.getMovimentoCaixa();
				caixa.setContaCaixa(contaCaixa);
				caixa.setSubCaixa(subCaixa);
				caixa.setFilial(pojo.getFilial());
				caixa.setDataMovimento(dataDeposito);
				caixa.setValorMovimento(total);
				// The cash history copies the bank movement's history, set above, so both state
				// the same cheque count.
				caixa.setHistorico(movimento.getHistoricoBancario().getHistorico());
				caixa.setNumeroDocOrigem(numeroDocumento);
				caixa.setLancamentoAvulso(false);
				pojo.setMovimentoCaixa(caixa);
			}
		} catch (Throwable e) {
			// Any failure, errors included, leaves through traduz. Fields already set on the
			// deposit stay set.
			throw traduz(e);
		}
	}

	public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
		if (chequeRecebidoBO == null) {
			throw new ConfigurationException("O BO de cheques recebidos não foi configurado.");
		}
		return chequeRecebidoBO;
	}

	public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
		this.chequeRecebidoBO = chequeRecebidoBO;
	}

	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente.");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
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
}
