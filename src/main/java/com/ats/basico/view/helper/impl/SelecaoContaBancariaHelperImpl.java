/*
 * Selection of a bank account in three steps: the bank, then one of its agencies, then one of the
 * accounts of that agency. The option lists come from the registered accounts, and the chosen
 * account is looked up by the three codes once they are all filled. Changing the bank or the
 * agency drops the choices that depended on it.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Holds the chosen codes between requests; the option lists are rebuilt from the BO on every call.
 */
public class SelecaoContaBancariaHelperImpl implements SelecaoContaBancariaHelper, Serializable {

	private static final long serialVersionUID = -6338419006364858264L;

	private String banco;

	private String agencia;

	private String numeroConta;

	/**
	 * Cached result of getConta; each code setter resets it when its code changes.
	 */
	private ContaBancaria conta;

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private Object objetoPai;

	private ContaBancariaBO<ContaBancaria> contaBancariaBO;

	public Collection<SelectItem> getListaBancos() {
		// A bank with several accounts appears once: the map is keyed by bank code, keeps the
		// first-seen order and keeps the name seen last for a code. Example: accounts in agencies
		// 10 and 20 of bank 001 give one option for 001.
		Map<String, String> bancos = new LinkedHashMap<String, String>();
		for (ContaBancaria c : contas()) {
			bancos.put(c.getAgenciaBancaria().getBanco().getCodigo(), c.getAgenciaBancaria().getBanco().getNome());
		}
		return itens(bancos);
	}

	public Collection<SelectItem> getListaAgencias() {
		Map<String, String> agencias = new LinkedHashMap<String, String>();
		for (ContaBancaria c : contas()) {
			// Until a bank is chosen no code equals null, so the list is empty.
			if (c.getAgenciaBancaria().getBanco().getCodigo().equals(banco)) {
				agencias.put(c.getAgenciaBancaria().getCodigo(), c.getAgenciaBancaria().getNome());
			}
		}
		return itens(agencias);
	}

	public Collection<SelectItem> getListaContas() {
		Map<String, String> numeros = new LinkedHashMap<String, String>();
		for (ContaBancaria c : contas()) {
			// Needs both bank and agency. The account number serves as both key and label, so an
			// option reads "123 - 123".
			if (c.getAgenciaBancaria().getBanco().getCodigo().equals(banco) && c.getAgenciaBancaria().getCodigo().equals(agencia)) {
				numeros.put(c.getNumero(), c.getNumero());
			}
		}
		return itens(numeros);
	}

	private Collection<ContaBancaria> contas() {
		List<ContaBancaria> contas = new ArrayList<ContaBancaria>();
		// Accounts lacking an agency or a bank are left out, so the lists can chain getters down
		// to the bank code. Every list call reloads all accounts from the BO.
		for (ContaBancaria c : NullUtil.collectionNotNull(getContaBancariaBO().buscaTodos())) {
			if (c.getAgenciaBancaria() != null && c.getAgenciaBancaria().getBanco() != null) {
				contas.add(c);
			}
		}
		return contas;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Collection<SelectItem> itens(Map<String, String> mapa) {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (Map.Entry<String, String> en : mapa.entrySet()) {
			itens.add(new SelectItem(en.getKey(), en.getKey() + " - " + NullUtil.stringNotNull(en.getValue())));
		}
		// Labels read "code - name", and the final order is the one normalizaOrdemDescricao gives,
		// not the map's order.
		return SelectItemUtil.normalizaOrdemDescricao((List) itens);
	}

	@Override
	public String getBanco() {
		return banco;
	}

	@Override
	public void setBanco(String banco) {
		// Only a real change clears the dependent choices. Example: with bank 001 and agency 10,
		// setBanco("001") keeps the agency, number and account, while setBanco("237") clears all
		// three.
		if (!NullUtil.stringNotNull(banco).equals(NullUtil.stringNotNull(this.banco))) {
			this.agencia = null;
			this.numeroConta = null;
			this.conta = null;
		}
		this.banco = banco;
	}

	@Override
	public String getAgencia() {
		return agencia;
	}

	@Override
	public void setAgencia(String agencia) {
		// Same rule one level down: a new agency clears the number and the account, and the bank
		// stays.
		if (!NullUtil.stringNotNull(agencia).equals(NullUtil.stringNotNull(this.agencia))) {
			this.numeroConta = null;
			this.conta = null;
		}
		this.agencia = agencia;
	}

	@Override
	public String getNumeroConta() {
		return numeroConta;
	}

	@Override
	public void setNumeroConta(String numeroConta) {
		if (!NullUtil.stringNotNull(numeroConta).equals(NullUtil.stringNotNull(this.numeroConta))) {
			this.conta = null;
		}
		this.numeroConta = numeroConta;
	}

	/**
	 * A conta escolhida; buscada pelos três códigos quando ainda não foi informada.
	 */
	@Override
	public ContaBancaria getConta() {
		// The lookup runs only when all three codes are filled. If it finds nothing, conta stays
		// null and the lookup repeats on the next call.
		if (conta == null && !NullUtil.isEmpty(banco) && !NullUtil.isEmpty(agencia) && !NullUtil.isEmpty(numeroConta)) {
			conta = getContaBancariaBO().buscaPeloCodigo(banco, agencia, numeroConta);
		}
		return conta;
	}

	/**
	 * Informa a conta e posiciona banco, agência e número nela.
	 */
	@Override
	public void setConta(ContaBancaria conta) {
		// Assigns the fields directly, not through the setters, so the clearing rules do not drop
		// the account just set. An account without an agency or a bank keeps the previous codes,
		// and null clears all three.
		this.conta = conta;
		if (conta != null && conta.getAgenciaBancaria() != null && conta.getAgenciaBancaria().getBanco() != null) {
			this.banco = conta.getAgenciaBancaria().getBanco().getCodigo();
			this.agencia = conta.getAgenciaBancaria().getCodigo();
			this.numeroConta = conta.getNumero();
		} else if (conta == null) {
			this.banco = null;
			this.agencia = null;
			this.numeroConta = null;
		}
	}

	public Object getObjetoPai() {
		return objetoPai;
	}

	@Override
	public void setObjetoPai(Object objetoPai) {
		this.objetoPai = objetoPai;
	}

	/**
	 * Throws ConfigurationException while unset; the option lists and getConta depend on it.
	 */
	public ContaBancariaBO<ContaBancaria> getContaBancariaBO() {
		if (contaBancariaBO == null) {
			throw new ConfigurationException("BO de conta bancária não informado.");
		}
		return contaBancariaBO;
	}

	public void setContaBancariaBO(ContaBancariaBO<ContaBancaria> contaBancariaBO) {
		this.contaBancariaBO = contaBancariaBO;
	}
}
