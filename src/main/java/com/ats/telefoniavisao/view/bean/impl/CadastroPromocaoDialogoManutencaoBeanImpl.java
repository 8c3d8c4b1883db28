/*
 * Maintenance dialog bean for PromocaoTelefonia that keeps the participating filiais in a separate
 * collection edited on screen. consulta copies the pojo's filiais into that collection. Inclusion
 * and alteration validate the collection and copy it back into the pojo before the inherited save.
 * Filiais are mandatory unless the injected VersaoSistema carries the PTF sigla.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;

import java.util.ArrayList;
import java.util.Collection;

public class CadastroPromocaoDialogoManutencaoBeanImpl<Pojo extends PromocaoTelefonia>
		extends
		GenericDialogoManutencaoBean<PromocaoTelefonia, CadastroFacade<PromocaoTelefonia>, FormHelper<StandardDialogoManutencaoBean, PromocaoTelefonia>> {
	
	private static final long serialVersionUID = 2025369244503598346L;
	
	private VersaoSistema versaoSistema;
	
	private Collection<Filial> filiais;
	
	@Override
	public String executarInclusao() {
		validaPreenchimentoFiliais();
		setaFiliaisPojo();
		return super.executarInclusao();
	}
	
	@Override
	public String executarAlteracao() {
		validaPreenchimentoFiliais();
		setaFiliaisPojo();
		return super.executarAlteracao();
	}
	
	/**
	 * Throws ValidationException with the empty-field message for Filial; the check is skipped for
	 * the PTF system.
	 */
	private void validaPreenchimentoFiliais() {
		if(!getSistemaPainelTelefonia() && NullUtil.isEmpty(getFiliais())) {
			throw new ValidationException(MessageUtil.mensagemCampoVazio("Filial"));
		}
	}
	
	/**
	 * Replaces the pojo's list contents with the screen selection, reusing the existing list when
	 * it has entries and creating one otherwise. An empty selection leaves the pojo's filiais as
	 * they were.
	 */
	private void setaFiliaisPojo() {
		if(!NullUtil.isEmpty(getFiliais())) {
			if(!NullUtil.isEmpty(getPojo().getFiliaisParticipantes())) {
				getPojo().getFiliaisParticipantes().clear();
			}else {
				getPojo().setFiliaisParticipantes(new ArrayList<>());
			}
			getPojo().getFiliaisParticipantes().addAll(getFiliais());
		}
	}
	
	@Override
	protected void consulta() {
		super.consulta();
		// Clears and refills the lazily created screen collection, so it holds only the loaded
		// promotion's filiais.
		getFiliais().clear();
		if(!NullUtil.isEmpty(getPojo().getFiliaisParticipantes())) {
			for(Filial fili : getPojo().getFiliaisParticipantes()) {
				getFiliais().add(fili);
			}
		}
	}
	
	/**
	 * True only when the sigla is non-empty and equals PTF ignoring case. getVersaoSistema throws
	 * ConfigurationException when none was injected.
	 */
	public boolean getSistemaPainelTelefonia() {
		if(!NullUtil.isEmpty(getVersaoSistema().getSigla()) &&
				getVersaoSistema().getSigla().toUpperCase().equals("PTF"))
			return true;
		else
			return false;
	}	
	
	public Collection<Filial> getFiliais() {
		if(filiais==null)
			setFiliais(new ArrayList<>());
		return filiais;
	}
	
	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}
	
	public VersaoSistema getVersaoSistema() {
		if (versaoSistema == null)
			throw new ConfigurationException("O serviço VersaoSistema não foi configurado.");
		return versaoSistema;
	}

	public void setVersaoSistema(VersaoSistema versaoSistema) {
		this.versaoSistema = versaoSistema;
	}

}
