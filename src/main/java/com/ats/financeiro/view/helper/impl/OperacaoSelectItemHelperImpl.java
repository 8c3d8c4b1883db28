/*
 * Builds the JSF option lists of entry and exit operations for selection fields. Each method walks
 * a set of operations and keeps those that pass its filter. The set comes from the entry or exit
 * BO, except for the valid exit list, which uses the current user's own operations. Each kept
 * operation becomes a SelectItem with the id as text for its value and the description as its
 * label. A blank item is appended whenever at least one option was found, and SelectItemUtil then
 * orders the list alphabetically by description; the two "valid" lists reload the logged-in user
 * on every call.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.OperacaoEntradaBO;
import com.ats.financeiro.model.bo.OperacaoSaidaBO;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.view.helper.OperacaoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class OperacaoSelectItemHelperImpl<Pojo extends Operacao> implements OperacaoSelectItemHelper {

	/**
	 * The four collaborators are injected through the setters below; none of them is created by
	 * this class.
	 */
	private OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO;

	private OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO;

	private AcessoService<Permissao> acessoService;

	private UsuarioBO<Usuario> usuarioBO;

	/**
	 * Offers only active entry operations that are also in the current user's operation set;
	 * membership is decided by contains, so it follows the equals of the operation classes, and
	 * the casts are needed because the loop variable is typed as Operacao.
	 */
	@Override
	public Collection<SelectItem> getListaValidasEntrada() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario user = this.buscaUsuario();
		for (Operacao operacaoEntrada : this.getOperacaoEntradaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoEntrada.getAtivo()) && user.getOperacoes().contains(operacaoEntrada)) {
				retorno.add(new SelectItem(((OperacaoEntrada) operacaoEntrada).getId().toString(),
						((OperacaoEntrada) operacaoEntrada).getDescricao()));
			}
		}
		// The blank choice is added only when there is at least one real choice, so an empty
		// result stays empty; its final position is left to the sorting utility.
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		// The cast to List holds because retorno is always created as an ArrayList.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Unlike the valid list, this one ignores the user and keeps every active entry operation from
	 * the BO.
	 */
	@Override
	public Collection<SelectItem> getListaTodasEntrada() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoEntrada operacaoEntrada : this.getOperacaoEntradaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoEntrada.getAtivo())) {
				retorno.add(new SelectItem(operacaoEntrada.getId().toString(), operacaoEntrada.getDescricao()));
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Keeps active entry operations whose ContaContabil set, read through NullUtil.setNotNull, is
	 * empty.
	 */
	public Collection<SelectItem> getListaEntradasNaoVinculadas() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoEntrada operacaoEntrada : this.getOperacaoEntradaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoEntrada.getAtivo())) {
				if (NullUtil.setNotNull(operacaoEntrada.getContaContabil()).isEmpty()) {
					retorno.add(new SelectItem(operacaoEntrada.getId().toString(), operacaoEntrada.getDescricao()));
				}
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	public Collection<SelectItem> getListaEntradasTransferencia() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoEntrada operacaoEntrada : this.getOperacaoEntradaBO().buscaTodos()) {
			// An entry operation qualifies only when it is active, its NotaFiscalAjuste is
			// TRANSFERENCIA_ESTOQUE, and neither GeraEstoque nor GeraFinanceiro is set; the
			// explicit null test comes first because equals is called on the field itself.
			if (NullUtil.booleanNotNull(operacaoEntrada.getAtivo()) && operacaoEntrada.getNotaFiscalAjuste() != null
					&& (operacaoEntrada.getNotaFiscalAjuste().equals(NFAjuste.TRANSFERENCIA_ESTOQUE)
							&& !NullUtil.booleanNotNull(operacaoEntrada.getGeraEstoque())
							&& !NullUtil.booleanNotNull(operacaoEntrada.getGeraFinanceiro()))) {
				retorno.add(new SelectItem(operacaoEntrada.getId().toString(), operacaoEntrada.getDescricao()));
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Exit operations are taken from the user's own operation set rather than from the exit BO;
	 * inactive ones and those flagged PedidoDevolucaoAoEstoque are dropped.
	 */
	@Override
	public Collection<SelectItem> getListaValidasSaida() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario user = this.buscaUsuario();
		user.getOperacoes().iterator();
		for (Operacao operacao : user.getOperacoes()) {
			// Elements of the user's set may be persistence proxies; they are unwrapped first so
			// that the instanceof test below sees the concrete subclass, which also skips entry
			// operations held in the same set.
			if (PersistentUtil.isProxy(operacao)) {
				operacao = PersistentUtil.deproxy(operacao, Operacao.class);
			}
			if (operacao instanceof OperacaoSaida) {
				if (NullUtil.booleanNotNull(operacao.getAtivo()) && !NullUtil.booleanNotNull(((OperacaoSaida) operacao).getPedidoDevolucaoAoEstoque())) {
					retorno.add(new SelectItem(((OperacaoSaida) operacao).getId().toString(),
							((OperacaoSaida) operacao).getDescricao()));
				}
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Every active exit operation from the BO, regardless of the current user.
	 */
	@Override
	public Collection<SelectItem> getListaTodasSaida() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoSaida operacaoSaida : this.getOperacaoSaidaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoSaida.getAtivo())) {
				retorno.add(new SelectItem(operacaoSaida.getId().toString(), operacaoSaida.getDescricao()));
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Exit counterpart of getListaEntradasNaoVinculadas: active exit operations with an empty
	 * ContaContabil set.
	 */
	public Collection<SelectItem> getListaSaidasNaoVinculadas() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoSaida operacaoSaida : this.getOperacaoSaidaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoSaida.getAtivo())) {
				if (NullUtil.setNotNull(operacaoSaida.getContaContabil()).isEmpty()) {
					retorno.add(new SelectItem(operacaoSaida.getId().toString(), operacaoSaida.getDescricao()));
				}
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Unlike the entry transfer list, exit operations need only be active and marked
	 * TRANSFERENCIA_ESTOQUE; GeraEstoque and GeraFinanceiro are not checked, and calling equals on
	 * the constant tolerates a null NotaFiscalAjuste.
	 */
	@Override
	public Collection<SelectItem> getListaSaidasTransferencia() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (OperacaoSaida operacaoSaida : this.getOperacaoSaidaBO().buscaTodos()) {
			if (NullUtil.booleanNotNull(operacaoSaida.getAtivo())
					&& NFAjuste.TRANSFERENCIA_ESTOQUE.equals(operacaoSaida.getNotaFiscalAjuste())) {
				retorno.add(new SelectItem(operacaoSaida.getId().toString(), operacaoSaida.getDescricao()));
			}
		}
		if (!retorno.isEmpty()) {
			retorno.add(new SelectItem("", ""));
		}
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Looks up the full Usuario by the id of the user that AcessoService reports as logged in; it
	 * fails with a ConfigurationException from getUsuarioBO when no BO was injected.
	 */
	private Usuario buscaUsuario() {
		return this.getUsuarioBO().buscaPeloId(this.getAcessoService().getUsuario().getId());
	}

	public OperacaoEntradaBO<OperacaoEntrada> getOperacaoEntradaBO() {
		return operacaoEntradaBO;
	}

	public void setOperacaoEntradaBO(OperacaoEntradaBO<OperacaoEntrada> operacaoEntradaBO) {
		this.operacaoEntradaBO = operacaoEntradaBO;
	}

	public OperacaoSaidaBO<OperacaoSaida> getOperacaoSaidaBO() {
		return operacaoSaidaBO;
	}

	public void setOperacaoSaidaBO(OperacaoSaidaBO<OperacaoSaida> operacaoSaidaBO) {
		this.operacaoSaidaBO = operacaoSaidaBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * A missing UsuarioBO fails here with a ConfigurationException instead of a
	 * NullPointerException later; the other getters return their field unchecked.
	 */
	public UsuarioBO<Usuario> getUsuarioBO() {
		if (this.usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
