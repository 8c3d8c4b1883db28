/*
 * An address as synced to the mobile devices; the city goes by id and the postal code by its
 * number.
 */
package com.ats.mobile.model.sync.entity.geo;

import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

/**
 * Keeps a flattened copy of an Endereco. Plain text fields are copied unchanged, while the
 * postal-code object becomes a string and the city entity becomes an id.
 */
public class EnderecoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 3566934651862606213L;

	private String tipo;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	/**
	 * Holds only the number taken from the pojo's postal-code object, not the object itself.
	 */
	private String cep;
	/**
	 * Holds the city id that parseMobile gets from PersistentUtil.nullOrId.
	 */
	private Long cidade;

	/**
	 * @return o endereço no modelo do mobile, ou null sem endereço
	 */
	public static EnderecoMobile parseMobile(Endereco pojo) {
		if (pojo == null) {
			return null;
		}
		// A new object is built on each call, so setting fields on the result never touches the
		// pojo through this object.
		EnderecoMobile mobile = new EnderecoMobile();
		// Id and version are copied along with the data, so the mobile row carries the same
		// identity and version as the pojo it came from.
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		mobile.setTipo(pojo.getTipo());
		mobile.setLogradouro(pojo.getLogradouro());
		mobile.setNumero(pojo.getNumero());
		mobile.setComplemento(pojo.getComplemento());
		mobile.setBairro(pojo.getBairro());
		// A null Cep gives a null cep instead of an exception. Otherwise only its number is kept;
		// for example, a Cep whose number is "12345678" gives cep "12345678".
		mobile.setCep(pojo.getCep() == null ? null : pojo.getCep().getNumero());
		// Stores the city as the id that PersistentUtil.nullOrId returns for it, which matches the
		// Long type of the cidade field.
		mobile.setCidade(PersistentUtil.nullOrId(pojo.getCidade()));
		return mobile;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public Long getCidade() {
		return cidade;
	}

	public void setCidade(Long cidade) {
		this.cidade = cidade;
	}
}
