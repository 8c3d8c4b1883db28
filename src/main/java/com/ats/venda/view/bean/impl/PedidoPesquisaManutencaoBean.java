/*
 * Drives the sales-order search and maintenance screen: it builds and resets the search filter,
 * runs the search, and opens orders for viewing, editing, creating, deleting, delivery definition
 * or return to stock. Whatever order the user picks goes through selecionaPedido, which stores it
 * in the shared PedidoDWRHelper and records its id in idSelecionado. The permission checks and the
 * facade then read the order back from that helper. Each action validates configuration and
 * permissions first and only then hands navigation to the superclass. A failure becomes a user
 * message and clears the selection. Every collaborator is injected through a setter, and its
 * getter throws ConfigurationException if it was never wired, so a missing dependency shows up on
 * first use.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoRemota;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.documentofiscal.model.facade.DocumentoSaidaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.entrega.model.facade.PedidoEntregaFacade;
import com.ats.entregapojo.model.pojo.PedidoEntrega;
import com.ats.financeiro.facade.OperacaoSaidaCadastroFacade;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.facade.PedidoDevolucaoEstoqueCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TabelaPrecoParamPDV;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.PedidoPesquisaManBean;
import com.ats.venda.view.helper.MotivoLiberacaoPopupHelper;
import com.ats.venda.view.helper.PedidoDWRHelper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the order and filter types so subclasses can narrow them, while the implemented
 * interface stays fixed to Pedido and VendaFilter. The casts in getVendaFilter and
 * reiniciaConsulta rely on the runtime filter always being a VendaFilter.
 */
public class PedidoPesquisaManutencaoBean<Pojo extends Pedido, Filtro extends VendaFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> implements PedidoPesquisaManBean<Pedido, VendaFilter> {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(PedidoPesquisaManutencaoBean.class);

	/**
	 * Holds the order currently being worked on. selecionaPedido writes it, and alterar,
	 * validaPermissaoAlteracao and validaAcessoOperacaoUsuario read it back, so a selection must
	 * happen before those checks run.
	 */
	private PedidoDWRHelper pedidoDWRHelper;

	private MotivoLiberacaoPopupHelper motivoLiberacaoPopupHelper;

	private AcessoService<Permissao> permissaoAcesso;
	
	private PedidoConfigurationService<PedidoConfiguration> configuration;

	/**
	 * Filled on the first getUsuario call and then reused for the bean's lifetime; setting it to
	 * null makes the next getUsuario reload it.
	 */
	private Usuario usuario;

	/**
	 * Read by incluir to compare the permitted start date with the current time. getCaixa returns
	 * it without the null guard the other collaborators have.
	 */
	private ParametroCaixa caixa;

	/**
	 * String form of the selected order's id, or null when the selected order has no id yet, as
	 * with a freshly created one.
	 */
	private String idSelecionado;

	/**
	 * Derived by desabilitaCampo from the filter's order code rather than kept inside the filter,
	 * so it must be recomputed whenever the filter is reset or restored.
	 */
	private Boolean desabilitaDemaisCampos;

	private ParametroGeralFatura parametroGeralFatura;

	private PedidoCadastroFacade<Pojo> cadastroFacade;

	private PedidoEntregaFacade<PedidoEntrega> pedidoEntregaFacade;

	private DocumentoSaidaCadastroFacade documentoSaidaCadastroFacade;

	private OperacaoSaidaCadastroFacade<OperacaoSaida> operacaoSaidaCadastroFacade;

	private PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueCadastroFacade;

	private UsuarioBO<Usuario> usuarioBO;

	private CupomFiscalBO<CupomFiscal> cupomFiscalBO;

	private TabelaPrecoBO<com.ats.basico.model.pojo.TabelaPreco> tabelaPrecoBO;
	
	private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;

	private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
	
	/**
	 * Navigation outcome that leads to the order parameters page.
	 */
	public String parametroPedido() {
		return "parametrosPedido";
	}

	@Override
	public String consultar() {
		// Reloads the full order by the list row's id into the helper, then sets the
		// acaoManutencao request attribute so the maintenance page can tell which action opened
		// it.
		selecionaPedido(getPojoSelecionado().getId().toString());
		setAtributo("acaoManutencao", "consultar");
		return super.consultar();
	}

	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// The disabled-fields flag is not preserved with the filter, so it is derived again from
		// the restored order code.
		desabilitaCampo();
	}

	@Override
	public String executaConsulta() {
		try {
			// The period is validated before the superclass search runs. An invalid period throws,
			// and the catch reports it and returns "principal" instead of staying on the page.
			new ValidationDSL().periodoValido("Período", getVendaFilter().getPeriodo()).valida();

			super.executaConsulta();

			// An empty result is not an error: an info message is added and null keeps the user on
			// the search page.
			if (getDadosPesquisa().size() == 0) {
				getMsgService().info("Não há resultados para os filtros informados.");
			}

			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return "principal";
		}
	}

	private Filial getFilialLogada() {
		return ((AcessoService<Usuario>) getAcessoService()).getFilial();
	}

	private VendaFilter getVendaFilter() {
		return (VendaFilter) getFiltro();
	}

	/**
	 * Runs the checks in a fixed order: cash control, ECF sync, reload, return-order rejection,
	 * edit permission and operation permission. Only after all of them pass does the facade
	 * prepare the order and the superclass switch to edit mode.
	 */
	@Override
	public String alterar() {
		try {
			
			PersistentUtil.inicializa(getUsuario().getOperacoes());
			
			// Unless the financial setting getPermiteVendaSemOp is on, the facade validates the
			// user's use of cash control before any editing.
			if (!getConfiguration().getFinanceiro().getPermiteVendaSemOp()) {
				getPedidoCadastroFacade().validaUsoControleCaixa(getUsuario());
			}
			
			// Uses the list row, before reloading. An order flagged as imported by the ECF that
			// still has no COO number is rejected.
			if (NullUtil.booleanNotNull(getPojoSelecionado().getImportadoPeloEcf()) && getPojoSelecionado().getCooECFImportado() == null) {
				throw new ValidationException(
						"Este pedido foi importado para o ECF, mas ainda não foi sincronizado para o sistema web. Não será possível alterá-lo.");
			}

			// From here on the checks read the freshly loaded copy held by the helper, not the
			// list row.
			selecionaPedido(getPojoSelecionado().getId().toString());
			
			// getPojoSelecionado is still the list row here, so the return-order test depends on
			// the row's runtime type.
			if (getPojoSelecionado() instanceof PedidoDevolucaoEstoque) {
				throw new ValidationException("Não é possível alterar um pedido de devolução ao estoque.");
			}

			validaPermissaoAlteracao();
			validaAcessoOperacaoUsuario();

			// The facade prepares the helper's copy, which is the instance the edit page works on.
			getPedidoCadastroFacade().preparaParaAlteracao(getPedidoDWRHelper().getPedido());

			return super.alterar();
		} catch (Exception e) {
			// Any failure, validation or otherwise, becomes a message, the helper's selection is
			// cleared, and null keeps the user on the search page.
			getMsgService().exception(e);
			limpaSelecao();
			return null;
		}
	}

	/**
	 * Fails fast on configuration and permission problems before any order is created. The avulso
	 * seller is assigned only after all checks pass.
	 */
	@Override
	public String incluir() {
		try {
			
			// In USUARIO mode the logged user must have a seller linked. If getUsuario returns
			// null, this particular check does not fire.
			if ((getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.USUARIO)) && (getUsuario() != null && getUsuario().getVendedor() == null)) {
				throw new ValidationException("O PDV está configurado para utilizar o vendedor que está vinculado ao usuário, porém este usuário não possui nenhum vendedor informado em seu cadastro. Enquanto o "
						+ "usuário logado não possuir vinculo com um vendedor em seu cadastro o mesmo não terá permissão para realizar vendas.");
			}
			
			// In NUNCA mode the configured avulso seller is mandatory, because it is copied onto
			// the new order below.
			if ((getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.NUNCA)) && (getConfiguration().getVendedorCliente().getVendedorAvulso() == null)) {
				throw new ValidationException("O PDV está configurado para utilizar o vendedor avulso, mas o vendedor que corresponde ao campo vendedor avulso, não foi informado na aba geral dos parâmetros de vendas.");
			}
			
			// When the user may not choose the operation, a default sale operation must exist.
			if ((!getConfiguration().getGeral().getHabilitaOperacaoVenda()) && (getConfiguration().getGeral().getOperacaoVenda() == null)) {
				throw new ValidationException("Para efetuar vendas no PDV é necessário configurar uma operação padrão na aba geral dos parâmetros do PDV.");
			}
			
			PersistentUtil.inicializa(getUsuario().getOperacoes());
			// The user's operations are loaded first so the membership test can tell whether the
			// user holds the default sale operation.
			if (!getConfiguration().getGeral().getHabilitaOperacaoVenda() && getConfiguration().getGeral().getOperacaoVenda() != null
					&& !getUsuario().getOperacoes().contains(getConfiguration().getGeral().getOperacaoVenda())) {
				throw new ValidationException("Este usuário não possui permissão a operação que foi utilizada no lançamento deste documento. Sugestão: Solicite ao gerente que lhe conceda a permissão no cadastro de usuário.");
			}
			
			// If the client is not informed at sale time, a configured avulso client is required.
			if (!getConfiguration().getVendedorCliente().getInformaCliente() && getConfiguration().getVendedorCliente().getClienteAvulso() == null) {
				throw new ValidationException("O PDV está configurado para utilizar o cliente avulso, favor informar na aba geral dos parâmetros de vendas.");
			}
			
			// Both the TABELAPADRAO and NAOUTILIZAR modes need a default price table for the
			// logged branch.
			if ((getConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.TABELAPADRAO) 
					 || getConfiguration().getGeral().getTabPrecoParamPDV().equals(TabelaPrecoParamPDV.NAOUTILIZAR)) && !possuiTabelaPrecoPadrao()) {
				throw new ValidationException("Não existe tabela padrão configurada para a filial logada, verifique o cadastro de tabela de preços.");
			}
			
			// A permitted start date later than now means the current moment is outside the cash
			// period. A null date skips the check.
			if (getCaixa().getDataPermitidaInicio(getFilialLogada()) != null 
					&& getCaixa().getDataPermitidaInicio(getFilialLogada()).after(new Date())) {
				throw new ValidationException("Caixa da venda: Data de movimento está fora do período de caixa.");
			}
			
			if (!getConfiguration().getFinanceiro().getPermiteVendaSemOp()) {
				 getPedidoCadastroFacade().validaUsoControleCaixa(getUsuario());
			}
			
			 // The order is created, not saved. When it has no id, selecionaPedido leaves
			 // idSelecionado null.
			 Pojo pedido = getPedidoCadastroFacade().criaPedido();
			 
			 if (getConfiguration().getVendedorCliente().getPedirVendedorAoEntrar().equals(NuncaSempreOpcionalUsuario.NUNCA))
			 	pedido.setVendedor(getConfiguration().getVendedorCliente().getVendedorAvulso());
			 
			 selecionaPedido(pedido);
			
			 setAtributo("acaoManutencao", "incluir");
			 
			 return super.incluir();
		} catch (Exception e) {
			getMsgService().exception(e);
			limpaSelecao();
			return null;
		}
	}

	/**
	 * Puts the value on the current servlet request so the page rendered for this request can read
	 * it. An active FacesContext is required.
	 */
	private void setAtributo(String chave, Object valor) {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	@SuppressWarnings("unchecked")
	protected void selecionaPedido(String id) {
		// Builds a probe Pedido that carries only the id and asks the facade for the stored one. A
		// non-numeric id throws NumberFormatException, which callers turn into a message.
		Pojo pedido = (Pojo) new Pedido();
		pedido.setId(Long.parseLong(id));
		pedido = getPedidoCadastroFacade().busca(pedido);
		selecionaPedido(pedido);
	}

	/**
	 * The single place where the selection changes: idSelecionado and the helper's order are
	 * always updated together here.
	 */
	protected void selecionaPedido(Pojo pedido) {
		if (pedido.getId() != null) {
			setIdSelecionado(pedido.getId().toString());
		} else {
			setIdSelecionado(null);
		}

		getPedidoDWRHelper().setPedido(pedido);
	}

	public boolean isPossuiAcessoRentabilidadeFilial() {
		return getPedidoCadastroFacade().possuiAcessoRentabilidadeFilial();
	}

	/**
	 * Null is treated as false. requerLiberacaoPagamentoPedidoChequeReceber reads the same flag
	 * but also tolerates a missing configuration or financial section.
	 */
	public boolean habilitaLiberacao() {
		return NullUtil.booleanNotNull(getConfiguration().getFinanceiro().getHabilitaLibPagChequeReceber());
	}

	public Boolean possuiLiberacao(Pojo pedido) {
		// True when at least one of the four releases was requested remotely. Releases that are
		// absent or whose requested type is not remote do not count.
		if (!contemLiberacaoRemota(pedido.getLiberacao()) 
				&& !contemLiberacaoRemota(pedido.getLiberacaoPagChequeReceber()) 
				&& !contemLiberacaoRemota(pedido.getLiberacaoParcelas()) 
				&& !contemLiberacaoRemota(pedido.getLiberacaoDesconto())) {
			return false;
		}

		return true;
	}

	/**
	 * A null release, or one whose requested type is not a LiberacaoRemota, gives false.
	 */
	private boolean contemLiberacaoRemota(Liberacao liberacao) {
		if (liberacao == null) {
			return false;
		}

		TipoLiberacao tipoLiberacao = liberacao.getLiberacaoSolicitada();
		return (tipoLiberacao instanceof LiberacaoRemota);
	}
	
	/**
	 * Returns "Aguardando.." as soon as a release is awaiting a response, checking getLiberacao,
	 * getLiberacaoPagChequeReceber, getLiberacaoParcelas and getLiberacaoDesconto in that order;
	 * otherwise returns null. Once one release is remote, all four are checked, local ones
	 * included. For example, if only the discount release is remote and awaiting, the first three
	 * are skipped and "Aguardando.." comes from the last check.
	 */
	public String getStatusLiberacao(Pojo pojo) {
		String aguardo = "Aguardando..";
		
		if (possuiLiberacao(pojo)) {
			StatusLiberacao liberacaoDebitoCliente = getStatusLiberacao(pojo.getLiberacao());
			
			if (liberacaoDebitoCliente != null && aguardaLiberacao(pojo.getLiberacao())) {
				return aguardo;
			}
			
			StatusLiberacao liberacaoChequeReceber= getStatusLiberacao(pojo.getLiberacaoPagChequeReceber());
			
			if (liberacaoChequeReceber != null && aguardaLiberacao(pojo.getLiberacaoPagChequeReceber())) {
				return aguardo;
			}
			
			StatusLiberacao liberacaoParcelas= getStatusLiberacao(pojo.getLiberacaoParcelas());
			
			if (liberacaoParcelas != null && aguardaLiberacao(pojo.getLiberacaoParcelas())) {
				return aguardo;
			}
			
			StatusLiberacao liberacaoDesconto= getStatusLiberacao(pojo.getLiberacaoDesconto());
			
			if (liberacaoDesconto != null && aguardaLiberacao(pojo.getLiberacaoDesconto())) {
				return aguardo;
			}
		}
			
		return null;
	}

	private StatusLiberacao getStatusLiberacao(Liberacao liberacao) {
		StatusLiberacao status = null;
		
		if (liberacao != null) {
			// Resolves a possible persistence proxy into a real Liberacao before its status is
			// read.
			liberacao = PersistentUtil.deproxy(liberacao, Liberacao.class);
			status = liberacao.getStatus();
		}
		
		return status;
	}
	
	/**
	 * Reads the status from the object it is given, not the deproxied copy. It is only called
	 * after getStatusLiberacao returned non-null, so the argument is never null.
	 */
	private boolean aguardaLiberacao(Liberacao liberacao) {
		StatusLiberacao status = liberacao.getStatus();
		
		if (status == StatusLiberacao.AGUARDANDO_RESPOSTA) {
			return true;
		}
		
		return false;
	}
	
	public void exibePopupMotivoHistorico(Pojo pojo) {
		getMotivoLiberacaoPopupHelper().exibirHistorico(pojo, this);
	}

	private Boolean possuiTabelaPrecoPadrao() {
		 return getTabelaPrecoBO().retornaTabelaPrecoPadrao(getFilialLogada()) != null;
	}
	
	@Override
	public String excluir() {
		// Both delete entry points share the permission check, the delivery cleanup and the
		// recovery path.
		return excluirPedido();
	}

	@Override
	public String excluirPedido() {
		try {
			// getExcluirEnabled is false whenever the DAV type is configured, so deletion is
			// refused in that mode.
			new ValidationDSL().verdadeiro("Este usuário não possui permissão para excluir.",
					getExcluirEnabled()).valida();

			Long pedidoId = NullUtil.longNotNull(getPojoSelecionado().getId());

			// The linked delivery record, if any, is deleted before the order itself.
			excluiPedidoEntregaSeNecessario(pedidoId);

			getCadastroFacade().exclui(getPojoSelecionado());
		} catch (Exception e) {
			getMsgService().exception(e);

			// On any failure the selected order's rentabilidade is rewritten. If that also fails,
			// both errors are shown.
			try {
				logger.warn("Regravando a rentabilidade devido a um erro na exclusão.");
				getPedidoCadastroFacade().regravaRentabilidade(getPojoSelecionado());
			} catch (Exception e2) {
				logger.error("Ocorreu um erro ao tentar atualizar a rentabilidade do pedido cuja exclusão havia falhado.");
				getMsgService().exception(e2);
			}

			return null;
		}

		try {
			// Reruns the search after a successful delete so the removed row leaves the list.
			// executaConsulta catches its own errors, and null is returned either way.
			executaConsulta();
			return null;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	private void excluiPedidoEntregaSeNecessario(Long pedidoId) {
		PedidoEntrega pedidoEntrega = getPedidoEntregaFacade().buscaPedidoEntregaPeloPedido(pedidoId);

		if (!PersistentUtil.isNull(pedidoEntrega)) {
			getPedidoEntregaFacade().exclui(pedidoEntrega);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String reiniciaConsulta() {
		if (getFiltro() == null) {
			setFiltro((Filtro) new VendaFilter());
		}

		((VendaFilter) getFiltro()).setFilial(getFilialLogada());
		((VendaFilter) getFiltro()).setTipoPeriodo(TipoPeriodoVenda.DATA_EMISSAO);
		((VendaFilter) getFiltro()).setPeriodo(new Periodo(((AcessoService<Usuario>) getAcessoService()).getDataAcesso(), ((AcessoService<Usuario>) getAcessoService()).getDataAcesso()));
		((VendaFilter) getFiltro()).setRentabilidadeStatus(null);
		((VendaFilter) getFiltro()).setCodigoPedido(null);
		((VendaFilter) getFiltro()).setCliente(null);
		((VendaFilter) getFiltro()).setVendedor(null);
		((VendaFilter) getFiltro()).setStatus(StatusPedido.AMBOS);

		desabilitaCampo();

		return super.reiniciaConsulta();
	}
	
	@SuppressWarnings("unchecked")
	public String incluirDAV() {
		try {
			 Pojo dav = getPedidoCadastroFacade().criaPedido();
			 selecionaPedido(dav);
			 setAtributo("acaoManutencao", "incluir");
			 return super.incluir();			
		} catch (Exception e) {
			getMsgService().exception(e);
			limpaSelecao();
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	public String incluirPreVenda() {
		try {
			 Pojo dav = getPedidoCadastroFacade().criaPreVenda();
			 setPojoSelecionado(dav);	
			 selecionaPedido(dav);
			 
			 return super.alterar();			
		} catch (Exception e) {
			getMsgService().exception(e);
			limpaSelecao();
			return null;
		}
	}
	
	protected void validaPermissaoAlteracao() {
		// Validates against the helper's reloaded order, so it requires a prior selecionaPedido.
		getPedidoCadastroFacade().validaPermissaoAlteracao(getPedidoDWRHelper().getPedido());
	}
	
	protected void limpaSelecao() {
		getPedidoDWRHelper().limpaSelecao();
	}
	
	public Boolean getRenderizaInclusaoDAV() {
		return getConfiguration().getGeral().getTipoDav();
	}
	
	public Boolean getRenderizaInclusaoPreVenda() {
		return getIncluirEnabled();
	}
		
	protected PedidoCadastroFacade<Pojo> getPedidoCadastroFacade() {
		return getCadastroFacade();
	}
	
	/**
	 * True when the licence's system map contains the key "JOS".
	 */
	public Boolean getPossuiAcessoOrdemServico() {
		return NullUtil.booleanNotNull(getPermissaoAcesso().getLicencaUso().getSistemas().containsKey("JOS"));
	}
	
	/**
	 * Reloads the user from the permission service, separately from the cached usuario field. An
	 * order without an operation passes; otherwise the user must hold that operation.
	 */
	private void validaAcessoOperacaoUsuario() {
		Usuario user = getUsuarioBO().busca(getPermissaoAcesso().getUsuario());
		PersistentUtil.inicializa(user.getOperacoes());
		
		if (user != null && getPedidoDWRHelper().getPedido().getOperacao() != null && !user.getOperacoes().contains(getPedidoDWRHelper().getPedido().getOperacao())) {
			String msg = "O usuário não tem permissão de utilizar o tipo de operação configurado para o pedido, verifique as permissões do usuário e tente novamente.";
				new ValidationDSL()
					.erro("O usuário não tem permissão de utilizar o tipo de operação configurado para o pedido, verifique as permissões do usuário e tente novamente.")
					.valida();
		}
	}
	
	/**
	 * Asks the stock-priority BO whether the logged branch may draw stock from other branches.
	 */
	public Boolean isPermiteUsarEstoqueOutraFilial(){
		return getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(getFilialLogada());
	}
	
	public Boolean requerLiberacaoPagamentoPedidoChequeReceber() {
		if (getConfiguration() != null && getConfiguration().getFinanceiro() != null) {
			if(NullUtil.booleanNotNull(getConfiguration().getFinanceiro().getHabilitaLibPagChequeReceber())){
				return true;
			}
		}
	    
	    return false;
	}

	public Boolean isPedidoDevolucao(Pojo pojo) {
		if (pojo instanceof PedidoDevolucaoEstoque) {
			return true;
		}
		
		return false;
	}
	
		
	/**
	 * Reloads the selected order and rejects orders without items and stock-return records. A null
	 * selection returns null without a message, and success returns the "consulta.entregar"
	 * outcome.
	 */
	public String redirecionaDefinicaoEntrega(){
		try{
			if(getPojoSelecionado() == null){
				return null;
			}
			
			Pojo pojo = getPedidoCadastroFacade().busca(getPojoSelecionado());
			
			if(NullUtil.isEmpty(pojo.getItens())){
				throw new ValidationException("Não é possível realizar a definição de entregas para pedidos sem itens.");
			}
			
			if(pojo instanceof PedidoDevolucaoEstoque){
				throw new ValidationException("Não é possível realizar a definição de entregas para pedidos de devolução ao estoque.");
			}
			
			return "consulta.entregar";
		}catch(Exception e){
			getMsgService().exception(e);
		}
		
		return null;
	}

	public String redirecionaDevolucaoPedidoEstoque() {
		try {
			if (getPojoSelecionado() == null) {
				return null;
			}
			
			Pojo pojo = getPedidoCadastroFacade().busca(getPojoSelecionado());
			
			// Previous returns are looked up by the order's code. Only a non-empty list can mark
			// the order as fully returned.
			List<PedidoDevolucaoEstoque> listaPedidosDevolucaoJaRealizados = getPedidoDevolucaoEstoqueCadastroFacade().buscaPedidosDevolucaoPorCodPedidoDevolvido(pojo.getCodigoPedido());
			Boolean pedidoJaDevolvido = false;
			
			if (!NullUtil.isEmpty(listaPedidosDevolucaoJaRealizados)) {
				pedidoJaDevolvido = pedidoDevolvidoCompletamente(pojo, listaPedidosDevolucaoJaRealizados);
			}
			
			if (pedidoJaDevolvido) {
				throw new ValidationException(new StringBuilder("O pedido ").append(pojo.getCodigoPedido().toString()).append(" já foi totalmente devolvido ao estoque.").toString());
			}
			
			// The operation, the non-cancelled note and the payment form are fetched up front, but
			// each is only validated further down, after the earlier checks.
			OperacaoSaida operacaoSaida = getOperacaoSaidaCadastroFacade().buscaOperacaoPedidoDevolucao();
			DocumentoSaida notaPedido= getDocumentoSaidaCadastroFacade().buscaNotaSaidaPedidoNaoCancelada(pojo);
			FormaPagamento formaPagamento = getFormaPagamentoBO().buscaFormaPagamentoPorDevolucao();
			
			// A COO greater than zero, or any non-cancelled exit note, means a fiscal document
			// exists and blocks the return.
			if (NullUtil.integerNotNull(pojo.getCooECFImportado()) > 0 || notaPedido != null) {
				String msg = new StringBuilder("Não é possível realizar a devolução do pedido ")
									.append(pojo.getCodigoPedido()).append(" ao estoque, pois já foi emitido documento fiscal para o mesmo.")
									.toString();
				throw new ValidationException(msg);
			}

			if (pojo instanceof PedidoDevolucaoEstoque) {
				String msg = new StringBuilder("Não é possível realizar a devolução do pedido ")
									.append(pojo.getCodigoPedido()).append(" ao estoque, pois o mesmo já é um registro de devolução ao estoque.")
									.toString();
				throw new ValidationException(msg);
			}

			// Only invoiced orders can be returned. Uninvoiced ones must be deleted instead.
			if (!NullUtil.booleanNotNull(pojo.getFaturado())) {
				String msg = new StringBuilder("Não é possível realizar a devolução do pedido ")
									.append(pojo.getCodigoPedido()).append(" ao estoque, pois o mesmo ainda não está faturado. "
												+ "Para o efeito de cancelamento deste pedido, o registro deve ser excluído.").toString();
				throw new ValidationException(msg);
			}

			if (operacaoSaida == null) {
				String msg = "Não é possível realizar a operação de devolução de pedidos ao estoque, pois não existe uma "
									+ "Operação de Saída como Pedido de devolução ao estoque cadastrada.";
				throw new ValidationException(msg);
			}
			
			if (formaPagamento == null) {
				String msg = "Não é possível realizar a operação de devolução de pedidos ao estoque, pois não existe um registro de Forma de "
									+ "Liquidação configurada para devolução de pedido ao estoque.";
				throw new ValidationException(msg);
			}
			
			// Reads the pending-stock flag from the list row, not from the reloaded order.
			if (NullUtil.booleanNotNull(getPojoSelecionado().getContemEstoquePendente())) {
				throw new ValidationException(new StringBuilder("Não é possível realizar a devolução do pedido ")
									.append(pojo.getCodigoPedido()).append(" ao estoque, pois o mesmo utilizou estoque de outra(s) filial(is)"
											+ " e possui transferência(s) pendente(s). Favor aguardar a finalização da(s) transferência(s) para"
											+ " realizar a devolução.").toString());
			}
			
			return "consulta.devolver";
		}catch(Exception e){
			getMsgService().exception(e);
		}
		
		return null;
	} 
	
	/**
	 * Any return with devolucaoTotal set counts as complete at once. Otherwise the quantities of
	 * all partial returns are summed and compared with the sum of the order's items. Example:
	 * order items 3 and 2 give 5; returns of 2 and 3 give 5, so the result is true. A single
	 * return of 2 gives false.
	 */
	private Boolean pedidoDevolvidoCompletamente(Pedido pedido, List<PedidoDevolucaoEstoque> pedidosDevolucao) {
		Boolean retorno = false;
		BigDecimal quantidadeItensDevolvidos = BigDecimal.ZERO;
		BigDecimal quantidadeItensPedido = BigDecimal.ZERO;		
		
		for (PedidoDevolucaoEstoque pedDev : pedidosDevolucao) {
			if (NullUtil.booleanNotNull(pedDev.getDevolucaoTotal())) {
				retorno = true;
				break;
			} else {
				for (PedidoItem pdi : NullUtil.setNotNull(pedDev.getItens())) {
					quantidadeItensDevolvidos = quantidadeItensDevolvidos.add(BigDecimal.valueOf(pdi.getQuantidade()));	
				}
			}
		}

		if (!retorno) {
			for (PedidoItem pdi : NullUtil.setNotNull(pedido.getItens())) {
				quantidadeItensPedido = quantidadeItensPedido.add(BigDecimal.valueOf(pdi.getQuantidade()));	
			}

			// The comparison is exact equality of the decimal sums, so any difference, above or
			// below, gives false.
			retorno = (quantidadeItensPedido.compareTo(quantidadeItensDevolvidos) == 0);
			return retorno;
		}
		
		return retorno;
	}

	public Boolean isUsaModuloEntrega() {
		// Null settings count as false here and in isPermitidoDevolucaoPedido.
		return NullUtil.booleanNotNull(getConfiguration().getGeral().getUtilizaModuloEntregas());
	}
	
	public Boolean isPermitidoDevolucaoPedido() {
		return NullUtil.booleanNotNull(getParametroGeralFatura().getPermitirDevEstoquePed());
	}
	
	@Override
	public Boolean getExcluirEnabled() {
		// With the DAV type configured, deletion is always disabled; otherwise the superclass
		// decides.
		if (NullUtil.booleanNotNull(getConfiguration().getGeral().getTipoDav())) {
			return false;
		}
		
		return super.getExcluirEnabled();
	}
	
	public boolean existeDefinicaoEntrega(Pedido pojo) {
		return getPedidoEntregaFacade().existeDefinicaoEntrega(pojo);
	}
	
	public Boolean isCupomCancelado(Pojo pojo) {
		// Runs only when the order has a COO and a non-empty DAV number. The lookup drops the
		// first two characters of the DAV number, so a 10-character number is searched by its last
		// 8.
		if (pojo.getCooECFImportado() != null && !NullUtil.stringNotNull(pojo.getNumeroDAV()).isEmpty()) {
			CupomFiscal cupom = getCupomFiscalBO().buscaCupomFiscal(getFilialLogada(), pojo.getCooECFImportado(), pojo.getNumeroDAV().substring(2));

			if (cupom != null && NullUtil.booleanNotNull(cupom.getCancelado())) {
				return true;
			}
		}

		return false;
	}
	
	public PedidoDWRHelper getPedidoDWRHelper() {
		// Each getter below that checks for null fails with ConfigurationException when its
		// dependency was not injected.
		if (pedidoDWRHelper == null) {
			throw new ConfigurationException("Helper do DWR do pedido não informado.");
		}

		return pedidoDWRHelper;
	}

	public void setPedidoDWRHelper(PedidoDWRHelper pedidoDWRHelper) {
		this.pedidoDWRHelper = pedidoDWRHelper;
	}
	
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (usuarioBO == null) {
			throw new ConfigurationException("Usuário BO não informado.");
		}
		
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public CupomFiscalBO<CupomFiscal> getCupomFiscalBO() {
		if (cupomFiscalBO == null) {
			throw new ConfigurationException("BO de Cupom Fiscal não configurado.");
		}
		
		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(CupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
	}
	
	public TabelaPrecoBO<com.ats.basico.model.pojo.TabelaPreco> getTabelaPrecoBO() {
		if (tabelaPrecoBO == null) {
			throw new ConfigurationException("Tabela de preço BO não informado");
		}
		
		return tabelaPrecoBO;
	}

	public void setTabelaPrecoBO(TabelaPrecoBO<com.ats.basico.model.pojo.TabelaPreco> tabelaPrecoBO) {
		this.tabelaPrecoBO = tabelaPrecoBO;
	}
	
	public void desabilitaCampo() {
		// A positive order code disables the other filter fields. A null, zero or negative code
		// enables them.
		if (getVendaFilter().getCodigoPedido() != null && getVendaFilter().getCodigoPedido() > 0) {
			setDesabilitaDemaisCampos(true);
		} else {
			setDesabilitaDemaisCampos(false);
		}
	}
	
	public boolean getDesabilitaCampoStatus() {
		// The status field is locked while the period type is the invoicing date, which is when
		// trataTipoPeriodo forces FATURADO.
		return TipoPeriodoVenda.DATA_FATURAMENTO.equals(getVendaFilter().getTipoPeriodo());
	}

	public void trataTipoPeriodo() {
		// Keeps the status in step with the period type: the invoicing date forces FATURADO, and
		// any other type resets it to AMBOS, overwriting the user's choice.
		if (TipoPeriodoVenda.DATA_FATURAMENTO.equals(getVendaFilter().getTipoPeriodo())) {
			getVendaFilter().setStatus(StatusPedido.FATURADO);
		} else {
			getVendaFilter().setStatus(StatusPedido.AMBOS);
		}
	}
	
	public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
		if (configuration == null) {
			throw new ConfigurationException("Serviço de configuração não definido.");
		}
		
		return configuration;
	}

	public void setConfiguration(PedidoConfigurationService<PedidoConfiguration> configuration) {
		this.configuration = configuration;
	}
	
	public Boolean getDesabilitaDemaisCampos() {
		return desabilitaDemaisCampos;
	}

	public void setDesabilitaDemaisCampos(Boolean desabilitaDemaisCampos) {
		this.desabilitaDemaisCampos = desabilitaDemaisCampos;
	}
	
	/**
	 * getPedidoCadastroFacade returns this same facade, so both names fail the same way when it is
	 * unset.
	 */
	public PedidoCadastroFacade<Pojo> getCadastroFacade() {
		if (cadastroFacade == null) {
			throw new ConfigurationException("Pedido cadastro facade não definido.");
		}
		return cadastroFacade;
	}

	public void setCadastroFacade(PedidoCadastroFacade<Pojo> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}
	
	public String getIdSelecionado() {
		return idSelecionado;
	}

	public void setIdSelecionado(String idSelecionado) {
		this.idSelecionado = idSelecionado;
	}
	
	public AcessoService<Permissao> getPermissaoAcesso() {
		if (permissaoAcesso == null) {
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		
		return permissaoAcesso;
	}

	public void setPermissaoAcesso(AcessoService<Permissao> permissaoAcesso) {
		this.permissaoAcesso = permissaoAcesso;
	}

	public Usuario getUsuario() {
		if (usuario == null) {
			// Loads the logged user once, by the id from the access service, and caches the result
			// in the field.
			usuario = getUsuarioBO().buscaPeloId(((AcessoService<Usuario>) getAcessoService()).getIdUsuario());
		}
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * No null guard, unlike the other collaborators.
	 */
	public ParametroCaixa getCaixa() {
		return caixa;
	}
	
	public void setCaixa(ParametroCaixa caixa) {
		this.caixa = caixa;
	}
	
	public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
		if (prioridadeEstoqueFilialBO == null) {
			throw new ConfigurationException("BO Prioridade Estoque Filial não configurado.");
		}
		
		return prioridadeEstoqueFilialBO;
	}

	public void setPrioridadeEstoqueFilialBO(
			PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
		this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
	}	
	
	public MotivoLiberacaoPopupHelper getMotivoLiberacaoPopupHelper() {
		if (motivoLiberacaoPopupHelper == null) {
			throw new ConfigurationException("Helper de motivo liberação não configurado.");
		}
		
		return motivoLiberacaoPopupHelper;
	}

	public void setMotivoLiberacaoPopupHelper(MotivoLiberacaoPopupHelper motivoLiberacaoPopupHelper) {
		this.motivoLiberacaoPopupHelper = motivoLiberacaoPopupHelper;
	}

	public PedidoEntregaFacade<PedidoEntrega> getPedidoEntregaFacade() {
		if (pedidoEntregaFacade == null) {
			throw new ConfigurationException("Fachada do pedido de entrega não configurado.");
		}

		return pedidoEntregaFacade;
	}

	public void setPedidoEntregaFacade(PedidoEntregaFacade<PedidoEntrega> pedidoEntregaFacade) {
		this.pedidoEntregaFacade = pedidoEntregaFacade;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("O parâmetro ParametroGeralFatura não foi configurado corretamente.");
		}

		return parametroGeralFatura;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public DocumentoSaidaCadastroFacade getDocumentoSaidaCadastroFacade() {
		if (documentoSaidaCadastroFacade == null) {
			throw new ConfigurationException("A fachada DocumentoSaidaCadastroFacade não foi configurada corretamente.");
		}

		return documentoSaidaCadastroFacade;
	}

	public void setDocumentoSaidaCadastroFacade(DocumentoSaidaCadastroFacade documentoSaidaCadastroFacade) {
		this.documentoSaidaCadastroFacade = documentoSaidaCadastroFacade;
	}

	public OperacaoSaidaCadastroFacade<OperacaoSaida> getOperacaoSaidaCadastroFacade() {
		if (operacaoSaidaCadastroFacade == null) {
			throw new ConfigurationException("A fachada OperacaoSaidaCadastraFacade não foi configurada corretamente");
		}

		return operacaoSaidaCadastroFacade;
	}

	public void setOperacaoSaidaCadastroFacade(OperacaoSaidaCadastroFacade<OperacaoSaida> operacaoSaidaFacade) {
		this.operacaoSaidaCadastroFacade = operacaoSaidaFacade;
	}

	public PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> getPedidoDevolucaoEstoqueCadastroFacade() {
		if (pedidoDevolucaoEstoqueCadastroFacade == null) {
			throw new ConfigurationException("A fachada de cadastro do PedidoDevolucaoEstoque não foi configurada corretamente.");
		}
		
		return pedidoDevolucaoEstoqueCadastroFacade;
	}

	public void setPedidoDevolucaoEstoqueCadastroFacade(PedidoDevolucaoEstoqueCadastroFacade<PedidoDevolucaoEstoque> pedidoDevolucaoEstoqueCadastroFacade) {
		this.pedidoDevolucaoEstoqueCadastroFacade = pedidoDevolucaoEstoqueCadastroFacade;
	}

	public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
		if (formaPagamentoBO == null) {
			throw new ConfigurationException("O BO formaPagamento não foi configurado corretamente.");
		}

		return formaPagamentoBO;
	}

	public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
		this.formaPagamentoBO = formaPagamentoBO;
	}
	
}
