/*
 * Declares the "spedContador" parameter group: the accountant of each branch for the SPED
 * files. Every setting is local, so each getter and setter takes the Filial it applies to.
 */
package com.ats.efd.service.config;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;
import com.ats.framework.parameters.annotations.ParameterProperty.ParameterPropertyType;

import org.springframework.transaction.annotation.Transactional;

/**
 * Each value is read through a getter that carries ParameterProperty and written through a setter
 * of the same name and value type that carries none. When renaming or adding a property, keep the
 * pair in step. Every method is Transactional.
 */
@ParameterInterface(nome = "spedContador")
public interface ParametroContadorSpedService {

	/**
	 * Most getters, nome through email, are declared as ParameterPropertyType.STRING. Each one
	 * returns a String for the given Filial.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getNome(Filial parameterContextValue);

	@Transactional
	void setNome(String nome, Filial parameterContextValue);

	/**
	 * cpf, crc and cnpj are plain Strings, and nothing in these signatures checks their format or
	 * length.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getCpf(Filial parameterContextValue);

	@Transactional
	void setCpf(String cpf, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getCrc(Filial parameterContextValue);

	@Transactional
	void setCrc(String crc, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getCnpj(Filial parameterContextValue);

	@Transactional
	void setCnpj(String cnpj, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getCep(Filial parameterContextValue);

	@Transactional
	void setCep(String cep, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getEndereco(Filial parameterContextValue);

	@Transactional
	void setEndereco(String endereco, Filial parameterContextValue);

	/**
	 * numero is a String like the rest of the address fields, so it may hold non-digit text.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getNumero(Filial parameterContextValue);

	@Transactional
	void setNumero(String numero, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getComplemento(Filial parameterContextValue);

	@Transactional
	void setComplemento(String complemento, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getBairro(Filial parameterContextValue);

	@Transactional
	void setBairro(String bairro, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getTelefone(Filial parameterContextValue);

	@Transactional
	void setTelefone(String telefone, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getFax(Filial parameterContextValue);

	@Transactional
	void setFax(String fax, Filial parameterContextValue);

	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.STRING)
	String getEmail(Filial parameterContextValue);

	@Transactional
	void setEmail(String email, Filial parameterContextValue);

	/**
	 * The only property declared PERSISTENT, naming cidadeBO. It returns a Cidade object rather
	 * than a String.
	 */
	@Transactional
	@ParameterProperty(local = true, tipo = ParameterPropertyType.PERSISTENT, boPersistent = "cidadeBO")
	Cidade getCidade(Filial parameterContextValue);

	/**
	 * Takes the Cidade itself, matching the type that getCidade returns.
	 */
	@Transactional
	void setCidade(Cidade cidade, Filial parameterContextValue);

}
