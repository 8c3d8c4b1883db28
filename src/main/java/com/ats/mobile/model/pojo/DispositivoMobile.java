/*
 * A mobile device allowed to sync with the system: its nickname, the token shown as a QR code to
 * register it, the id and name the device reported when it was activated, whether it is active,
 * the branches it may work for and when it was registered.
 */
package com.ats.mobile.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;

@Entity
@Audited
public class DispositivoMobile extends PersistentImpl {

	private static final long serialVersionUID = -1780216357064932571L;

	private String apelido;
	private String token;
	private String deviceId;
	private String nome;
	private Boolean ativo;
	private List<Filial> filiais;
	private Date dataRegistro;

	@Column(length = 100)
	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	@Column(nullable = false, length = 50, unique = true)
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Column(length = 250)
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Column(length = 100)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@ManyToMany
	@JoinTable(name = "DispositivoMobile_Filial")
	public List<Filial> getFiliais() {
		return filiais;
	}

	public void setFiliais(List<Filial> filiais) {
		this.filiais = filiais;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataRegistro() {
		return dataRegistro;
	}

	public void setDataRegistro(Date dataRegistro) {
		this.dataRegistro = dataRegistro;
	}
}
