/*
 * Business rules for opening a cash register (AberturaCaixa) for a cashier user on a branch, plus
 * queries on the movements tied to an opening. The valida method enforces the opening rules. The
 * persistence hooks (preparaGravacao, aposInclusao, aposAlteracao, preparaExclusao) keep a single
 * initial SUPRIMENTO entry in step with the opening value. Order, fiscal coupon and supply
 * listings feed possuiMovimentacao, which blocks editing or deleting an opening once it has been
 * used. Every collaborator is injected through a setter, and its getter throws
 * ConfigurationException when nothing was injected, so missing wiring fails on first use instead
 * of with a NullPointerException.
 */
package com.ats.venda.model.bo.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.bo.caixa.FechamentoCaixaBO;
import com.ats.venda.model.bo.caixa.SangriaSuprimentoCaixaBO;
import com.ats.venda.model.dao.caixa.AberturaCaixaDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.PedidoFinanceiroConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.sun.faces.config.ConfigurationException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Implementação padrão de BO para entidade AberturaCaixa.
 * 
 * @see AberturaCaixa
 * @see AberturaCaixaBO
 */
public class AberturaCaixaBOImpl<Pojo extends AberturaCaixa> extends GenericBO<Pojo, Long> implements AberturaCaixaBO<Pojo> {

	private static final long serialVersionUID = 5875626799382317254L;

	/**
	 * Collaborators and parameter services injected through the setters below; always read them
	 * through their getters so an unset dependency raises ConfigurationException.
	 */
	private PedidoBO<Pedido> pedidoBO;
	private BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO;
	private AcessoService<Permissao> acessoService;
	private SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO;
	private ParametroAberturaCaixa parametroAberturaCaixa;
	private ParametroCaixa parametroCaixa;
	private PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;

	private FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO;

	private ParametroFechamentoCaixa parametroFechamentoCaixa;

	@Override
	public boolean valida(Pojo pojo) {

		// First pass checks only the fields the later checks dereference, such as the opening date
		// and the user, so a missing value is reported as a message instead of failing inside the
		// second chain.
		ValidationDSL validation = new ValidationDSL().naoNulo("Data", pojo.getDataAbertura())
				.maiorIgualAZero("Valor suprimento", pojo.getValor()) // ^ Abertura não pode ter valor negativo...
				.naoNulo("Usuário", pojo.getUsuario())
				.naoNulo("Subcaixa", pojo.getSubCaixa())
				.verdadeiro("Subcaixa da tesouraria não foi informado. Favor, conferir os parâmetros.",
						getParametroAberturaCaixa().getSubCaixaTesouraria() != null)
				.falso("Nenhum turno informado. Informe um ou mais turnos, e tente novamente.",
						NullUtil.isEmpty(pojo.getTurnos()));

		if (isSeparadoPorUsuario()) {

			validation.naoNulo("Subcaixa", pojo.getSubCaixa());

		}

		// Must run before the second chain is built, because that chain's arguments are evaluated
		// eagerly and call getDataAbertura().before(...) and getUsuario().getOperadorCaixa().
		validation.valida();

		// Normalises the value through BigDecimalUtil.currency and turns a null fechado into a
		// definite boolean, so later code can read both directly.
		pojo.setValor(BigDecimalUtil.currency(pojo.getValor()));

		pojo.setFechado(NullUtil.booleanNotNull(pojo.getFechado()));

		// An opening with no branch defaults to the branch of the current session.
		if (pojo.getFilial() == null) {

			pojo.setFilial(getAcessoService().getFilial());

		}

		// Together the "not before" and "not after" checks require the opening date to match the
		// session's movement day (the access date read without its time, as the page types the
		// opening's day); for example, a date one day earlier fails the first check. Both
		// are skipped when the opening is already closed. Also rejects a user with a later opening
		// (see existeCaixaPosterior), a user who is not a cashier, a blocked user, and a
		// sub-register equal to the treasury sub-register.
		validation.verdadeiro(new StringBuilder("A data de abertura do caixa (").append(DateUtil.dataParaString(pojo.getDataAbertura()))
				.append(") não pode ser anterior").append(" a data de movimentação (").append(DateUtil.dataParaString(getAcessoService().getDataAcesso()))
				.append(").").toString(), (!pojo.getDataAbertura().before(DateUtil.somenteData(getAcessoService().getDataAcesso())))
				|| NullUtil.booleanNotNull(pojo.getFechado())) // ^ Não valida a data quando o caixa está marcado como fechado.
				.verdadeiro(new StringBuilder("A data de abertura do caixa (").append(DateUtil.dataParaString(pojo.getDataAbertura()))
						.append(") não pode ser posterior").append(" a data de movimentação (").append(DateUtil.dataParaString(getAcessoService().getDataAcesso()))
						.append(").").toString(), (!pojo.getDataAbertura().after(DateUtil.somenteData(getAcessoService().getDataAcesso())))
						|| NullUtil.booleanNotNull(pojo.getFechado())) // ^ Não valida a data quando o caixa está marcado como fechado.
				.falso("Não será possível abrir caixa para o usuário informado, pois o mesmo já abriu caixa com data posterior.",
						existeCaixaPosterior(pojo))
				.verdadeiro("Não será possível abrir caixa para o usuário informado, pois o mesmo não está marcado como operador de caixa em seu cadastro.",
						NullUtil.booleanNotNull(pojo.getUsuario().getOperadorCaixa()))
				.falso("Não será possível abrir caixa para o usuário informado, pois este está bloqueado.",
						NullUtil.booleanNotNull(pojo.getUsuario().getBloqueado()))
				.falso("O subcaixa da abertura não pode ser o mesmo da tesouraria. Troque o subcaixa selecionado e tente novamente.",
						(pojo.getSubCaixa() != null
								&& pojo.getSubCaixa().equals(getParametroAberturaCaixa().getSubCaixaTesouraria())))
				.valida();

		// Checks that apply only to open registers: an existing record may not change once moved,
		// and a new record may not be created while the user still has another open register.
		if (!NullUtil.booleanNotNull(pojo.getFechado())) {

			if (pojo.getId() != null) {

				new ValidationDSL()
						.falso("Este caixa já foi movimentado após sua abertura, portanto não será permitido alterar este registro.",
								possuiMovimentacao(pojo))
						.valida();

			} else {

				// Looks up any open register of the user on any branch; its branch name is added
				// to the message so the user knows where to close it.
				final AberturaCaixa aberturaCaixa = getAberturaCaixaDAO().buscaCaixaAberto(pojo.getUsuario());

				new ValidationDSL()
						.falso(MessageFormat.format("O usuário informado possui um caixa pendente de fechamento{0}. Faça o fechamento do(s) caixa(s) em aberto e tente novamente.",
								(aberturaCaixa == null ? "" : new StringBuilder(" na filial ").append(aberturaCaixa.getFilial().getNome()).toString()))
						, (aberturaCaixa != null))
						.valida();

			}

		}

		return super.valida(pojo);
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {

		// Prepares the user, sub-register and shifts for display through PersistentUtil, then
		// swaps turnos for a fresh LinkedHashSet: a copy of the loaded shifts, or an empty set
		// when there are none, so the view always gets a non-null set.
		PersistentUtil.inicializa(pojo.getUsuario());
		PersistentUtil.inicializa(pojo.getSubCaixa());

		PersistentUtil.inicializa(pojo.getTurnos());

		if (NullUtil.isEmpty(pojo.getTurnos())) {

			pojo.setTurnos(new LinkedHashSet<>());

		} else {

			pojo.setTurnos(new LinkedHashSet<>(pojo.getTurnos()));

		}

	}

	@Override
	protected void preparaGravacao(Pojo pojo) {

		// Na inclusão, se não estiver preenchida, preenche com a data/hora atual.
		if ((pojo.getHoraAbertura() == null) && (pojo.getId() == null)) {

			pojo.setHoraAbertura(new Date());

		}

		super.preparaGravacao(pojo);

	}

	@Override
	public AberturaCaixa buscaCaixaAberto(Usuario usuario) {

		// Returns null without a DAO query for a missing user or a user not marked as cashier.
		if ((usuario == null) || !NullUtil.booleanNotNull(usuario.getOperadorCaixa())) {

			return null;

		}

		return getAberturaCaixaDAO().buscaCaixaAberto(usuario);
	}

	@Override
	public boolean possuiCaixaAberto(Usuario usuario, Filial filial) {

		// Goes straight to the DAO with no cashier check; true only when the user's open register
		// belongs to the given branch, so an open register on another branch gives false.
		final AberturaCaixa aberturaCaixa = getAberturaCaixaDAO().buscaCaixaAberto(usuario);

		if ((aberturaCaixa != null) && aberturaCaixa.getFilial().equals(filial)) {

			return true;

		}

		return false;
	}

	@Override
	public boolean isCaixaAberto(SubCaixa subCaixa) {
		// A null answer from the DAO is treated as false.
		return NullUtil.booleanNotNull(getAberturaCaixaDAO().isCaixaAberto(subCaixa));
	}

	@Override
	public AberturaCaixa buscaCaixaAbertoObrigatorio(Usuario usuario) {

		// In a call chain Java evaluates the target before the arguments, so the intermediate
		// valida() runs before usuario.getOperadorCaixa() is evaluated; a null user stops at the
		// first message.
		new ValidationDSL()
				.verdadeiro("Usuário não informado.", (usuario != null))
				.valida()
				.verdadeiro("Este usuário não é um operador de caixa.", NullUtil.booleanNotNull(usuario.getOperadorCaixa()))
				.valida();

		// Never returns null: a missing opening turns into a validation error.
		final AberturaCaixa abertura = buscaCaixaAberto(usuario);

		new ValidationDSL()
				.verdadeiro("Este usuário não possui caixa em aberto. Realize a abertura de caixa para o mesmo, ou selecione outro usuário.", abertura != null)
				.valida();

		return abertura;
	}

	@Override
	public List<DoctoPedidoDevolucao> pedidos(Pojo pojo) {

		// Raw list so that the order documents and fiscal coupon documents, listed by the opening
		// id, can be combined into one result.
		final List lista = new ArrayList();

		lista.addAll(pedidos(getPedidoBO(), pojo));

		lista.addAll(pedidos(getCupomFiscalBO(), pojo));

		return lista;
	}

	private List<DoctoPedidoDevolucao> pedidos(DoctoPedidoDevolucaoBO<? extends DoctoPedidoDevolucao> bo, Pojo pojo) {

		// A null opening yields an empty list; an unsaved opening passes a null id to the BO.
		if (pojo == null) {

			return Collections.emptyList();

		}

		final List pedidos = bo.listaMovimentacoesAberturaCaixa(pojo.getId());

		return pedidos;
	}

	@Override
	public Collection<LiquidacaoDocumento> liquidacoes(Pojo pojo) {

		// Same null handling as pedidos: an empty collection for a null opening, otherwise a
		// lookup by the opening id.
		if (pojo == null) {

			return Collections.emptyList();

		}

		return getLiquidacaoDocumentoBO().buscaLiquidacoesCaixa(pojo.getId());
	}

	@Override
	public Collection<MovimentoCaixa> movimentosAvulsos(Pojo pojo) {

		// Empty for a null opening, otherwise the standalone cash movements recorded under the
		// opening id.
		if (pojo == null) {

			return Collections.emptyList();

		}

		return getMovimentoCaixaBO().buscaMovimentosAvulsosAberturaCaixa(pojo.getId());

	}

	@Override
	protected void preparaExclusao(Pojo pojo) {

		// Deletion is refused once the register has movements beyond its own initial supply.
		new ValidationDSL()
				.falso("Este caixa já foi movimentado após a sua abertura, portanto não será permitido excluir este registro.", possuiMovimentacao(pojo)).valida();

		// The opening's link to its initial supply is cleared and flushed first, so the supply is
		// no longer referenced by the opening when it is deleted; the second flush completes that
		// deletion before the opening itself is removed.
		if (pojo.getSuprimentoInicial() != null) {

			final SangriaSuprimentoCaixa suprimentoInicial = pojo.getSuprimentoInicial();
			pojo.setSuprimentoInicial(null);

			getDao().altera(pojo);
			flush();

			getSangriaSuprimentoCaixaBO().exclui(suprimentoInicial);
			flush();

		}

		super.preparaExclusao(pojo);

	}

	@Override
	protected void aposInclusao(Pojo pojo) {

		super.aposInclusao(pojo);

		// Only a strictly positive opening value creates a supply; 0.00 creates nothing. For
		// example, an opening of 150.00 produces a SUPRIMENTO of 150.00 dated on the opening day
		// at the current time, linked both ways to the opening.
		if (BigDecimalUtil.isPositive(pojo.getValor())) {

			final SangriaSuprimentoCaixa suprimento = new SangriaSuprimentoCaixa();

			suprimento.setAberturaCaixa(pojo);

			suprimento.setTipoMovimento(TipoSangriaSuprimentoCaixa.SUPRIMENTO);
			suprimento.setDataHora(DateUtil.alterarParaHoraCorrente(pojo.getDataAbertura()));
			suprimento.setMotivo("Abertura de caixa.");
			suprimento.setValor(pojo.getValor());

			getSangriaSuprimentoCaixaBO().inclui(suprimento);

			pojo.setSuprimentoInicial(suprimento);
			flush();

		}

	}

	@Override
	protected void aposAlteracao(Pojo pojo) {

		super.aposAlteracao(pojo);

		// On an edit of an open register with a positive value or an existing initial supply, the
		// initial supply is rebuilt rather than updated: the old one is removed, the link is
		// cleared, and a new supply is created from the current value when it is positive.
		if ((BigDecimalUtil.isPositive(pojo.getValor()) || pojo.getSuprimentoInicial() != null)
				&& !NullUtil.booleanNotNull(pojo.getFechado())) {

			SangriaSuprimentoCaixa sup = pojo.getSuprimentoInicial();

			if (sup != null) {

				// Reloads the supply and unwraps it to a plain SangriaSuprimentoCaixa before
				// passing it to apagaSuprimentoInicialAbertucaCaixa, once the opening no longer
				// points at it (deleting its cash movements flushes the session, as preparaExclusao).
				sup = getSangriaSuprimentoCaixaBO().busca(sup);
				sup = PersistentUtil.deproxy(sup, SangriaSuprimentoCaixa.class);

				pojo.setSuprimentoInicial(null);
				getDao().altera(pojo);

				getSangriaSuprimentoCaixaBO().apagaSuprimentoInicialAbertucaCaixa(sup);

			}

			// Reloads the opening after the unlink has been saved, so the new supply is attached
			// to the stored state.
			pojo = busca(pojo);

			if (!BigDecimalUtil.isPositive(pojo.getValor())) {

				flush();
				return;

			}

			SangriaSuprimentoCaixa suprimento = new SangriaSuprimentoCaixa();

			suprimento.setTipoMovimento(TipoSangriaSuprimentoCaixa.SUPRIMENTO);
			suprimento.setDataHora(DateUtil.alterarParaHoraCorrente(pojo.getDataAbertura()));
			suprimento.setMotivo("Abertura de caixa.");
			suprimento.setValor(pojo.getValor());
			suprimento.setAberturaCaixa(pojo);

			getSangriaSuprimentoCaixaBO().inclui(suprimento);

			pojo.setSuprimentoInicial(suprimento);

			getDao().altera(pojo);
			flush();

		}

	}

	@Override
	public void fechaCaixa(Pojo pojo) {

		// Reloads before setting the flag, so only fechado changes, and saves through this BO's
		// altera.
		pojo = busca(pojo);
		pojo.setFechado(true);

		altera(pojo);
	}

	@Override
	public void desfazFechamentoCaixa(Pojo pojo) {

		// Reopening writes straight to the DAO instead of going through this BO's altera, which
		// fechaCaixa uses.
		pojo = busca(pojo);
		pojo.setFechado(false);

		getDao().altera(pojo);
	}

	@Override
	public void possuiMovimento(Pojo pojo) {

		// Public form of the movement check that throws a validation message instead of returning
		// a boolean.
		new ValidationDSL()
				.falso("Este caixa já foi movimentado após sua abertura, portanto não será permitido alterar ou excluir este registro.",
						possuiMovimentacao(pojo))
				.valida();
	}

	/**
	 * Counts as moved when any order or fiscal coupon exists, or when supply/withdrawal entries
	 * exceed the one expected initial supply.
	 */
	private boolean possuiMovimentacao(Pojo pojo) {

		// Contadores de movimentações.
		final boolean retorno = !NullUtil.isEmpty(pedidos(pojo));

		// A saved opening with no initial supply is moved by any entry (threshold 1); otherwise
		// the first entry is taken to be the initial supply, so one entry is not a movement but
		// two are.
		return (pojo != null) && (pojo.getId() != null) && (pojo.getSuprimentoInicial() == null)
				? retorno || getSangriaSuprimentoCaixaBO().lista(pojo).size() >= 1
				: retorno || getSangriaSuprimentoCaixaBO().lista(pojo).size() >= 2; // ^ Considera (-1) que é o suprimento de abertura de caixa.

	}

	private boolean isSeparadoPorUsuario() {

		// True only when both financial settings, getUtFechCaixa and getGeraCxVendaUsOp, are set;
		// a null setting counts as false.
		final PedidoFinanceiroConfigurationService paramFinanceiro = getPedidoConfigurationService().getFinanceiro();

		if (NullUtil.booleanNotNull(paramFinanceiro.getUtFechCaixa())
				&& NullUtil.booleanNotNull(paramFinanceiro.getGeraCxVendaUsOp())) {

			return true;

		}

		return false;
	}

	@Override
	public Pojo proximaAbertura(Pojo pojo) {
		return getAberturaCaixaDAO().proximaAbertura(pojo);
	}

	@SuppressWarnings("unchecked")
	private AberturaCaixaDAO<Pojo> getAberturaCaixaDAO() {
		// The injected DAO is cast to AberturaCaixaDAO to reach the opening-specific queries; it
		// must be of that type.
		return (AberturaCaixaDAO<Pojo>) getDao();
	}

	@Override
	public boolean existeCaixaPosterior(Pojo pojo) {

		// When the closing parameter getPodeExcluirCaixaAposNovaAbertura is set, returns false
		// without querying, which disables the "later opening exists" rule in valida.
		return (!NullUtil.booleanNotNull(getParametroFechamentoCaixa().getPodeExcluirCaixaAposNovaAbertura())
				? getAberturaCaixaDAO().existeCaixaPosterior(pojo) : false);
	}

	@Override
	public void marcaVendasComoPendenteECF(final Pojo pojo) {

		// Saves again through the DAO only for an opening whose id, read through
		// NullUtil.longNotNull, is positive; other input is ignored.
		if ((pojo != null) && (NullUtil.longNotNull(pojo.getId()) > 0)) {

			getDao().altera(pojo);

		}

	}

	@Override
	public List<SelectItem> buscaOperadoresFilialCaixaAberto(final Filial filial) {
		return getAberturaCaixaDAO().buscaOperadoresFilialCaixaAberto(filial);
	}

	@Override
	public List<DadoCaixaAberto> listaCaixasPendentesECF() {
		return getAberturaCaixaDAO().listaCaixasPendentesECF();
	}

	@Override
	public Long buscaIdCaixaAberto(Usuario usuario, Filial filial) {
		return getAberturaCaixaDAO().buscaIdCaixaAberto(usuario, filial);
	}

	@Override
	public Long buscaIdSubCaixaAberto(Long subCaixaId, Filial filial) {
		return getAberturaCaixaDAO().buscaIdSubCaixaAberto(subCaixaId, filial);
	}

	@Override
	public Long buscaIdCaixaAberto() {

		// Uses the current session's user and branch and returns null when either is missing, so
		// no DAO call is made.
		Usuario usuario = getAcessoService().getUsuario();
		Filial filial = getAcessoService().getFilial();
		return (usuario != null && filial != null ? this.buscaIdCaixaAberto(usuario, filial) : null);

	}

	/**
	 * Every getter below follows this pattern: it throws ConfigurationException with a descriptive
	 * message when the dependency was never set.
	 */
	public PedidoBO<Pedido> getPedidoBO() {

		if (pedidoBO == null) {

			throw new ConfigurationException("BO de pedido não informado.");

		}

		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	public AcessoService<Permissao> getAcessoService() {

		if (acessoService == null) {

			throw new ConfigurationException("Serviço de controle de acesso não informado.");

		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> getSangriaSuprimentoCaixaBO() {

		if (sangriaSuprimentoCaixaBO == null) {

			throw new ConfigurationException("BO de sangria e suprimento de caixa não informado.");

		}

		return sangriaSuprimentoCaixaBO;
	}

	public void setSangriaSuprimentoCaixaBO(SangriaSuprimentoCaixaBO<SangriaSuprimentoCaixa> sangriaSuprimentoCaixaBO) {
		this.sangriaSuprimentoCaixaBO = sangriaSuprimentoCaixaBO;
	}

	public BaseCupomFiscalBO<CupomFiscal> getCupomFiscalBO() {

		if (cupomFiscalBO == null) {

			throw new ConfigurationException("BO de cupom fiscal não informado.");

		}

		return cupomFiscalBO;
	}

	public void setCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> cupomFiscalBO) {
		this.cupomFiscalBO = cupomFiscalBO;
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

	public PedidoConfigurationService<PedidoConfiguration> getPedidoConfigurationService() {

		if (pedidoConfigurationService == null) {

			throw new ConfigurationException("Serviço de configuração de pedidos não informado.");

		}

		return pedidoConfigurationService;
	}

	public void setPedidoConfigurationService(PedidoConfigurationService<PedidoConfiguration> pedidoConfigurationService) {
		this.pedidoConfigurationService = pedidoConfigurationService;
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {

		if (liquidacaoDocumentoBO == null) {

			throw new ConfigurationException("LiquidacaoDocumentoBO não foi configurado.");

		}

		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	public ParametroCaixa getParametroCaixa() {

		if (parametroCaixa == null) {

			throw new ConfigurationException("Parâmetros de conta caixa não informados.");

		}

		return parametroCaixa;
	}

	public void setParametroCaixa(ParametroCaixa parametroCaixa) {
		this.parametroCaixa = parametroCaixa;
	}

	public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {

		if (movimentoCaixaBO == null) {

			throw new ConfigurationException("MovimentoCaixaBO não foi configurado.");

		}

		return movimentoCaixaBO;
	}

	public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
		this.movimentoCaixaBO = movimentoCaixaBO;
	}

	public FechamentoCaixaBO<FechamentoCaixa> getFechamentoCaixaBO() {

		if (fechamentoCaixaBO == null) {
			throw new ConfigurationException("FechamentoCaixaBo não configurado corretamente.");
		}

		return fechamentoCaixaBO;
	}

	public void setFechamentoCaixaBO(FechamentoCaixaBO<FechamentoCaixa> fechamentoCaixaBO) {

		this.fechamentoCaixaBO = fechamentoCaixaBO;
	}

	public ParametroFechamentoCaixa getParametroFechamentoCaixa() {

		if (parametroFechamentoCaixa == null) {
			throw new ConfigurationException("Serviço de parâmetros de fechamento de caixa não informado.");
		}

		return parametroFechamentoCaixa;
	}

	public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
		this.parametroFechamentoCaixa = parametroFechamentoCaixa;
	}

}
