/*
 * Serializable value holder with the same eight settings as ParametroSyncCrm. It adds a list view
 * of the module string, with names separated by semicolons.
 */
package com.ats.crm.sync.config;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.io.Serializable;
import java.util.List;

public class ParametroSyncCrmPojo implements Serializable {

	private static final long serialVersionUID = 1181915919274535119L;

	private Boolean				ativo;
	private String				modulosAtivos;
	private Integer				intervalo;
	private Filial				filialEmail;
	private String				emailAlerta;
	private String				dominioCrm;
	private String				usuario;
	private String				senha;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public String getModulosAtivos() {
		return modulosAtivos;
	}

	public void setModulosAtivos(String modulosAtivos) {
		this.modulosAtivos = modulosAtivos;
	}

	/**
	 * Splits modulosAtivos on ';', for example "a;b" gives [a, b]. String.split drops trailing
	 * empty pieces, so "a;b;" also gives [a, b]. A null field goes through stringNotNull before
	 * the split.
	 */
	public List<String> getModulosSync() {
		return CollectionUtil.listOf(NullUtil.stringNotNull(this.modulosAtivos).split(";"));
	}

	/**
	 * Inverse of getModulosSync: [a, b] is stored as "a;b". A null list is passed through
	 * listNotNull before joining, and this setter overwrites the raw modulosAtivos field.
	 */
	public void setModulosSync(List<String> modulos) {
		this.modulosAtivos = StringUtil.join(NullUtil.listNotNull(modulos), ";");
	}

	public Integer getIntervalo() {
		return intervalo;
	}

	public void setIntervalo(Integer intervalo) {
		this.intervalo = intervalo;
	}

	public Filial getFilialEmail() {
		return filialEmail;
	}

	public void setFilialEmail(Filial filialEmail) {
		this.filialEmail = filialEmail;
	}

	public String getEmailAlerta() {
		return emailAlerta;
	}

	public void setEmailAlerta(String emailAlerta) {
		this.emailAlerta = emailAlerta;
	}

	public String getDominioCrm() {
		return dominioCrm;
	}

	public void setDominioCrm(String dominioCrm) {
		this.dominioCrm = dominioCrm;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

}
