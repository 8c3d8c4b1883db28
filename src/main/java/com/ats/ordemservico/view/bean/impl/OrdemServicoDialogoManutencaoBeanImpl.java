/*
 * Runs the maintenance dialog for a service order (OrdemServico). It enables the quick-register
 * shortcuts by permission and mode, and prepares new finished products and equipment in temporary
 * storage. It also wraps the generic alter, confirm and print flow with status and credit checks.
 * When a credit limit is exceeded on confirm, or a reprint is refused, it sets requerLiberacao to
 * ENVIAR plus one reason flag and returns null to stay on the page. The lazily built senha alçada
 * popup helper then calls processaLiberacaoSenhaAlcada, which reads those flags to record a
 * Liberacao and either opens printing or re-runs the superclass confirm. Collaborators come in
 * through setters, and most getters throw ConfigurationException when theirs is missing.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.liberacao.ClienteDebitoLibPDV;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoImpressao;
import com.ats.basico.model.pojo.liberacao.SenhaAlcada;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.basico.view.helper.impl.AbstractSenhaAlcadaPopupHelper;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.ordemservico.facade.OrdemServicoCadastroFacade;
import com.ats.ordemservico.model.pojo.Equipamento;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.OsCheckList;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoSistemaOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.bean.FichaVistoriaDialogoImpressaoBean;
import com.ats.ordemservico.view.helper.CheckListOrdemServicoMestreDetalhe;
import com.ats.ordemservico.view.helper.InclusaoItemEspecificoOSHelper;
import com.ats.ordemservico.view.helper.ItensOrdemServicoMestreDetalhe;
import com.ats.ordemservico.view.helper.OrdemServicoFormHelper;
import com.ats.ordemservico.view.helper.impl.OrdemServicoFormHelperImpl;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.FretePedido;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.view.helper.DadosCreditoClienteHelper;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Pojo is bounded by OrdemServico so the order-specific getters (recusa, liberação and entrega
 * dates, impresso, status) can be called on getPojo().
 */
public class OrdemServicoDialogoManutencaoBeanImpl<Pojo extends OrdemServico>
		extends
		GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	/**
	 * Injected helper for the checklist grid; its getter rebinds it to this bean on every call.
	 */
	private CheckListOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, OsCheckList> checkListMestreDetalhe;
	private ItensOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, PedidoItem> itensOsMestreDetalhe;
	private TempDataHelper tempDataHelper;
	/**
	 * Key returned by TempDataHelper for the Acabado built in preparaProdutoAcabado, held in a
	 * RequestReference and read back through getAcabadoPreparado.
	 */
	private RequestReference<Long> acabadoPreparado;
	/**
	 * Set to true once an Acabado has been prepared; the getter passes it through
	 * NullUtil.booleanNotNull before the page reads it.
	 */
	private Boolean renderizaPanelScriptAcabado;
	private RequestReference<Long> equipamentoPreparado;
	private Boolean renderizaPanelScriptEquipamento;

	private DadosCreditoClienteHelper dadosCreditoClienteHelper;
	/**
	 * Pair of client id and whether the credit popup was already shown for that client; kept
	 * consistent by getExibiuPopup.
	 */
	private ChaveValorImpl<Long, Boolean> exibiuPopup;

	private FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean;

	/**
	 * Inspection form template chosen on the page; imprimeFicha refuses to print while it is null.
	 */
	private FichaVistoria modelo;

	private PessoaBO<Pessoa> pessoaBO;

	private AbstractSenhaAlcadaPopupHelper senhaAlcadaPopupHelper;
	/**
	 * ENVIAR means a senha alçada authorization is pending; isExibirPopupAlcada decides popup
	 * display from it.
	 */
	private EnviaLiberacao requerLiberacao;
	/**
	 * Popup text, filled by confirmar or imprimir with the reason the authorization is required.
	 */
	private String mensagemPoup;

	/**
	 * Reason flag for a reprint authorization; when both reason flags are true, this one takes
	 * precedence in processaLiberacaoSenhaAlcada and geraNovaLiberacao.
	 */
	private Boolean liberacaoImpressao;
	private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
	private UsuarioBO<Usuario> usuarioBO;
	private ParametroPorFilialFatura parametroPorFilialFatura;

	/**
	 * Reason flag for an authorization of a client over its credit limit, set by confirmar.
	 */
	private Boolean liberacaoClienteDebito;
	private LiberacaoBO<Liberacao> liberacaoBO;

	private OrdemServicoConfigurationService oSConfService;

	private InclusaoItemEspecificoOSHelper inclusaoItemEspHelper;

	/**
	 * Each getAtivaCadastro* getter enables its quick-register shortcut only when the user may
	 * include in that screen and the dialog is in inclusion or alteration mode, so in consultation
	 * mode they all return false.
	 */
	public Boolean getAtivaCadastroMarca() {
		if (possuiPermissaoInclusao("cadastroMarca") && inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	public Boolean getAtivaCadastroModelo() {
		if (possuiPermissaoInclusao("cadastroModelo") && inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	public Boolean getAtivaCadastroRecusaParalisacao() {
		if (possuiPermissaoInclusao("cadastroDeIntervencao")
				&& inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	public Boolean getAtivaCadastroPrisma() {
		if (possuiPermissaoInclusao("cadastroDePrisma") && inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	public Boolean getAtivaCadastroProfissional() {
		if (possuiPermissaoInclusao("cadastroProfissional")
				&& inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	public Boolean getAtivaCadastroCheckList() {
		if (possuiPermissaoInclusao("cadastroCheckList") && inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike the getAtivaCadastro* getters, this one and getAbreInclusaoItemEspecifico check only
	 * the inclusion permission and ignore the dialog mode.
	 */
	public Boolean getAbreCadastroProdutoModoInclusao() {
		return NullUtil.booleanNotNull(possuiPermissaoInclusao("cadastroAcabado"));
	}

	public Boolean getAbreInclusaoItemEspecifico() {
		return NullUtil.booleanNotNull(possuiPermissaoInclusao("inclusaoItemEspecificoOS"));
	}

	public  Boolean getAtivaCadastroEquipamento() {
		if(possuiPermissaoInclusao("cadastroEquipamento") && inclusaoAlteracao()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a blank Acabado defaulted with the family and unit from the service order parameters,
	 * stores it in TempDataHelper and keeps the returned key so the product screen opened from
	 * this page can pick it up. The casts require the configured helper to be
	 * OrdemServicoFormHelperImpl, otherwise a ClassCastException is thrown.
	 */
	public void preparaProdutoAcabado() {
		Familia familia = ((OrdemServicoFormHelperImpl) getHelper())
				.getoSConfService().getParametroOrdemServicoService()
				.getFamilia();
		Unidade unidade = ((OrdemServicoFormHelperImpl) getHelper())
				.getoSConfService().getParametroOrdemServicoService()
				.getUnidade();
		Acabado produto = new Acabado();
		// The unit is attached through a UnidadeItem that points back to the product; this step is
		// skipped when PersistentUtil.isNull reports the parameter unit empty.
		if (!PersistentUtil.isNull(unidade)) {
			UnidadeItem unidItem = new UnidadeItem();
			unidItem.setItem(produto);
			unidItem.setUnidade(unidade);
			produto.setUnidade(unidItem);
		}
		if (!PersistentUtil.isNull(familia)) {
			produto.setFamilia(familia);
		}
		setRenderizaPanelScriptAcabado(true);
		Long ident = getTempDataHelper().put(Acabado.class, produto);
		this.acabadoPreparado = new RequestReference<>(ident);
	}

	/**
	 * Only for non-vehicle systems: pre-fills the equipment owner with the order's person. In
	 * vehicle mode nothing is stored and equipamentoPreparado keeps its previous value.
	 */
	public void preparaNovoEquipamento() {
		if(!getSistemaVeiculos()){
			Equipamento equipamento =  new Equipamento();
			equipamento.setPessoa(getPojo().getPessoa());
			setRenderizaPanelScriptEquipamento(true);
			Long ident = this.getTempDataHelper().put(Equipamento.class, equipamento);
			this.equipamentoPreparado = new RequestReference<>(ident);
		}
	}

	/**
	 * A missing reference is passed as null into NullUtil.longNotNull, so the primitive return
	 * type never has to unbox a null.
	 */
	public long getEquipamentoPreparado() {
		return NullUtil.longNotNull(this.equipamentoPreparado == null ? null : this.equipamentoPreparado.get());
	}

	public long getAcabadoPreparado() {
		return NullUtil.longNotNull(this.acabadoPreparado == null ? null : this.acabadoPreparado.get());
	}

	/**
	 * The mode text is upper-cased before being compared with the ModoCadastro names, so
	 * "alteracao" matches ALTERACAO; any other mode, such as consultation, yields false.
	 */
	private Boolean inclusaoAlteracao() {
		if (!getModo().toUpperCase().equals(ModoCadastro.INCLUSAO.name())
				&& !getModo().toUpperCase().equals(
						ModoCadastro.ALTERACAO.name())) {
			return false;
		}
		return true;
	}

	// metodo que verifica a uma permissao associada a um modo de usuario
	private Boolean verificaPermissao(String nomeView) {
		return getAcessoService().temPermissao(nomeView);
	}

	// metodo que verifica se deve ser possivel criar um novo objeto de acordo
	// com o que esta configurado
	private Boolean possuiPermissaoInclusao(String nomeView) {
		return getAcessoService().possuiPermissaoInclusao(nomeView);
	}

	/**
	 * Copies the header's price table, seller and mechanic into the items helper, then reprices.
	 * The order matters: prices are looked up before they are applied to the items, and the header
	 * totals are computed last so they use the updated item prices.
	 */
	public void setaDadosMestreDetalhe() {
		getItensOsMestreDetalhe().setTabelaPreco(getPojo().getTabelaPreco());
		getItensOsMestreDetalhe().setVendedor(getPojo().getVendedor());
		getItensOsMestreDetalhe().setMecanico(getPojo().getMecanico());
		getItensOsMestreDetalhe().buscaPreco();
		getItensOsMestreDetalhe().alteraPrecoItens();
		getItensOsMestreDetalhe().calculaTotalizadoresCabecalhoOS();
	}

	/**
	 * Refuses edit mode for an order that is closed in any way: refusal date and time, release
	 * date and time, or delivery date and time both set, an encerramento, or faturado true. A date
	 * without its time does not count, so dataRecusa alone still allows editing.
	 */
	@Override
	public String alterar() {
		try {
			inicializaDados();
			Pojo pojo = getPojo();
			if ((pojo.getDataRecusa() != null && pojo.getHoraRecusa() != null)
					|| (pojo.getDataLiberacao() != null && pojo
							.getHoraLiberacao() != null)
					|| (pojo.getDataEntrega() != null && pojo.getHoraEntrega() != null)
					|| (pojo.getEncerramento() != null)
					|| (NullUtil.booleanNotNull(pojo.getFaturado()))) {
				// Any exception from verificaOrdemServico is reported by the catch; either way
				// null keeps the dialog on the current page.
				getOrdemServicoCadastroFacade().verificaOrdemServico(pojo);
				return null;
			} else {
				// Item helper state is cleared before the superclass switches to edit mode.
				getItensOsMestreDetalhe().limpa();
				return super.alterar();
			}
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * Hides the alter button whenever verificaOrdemServico throws any exception for the current
	 * order; otherwise defers to the superclass.
	 */
	@Override
	public Boolean getAlterarVisible() {
		try {
			getOrdemServicoCadastroFacade().verificaOrdemServico(getPojo());
		} catch (Exception e) {
			return false;
		}
		return super.getAlterarVisible();
	}

	/**
	 * Associations are unwrapped after the superclass loads the order, so later instanceof Cliente
	 * checks and casts see the concrete type instead of a proxy.
	 */
	@Override
	protected void consulta() {
		super.consulta();
		inicializaDados();
	}

	/**
	 * The credit check always runs, but it only blocks when the parameter verLimiteCredNaAbertura
	 * is on, the limit is exceeded and the order is not refused (no refusal date and no recusa).
	 * After authorization, processaLiberacaoSenhaAlcada calls super.confirmar directly, so this
	 * check is not repeated.
	 */
	@Override
	public String confirmar() {
		Boolean ultrapassouLimite = getOrdemServicoCadastroFacade()
				.osUtrapassouLimiteCredito(getPojo());
		if (getoSConfService().getParametroOrdemServicoService()
				.getVerLimiteCredNaAbertura()
				&& ultrapassouLimite
				&& getPojo().getDataRecusa() == null
				&& getPojo().getRecusa() == null) {
			setMensagemPoup("O valor da ordem de serviço ultrapassou o crédito disponível"
					+ " do cliente, será permitido somente mediante senha alçada, caso deseje"
					+ " fazer a liberação clique no botão senha alçada.");
			setRequerLiberacao(EnviaLiberacao.ENVIAR);
			setLiberacaoClienteDebito(true);
			setRetornarTela(false);
			return null;
		}
		getItensOsMestreDetalhe().limpa();
		return super.confirmar();
	}

	/**
	 * After the superclass saves, an order already marked impresso goes through imprimir, which
	 * may itself require an authorization and return null. A null outcome keeps the dialog open
	 * through setRetornarTela(false); exceptions are reported and null is returned.
	 */
	@Override
	public String executarAlteracao() {
		String retorno = null;
		try {
			retorno = super.executarAlteracao();
			if (getPedidoImpresso()) {
				retorno = imprimir();
			}
			if (retorno == null) {
				setRetornarTela(false);
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return retorno;
	}

	/**
	 * Replaces the lazy proxies of seven associations with concrete instances and sets the order
	 * back, so type checks such as instanceof Cliente and the mechanic and seller reads in
	 * setaDadosMestreDetalhe work on real objects.
	 */
	private void inicializaDados() {
		Pojo ordemServico = getPojo();
		ordemServico.setFrete(PersistentUtil.deproxy(
				ordemServico.getFrete(), FretePedido.class));
		ordemServico.setConferente(PersistentUtil.deproxy(
				ordemServico.getConferente(), Profissional.class));
		ordemServico.setMecanico(PersistentUtil.deproxy(
				ordemServico.getMecanico(), Profissional.class));
		ordemServico.setOperacao(PersistentUtil.deproxy(
				ordemServico.getOperacao(), OperacaoMovimentacao.class));
		ordemServico.setPessoa(PersistentUtil.deproxy(
				ordemServico.getPessoa(), Pessoa.class));
		ordemServico.setTabelaPreco(PersistentUtil.deproxy(
				ordemServico.getTabelaPreco(), TabelaPreco.class));
		ordemServico.setVendedor(PersistentUtil.deproxy(
				ordemServico.getVendedor(), Vendedor.class));
		setPojo(ordemServico);
	}

	/**
	 * The delete button is never shown for service orders.
	 */
	public Boolean getExcluirVisible() {
		return false;
	}

	/**
	 * Base preparation runs first, then the items helper prepares the items of the same order for
	 * saving.
	 */
	@Override
	protected void processaParaGravacao() {
		super.processaParaGravacao();
		getItensOsMestreDetalhe().processaParaGravacao();
	}

	/**
	 * Only clients have credit data: the popup is marked as shown for the current client before
	 * delegating, and any other person type returns null.
	 */
	public String exibeDadosCliente() {
		if (getPojo().getPessoa() instanceof Cliente) {
			getExibiuPopup().setValor(true);
			return getDadosCreditoClienteHelper().exibeDadosCliente(
					(Cliente) getPojo().getPessoa());
		}
		return null;
	}
	
	/**
	 * Starts the specific-item inclusion with a blank Produto.
	 */
	public String exibeItemEspecifico() {
		Produto produtoEspecifico = new Produto();
		return  getInclusaoItemEspHelper().exibir(produtoEspecifico);
	}

	/**
	 * This method and clientePossuiAtrasos return false for any non-client person, such as a
	 * Fornecedor, without calling the helper.
	 */
	public boolean clientePossuiTitulos() {
		if (getPojo().getPessoa() instanceof Cliente) {
			return getDadosCreditoClienteHelper().possuiTitulos(
					(Cliente) getPojo().getPessoa());
		}
		return false;
	}

	public boolean clientePossuiAtrasos() {
		if (getPojo().getPessoa() instanceof Cliente) {
			return getDadosCreditoClienteHelper().possuiAtrasos(
					(Cliente) getPojo().getPessoa());
		}
		return false;
	}

	/**
	 * Example for a Cliente: with client 15 and no pair yet, the pair is created as (0, true) and
	 * then rekeyed to (15, false), so the popup is pending. exibeDadosCliente then sets (15,
	 * true), and it stays true until client 22 is chosen, which gives (22, false). A Fornecedor
	 * always gets a fresh (0, true), so no popup is pending. Other types return the stored value,
	 * which may be null.
	 */
	public ChaveValorImpl<Long, Boolean> getExibiuPopup() {
		if (getPojo().getPessoa() instanceof Cliente) {
			Cliente cliente = (Cliente) getPojo().getPessoa();
			if (this.exibiuPopup == null || cliente == null) {
				this.exibiuPopup = new ChaveValorImpl<>(0L, true);
			}
			if (cliente != null
					&& !cliente.getId().equals(this.exibiuPopup.getChave())) {
				this.exibiuPopup.setChave(cliente.getId());
				this.exibiuPopup.setValor(false);
			}
		} else if (getPojo().getPessoa() instanceof Fornecedor) {
			this.exibiuPopup = new ChaveValorImpl<>(0L, true);
		}
		return this.exibiuPopup;
	}

	/**
	 * A new order is of the kind the shop repairs: a vehicle's order in a vehicle system, else an
	 * equipment's, as the form helper casts it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected Pojo criaPojo() {
		return (Pojo) (getSistemaVeiculos() ? new OrdemServicoVeiculo() : new OrdemServicoEquipamento());
	}

	/**
	 * A new order, asked for by the search's Incluir or by the page opened on its own (by its
	 * address), starts as the search's Incluir starts it: with the order parameters checked, their
	 * message shown on the page.
	 */
	@Override
	protected void executaAcaoManutencao(String acao) {
		if (MODO_INCLUSAO.equals(DialogoManutencaoUtil.acaoParaModo(acao))) {
			parametrosValidos();
		}
		super.executaAcaoManutencao(acao);
	}

	/**
	 * The page's Novo, and its Gravar of a new order, take the same check, so no order is saved
	 * while the parameters lack what the search's Incluir asks for.
	 */
	@Override
	public String incluir() {
		return parametrosValidos() ? super.incluir() : null;
	}

	private boolean parametrosValidos() {
		try {
			getOrdemServicoCadastroFacade().validaParametros();
			return true;
		} catch (Exception e) {
			getMsgService().exception(e);
			return false;
		}
	}

	/**
	 * A missing parameter type counts as not a vehicle system.
	 */
	public Boolean getSistemaVeiculos() {
		TipoSistemaOrdemServico tipo = getoSConfService()
				.getParametroOrdemServicoService().getTipoOrdemServico();
		return tipo != null && tipo.equals(TipoSistemaOrdemServico.VEICULO);
	}

	/**
	 * Requires a chosen template. The order's person is replaced with the instance returned by
	 * PessoaBO.busca before the filter is built, then the report is requested as an unzipped PDF.
	 * Failures are reported through the message service.
	 */
	public void imprimeFicha() {

		try {
			if (getModelo() != null) {
				ImpressaoFichaVistoria filtro = new ImpressaoFichaVistoria();
				getPojo().setPessoa(
						getPessoaBO().busca(getPojo().getPessoa()));

				filtro.setOs(getPojo());
				filtro.setFichaVeiculo(getSistemaVeiculos());
				filtro.setFicha(getModelo());
				impressaoFichaVistoriaBean.setFormato("PDF");
				impressaoFichaVistoriaBean.setFiltro(filtro);
				impressaoFichaVistoriaBean.baixarZipado(false);

			} else {
				getMsgService()
						.error("Para fazer a impressão da ficha de vistoria é necessario informar o modelo.");
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Printing is enabled only in consultation mode, compared without case; a null mode becomes a
	 * non-null string first and so simply yields false.
	 */
	public Boolean getHabilitaBotaoImpressao() {
		return NullUtil.stringNotNull(getModo()).equalsIgnoreCase(
				"consulta");
	}

	// navega para a página de impressão da ordem de serviço
	public String navegaParaImpressao(boolean liberadoPorSenhaAlcada) {
		HttpServletRequest request = (HttpServletRequest) FacesContext
				.getCurrentInstance().getExternalContext().getRequest();
		Long idPedido = getPojo().getId();
		String modo = getModo();
		request.setAttribute("modo", modo);
		request.setAttribute("idPedido", idPedido);
		request.setAttribute("liberadoPorSenhaAlcada", liberadoPorSenhaAlcada);
		setRetornarTela(true);
		setTentouSalvar(false);

		OrdemServicoFormHelper helper = (OrdemServicoFormHelper) getHelper();

		return "os.impressao";
	}

	/**
	 * True while an authorization is pending and the popup helper either does not exist yet or is
	 * not visible, so an open popup is not requested again.
	 */
	public boolean isExibirPopupAlcada() {
		if (this.getRequerLiberacao() == EnviaLiberacao.ENVIAR
				&& (senhaAlcadaPopupHelper == null || !senhaAlcadaPopupHelper
						.isPopUpVisivel())) {
			return true;
		}
		return false;
	}

	/**
	 * Only the combination of reprint disallowed and already printed requires authorization; every
	 * other case, null values counting as false, goes straight to printing with
	 * liberadoPorSenhaAlcada false.
	 */
	public String imprimir() {
		boolean pedidoImpresso = NullUtil
				.booleanNotNull(this.getPojo().getImpresso());
		boolean permiteReimpressaoOs = NullUtil
				.booleanNotNull(getoSConfService()
						.getParametroOrdemServicoService()
						.getPermiteReimpressaoOs());
		String retorno = null;
		if (!permiteReimpressaoOs && pedidoImpresso) {
			setMensagemPoup("Esta ordem de serviço já foi impressa,"
					+ " portanto a sua impressão será permitido somente mediante senha alçada,"
					+ " caso deseje fazer a liberação clique no botão senha alçada.");
			this.setRequerLiberacao(EnviaLiberacao.ENVIAR);
			setRetornarTela(false);
			setLiberacaoImpressao(true);
			retorno = null;
		} else {
			retorno = navegaParaImpressao(false);
		}
		return retorno;
	}

	public Boolean getPedidoImpresso() {
		return NullUtil.booleanNotNull(this.getPojo().getImpresso());
	}

	/**
	 * Built once and reused, so isExibirPopupAlcada sees the same instance's visibility. The
	 * anonymous helper borrows this bean's services and routes efetuaLiberacao back to
	 * processaLiberacaoSenhaAlcada.
	 */
	public AbstractSenhaAlcadaPopupHelper getSenhaAlcadaPopupHelper() {
		if (this.senhaAlcadaPopupHelper == null) {
			this.senhaAlcadaPopupHelper = new AbstractSenhaAlcadaPopupHelper() {

				public UsuarioBO<Usuario> getUsuarioBO() {
					return OrdemServicoDialogoManutencaoBeanImpl.this
							.getUsuarioBO();
				}

				public AcessoService<Permissao> getAcessoService() {
					return OrdemServicoDialogoManutencaoBeanImpl.this
							.getAcessoService();
				}

				public MessageService getMsgService() {
					return OrdemServicoDialogoManutencaoBeanImpl.this
							.getMsgService();
				}

				public String efetuaLiberacao(Liberacao liberacao) {
					return processaLiberacaoSenhaAlcada(liberacao);
				}

				public ParametroPorFilialFatura getParametroPorFilialFatura() {
					return OrdemServicoDialogoManutencaoBeanImpl.this
							.getParametroPorFilialFatura();
				}

			};

		}
		return this.senhaAlcadaPopupHelper;
	}

	/**
	 * Uses the last order when the current one is empty, and picks the motive from the flags with
	 * print first. After the Liberacao is recorded, the mode is set so the next step behaves
	 * correctly: consultation for printing, alteration for a saved order and inclusion for a new
	 * one, so super.confirmar updates or inserts accordingly.
	 */
	private String processaLiberacaoSenhaAlcada(Liberacao liberacao) {
		String retorno = null;
		try {
			Pojo pedido = (PersistentUtil.isNull(getPojo())) ? getUltimoPojo()
					: getPojo();
			SenhaAlcada senha = new SenhaAlcada();
			if (getLiberacaoImpressao()) {
				senha.setMotivo(MotivoLiberacao.LIBERACAO_IMPRESSAO);
			} else if (getLiberacaoClienteDebito()) {
				senha.setMotivo(MotivoLiberacao.CLIENTE_DEBITO);
				if (pedido == null) {
					pedido = getPojo();
				}
			}

			geraNovaLiberacao(pedido, liberacao, senha);
			setPojo(pedido);
			if (getLiberacaoImpressao()) {
				setModo("consulta");
			} else if (pedido.getId() != null) {
				setModo("alteracao");
			} else {
				setModo("inclusao");
			}
			// The authorized path calls super.confirmar, not this class's confirmar, so the
			// credit-limit block cannot fire again.
			retorno = (getLiberacaoImpressao()) ? navegaParaImpressao(true)
					: super.confirmar();
			setRequerLiberacao(null);
			setLiberacaoImpressao(false);
			setLiberacaoClienteDebito(false);
			return retorno;
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}

	/**
	 * The reason data stays null when neither flag is set. The new Liberacao is saved before it is
	 * attached to the order. For a saved order, any existing CLIENTE_DEBITO liberation is looked
	 * up; in the print case the reloaded order is written directly, and the old liberation is
	 * unwrapped, detached through the BO and deleted. In the debit case, and for a new order, the
	 * liberation is only set on the order in memory for the following confirm to save.
	 */
	private void geraNovaLiberacao(Pojo pojo, Liberacao novaLiberacao,
			TipoLiberacao tipoLiberacao) {
		// monta os dados da liberação de impressão ou de cliente em débito
		DadosLiberacao o = null;
		if (getLiberacaoImpressao()) {
			o = carregaDadosLiberacaoImpressao(pojo);
		} else if (getLiberacaoClienteDebito()) {
			o = carregaDadosLibClienteDebito(pojo);
		}
		if (pojo.getId() != null && getLiberacaoImpressao()) {
			pojo = (Pojo) getPedidoCadastroFacade().busca(pojo);
		}
		novaLiberacao.setDadosLiberacao(o);
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		// Salva e seta a liberacao no pedido
		getPedidoCadastroFacade().salvaLiberacao(novaLiberacao);
		// processa no banco do pedido
		if (pojo.getId() != null) {
			// repassa a liberacao para o pedido.
			Liberacao liberacaoAntiga = getPedidoCadastroFacade().buscaLiberacao(
					pojo, MotivoLiberacao.CLIENTE_DEBITO);
			pojo.setLiberacao(novaLiberacao);
			if (getLiberacaoImpressao()) {
				getPedidoCadastroFacade().alteracaoDireta(pojo);
			}
			if (liberacaoAntiga != null && getLiberacaoImpressao()) {
				if (PersistentUtil.isProxy(liberacaoAntiga)) {
					liberacaoAntiga = PersistentUtil.deproxy(
							liberacaoAntiga, Liberacao.class);
				}
				getLiberacaoBO().desanexa(liberacaoAntiga);
				getPedidoCadastroFacade().excluiLiberacao(liberacaoAntiga);
			}
		} else {
			pojo.setLiberacao(novaLiberacao);
		}
	}

	/**
	 * The order code is converted without a null check, so a null code raises a
	 * NullPointerException, which processaLiberacaoSenhaAlcada catches and reports.
	 */
	private LiberacaoImpressao carregaDadosLiberacaoImpressao(Pojo pojo) {
		LiberacaoImpressao dados = new LiberacaoImpressao();
		dados.setCodigoPedido(pojo.getCodigoPedido().toString());
		dados.setDataPedido(pojo.getDataPedido());
		return dados;
	}

	/**
	 * A null order code becomes an empty string here; the seller and client are recorded along
	 * with it.
	 */
	private ClienteDebitoLibPDV carregaDadosLibClienteDebito(Pojo pojo) {
		ClienteDebitoLibPDV dados = new ClienteDebitoLibPDV();
		String codigoPedido = pojo.getCodigoPedido() != null ? pojo
				.getCodigoPedido().toString() : "";
		dados.setCodigoPedido(codigoPedido);
		dados.setDataPedido(pojo.getDataPedido());
		dados.setVendedor(pojo.getVendedor());
		dados.setCliente(pojo.getPessoa());
		return dados;
	}

	public CheckListOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, OsCheckList> getCheckListMestreDetalhe() {
		if (checkListMestreDetalhe == null) {
			throw new ConfigurationException(
					"Bean de mestre detalhe dos check-List´s não configurado corretamente.");
		}
		checkListMestreDetalhe.setBean(this);
		return checkListMestreDetalhe;
	}

	public void setCheckListMestreDetalhe(
			CheckListOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, OsCheckList> checkListMestreDetalhe) {
		this.checkListMestreDetalhe = checkListMestreDetalhe;
	}

	/**
	 * Like the checklist getter, this one fails with ConfigurationException when nothing was
	 * injected, and it rebinds the helper to this bean on each access.
	 */
	public ItensOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, PedidoItem> getItensOsMestreDetalhe() {
		if (itensOsMestreDetalhe == null) {
			throw new ConfigurationException(
					"Bean de mestre detalhe dos itens não configurado corretamente.");
		}
		itensOsMestreDetalhe.setBean(this);
		return itensOsMestreDetalhe;
	}

	public void setItensOsMestreDetalhe(
			ItensOrdemServicoMestreDetalhe<DialogoBean, OrdemServico, PedidoItem> itensOsMestreDetalhe) {
		this.itensOsMestreDetalhe = itensOsMestreDetalhe;
	}

	public DadosCreditoClienteHelper getDadosCreditoClienteHelper() {
		if (dadosCreditoClienteHelper == null) {
			throw new ConfigurationException(
					"DadosCreditoClienteHelper não foi configurado.");
		}
		return dadosCreditoClienteHelper;
	}

	public void setDadosCreditoClienteHelper(
			DadosCreditoClienteHelper dadosCreditoClienteHelper) {
		this.dadosCreditoClienteHelper = dadosCreditoClienteHelper;
	}

	/**
	 * Requires the injected facade to be an OrdemServicoCadastroFacade; otherwise the first use
	 * fails with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private OrdemServicoCadastroFacade<OrdemServico> getOrdemServicoCadastroFacade() {
		return (OrdemServicoCadastroFacade<OrdemServico>) getFacade();
	}

	public TempDataHelper getTempDataHelper() {
		if (this.tempDataHelper == null) {
			throw new ConfigurationException(
					"Helper de dados temporários não informado.");
		}
		return tempDataHelper;
	}

	public void setTempDataHelper(TempDataHelper tempDataHelper) {
		this.tempDataHelper = tempDataHelper;
	}

	public Boolean getRenderizaPanelScriptAcabado() {
		return NullUtil.booleanNotNull(this.renderizaPanelScriptAcabado);
	}

	public void setRenderizaPanelScriptAcabado(
			Boolean renderizaPanelScriptAcabado) {
		this.renderizaPanelScriptAcabado = renderizaPanelScriptAcabado;
	}

	public FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> getImpressaoFichaVistoriaBean() {
		if (impressaoFichaVistoriaBean == null) {
			throw new ConfigurationException(
					"ImpressaoCheckListBean não foi configurado.");
		}
		return impressaoFichaVistoriaBean;
	}

	public void setImpressaoFichaVistoriaBean(
			FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean) {
		this.impressaoFichaVistoriaBean = impressaoFichaVistoriaBean;
	}

	public FichaVistoria getModelo() {
		return modelo;
	}

	public void setModelo(FichaVistoria modelo) {
		this.modelo = modelo;
	}

	public EnviaLiberacao getRequerLiberacao() {
		return requerLiberacao;
	}

	public void setRequerLiberacao(EnviaLiberacao requerLiberacao) {
		this.requerLiberacao = requerLiberacao;
	}

	public String getMensagemPoup() {
		return mensagemPoup;
	}

	public void setMensagemPoup(String mensagemPoup) {
		this.mensagemPoup = mensagemPoup;
	}

	/**
	 * A null value is stored as false on first read; getLiberacaoClienteDebito does the same.
	 */
	public Boolean getLiberacaoImpressao() {
		if (liberacaoImpressao == null) {
			liberacaoImpressao = false;
		}
		return liberacaoImpressao;
	}

	public void setLiberacaoImpressao(Boolean habilitaLiberacaoImpressao) {
		this.liberacaoImpressao = habilitaLiberacaoImpressao;
	}

	/**
	 * Reopening is offered only in consultation mode, compared with exact lowercase "consulta",
	 * unlike getHabilitaBotaoImpressao. Any status other than ABERTO, including null, enables it.
	 */
	public boolean getHabilitaReabrirOrdemServico() {
		if (getModo().equals("consulta")
				&& getPojo() != null
				&& getPojo().getStatus() != StatusOrdemSevico.ABERTO) {
			return true;
		}
		return false;
	}

	/**
	 * The success message appears only when reabrirOrdemServico throws nothing; the null outcome
	 * keeps the dialog in place either way.
	 */
	public String reabrirOrdemServico() {
		try {
			getOrdemServicoCadastroFacade().reabrirOrdemServico(getPojo());
			getMsgService().info("Ordem de serviço reaberta com sucesso.");
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
		if (this.pedidoCadastroFacade == null) {
			throw new ConfigurationException(
					"Fachada de pedido não configurada corretamente.");
		}
		return pedidoCadastroFacade;
	}

	public void setPedidoCadastroFacade(
			PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
		this.pedidoCadastroFacade = pedidoCadastroFacade;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if (this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (this.parametroPorFilialFatura == null) {
			throw new ConfigurationException(
					"ParametroPorFilialFatura não foi configurada.");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(
			ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	/**
	 * Unlike most getters here, this one and the getters for oSConfService and
	 * inclusaoItemEspHelper return the field without a ConfigurationException check.
	 */
	public PessoaBO<Pessoa> getPessoaBO() {
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

	public OrdemServicoConfigurationService getoSConfService() {
		return this.oSConfService;
	}

	public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
		this.oSConfService = oSConfService;
	}

	public Boolean getRenderizaPanelScriptEquipamento() {
		return NullUtil.booleanNotNull(renderizaPanelScriptEquipamento);
	}

	public void setRenderizaPanelScriptEquipamento(
			Boolean renderizaPanelScriptEquipamento) {
		this.renderizaPanelScriptEquipamento = renderizaPanelScriptEquipamento;
	}

	public Boolean getLiberacaoClienteDebito() {
		if (liberacaoClienteDebito == null) {
			liberacaoClienteDebito = false;
		}
		return liberacaoClienteDebito;
	}

	public void setLiberacaoClienteDebito(Boolean liberacaoClienteDebito) {
		this.liberacaoClienteDebito = liberacaoClienteDebito;
	}

	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException(
					"O BO de liberação não foi informado");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

	public InclusaoItemEspecificoOSHelper getInclusaoItemEspHelper() {
		return inclusaoItemEspHelper;
	}

	public void setInclusaoItemEspHelper(
			InclusaoItemEspecificoOSHelper inclusaoItemEspHelper) {
		this.inclusaoItemEspHelper = inclusaoItemEspHelper;
	}

}
