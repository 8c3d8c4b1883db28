/*
 * Backs a popup that lists the liberação history of a Pedido and lets users cancel liberações that
 * were granted. exibirHistorico stores the search bean, clears the four template fields, builds
 * one TemplateLiberacao per liberação kind the order carries (cliente débito, cheque a receber,
 * parcelas, desconto) and then opens the popup; ocultar clears the templates again. Every template
 * starts from montaDadosBasicos, which reloads the liberação through the LiberacaoBO, and then
 * gets order data specific to its kind. Collaborators are injected through setters, and most
 * getters throw ConfigurationException when theirs is missing.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.ClienteDebitoLibPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibDescontoPDV;
import com.ats.basico.model.pojo.liberacao.DadosLibParcelaPDV;
import com.ats.basico.model.pojo.liberacao.DadosLiberacaoPagamentoPedidoChequeReceber;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.LiberacaoRemota;
import com.ats.basico.model.pojo.liberacao.LinkAcessoLiberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.TemplateLiberacao;
import com.ats.venda.view.helper.MotivoLiberacaoPopupHelper;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

@SuppressWarnings("serial")
public class MotivoLiberacaoPopupHelperImpl extends AbstractPopupHelper implements MotivoLiberacaoPopupHelper {

	/**
	 * One template per liberação kind shown in the popup; each stays null when the order has no
	 * liberação of that kind, and all four are reset by limpaCampos.
	 */
	private TemplateLiberacao liberacaoDebito;
	private TemplateLiberacao liberacaoChequeReceber;
	private TemplateLiberacao liberacaoParcelas;
	private TemplateLiberacao liberacaoDesconto;

	private PedidoCadastroFacade<Pedido> cadastroFacade;
	private LiberacaoBO<Liberacao> liberacaoBO;
	/**
	 * Set by exibirHistorico; cancelaLiberacao re-runs its query so the list shows the new status
	 * after a cancel.
	 */
	private PesquisaFiltravelBean pesquisaBean;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private AcessoService<Permissao> acessoService;
	private MessageService messageService;
	private ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroUsuariosLiberacao;

	@Override
	public String exibirHistorico(Pedido pedido, PesquisaFiltravelBean pesquisaBean) {
		try {
			setPesquisaBean(pesquisaBean);
			// Clearing first means that if preparaLiberacaoHistorico throws partway, templates
			// from a previously shown order are not left on screen.
			limpaCampos();
			preparaLiberacaoHistorico(pedido);
			return super.exibir();
		} catch (Exception e) {
			// Any failure is reported through the message service, and null is returned instead of
			// the popup outcome.
			getMessageService().exception(e);
			return null;
		}
	}

	@Override
	public String ocultar() {
		try {
			// Templates are dropped on hide as well, so they are not held between openings.
			limpaCampos();
			return super.ocultar();
		} catch (Exception e) {
			getMessageService().exception(e);
			return null;

		}
	}

	/**
	 * Cancel is offered only for a liberação whose status is LIBERADA; a null template or a null
	 * status gives false.
	 */
	public boolean cancelamentoLiberacaoEnabled(TemplateLiberacao liberacao) {
		if (liberacao == null || liberacao.getStatusLiberacao() == null) {
			return false;
		} else if (liberacao.getStatusLiberacao() == StatusLiberacao.LIBERADA) {
			return true;
		}
		return false;
	}

	/**
	 * Reloads the liberação by id because the template holds only display data, lets the facade
	 * fill the cancellation data, saves it and re-runs the search; errors go to the message
	 * service.
	 */
	public void cancelaLiberacao(TemplateLiberacao liberacao) {
		try {
			Liberacao lib = getLiberacaoBO().buscaPeloId(liberacao.getLiberacaoId());
			getCadastroFacade().preencheDadosCancelamentoLiberacao(lib);
			getCadastroFacade().salvaCancelamento(lib);
			pesquisaBean.executaConsulta();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	/**
	 * True only when the logged-in user is one of the remote-liberação users set for the logged-in
	 * filial and the liberação is still AGUARDANDO_RESPOSTA; the user check runs first.
	 */
	public Boolean realizarLiberacaoEnabled(TemplateLiberacao template) {
		if (usuarioLiberacaoRemota() && template.getStatusLiberacao() == StatusLiberacao.AGUARDANDO_RESPOSTA) {
			return true;
		}
		return false;
	}

	/**
	 * Each loader returns null for a null liberação, so a missing kind leaves its field null.
	 */
	private void preparaLiberacaoHistorico(Pedido pedido) {
		this.setLiberacaoDebito(this.carregaDadosLibClienteDebito(pedido.getLiberacao()));
		this.setLiberacaoChequeReceber(this.carregaDadosLibPagPedidoChequeReceber(pedido.getLiberacaoPagChequeReceber()));
		this.setLiberacaoParcelas(this.carregaDadosLibParcelas(pedido.getLiberacaoParcelas()));
		this.setLiberacaoDesconto(this.carregaDadosLibDesconto(pedido.getLiberacaoDesconto()));
	}

	private TemplateLiberacao carregaDadosLibPagPedidoChequeReceber(Liberacao liberacao) {
		if (liberacao != null) {
			TemplateLiberacao template = this.montaDadosBasicos(liberacao);

			// The cast requires getDadosLiberacao to hold this kind's data type; any other type
			// throws ClassCastException.
			DadosLiberacaoPagamentoPedidoChequeReceber dados = (DadosLiberacaoPagamentoPedidoChequeReceber) liberacao.getDadosLiberacao();
			Pessoa cliente = PersistentUtil.deproxy(dados.getCliente(), Pessoa.class);
			Vendedor vendedor = PersistentUtil.deproxy(dados.getVendedor(), Vendedor.class);

			// A null order code is turned into a string by NullUtil.stringNotNull before
			// NumberUtil.parseInt makes it the int code.
			template.setCodigoPedido(NumberUtil.parseInt(NullUtil.stringNotNull(dados.getCodigoPedido())));
			template.setDataPedido(dados.getDataPedido());
			// Both cliente and vendedor are shown as "codigo - nome" through join.
			template.setCliente(this.join(cliente));
			template.setVendedor(this.join(vendedor));

			return template;
		}
		return null;
	}

	private TemplateLiberacao carregaDadosLibClienteDebito(Liberacao liberacao) {
		if (liberacao != null) {
			TemplateLiberacao template = this.montaDadosBasicos(liberacao);

			ClienteDebitoLibPDV dados = (ClienteDebitoLibPDV) liberacao.getDadosLiberacao();
			Pessoa cliente = PersistentUtil.deproxy(dados.getCliente(), Pessoa.class);
			Vendedor vendedor = PersistentUtil.deproxy(dados.getVendedor(), Vendedor.class);

			template.setCodigoPedido(NumberUtil.parseInt(NullUtil.stringNotNull(dados.getCodigoPedido())));
			template.setDataPedido(dados.getDataPedido());
			template.setCliente(this.join(cliente));
			template.setVendedor(this.join(vendedor));

			return template;
		}
		return null;
	}

	/**
	 * Parcela and desconto liberações carry no cliente, so only order code, date and vendedor are
	 * copied, and the cliente field keeps whatever a new TemplateLiberacao holds.
	 */
	private TemplateLiberacao carregaDadosLibParcelas(Liberacao liberacao) {
		if (liberacao != null) {
			TemplateLiberacao template = this.montaDadosBasicos(liberacao);

			DadosLibParcelaPDV dados = (DadosLibParcelaPDV) liberacao.getDadosLiberacao();
			Vendedor vendedor = PersistentUtil.deproxy(dados.getVendedor(), Vendedor.class);

			template.setCodigoPedido(NumberUtil.parseInt(NullUtil.stringNotNull(dados.getCodigoPedido())));
			template.setDataPedido(dados.getDataPedido());
			// Vendedor goes through join(Pessoa), so it gets the same format: codigo 7 and nome
			// Centro give "7 - Centro".
			template.setVendedor(this.join(vendedor));

			return template;
		}
		return null;
	}

	private TemplateLiberacao carregaDadosLibDesconto(Liberacao liberacao) {
		if (liberacao != null) {
			TemplateLiberacao template = this.montaDadosBasicos(liberacao);

			DadosLibDescontoPDV dados = (DadosLibDescontoPDV) liberacao.getDadosLiberacao();
			Vendedor vendedor = PersistentUtil.deproxy(dados.getVendedor(), Vendedor.class);

			template.setCodigoPedido(NumberUtil.parseInt(NullUtil.stringNotNull(dados.getCodigoPedido())));
			template.setDataPedido(dados.getDataPedido());
			template.setVendedor(this.join(vendedor));

			return template;
		}
		return null;
	}

	/**
	 * Builds the fields common to every kind from a fresh copy fetched by LiberacaoBO.busca, not
	 * from the passed instance. A missing request, response or cancel user becomes an empty name,
	 * and null justifications become strings through NullUtil. An access link is filled only when
	 * the requested liberação type is a LiberacaoRemota.
	 */
	private TemplateLiberacao montaDadosBasicos(Liberacao liberacao) {
		Liberacao lib = getLiberacaoBO().busca(liberacao);

		Usuario userSolicitacao = (lib.getUsuarioSolicitacao() != null) ? PersistentUtil.deproxy(lib.getUsuarioSolicitacao(), Usuario.class) : null;
		Usuario userResposta = (lib.getUsuarioResposta() != null) ? PersistentUtil.deproxy(lib.getUsuarioResposta(), Usuario.class) : null;
		Usuario userCancelamento = (lib.getUsuarioCancelamento() != null) ? PersistentUtil.deproxy(lib.getUsuarioCancelamento(), Usuario.class) : null;

		TipoLiberacao dadosLiberacao = PersistentUtil.deproxy(lib.getLiberacaoSolicitada(), TipoLiberacao.class);
		LiberacaoRemota liberacaoRemota = (dadosLiberacao instanceof LiberacaoRemota) ? (LiberacaoRemota) dadosLiberacao : null;

		TemplateLiberacao template = new TemplateLiberacao();

		template.setLiberacaoId(lib.getId());
		template.setStatusLiberacao(lib.getStatus());
		template.setMotivoLiberacao(dadosLiberacao.getMotivo());
		template.setUsuarioSolicitacao((userSolicitacao != null) ? userSolicitacao.getNome() : "");
		template.setDataHoraSolicitacao(lib.getDataHoraSolicitacao());
		template.setJustificativa(NullUtil.stringNotNull(lib.getJustificativaSolicitacao()));
		template.setUsuarioResposta((userResposta != null) ? userResposta.getNome() : "");
		template.setDataHoraResposta(lib.getDataHoraResposta());
		template.setResposta(NullUtil.stringNotNull(lib.getJustificativaResposta()));
		// Only the link addressed to the logged-in user is shown; it is null when none matches.
		template.setLinkAcesso( (liberacaoRemota == null)?null : this.retornaUrlUsuario(liberacaoRemota.getLinksAcesso(), getAcessoService().getUsuario()));
		template.setUsuarioCancelamento((userCancelamento != null) ? userCancelamento.getNome() : "");
		template.setDataHoraCancelamento(lib.getDataHoraCancelamento());

		return template;
	}

	private String retornaUrlUsuario(Set<LinkAcessoLiberacao> links, Usuario usuario) {
		for (LinkAcessoLiberacao linkAcesso : links) {
			Pattern pattern = Pattern.compile("(http|https)://(.+)/(.+)/(.+)/(.*)/(.+)", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(linkAcesso.getLinkAcesso());

			// find() is used rather than matches(), so text around the URL is tolerated, and links
			// that fail the pattern are skipped.
			if (matcher.find()) {
				String idUsuarioCodificado = matcher.group(5);
				String idUsuarioDecodificado = StringUtil.fromBytes(Base64.decodeBase64(idUsuarioCodificado.getBytes()));

				if (NumberUtil.parseLong(idUsuarioDecodificado).equals(usuario.getId())) {
					return linkAcesso.getLinkAcesso();
				}
			}
		}
		return null;
	}

	/**
	 * A null pessoa gives an empty string instead of a joined "codigo - nome".
	 */
	private String join(Pessoa pessoa) {
		String resultado = "";

		if (pessoa != null) {
			resultado = StringUtil.join(new Object[] { pessoa.getCodigo(), pessoa.getNome() }, " - ");
		}

		return resultado;
	}

	private void limpaCampos() {
		this.setLiberacaoChequeReceber(null);
		this.setLiberacaoDebito(null);
		this.setLiberacaoDesconto(null);
		this.setLiberacaoParcelas(null);
	}

	private Filial getFilialLogada() {
		return getAcessoService().getFilial();
	}

	private Usuario getUsuarioLogado() {
		return getAcessoService().getUsuario();
	}

	/**
	 * A null list from the parameter BO counts as empty, and membership relies on Usuario.equals;
	 * when no user is logged in the result is false.
	 */
	private Boolean usuarioLiberacaoRemota() {
		Usuario logado = this.getUsuarioLogado();
		List<Usuario> usuariosLiberacao = this.getUsuarioLiberacao();

		if (logado != null && NullUtil.listNotNull(usuariosLiberacao).contains(logado)) {
			return true;
		}

		return false;
	}

	/**
	 * The users allowed to answer remote liberações are read for the logged-in filial.
	 */
	private List<Usuario> getUsuarioLiberacao() {
		return this.getParametroUsuariosLiberacao().getUsuarios(getFilialLogada());
	}

	/**
	 * As with the other checked dependencies, a missing LiberacaoBO fails at once with
	 * ConfigurationException rather than with a NullPointerException later.
	 */
	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (this.liberacaoBO == null) {
			throw new ConfigurationException("BO de liberação não configurado.");
		}
		return liberacaoBO;
	}

	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}

	public PesquisaFiltravelBean getPesquisaBean() {
		if (this.pesquisaBean == null) {
			throw new ConfigurationException("Bean de pesquisa não configurado.");
		}
		return pesquisaBean;
	}

	public void setPesquisaBean(PesquisaFiltravelBean pesquisaBean) {
		this.pesquisaBean = pesquisaBean;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if (this.parametroPorFilialFatura == null) {
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
		}
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroUsuariosLiberacao() {
		if (this.parametroUsuariosLiberacao == null) {
			throw new ConfigurationException("O BO de parâmetro de usuários para liberação remota não foi confiugrado.");
		}
		return parametroUsuariosLiberacao;
	}

	public void setParametroUsuariosLiberacao(ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroUsuariosLiberacao) {
		this.parametroUsuariosLiberacao = parametroUsuariosLiberacao;
	}

	public PedidoCadastroFacade<Pedido> getCadastroFacade() {
		return cadastroFacade;
	}

	public void setCadastroFacade(PedidoCadastroFacade<Pedido> cadastroFacade) {
		this.cadastroFacade = cadastroFacade;
	}

	public TemplateLiberacao getLiberacaoDebito() {
		return liberacaoDebito;
	}

	public void setLiberacaoDebito(TemplateLiberacao liberacaoDebito) {
		this.liberacaoDebito = liberacaoDebito;
	}

	public TemplateLiberacao getLiberacaoChequeReceber() {
		return liberacaoChequeReceber;
	}

	public void setLiberacaoChequeReceber(TemplateLiberacao liberacaoChequeReceber) {
		this.liberacaoChequeReceber = liberacaoChequeReceber;
	}

	public TemplateLiberacao getLiberacaoParcelas() {
		return liberacaoParcelas;
	}

	public void setLiberacaoParcelas(TemplateLiberacao liberacaoParcelas) {
		this.liberacaoParcelas = liberacaoParcelas;
	}

	public TemplateLiberacao getLiberacaoDesconto() {
		return liberacaoDesconto;
	}

	public void setLiberacaoDesconto(TemplateLiberacao liberacaoDesconto) {
		this.liberacaoDesconto = liberacaoDesconto;
	}
}
