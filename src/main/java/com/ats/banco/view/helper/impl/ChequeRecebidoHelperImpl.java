/*
 * Backs the dialog for a received cheque by exposing the cheque's payer telephone and address to
 * the view, creating empty objects when they are missing. The facade and the address selection
 * helper are injected through setters, and their getters throw ConfigurationException when nothing
 * was set. Each getEnderecoHelper call pushes the pojo's current address into the selection
 * helper, so both edit the same Endereco. processaParaExibicao fills a missing address before
 * display; processaParaGravacao does nothing.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.facade.ChequeCadastroFacade;
import com.ats.banco.model.pojo.Cheque;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.view.helper.ChequeRecebidoHelper;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoBean;

import org.apache.log4j.Logger;

public class ChequeRecebidoHelperImpl<Bean extends DialogoBean, Pojo extends ChequeRecebido>
		extends AbstractChequeHelper<Bean, Pojo> implements ChequeRecebidoHelper<Bean, Pojo> {

	private final static Logger logger = Logger.getLogger(ChequeEmitidoHelperImpl.class);
	
	private SelecaoEnderecoHelper enderecoHelper;
	private ChequeCadastroFacade<Cheque> facade;
	
	public ChequeCadastroFacade<Cheque> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada de cadastro não configurada.");
		}
		return facade;
	}
	
	public void setFacade(ChequeCadastroFacade<Cheque> facade) {
		this.facade = facade;
	}
	
	public SelecaoEnderecoHelper getEnderecoHelper() {
		if (enderecoHelper == null) {
			throw new ConfigurationException("Helper de seleção de endereço não configurado.");
		}
		enderecoHelper.setEndereco(getEndereco());
		return enderecoHelper;
	}

	public void setEnderecoHelper(SelecaoEnderecoHelper enderecoHelper) {
		this.enderecoHelper = enderecoHelper;
	}

	/**
	 * Falls back to a fresh Telefone when the pojo or its telephone is null. That instance is not
	 * stored on the pojo, so edits to it only persist if setTelefone is called. Any exception is
	 * rethrown as ConfigurationException.
	 */
	public Telefone getTelefone() {
		try {
			Telefone telefone;
			if (getPojo() != null) {
				if (getPojo().getTelefoneSacado() != null) {
					telefone = getPojo().getTelefoneSacado();
				} else {
					telefone = new Telefone();
				}
			} else {
				telefone = new Telefone();
			}

			return telefone;
		} catch (Exception e) {
			throw new ConfigurationException(e.getMessage(), e);
		}
	}

	public void setTelefone(Telefone telefone) {
		this.getPojo().setTelefoneSacado(telefone);
	}

	/**
	 * Lazily attaches an empty Endereco to the pojo, so the returned object is the one later
	 * saved. Requires a non-null pojo.
	 */
	protected Endereco getEndereco() {
		if (getPojo().getEndereco() == null) {
			getPojo().setEndereco(new Endereco());
		}
		return getPojo().getEndereco();
	}

	public void setEndereco(Endereco endereco) {
		this.getPojo().setEndereco(endereco);
	}
	
	public void processaParaExibicao() {
			if ((getPojo() != null) && (getPojo().getEndereco() == null)) {
				preparaEndereco();
			}
	}

	/**
	 * Fills the address text fields with empty strings. Exceptions are logged and not rethrown, so
	 * preparing the display is never interrupted by them.
	 */
	private void preparaEndereco() {
		if (getPojo().getEndereco() == null) {
			logger.debug("Executando a Preparação de Exibição de Endereço Cobranca.");
			try {
				this.getPojo().setEndereco(new Endereco());
				this.getPojo().getEndereco().setTipo("");
				this.getPojo().getEndereco().setLogradouro("");
				this.getPojo().getEndereco().setNumero("");
				this.getPojo().getEndereco().setComplemento("");
				this.getPojo().getEndereco().setBairro("");
				this.getPojo().getEndereco().setCep(null);
				this.getPojo().getEndereco().getCep().setNumero("");
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
		}
	}

	public void processaParaGravacao() {
	}

}
