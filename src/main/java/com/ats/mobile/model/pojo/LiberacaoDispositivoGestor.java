/*
 * Persists a link between a user and a filial together with a user token and a company token. The
 * entity is audited with Hibernate Envers and indexed with Hibernate Search. Mapping annotations
 * sit on the getters, so JPA uses property access and each getter/setter pair defines one column.
 * Both tokens are required and indexed as strings. qrcode is transient: it can be set and read on
 * the object but is neither stored, audited nor indexed.
 */
package com.ats.mobile.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Indexed
public class LiberacaoDispositivoGestor extends PersistentImpl {
	private static final long serialVersionUID = -3906936241152084880L;

	private Usuario usuario;
	private String tokenUsuario;
	private Filial filial;
	private String tokenEmpresa;
	private String qrcode;
	
	/**
	 * Lazy fetch: the Usuario loads on first access and needs an open session then.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usuario_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public Usuario getUsuario() {
		return usuario;
	}
	
	/**
	 * Required, up to 250 characters, and searchable as text through StringFieldBridge.
	 */
	@Column(nullable = false, length = 250)
	@Field(bridge=@FieldBridge(impl = StringFieldBridge.class))
	public String getTokenUsuario() {
		return tokenUsuario;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "filial_id")
	public Filial getFilial() {
		return filial;
	}
	
	/**
	 * Same rules as tokenUsuario, but limited to 50 characters.
	 */
	@Column(nullable = false, length = 50)
	@Field(bridge=@FieldBridge(impl = StringFieldBridge.class))
	public String getTokenEmpresa() {
		return tokenEmpresa;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	public void setTokenUsuario(String tokenUsuario) {
		this.tokenUsuario = tokenUsuario;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public void setTokenEmpresa(String tokenEmpresa) {
		this.tokenEmpresa = tokenEmpresa;
	}
	
	/**
	 * Not mapped to a column, so the value is lost when the entity is reloaded.
	 */
	@Transient
	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
