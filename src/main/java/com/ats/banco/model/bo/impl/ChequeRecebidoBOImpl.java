/*
 * Business rules of the received cheques: the CPF/CNPJ of the drawer is kept as digits and shown
 * with its mask, bank names come from the table of banks of received cheques, and the DAO answers
 * the distinct banks and the total of a person's open cheques.
 */
package com.ats.banco.model.bo.impl;

import com.ats.banco.dao.ChequeRecebidoDAO;
import com.ats.banco.model.bo.BancosChequeRecebidoBO;
import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.filtro.DepositoChequeFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.Collection;

public class ChequeRecebidoBOImpl<Pojo extends ChequeRecebido> extends ChequeBOImpl<Pojo> implements ChequeRecebidoBO<Pojo> {

	private static final long serialVersionUID = -4733700357640305468L;

	/**
	 * Table-of-banks BO used only to turn a bank code into its name; it is injected by setter, and
	 * its getter throws a ConfigurationException while it is unset.
	 */
	private BancosChequeRecebidoBO<BancosChequeRecebido> bancosChequeRecebidoBO;

	public ChequeRecebidoBOImpl() {
		super(ChequeRecebido.class);
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		if (!NullUtil.isEmpty(pojo.getCpfCnpj())) {
			// Runs after the superclass preparation: a masked value such as "123.456.789-01" is
			// stored as "12345678901", and a null or empty value is left as it is.
			pojo.setCpfCnpj(StringUtil.somenteDigitos(pojo.getCpfCnpj()));
		}
	}

	@Override
	public String buscaBancoPeloCodigo(String codigo) {
		// A null or empty code answers null without querying the table.
		if (NullUtil.isEmpty(codigo)) {
			return null;
		}
		BancosChequeRecebido exemplo = new BancosChequeRecebido();
		// The code is trimmed before the search, so " 001 " and "001" find the same bank.
		exemplo.setCodBanco(codigo.trim());
		for (BancosChequeRecebido banco : NullUtil.collectionNotNull(getBancosChequeRecebidoBO().buscaPorExemplo(exemplo))) {
			// The search by example is followed by an exact comparison with the trimmed code, so
			// only a bank whose code equals it gives its name; with no such bank the method
			// returns null.
			if (exemplo.getCodBanco().equals(banco.getCodBanco())) {
				return banco.getNomeBanco();
			}
		}
		return null;
	}

	@Override
	public Collection<Pojo> bancoChequeRecebido() {
		return getChequeRecebidoDAO().bancosChequeRecebido();
	}

	@Override
	public String adicionaMascaraCpfCnpj(String cpfCnpj) {
		// Masks by digit count: 11 digits get the CPF mask and 14 the CNPJ mask, while any other
		// count, or a null result, returns the argument exactly as received.
		String digitos = StringUtil.somenteDigitos(cpfCnpj);
		if (digitos != null && digitos.length() == 11) {
			return CNPJCPFUtil.formataCpf(digitos);
		}
		if (digitos != null && digitos.length() == 14) {
			return CNPJCPFUtil.formataCnpj(digitos);
		}
		return cpfCnpj;
	}

	@Override
	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa) {
		return getChequeRecebidoDAO().valorTotalChequesAbertosPessoa(pessoa);
	}

	@Override
	public Collection<Pojo> buscaCheques(DepositoChequeFilter filtro, Filial filialPadrao) {
		return getChequeRecebidoDAO().buscaCheques(filtro, filialPadrao);
	}

	protected ChequeRecebidoDAO<Pojo> getChequeRecebidoDAO() {
		// Cast of the generic DAO: the DAO configured for this BO must be a ChequeRecebidoDAO, or
		// the received-cheque queries fail with a ClassCastException.
		return (ChequeRecebidoDAO<Pojo>) getDao();
	}

	public BancosChequeRecebidoBO<BancosChequeRecebido> getBancosChequeRecebidoBO() {
		if (bancosChequeRecebidoBO == null) {
			throw new ConfigurationException("BO de bancos de cheques recebidos não configurado.");
		}
		return bancosChequeRecebidoBO;
	}

	public void setBancosChequeRecebidoBO(BancosChequeRecebidoBO<BancosChequeRecebido> bancosChequeRecebidoBO) {
		this.bancosChequeRecebidoBO = bancosChequeRecebidoBO;
	}
}
