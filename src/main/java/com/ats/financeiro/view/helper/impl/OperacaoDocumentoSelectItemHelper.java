/*
 * Builds JSF SelectItem lists of document operations for the pay (Pagar) and receive (Receber)
 * sides, one method per filter. Each method loads every operation through the matching BO's
 * buscaTodos and keeps those that pass its filter. Each kept operation becomes a SelectItem with
 * the id as a String value and the description as label, and the list is handed to
 * SelectItemUtil.normalizaOrdemDescricao. The user-scoped lists also resolve the current user
 * through AcessoService and UsuarioBO, so all four collaborators must be set before any list is
 * read.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.OperacaoDocumentoPagarBO;
import com.ats.financeiro.model.bo.OperacaoDocumentoReceberBO;
import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class OperacaoDocumentoSelectItemHelper<Pojo extends OperacaoDocumento> {

	/**
	 * Source of every pay-side operation; the Pagar lists read this field directly rather than
	 * through its getter, so it must be set before they run.
	 */
	private OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO;
	private OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO;
	/**
	 * Supplies the logged-in user, which UsuarioBO.busca turns into the Usuario whose getOperacoes
	 * collection limits the user-scoped lists.
	 */
	private AcessoService<Permissao> acessoService;
	private UsuarioBO<Usuario> usuarioBO;

	/**
	 * Lists the active pay operations the current user may use: an operation is kept only if
	 * getOperacoes contains it, so membership follows the operation's equals.
	 */
	public Collection<SelectItem> getListaValidasPagar() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoPagar> resultados = new ArrayList<OperacaoDocumentoPagar>();
		// Copies the BO result into a new list, so the loop iterates that copy and not the
		// collection the BO returned.
		resultados.addAll(operacaoDocumentoPagarBO.buscaTodos());
		for (OperacaoDocumentoPagar documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		// The cast holds because retorno is always an ArrayList.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Lists every active pay operation with no user restriction, so neither AcessoService nor
	 * UsuarioBO is consulted.
	 */
	public Collection<SelectItem> getListaTodasPagar() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<OperacaoDocumentoPagar> resultados = new ArrayList<OperacaoDocumentoPagar>();
		resultados.addAll(operacaoDocumentoPagarBO.buscaTodos());
		for (OperacaoDocumentoPagar documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo())) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Like getListaValidasPagar, but drops any operation whose informarCentroCusto or
	 * informarContaCaixa is SEMPRE.
	 */
	public Collection<SelectItem> getListaNaoExigeCentroCustoEcontaCxPagar() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoPagar> resultados = new ArrayList<OperacaoDocumentoPagar>();
		resultados.addAll(operacaoDocumentoPagarBO.buscaTodos());
		for (OperacaoDocumentoPagar documento : resultados) {
			// The tests use != against SEMPRE, so a null setting or any other TipoConfirmacao
			// passes; an operation with informarCentroCusto SEMPRE is dropped even when
			// informarContaCaixa is not SEMPRE.
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)
					&& documento.getInformarCentroCusto() != TipoConfirmacao.SEMPRE
					&& documento.getInformarContaCaixa() != TipoConfirmacao.SEMPRE) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Like getListaValidasPagar, minus operations whose informarCentroCusto is SEMPRE;
	 * informarContaCaixa is not checked, so an operation that always asks for a cash account still
	 * appears.
	 */
	public Collection<SelectItem> getListaNaoExigeCentroCustoPagar() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoPagar> resultados = new ArrayList<OperacaoDocumentoPagar>();
		resultados.addAll(operacaoDocumentoPagarBO.buscaTodos());
		for (OperacaoDocumentoPagar documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)
					&& documento.getInformarCentroCusto() != TipoConfirmacao.SEMPRE) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Receive-side twin of getListaValidasPagar, reading operacaoDocumentoReceberBO with the same
	 * user filter.
	 */
	public Collection<SelectItem> getListaValidasReceber() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoReceber> resultados = new ArrayList<OperacaoDocumentoReceber>();
		resultados.addAll(operacaoDocumentoReceberBO.buscaTodos());
		for (OperacaoDocumentoReceber documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Receive-side twin of getListaTodasPagar: every active receive operation, whatever the user.
	 */
	public Collection<SelectItem> getListaTodasReceber() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<OperacaoDocumentoReceber> resultados = new ArrayList<OperacaoDocumentoReceber>();
		resultados.addAll(operacaoDocumentoReceberBO.buscaTodos());
		for (OperacaoDocumentoReceber documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo())) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Receive-side twin of getListaNaoExigeCentroCustoEcontaCxPagar; either setting equal to
	 * SEMPRE excludes the operation.
	 */
	public Collection<SelectItem> getListaNaoExigeCentroCustoEcontaCxReceber() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoReceber> resultados = new ArrayList<OperacaoDocumentoReceber>();
		resultados.addAll(operacaoDocumentoReceberBO.buscaTodos());
		for (OperacaoDocumentoReceber documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)
					&& documento.getInformarCentroCusto() != TipoConfirmacao.SEMPRE
					&& documento.getInformarContaCaixa() != TipoConfirmacao.SEMPRE) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Receive-side twin of getListaNaoExigeCentroCustoPagar; only informarCentroCusto is compared
	 * with SEMPRE.
	 */
	public Collection<SelectItem> getListaNaoExigeCentroCustoReceber() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Usuario usuario = new Usuario();
		usuario = getUsuarioBO().busca(getAcessoService().getUsuario());
		Collection<OperacaoDocumentoReceber> resultados = new ArrayList<OperacaoDocumentoReceber>();
		resultados.addAll(operacaoDocumentoReceberBO.buscaTodos());
		for (OperacaoDocumentoReceber documento : resultados) {
			if (NullUtil.booleanNotNull(documento.getAtivo()) && usuario.getOperacoes().contains(documento)
					&& documento.getInformarCentroCusto() != TipoConfirmacao.SEMPRE) {
				retorno.add(new SelectItem(documento.getId().toString(), documento.getDescricao()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	public OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> getOperacaoDocumentoPagarBO() {
		return operacaoDocumentoPagarBO;
	}

	public void setOperacaoDocumentoPagarBO(
			OperacaoDocumentoPagarBO<OperacaoDocumentoPagar> operacaoDocumentoPagarBO) {
		this.operacaoDocumentoPagarBO = operacaoDocumentoPagarBO;
	}

	public OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> getOperacaoDocumentoReceberBO() {
		return operacaoDocumentoReceberBO;
	}

	public void setOperacaoDocumentoReceberBO(
			OperacaoDocumentoReceberBO<OperacaoDocumentoReceber> operacaoDocumentoReceberBO) {
		this.operacaoDocumentoReceberBO = operacaoDocumentoReceberBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		return usuarioBO;
	}

}
