/*
 * Everything the system keeps about a logged-in user during the session: the user and its
 * permissions by view, the chosen branch and working date, the licence validated for the branch,
 * the machine and certificate it connected with, the tenant, the session id and whether the
 * licence's session limit was exceeded.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Plain holder with a getter and a setter per field and no checks, so any reference field may be
 * null and each setter replaces the stored value outright. Being Serializable, its field values
 * must also be serializable for the object to be written out.
 */
public class SessaoUsuario implements Serializable {

	private static final long serialVersionUID = -2956637453720733446L;

	private Usuario usuario;

	private Filial filial;

	private Date dataAcesso;

	/**
	 * Permissions keyed by view name, the same shape SessaoService.getPermissoes returns and
	 * AcessoServiceImpl.permissaoView looks up by exact name for users who are not managers.
	 */
	private Map<String, Permissao> permissoes;

	/**
	 * Paired with filial: AcessoServiceImpl.selecionaFilial writes a branch and the licence
	 * validated for it together through SessaoService.
	 */
	private SenhaSistema licencaUso;

	private InformacoesMaquinaUsuario maquina;

	private CertificadoAutorizado certificado;

	private String tenantId;

	private String sessionId;

	/**
	 * A primitive, so it reads false until set, while every other field starts as null.
	 */
	private boolean limiteSessoesExcedido;

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Date getDataAcesso() {
		return dataAcesso;
	}

	public void setDataAcesso(Date dataAcesso) {
		this.dataAcesso = dataAcesso;
	}

	public Map<String, Permissao> getPermissoes() {
		return permissoes;
	}

	public void setPermissoes(Map<String, Permissao> permissoes) {
		this.permissoes = permissoes;
	}

	public SenhaSistema getLicencaUso() {
		return licencaUso;
	}

	public void setLicencaUso(SenhaSistema licencaUso) {
		this.licencaUso = licencaUso;
	}

	public InformacoesMaquinaUsuario getMaquina() {
		return maquina;
	}

	public void setMaquina(InformacoesMaquinaUsuario maquina) {
		this.maquina = maquina;
	}

	public CertificadoAutorizado getCertificado() {
		return certificado;
	}

	public void setCertificado(CertificadoAutorizado certificado) {
		this.certificado = certificado;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isLimiteSessoesExcedido() {
		return limiteSessoesExcedido;
	}

	public void setLimiteSessoesExcedido(boolean limiteSessoesExcedido) {
		this.limiteSessoesExcedido = limiteSessoesExcedido;
	}

}
