/*
 * Backs a dialog that links financial movement operations to ledger accounts for the branch
 * returned by the access service. It also stores the branch's default revenue and expense
 * accounts. The view fills operacoesEntrada or operacoesSaida plus a debit or credit account, and
 * the vincula methods then add that account to each operation and persist it through the facade.
 * Two lazily built sortable tables list active operations that already hold an account of the
 * current branch, and removeVinculo clears the links of the operation the view has selected.
 * Confirmation writes the four revenue and expense fields back to ParametroContaContabilDespRec;
 * those fields are seeded from it on first read, and every collaborator getter throws
 * ConfigurationException while its setter has not been called.
 */
package com.ats.contabilidade.view.bean.impl;

import com.ats.basico.config.ParametroContaContabilDespRec;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.contabilidade.facade.VinculacaoOperacaoContaContabilFacade;
import com.ats.contabilidade.view.bean.VinculacaoOperacaoContaContabilBean;
import com.ats.financeiro.model.bo.OperacaoMovimentacaoBO;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.view.helper.OperacaoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class VinculacaoOperacaoContaContabilBeanImpl extends AbstractDialogoBean implements VinculacaoOperacaoContaContabilBean {

	private static final long serialVersionUID = 3196856846578634053L;

	/**
	 * Required collaborators. Each getter below throws ConfigurationException if its setter was
	 * never called, so injection must happen before any action or table is used.
	 */
	private VinculacaoOperacaoContaContabilFacade fachada;
	private OperacaoHelper<DialogoManutencaoBean, Operacao> operacaoHelper;
	private ParametroContaContabilDespRec parametroContaContabilDespRec;
	private OperacaoMovimentacaoBO<OperacaoMovimentacao> operacaoMovimentacaoBO;
	private AcessoService<Permissao> acesServ;
	private TabelaOrdenavelHelper<OperacaoEntrada> tabelaOrdenavelEntrada;
	private TabelaOrdenavelHelper<OperacaoSaida> tabelaOrdenavelSaida;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	/**
	 * Selections bound from the view and read only by vinculaEntradaDebito and
	 * vinculaSaidaCredito. Either may be null, which those methods treat as an empty selection.
	 */
	private List<OperacaoEntrada> operacoesEntrada;
	private List<OperacaoSaida> operacoesSaida;

	/**
	 * Account to be added to the selected entry or exit operations. Null makes the matching
	 * linking action report an error instead of saving.
	 */
	private ContaContabil contaDebito;
	private ContaContabil contaCredito;

	/**
	 * Branch defaults for revenue and expense. Their getters fill them lazily from the parameter,
	 * and executaConfirmacao writes them back.
	 */
	private ContaContabil contaReceita;
	private ContaContabil contaDespesa;
	private ContaContabil contaReceitaServico;
	private ContaContabil contaDespesaServico;

	/**
	 * Operation picked in one of the tables and consumed by removeVinculo, which needs it set
	 * before the action runs.
	 */
	private OperacaoMovimentacao operacaoSelecionada;

	/**
	 * Stores the four fields under the branch of the logged access, so each branch keeps its own
	 * defaults. The fields hold whatever the view bound or the lazy getters loaded, and the
	 * returned string is the outcome handed back to the dialog framework.
	 */
	protected String executaConfirmacao() {

		final Filial filial = getAcesServ().getFilial();
		final ParametroContaContabilDespRec param = getParametroContaContabilDespRec();

		param.setContaContabilDespesa(contaDespesa, filial);
		param.setContaContabilReceita(contaReceita, filial);
		param.setContaContabilDespesaServico(contaDespesaServico, filial);
		param.setContaContabilReceitaServico(contaReceitaServico, filial);

		getMsgService().info("Contas Contábeis de Receita e Despesa salvas com sucesso.");

		return "confirmado";
	}

	/**
	 * Cancelling saves and undoes nothing and returns null as its outcome.
	 */
	protected String executaCancelamento() {

		return null;
	}

	/**
	 * Vincula a conta contábil de débito a todas as operações de entrada
	 * selecionadas.
	 */
	public void vinculaEntradaDebito() {

		try {

			// Proceeds only when at least one operation is selected and an account is chosen.
			// NullUtil.collectionNotNull turns a null list into an empty one, so a null list
			// counts as empty.
			if (!NullUtil.collectionNotNull(getOperacoesEntrada()).isEmpty() && getContaDebito() != null) {

				for (final OperacaoEntrada operacaoEntrada : getOperacoesEntrada()) {

					// Each operation is saved on its own. If a save throws, operations earlier in
					// the list stay linked, later ones are left untouched, and the exception goes
					// to the message service.
					operacaoEntrada.setContaContabil(NullUtil.setNotNull(operacaoEntrada.getContaContabil()));
					operacaoEntrada.getContaContabil().add(getContaDebito());
					getFachada().salvaOperacaoContaContabil(operacaoEntrada);
				}

				getMsgService().info("Vinculação realizada com sucesso.");

			} else {

				// The two checks run independently, so an empty list with no account chosen
				// produces two error messages.
				if (NullUtil.collectionNotNull(getOperacoesEntrada()).isEmpty()) {

					getMsgService().error("O campo \"Operações de entrada\" deve estar preenchido.");
				}
				if (getContaDebito() == null) {

					getMsgService().error("O campo \"Conta contábil de débito\" deve estar preenchdio.");
				}
			}
		} catch (final Exception e) {

			getMsgService().exception(e);
		}
	}

	/**
	 * Vincula a conta contábil de crédito a todas as operações de saída
	 * selecionadas.
	 */
	public void vinculaSaidaCredito() {

		try {

			// Follows the same flow as the entry side, applied to exit operations and the credit
			// account: validate both inputs, add the account to each operation, save each one,
			// then report success once.
			if (!NullUtil.collectionNotNull(getOperacoesSaida()).isEmpty() && getContaCredito() != null) {

				for (final OperacaoSaida operacaoSaida : getOperacoesSaida()) {
					
					operacaoSaida.setContaContabil(NullUtil.setNotNull(operacaoSaida.getContaContabil()));
					operacaoSaida.getContaContabil().add(getContaCredito());
					getFachada().salvaOperacaoContaContabil(operacaoSaida);
				}

				getMsgService().info("Vinculação realizada com sucesso.");

			} else {

				if (NullUtil.collectionNotNull(getOperacoesSaida()).isEmpty()) {

					getMsgService().error("O campo \"Operações de saída\" deve estar preenchido.");
				}
				if (getContaCredito() == null) {

					getMsgService().error("O campo \"Conta contábil de crédito\" deve estar preenchdio.");
				}
			}
		} catch (final Exception e) {

			getMsgService().exception(e);
		}
	}

	/**
	 * Método chamado ao remover o vínculo existente entre uma operação e uma
	 * conta contábil.
	 */
	public void removeVinculo() {

	    // Finds the current branch's account only to build the confirmation text. If several
	    // accounts match, the last one wins; with no match, the freshly built instance is used.
	    ContaContabil contaContabil = new ContaContabil();
	    
	    for(final ContaContabil conta : getOperacaoSelecionada().getContaContabil()) {
	        if(conta.getFilial().equals(getAcesServ().getFilial())) {
	            contaContabil = conta;
	        }
	    }
	    
		final String conta = getOperacaoHelper().adicionaMascaraContaContabil(contaContabil.getCodigo()) + " - "
				+ contaContabil.getDescricao();

		// Removes only the current branch's accounts from the operation before saving, so accounts
		// it holds for other branches are kept.
		getOperacaoSelecionada().getContaContabil()
				.removeIf(c -> c.getFilial().equals(getAcesServ().getFilial()));
		getFachada().salvaOperacaoContaContabil(getOperacaoSelecionada());
		getMsgService().info("Vínculo entre operação \"" + getOperacaoSelecionada().getDescricao()
				+ "\" e conta contábil \"" + conta + "\" removido.");
	}

	/**
	 * {@inheritDoc}
	 */
	public List<OperacaoEntrada> listaOperacoesEntradaVinculadas() {

		// Keeps only entry operations that hold at least one account whose branch equals the
		// current one. An operation is added once per matching account. The list is then ordered
		// by description with String.compareTo, which is case-sensitive and requires non-null
		// descriptions.
		final List<OperacaoMovimentacao> operacoes = getOperacaoMovimentacaoBO().buscaOperacoesAtivas();
		final List<OperacaoEntrada> opEntrada = new ArrayList<OperacaoEntrada>();

		for (final OperacaoMovimentacao operacao : operacoes) {

			if (operacao instanceof OperacaoEntrada
					&& !NullUtil.setNotNull(operacao.getContaContabil()).isEmpty()) {
				for(final ContaContabil conta : operacao.getContaContabil()) {
					if (conta.getFilial().equals(getAcesServ().getFilial()))
						opEntrada.add((OperacaoEntrada) operacao);
				}
				
			}
		}

		opEntrada.sort(new Comparator<OperacaoEntrada>() {

			public int compare(final OperacaoEntrada o1, final OperacaoEntrada o2) {

				return o1.getDescricao().compareTo(o2.getDescricao());
			}
		});

		return opEntrada;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<OperacaoSaida> listaOperacoesSaidaVinculadas() {

		// Mirrors listaOperacoesEntradaVinculadas for exit operations, with the same branch filter
		// and description ordering.
		final List<OperacaoMovimentacao> operacoes = getOperacaoMovimentacaoBO().buscaOperacoesAtivas();
		final List<OperacaoSaida> opSaida = new ArrayList<OperacaoSaida>();

		for (final OperacaoMovimentacao operacao : operacoes) {

			if (operacao instanceof OperacaoSaida
					&& !NullUtil.setNotNull(operacao.getContaContabil()).isEmpty()) {
				for(final ContaContabil conta : operacao.getContaContabil()) {
					if (conta.getFilial().equals(getAcesServ().getFilial()))
						opSaida.add((OperacaoSaida) operacao);
				}
				
			}
		}

		opSaida.sort(new Comparator<OperacaoSaida>() {

			public int compare(final OperacaoSaida o1, final OperacaoSaida o2) {

				return o1.getDescricao().compareTo(o2.getDescricao());
			}
		});

		return opSaida;
	}

	/**
	 * Retorna a conta contábil da filial atual vinculada à operação informada,
	 * com máscara e descrição.
	 * 
	 * @param operacao operação a consultar.
	 * @return conta contábil formatada, ou vazio se não houver vínculo na filial.
	 */
	public String retornaContaContabil(final OperacaoMovimentacao operacao) {

	    // Returns on the first account of the current branch, formatted as the masked code, " - ",
	    // and the description. For code 1101 described as Caixa, the result is the masked form of
	    // 1101 followed by " - Caixa". An operation with no accounts, or none for this branch,
	    // yields an empty string.
	    for(final ContaContabil conta : NullUtil.setNotNull(operacao.getContaContabil())) {
	        if(conta.getFilial().equals(getAcesServ().getFilial()))
	            return getOperacaoHelper().adicionaMascaraContaContabil(conta.getCodigo())
	                + " - " + conta.getDescricao();
	    }
	    return "";
	}

	/**
	 * 
	 * @return Tabela de operações de entrada.
	 */
	public TabelaOrdenavelHelper<OperacaoEntrada> getTabelaOrdenavelEntrada() {

		// Built once and then cached. The configuration facade is captured at creation, so this
		// getter throws ConfigurationException if called before setFachadaConfiguracao.
		// getListaDados recomputes the linked list on every call, while atualizaOrdenacao ignores
		// column changes and leaves the description order from the list method in place. The table
		// shows four rows by default and shares its view name with the exit table.
		if (tabelaOrdenavelEntrada == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "vinculacaoOperacaoContaContabil";
			final AbstractTabelaOrdenavelHelper<OperacaoEntrada> helper = new AbstractTabelaOrdenavelHelper<OperacaoEntrada>() {

				protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {

				}

				protected List<OperacaoEntrada> getListaDados() {

					return listaOperacoesEntradaVinculadas();
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {

					return fachadaConfiguracao;
				}

				protected String getNomeView() {

					return nomeView;
				}
			};
			helper.setDefaultMaximoLinhas(4);
			tabelaOrdenavelEntrada = helper;
		}
		return tabelaOrdenavelEntrada;
	}

	/**
	 * 
	 * @return Tabela de operações de saida
	 */
	public TabelaOrdenavelHelper<OperacaoSaida> getTabelaOrdenavelSaida() {

		// Built the same way as the entry table, but backed by listaOperacoesSaidaVinculadas.
		if (tabelaOrdenavelSaida == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "vinculacaoOperacaoContaContabil";
			final AbstractTabelaOrdenavelHelper<OperacaoSaida> helper = new AbstractTabelaOrdenavelHelper<OperacaoSaida>() {

				protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {

				}

				protected List<OperacaoSaida> getListaDados() {

					return listaOperacoesSaidaVinculadas();
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {

					return fachadaConfiguracao;
				}

				protected String getNomeView() {

					return nomeView;
				}
			};
			helper.setDefaultMaximoLinhas(4);
			tabelaOrdenavelSaida = helper;
		}
		return tabelaOrdenavelSaida;
	}

	public VinculacaoOperacaoContaContabilFacade getFachada() {

		// Fails fast with ConfigurationException instead of returning null, so a missing injection
		// shows up at the first use of the facade. The other collaborator getters below follow the
		// same rule.
		if (fachada == null) {
			throw new ConfigurationException("Fachada de Vinculação de Operação/Conta Contábil não configurada.");
		}
		return fachada;
	}

	public void setFachada(final VinculacaoOperacaoContaContabilFacade fachada) {

		this.fachada = fachada;
	}

	public OperacaoHelper<DialogoManutencaoBean, Operacao> getOperacaoHelper() {

		if (operacaoHelper == null) {
			throw new ConfigurationException("Helper de Operação não configurado.");
		}
		return operacaoHelper;
	}

	public void setOperacaoHelper(final OperacaoHelper<DialogoManutencaoBean, Operacao> operacaoHelper) {

		this.operacaoHelper = operacaoHelper;
	}

	public ParametroContaContabilDespRec getParametroContaContabilDespRec() {

		if (parametroContaContabilDespRec == null) {
			throw new ConfigurationException("Parâmetro Aux de contas contábeis não configurado.");
		}
		return parametroContaContabilDespRec;
	}

	public void setParametroContaContabilDespRec(
			final ParametroContaContabilDespRec parametroContaContabilDespRec) {

		this.parametroContaContabilDespRec = parametroContaContabilDespRec;
	}

	public OperacaoMovimentacaoBO<OperacaoMovimentacao> getOperacaoMovimentacaoBO() {

		if (operacaoMovimentacaoBO == null) {
			throw new ConfigurationException("BO de Operação Movimentação não configurado.");
		}
		return operacaoMovimentacaoBO;
	}

	public void setOperacaoMovimentacaoBO(
			final OperacaoMovimentacaoBO<OperacaoMovimentacao> operacaoMovimentacaoBO) {

		this.operacaoMovimentacaoBO = operacaoMovimentacaoBO;
	}

	public AcessoService<Permissao> getAcesServ() {

		if (acesServ == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		}
		return acesServ;
	}

	public void setAcesServ(final AcessoService<Permissao> acesServ) {

		this.acesServ = acesServ;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {

		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Configuração da fachada não implementada.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(final ConfiguracaoTabelaFacade fachadaConfiguracao) {

		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	public List<OperacaoEntrada> getOperacoesEntrada() {

		return operacoesEntrada;
	}

	public void setOperacoesEntrada(final List<OperacaoEntrada> operacoesEntrada) {

		this.operacoesEntrada = operacoesEntrada;
	}

	public List<OperacaoSaida> getOperacoesSaida() {

		return operacoesSaida;
	}

	public void setOperacoesSaida(final List<OperacaoSaida> operacoesSaida) {

		this.operacoesSaida = operacoesSaida;
	}

	public ContaContabil getContaDebito() {

		return contaDebito;
	}

	public void setContaDebito(final ContaContabil contaDebito) {

		this.contaDebito = contaDebito;
	}

	public ContaContabil getContaCredito() {

		return contaCredito;
	}

	public void setContaCredito(final ContaContabil contaCredito) {

		this.contaCredito = contaCredito;
	}

	public ContaContabil getContaReceita() {

		if (contaReceita == null) {
			// Loads from the parameter for the current branch only while the field is null. A
			// value set by the view is kept, and setting null makes the next read reload the
			// stored default.
			contaReceita = getParametroContaContabilDespRec().getContaContabilReceita(getAcesServ().getFilial());
		}
		return contaReceita;
	}

	public void setContaReceita(final ContaContabil contaReceita) {

		this.contaReceita = contaReceita;
	}

	public ContaContabil getContaDespesa() {

		if (contaDespesa == null) {
			// Uses the same lazy load as the revenue account, for the branch's expense default.
			contaDespesa = getParametroContaContabilDespRec().getContaContabilDespesa(getAcesServ().getFilial());
		}
		return contaDespesa;
	}

	public void setContaDespesa(final ContaContabil contaDespesa) {

		this.contaDespesa = contaDespesa;
	}

	public ContaContabil getContaReceitaServico() {

		if (contaReceitaServico == null) {
			// Uses the same lazy load for the service revenue default of the current branch.
			contaReceitaServico = getParametroContaContabilDespRec().getContaContabilReceitaServico(getAcesServ().getFilial());
		}
		return contaReceitaServico;
	}

	public void setContaReceitaServico(final ContaContabil contaReceitaServico) {

		this.contaReceitaServico = contaReceitaServico;
	}

	public ContaContabil getContaDespesaServico() {

		if (contaDespesaServico == null) {
			// Uses the same lazy load for the service expense default of the current branch.
			contaDespesaServico = getParametroContaContabilDespRec().getContaContabilDespesaServico(getAcesServ().getFilial());
		}
		return contaDespesaServico;
	}

	public void setContaDespesaServico(final ContaContabil contaDespesaServico) {

		this.contaDespesaServico = contaDespesaServico;
	}

	/**
	 * Returned without a null check; removeVinculo dereferences it directly, so the view must
	 * select an operation first.
	 */
	public OperacaoMovimentacao getOperacaoSelecionada() {

		return operacaoSelecionada;
	}

	public void setOperacaoSelecionada(final OperacaoMovimentacao operacaoSelecionada) {

		this.operacaoSelecionada = operacaoSelecionada;
	}
}
