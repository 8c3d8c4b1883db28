/*
 * Backs the GNRE form, where the counterparty is picked in either a customer or a supplier field.
 * On display the stored person is split into the matching field by its runtime type. On save the
 * supplier is written back for entry notes and the customer otherwise. processaParaExibicao must
 * run before processaParaGravacao, or the save writes a null counterparty.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.documentofiscal.model.pojo.GNRE;
import com.ats.documentofiscal.view.helper.GnreFormHelper;
import com.ats.framework.model.util.DAOUtil;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class GnreFormHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends GNRE> extends AbstractFormHelper<Bean, Pojo> implements
		GnreFormHelper<Bean, Pojo> {

	private Cliente 	cliente;
	private Fornecedor 	fornecedor;
	
	@Override
	public void processaParaExibicao() {
		
		// A note without a type defaults to entry, which also decides which field is saved back.
		if(getPojo().getTipoNota() == null) {
			getPojo().setTipoNota(EntradaSaida.ENTRADA);
		}
		
		// Deproxied so the instanceof tests see the real subclass; a person that is neither type
		// leaves both fields null.
		Pessoa pessoa=DAOUtil.deproxy(getPojo().getFornecedorCliente(), Pessoa.class);
		
		setCliente(pessoa instanceof Cliente ? (Cliente)pessoa : null);
		setFornecedor(pessoa instanceof Fornecedor ? (Fornecedor)pessoa : null);
	}
	
	@Override
	public void processaParaGravacao() {
		
		if(getPojo().getTipoNota() == EntradaSaida.ENTRADA) {
			getPojo().setFornecedorCliente(getFornecedor());
		}
		else {
			getPojo().setFornecedorCliente(getCliente());
		}
	}

	@Override
	public String getCnpj() {
		return CNPJCPFUtil.formataCnpj(getPojo().getCnpj());
	}

	@Override
	public void setCnpj(String cnpj) {
		// A result of 0 from toLong is stored as null, so zero is never kept as a CNPJ.
		long n = CNPJCPFUtil.toLong(cnpj);
		getPojo().setCnpj(n != 0 ? n : null);
	}

	@Override
	public Cliente getCliente() {
		return cliente;
	}

	@Override
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	@Override
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	@Override
	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
}
