/*
 * Backs the search screen for issued cheques by validating and trimming the filter, running the
 * inherited query and acting on the selected result. The filter's conta field holds a bank-account
 * id as text after a preserved filter is restored, and validation swaps it for the account number
 * before searching. Editing and deleting are refused for QUITADO cheques, and deleting also needs
 * the delete permission. The current results feed a report dialog in PDF, RTF or XLS and a total
 * of cheque values.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.ChequeEmitidoFacade;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.enumeration.SituacaoChequeEmitido;
import com.ats.banco.model.pojo.enumeration.TipoPeriodoChequeEmitido;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

public class ChequeEmitidoPesquisaBeanImpl<Pojo extends ChequeEmitido, Filtro extends ChequeEmitidoFilter>
																																										  extends
																																									 GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro>
{
	private static final long													serialVersionUID						= 5167267496417200381L;

	/**
	 * Suffix appended to the outcome of incluir() by baixaChequeEmitido; ADCIONAR_CHEQUE does the
	 * same for incluirChequeEmitido.
	 */
	private static final String												BAIXA_CHEQUE									= ".baixaChequeEmitido";

	private static final String												ADCIONAR_CHEQUE								= ".movimentoChequeEmitido";

	private ContaBancariaBO<ContaBancaria>						contaBancariaBO;

	/**
	 * Supplies the only filial set when the search is reset.
	 */
	private AcessoService<Permissao>									acessoServ;

	/**
	 * Report dialog that imprimir fills with a format and with the filter carrying the copied
	 * results.
	 */
	private DialogoImpressaoBean<ChequeEmitidoFilter>	relatorioChequeEmitidoDialogoImpressaoBean;

	private BancoBO<Banco>														bancoBO;

	/**
	 * Account number that validaFiltros last wrote into conta, so a repeated search keeps it.
	 */
	private String																		contaConvertida;

	/**
	 * Collects all date and value errors, hands them to ValidationUtil.trataMensagens, and only
	 * then drops empty criteria and rewrites conta. Dates are compared only when both ends of the
	 * period are set, and the period type picks the message.
	 */
	@Override
	public void validaFiltros(SearchFilter filtro, ListaMensagens msg)
	{
		ChequeEmitidoFilter filter = (ChequeEmitidoFilter) filtro;
		/***
		 * Validacao de datas
		 ***/
		if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_EMISSAO))
		{
			if (filter.getPeriodo().getDataInicio() != null && filter.getPeriodo().getDataFinal() != null
					&& filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal()))
			{
				msg.adicionarErro("A data de emissão inicial não pode ser maior que a data de emissão final.");
			}
		}
		else if (filter.getTipoPeriodo().equals(TipoPeriodoChequeEmitido.DATA_ENTRADA))
		{
			if (filter.getPeriodo().getDataInicio() != null && filter.getPeriodo().getDataFinal() != null
					&& filter.getPeriodo().getDataInicio().after(filter.getPeriodo().getDataFinal()))
			{
				msg.adicionarErro("A data de entrada inicial não pode ser maior que a data de entrada final.");
			}
		}
		/***
		 * Validacao de int e moedas
		 ***/
		if (NullUtil.integerNotNull(filter.getNumeroCheque()) < 0)
			msg.adicionarErro("O numero do Cheque não pode ser negativo.");

		if (NullUtil.doubleNotNull(filter.getValorInicial()) < 0)
			msg.adicionarErro("O valor inicial não pode ser negativo.");

		if (NullUtil.doubleNotNull(filter.getValorFinal()) < 0)
			msg.adicionarErro("O valor final não pode ser negativo.");

		// Missing values count as zero, so a lower bound alone is rejected: inicial 10 with final
		// null compares 10 > 0 and adds this error.
		if (NullUtil.doubleNotNull(filter.getValorInicial()) > NullUtil
				.doubleNotNull(filter.getValorFinal()))
			msg.adicionarErro("O valor inicial não pode ser maior que o valor final.");

		ValidationUtil.trataMensagens(msg);

		/**** remover filtros inuteis ***/
		if (NullUtil.doubleNotNull(filter.getValorInicial()) == 0
				&& NullUtil.doubleNotNull(filter.getValorFinal()) == 0)
		{
			// Both bounds at zero or null mean no value range, so both are cleared and the filter
			// carries no value criterion.
			filter.setValorInicial(null);
			filter.setValorFinal(null);

		}

		// A cheque number of 0 or null is likewise dropped.
		if (NullUtil.integerNotNull(filter.getNumeroCheque()) == 0)
			filter.setNumeroCheque(null);

		// Unless conta still holds the number written by a previous search, it holds an account id
		// as text; it is looked up and replaced by that account's number unless the number is
		// empty, so "42" becomes the number stored on account 42.
		if (!filter.getConta().equals("") && !filter.getConta().equals(contaConvertida))
		{
			String numero = buscaContaBancaria(Long.parseLong(filter.getConta()));
			if (!numero.equals(""))
				filter.setConta(numero);
			contaConvertida = filter.getConta();
		}
		// The superclass validation runs last, on the already rewritten filter.
		super.validaFiltros(filtro, msg);

	}

	/**
	 * Turns the restored banco, agência and conta codes into the matching ContaBancaria id, stored
	 * as text in conta, or empties conta when no account matches. Nothing changes if any of the
	 * three is empty.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void processaAposRecuperarFiltroPreservado(@SuppressWarnings("rawtypes") Filtro filter)
	{
		contaConvertida = null;
		if (!NullUtil.isEmpty(filter.getBanco()) && !NullUtil.isEmpty(filter.getAgencia())
				&& !NullUtil.isEmpty(filter.getConta()))
		{
			ContaBancaria contaBancaria = getContaBancariaBO().buscaPeloCodigo(filter.getBanco(),
																																				 filter.getAgencia(),
																																				 filter.getConta());
			if (contaBancaria != null)
				filter.setConta(contaBancaria.getId().toString());
			else
				filter.setConta("");
		}

	}

	public int getDefaultMaximoLinhas()
	{
		return 19;

	}

	/**
	 * Restores defaults before delegating: blank bank data, no cheque number, value range or
	 * pessoa, situação AMBOS, only the user's current filial and the period from
	 * PeriodoUtil.mes().
	 */
	@Override
	public String reiniciaConsulta()
	{
		getFiltro().setAgencia("");
		getFiltro().setBanco("");
		getFiltro().setNumeroCheque(null);
		getFiltro().setValorFinal(null);
		getFiltro().setValorInicial(null);
		getFiltro().setPessoa(null);
		getFiltro().setConta("");
		getFiltro().setSituacaoCheque(SituacaoChequeEmitido.AMBOS);
		getFiltro().setFiliais(new Filial[] {getAcessoServ().getFilial()});
		getFiltro().setPeriodo(PeriodoUtil.mes());

		return super.reiniciaConsulta();
	}

	public String buscaContaBancaria(Long conta)
	{
		ContaBancaria contaBancaria = getContaBancariaBO().buscaPeloId(conta);
		return contaBancaria.getNumero();
	}

	/**
	 * Starts an inclusion and marks the current request with acaoManutencao=incluir; a null
	 * outcome stays null, otherwise "x" becomes "x.movimentoChequeEmitido".
	 */
	public String incluirChequeEmitido()
	{
		String retorno = incluir();
		setAtributo("acaoManutencao", "incluir");
		return retorno == null ? null : retorno + ADCIONAR_CHEQUE;
	}

	/**
	 * Same flow as incluirChequeEmitido, routed to the outcome ending in BAIXA_CHEQUE.
	 */
	public String baixaChequeEmitido()
	{
		String retorno = incluir();
		setAtributo("acaoManutencao", "incluir");
		return retorno == null ? null : retorno + BAIXA_CHEQUE;
	}

	/**
	 * Stores the value on the servlet request of the current JSF call, so it lasts only for that
	 * request.
	 */
	private void setAtributo(String chave, Object valor)
	{
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
				.getRequest();
		req.setAttribute(chave, valor);
	}

	/**
	 * Blocks deletion of QUITADO cheques, and of any cheque while the delete permission is off,
	 * before deleting through the facade and rerunning the search. Every exception becomes a
	 * message via getMsgService, and the null outcome keeps the page.
	 */
	@Override
	public String excluir()
	{
		ListaMensagens msg = new ListaMensagens();
		try
		{
			if (getPojoSelecionado().getSituacao() == SituacaoCheque.QUITADO)
			{
				msg.adicionarErro("Não é possível excluir cheques emitidos já baixados.");
				ValidationUtil.trataMensagens(msg);
			}
			new ValidationDSL()
					.verdadeiro("Este usuário não possui permissão para excluir.", getExcluirEnabled())
					.valida();
			((ChequeEmitidoFacade) getFacade()).exclui(getPojoSelecionado());
			// Calls the superclass query directly, so this class's empty-result message is not
			// shown after a deletion.
			super.executaConsulta();
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
		}
		return null;
	}

	/**
	 * Same QUITADO check as excluir before the inherited alterar; any exception becomes a message
	 * and a null outcome.
	 */
	@Override
	public String alterar()
	{
		ListaMensagens msg = new ListaMensagens();
		try
		{
			if (getPojoSelecionado().getSituacao() == SituacaoCheque.QUITADO)
			{
				msg.adicionarErro("Não é possível alterar cheques emitidos já baixados.");
				ValidationUtil.trataMensagens(msg);
			}
			return super.alterar();
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
			return null;
		}

	}

	public void fazPesquisa()
	{
		efetuaFiltragem();
	}

	/**
	 * Adds an info message when the inherited query returns no rows; the null outcome keeps the
	 * page.
	 */
	@Override
	public String executaConsulta()
	{
		super.executaConsulta();
		if (getDadosPesquisa().size() == 0)
			getMsgService().info("Não há resultados para os filtros informados.");
		return null;
	}

	/**
	 * Options use the bank code as value and name as label, leave out code "999", and pass through
	 * SelectItemUtil.normalizaOrdemDescricao.
	 */
	public List<SelectItem> getItensBanco()
	{

		List<SelectItem> retorno = new ArrayList<SelectItem>();
		List<Banco> listaBancos = new ArrayList<Banco>();
		listaBancos = (List<Banco>) getBancoBO().buscaTodos();
		for (Banco banco : NullUtil.collectionNotNull(listaBancos))
		{
			if (!banco.getCodigo().equals("999"))
				retorno.add(new SelectItem(banco.getCodigo(), banco.getNome()));
		}
		retorno = SelectItemUtil.normalizaOrdemDescricao(retorno);
		return retorno;
	}

	/**
	 * "Sim" only for QUITADO, "Não" for every other situação.
	 */
	public String chequeBaixados(Pojo pojo)
	{
		if (pojo.getSituacao() == SituacaoCheque.QUITADO)
			return "Sim";

		return "Não";

	}

	/* IMPRESSOES */

	public void pdf()
	{

		imprimir("PDF");
	}

	public void word()
	{

		imprimir("RTF");

	}

	public void excel()
	{

		imprimir("XLS");

	}

	/**
	 * Shared by pdf, word and excel, which pass "PDF", "RTF" and "XLS". With no results it throws
	 * a ValidationException that the catch turns into a message.
	 */
	public void imprimir(String formato)
	{
		try
		{
			if (getDadosPesquisa() != null && getDadosPesquisa().size() > 0)
			{
				/* Filtro do relatório */
				ChequeEmitidoFilter relatorioFiltro = new ChequeEmitidoFilter();

				/* Montar a collection de dados */
				Collection<ChequeEmitido> dados = new ArrayList<ChequeEmitido>();
				for (Pojo pojo : getDadosPesquisa())
				{
					// Each result is copied field by field into a plain ChequeEmitido for the
					// report collection.
					ChequeEmitido cheque = new ChequeEmitido();
					cheque.setFilial(pojo.getFilial());
					cheque.setDataEmissao(pojo.getDataEmissao());
					cheque.setDataEntrada(pojo.getDataEntrada());
					cheque.setHistorico(pojo.getHistorico());
					cheque.setPessoa(pojo.getPessoa());
					cheque.setBanco(pojo.getBanco());
					cheque.setAgencia(pojo.getAgencia());
					cheque.setConta(pojo.getConta());
					cheque.setNumeroCheque(pojo.getNumeroCheque());
					cheque.setValorCheque(pojo.getValorCheque());
					cheque.setSituacao(pojo.getSituacao());

					dados.add(cheque);
				}

				// The new filter is replaced by the screen's own filter object, so the page filter
				// itself carries the copied rows as dados.
				relatorioFiltro = (ChequeEmitidoFilter) getFiltro();
				relatorioFiltro.setDados(dados);
				relatorioChequeEmitidoDialogoImpressaoBean.setFormato(formato);
				relatorioChequeEmitidoDialogoImpressaoBean.setFiltro(relatorioFiltro);
				relatorioChequeEmitidoDialogoImpressaoBean.baixarZipado(false);
			}
			else
			{
				throw new ValidationException("Não existem dados consultados a serem impressos. Efetue uma consulta válida.");
			}
		}
		catch (Exception e)
		{
			getMsgService().exception(e);
		}

	}

	/**
	 * Sums valorCheque over the current results; null or empty results give 0.0, and 100.0 plus
	 * 50.5 give 150.5.
	 */
	public Double totalizacaoValorCheque()
	{
		Double total = 0.0;

		if (getDadosPesquisa() != null && getDadosPesquisa().size() > 0)
		{
			for (Pojo pojo : getDadosPesquisa())
			{
				total = total + pojo.getValorCheque();
			}
			return total;

		}

		return total;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO)
	{
		this.contaBancariaBO = contaBancariaBO;
	}

	/**
	 * Throws a ValidationException when no BO was set rather than returning null; getBancoBO does
	 * the same.
	 */
	public ContaBancariaBO<ContaBancaria> getContaBancariaBO()
	{
		if (contaBancariaBO == null)
			throw new ValidationException("BO de conta bancaria não encotrado.");
		return contaBancariaBO;
	}

	public void setAcessoServ(AcessoService<Permissao> acessoServ)
	{
		this.acessoServ = acessoServ;
	}

	public AcessoService<Permissao> getAcessoServ()
	{
		return acessoServ;
	}

	public void setRelatorioChequeEmitidoDialogoImpressaoBean(DialogoImpressaoBean<ChequeEmitidoFilter> relatorioChequeEmitidoDialogoImpressaoBean)
	{
		this.relatorioChequeEmitidoDialogoImpressaoBean = relatorioChequeEmitidoDialogoImpressaoBean;
	}

	public DialogoImpressaoBean<ChequeEmitidoFilter> getRelatorioChequeEmitidoDialogoImpressaoBean()
	{
		return relatorioChequeEmitidoDialogoImpressaoBean;
	}

	public void setBancoBO(BancoBO<Banco> bancoBO)
	{
		this.bancoBO = bancoBO;
	}

	public BancoBO<Banco> getBancoBO()
	{
		if (bancoBO == null)
			throw new ValidationException("BO de banco não encotrado.");
		return bancoBO;
	}

}
