/*
 * Facade of the baixa of issued cheques. listaDados pages the open issued cheques of the filter
 * (through the ordered listing of the issued-cheque BO) as rows of the dialog. depositaCheques
 * pays each marked cheque: it finds the company account of the cheque's bank, agency and account,
 * records a debit movement of the cheque's value on it on the launch date, tied to the cheque,
 * and marks the cheque QUITADO.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.DepositoChequeEmitidoFacade;
import com.ats.banco.model.bo.ChequeEmitidoBO;
import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeEmitidoMovBanco;
import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.DepositoChequeEmitidoFilter;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.FiltroPreservadoFacadeImpl;
import com.ats.framework.model.bo.PaginacaoOrdenadaBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Depends on four collaborators injected through setters. Each getter below throws
 * ConfigurationException while its field is unset, so a missing wiring shows up on first use with
 * a named message instead of a NullPointerException.
 */
public class DepositoChequeEmitidoFacadeImpl extends FiltroPreservadoFacadeImpl implements DepositoChequeEmitidoFacade {

	private static final long serialVersionUID = -418113069733219853L;

	/**
	 * Used twice: by listaDados for the paged listing, and by depositaCheques to reload and then
	 * alter each cheque.
	 */
	private ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO;
	private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;
	private ContaBancariaBO<ContaBancaria> contaBancariaBO;
	private AcessoService<Permissao> acessoService;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<DepositoChequeEmitido> listaDados(DepositoChequeEmitidoFilter filtro) {
		try {
			// ChequeEmitidoBO does not itself declare the ordered paging call, so the configured
			// BO must also implement PaginacaoOrdenadaBO. If it does not, the cast fails, and that
			// failure reaches the caller through the catch below like any other error.
			Paginator<ChequeEmitido> cheques = ((PaginacaoOrdenadaBO<ChequeEmitido>) getChequeEmitidoBO())
					.buscaDadosOrdenadosParaPaginacao(filtro, -1, -1);
			// Each ChequeEmitido of the page is mapped to one DepositoChequeEmitido row. The
			// cheque itself goes into the row's constructor.
			return PaginatorUtil.transform(cheques, new Function<ChequeEmitido, DepositoChequeEmitido>() {

				@Override
				public DepositoChequeEmitido apply(ChequeEmitido cheque) {
					// Filial and pessoa are forced to load here, while the persistence context is
					// still open, so the row can read them once the listing has returned.
					PersistentUtil.inicializa(cheque.getFilial());
					PersistentUtil.inicializa(cheque.getPessoa());
					return new DepositoChequeEmitido(cheque);
				}
			});
		} catch (Throwable e) {
			// Any Throwable, checked or not, is passed through traduz, so callers only see the
			// exception type that traduz produces.
			throw traduz(e);
		}
	}

	@Override
	public void depositaCheques(Collection<DepositoChequeEmitido> cheques) {
		try {
			// A null collection counts as empty, so nothing is read or changed.
			for (DepositoChequeEmitido item : NullUtil.collectionNotNull(cheques)) {
				// The cheque is reloaded by id instead of using the row's copy. That way the
				// ABERTO check below sees the stored situation, and a cheque already paid by
				// another call is refused.
				ChequeEmitido cheque = getChequeEmitidoBO().buscaPeloId(item.getChequeEmitido().getId());
				// The message takes the number from the row, because the reloaded cheque may be
				// null. Both a missing or non-open cheque and a missing launch date stop the loop
				// at this item. Items handled earlier in the loop have already gone through
				// altera.
				new ValidationDSL()
						.verdadeiro("O cheque nº " + item.getChequeEmitido().getNumeroCheque() + " não está em aberto.",
								cheque != null && SituacaoCheque.ABERTO.equals(cheque.getSituacao()))
						.naoNulo("Data de lançamento", item.getDataLancamento())
						.valida();
				// The account is matched by the three codes stored on the cheque, not by any
				// reference, so a cheque whose codes match no registered account is rejected by
				// the next check.
				ContaBancaria conta = getContaBancariaBO().buscaPeloCodigo(cheque.getBanco(), cheque.getAgencia(), cheque.getConta());
				new ValidationDSL()
						.verdadeiro("Não foi encontrada a conta bancária do cheque nº " + cheque.getNumeroCheque() + " (banco "
								+ cheque.getBanco() + ", agência " + cheque.getAgencia() + ", conta " + cheque.getConta() + ").", conta != null)
						.valida();

				// The movement carries the cheque's own value as a DEBITO, dated on the row's
				// launch date rather than any date of the cheque. For example, a cheque of 150.0
				// launched on a given day becomes a debit of 150.0 on that day in the matched
				// account.
				MovimentoBancario movimento = new MovimentoBancario();
				movimento.setContaBancaria(conta);
				movimento.setFilial(cheque.getFilial());
				movimento.setUsuario(getAcessoService().getUsuario());
				movimento.setDataMovimento(item.getDataLancamento());
				movimento.setDocumentoBanco(String.valueOf(cheque.getNumeroCheque()));
				movimento.setValorMovimento(cheque.getValorCheque());
				movimento.setDebitoCredito(TipoDebCred.DEBITO);
				// The movement is marked as tied to a cheque (not avulso) and starts
				// unconciliated.
				movimento.setLancamentoAvulso(false);
				movimento.setConciliado(false);
				// A new HistoricoBancario is built for every movement, holding only the text.
				HistoricoBancario historico = new HistoricoBancario();
				historico.setHistorico("Baixa do cheque nº " + cheque.getNumeroCheque());
				movimento.setHistoricoBancario(historico);

				// Both sides of the link are set: the relation lists its single movement, and the
				// movement points back to the relation.
				ChequeEmitidoMovBanco relacao = new ChequeEmitidoMovBanco();
				List<MovimentoBancario> movimentos = new ArrayList<MovimentoBancario>();
				movimentos.add(movimento);
				relacao.setMovimentos(movimentos);
				movimento.setRelacao(relacao);

				// No call here saves the movement on its own. It reaches altera only through the
				// relation attached to the cheque, so it has to be attached before the cheque is
				// altered.
				cheque.setChequeEmitidoMovBanco(relacao);
				cheque.setSituacao(SituacaoCheque.QUITADO);
				getChequeEmitidoBO().altera(cheque);
				// The balance is reprocessed from this movement only after the cheque, and with it
				// the movement, has been altered.
				getMovimentoBancarioBO().reprocessaSaldo(movimento);
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public ChequeEmitidoBO<ChequeEmitido> getChequeEmitidoBO() {
		if (chequeEmitidoBO == null) {
			throw new ConfigurationException("O BO de cheques emitidos não foi configurado.");
		}
		return chequeEmitidoBO;
	}

	public void setChequeEmitidoBO(ChequeEmitidoBO<ChequeEmitido> chequeEmitidoBO) {
		this.chequeEmitidoBO = chequeEmitidoBO;
	}

	public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
		if (movimentoBancarioBO == null) {
			throw new ConfigurationException("O BO de movimentos bancários não foi configurado.");
		}
		return movimentoBancarioBO;
	}

	public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
		this.movimentoBancarioBO = movimentoBancarioBO;
	}

	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não configurado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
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
