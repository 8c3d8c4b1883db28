/*
 * A stored document describing a telephony business rule: the name of the uploaded file and its
 * content, which is downloaded back from the maintenance screen.
 */
package com.ats.verba.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.annotations.Type;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotNull;

@Entity
public class DescricaoRegraNegocioTelefoniaCadastravel extends PersistentImpl {

	private static final long serialVersionUID = 108396734275676625L;

	private String nome;
	private byte[] dados;

	@NotNull
	@Length(max = 255)
	@Column(nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Type(type = "org.hibernate.type.BinaryType")
	public byte[] getDados() {
		return dados;
	}

	public void setDados(byte[] dados) {
		this.dados = dados;
	}

}
