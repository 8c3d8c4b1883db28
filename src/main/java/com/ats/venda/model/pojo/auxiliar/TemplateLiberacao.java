/*
 * What the release popup shows of one release request: status and reason, who asked, answered or
 * cancelled it and when, the texts, the remote access link and the order it concerns (its code,
 * date, and the customer and seller as "codigo - nome").
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.util.enumeration.MotivoLiberacao;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds values with no logic. Nothing ties the request, answer and cancellation fields to
 * statusLiberacao, so whoever builds the template must fill each group to match the status it
 * sets.
 */
public class TemplateLiberacao implements Serializable {

	private static final long serialVersionUID = 1116717567229276697L;

	/**
	 * Boxed Long, so it can be null until set.
	 */
	private Long liberacaoId;
	private StatusLiberacao statusLiberacao;
	private MotivoLiberacao motivoLiberacao;
	/**
	 * Users are plain strings, not user objects, so the popup shows the text as given with no
	 * lookup.
	 */
	private String usuarioSolicitacao;
	/**
	 * Each date setter stores the caller's Date object itself, so later changes to that object
	 * show up here.
	 */
	private Date dataHoraSolicitacao;
	private String justificativa;
	/**
	 * The answer's user, time and text are separate fields with no check that they are filled
	 * together, and any of them may be null.
	 */
	private String usuarioResposta;
	private Date dataHoraResposta;
	private String resposta;
	/**
	 * Cancellation follows the same rule as the answer: three independent fields, each null until
	 * set.
	 */
	private String usuarioCancelamento;
	private Date dataHoraCancelamento;
	/**
	 * The link is kept as a raw string, and nothing here checks its form.
	 */
	private String linkAcesso;
	/**
	 * A boxed Integer, unlike liberacaoId's Long, so it is null until set.
	 */
	private Integer codigoPedido;
	private Date dataPedido;
	/**
	 * Both are ready-made strings, so changing how a customer or seller is shown means changing
	 * the code that sets them, not this class.
	 */
	private String cliente;
	private String vendedor;

	public Long getLiberacaoId() {
		return liberacaoId;
	}

	public void setLiberacaoId(Long liberacaoId) {
		this.liberacaoId = liberacaoId;
	}

	public StatusLiberacao getStatusLiberacao() {
		return statusLiberacao;
	}

	public void setStatusLiberacao(StatusLiberacao statusLiberacao) {
		this.statusLiberacao = statusLiberacao;
	}

	public MotivoLiberacao getMotivoLiberacao() {
		return motivoLiberacao;
	}

	public void setMotivoLiberacao(MotivoLiberacao motivoLiberacao) {
		this.motivoLiberacao = motivoLiberacao;
	}

	public String getUsuarioSolicitacao() {
		return usuarioSolicitacao;
	}

	public void setUsuarioSolicitacao(String usuarioSolicitacao) {
		this.usuarioSolicitacao = usuarioSolicitacao;
	}

	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}

	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

	public String getUsuarioResposta() {
		return usuarioResposta;
	}

	public void setUsuarioResposta(String usuarioResposta) {
		this.usuarioResposta = usuarioResposta;
	}

	public Date getDataHoraResposta() {
		return dataHoraResposta;
	}

	public void setDataHoraResposta(Date dataHoraResposta) {
		this.dataHoraResposta = dataHoraResposta;
	}

	public String getResposta() {
		return resposta;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}

	public String getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(String usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

	public String getLinkAcesso() {
		return linkAcesso;
	}

	public void setLinkAcesso(String linkAcesso) {
		this.linkAcesso = linkAcesso;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}
}
