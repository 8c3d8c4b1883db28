/*
 * Derives the plan values for the financing page from the Financiamento pojo. Each getter goes
 * through getPlano, which reads the pojo's plan and asks the initialization service to load its
 * coeficienteFinanceira property. The pojo and the service must both be set, or
 * ConfigurationException is thrown. The financeira and tipoPlano fields keep the last value found
 * or set, which is returned when the pojo has no plan.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.financeiro.view.helper.MovimentoFinanciamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.converter.util.EnumConverterUtil;
import com.ats.framework.service.lookup.FieldInitializationService;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * <p>
 *  Implementação do help para a página de formação de MovimentoFinanciamento
 * </p>
 * 
 */
public class MovimentoFinanciamentoHelperImpl<Pojo extends Financiamento> implements MovimentoFinanciamentoHelper<Pojo> {
	/**
	 * Serviço de inicialização de campos do plano financeira
	 */
	private FieldInitializationService<PlanoFinanceira> 	initializationService;
	
	/**
	 * Objeto especializado
	 */
	private Pojo 											pojo;
	
	/**
	 * Adm Cartão financeira
	 */
	private AdmCartaoFinanceira 							financeira;
	
	/**
	 * Tipo de plano financeira
	 */
	private TipoPlanoFinanceira 							tipoPlano;
	
	public FieldInitializationService<PlanoFinanceira> getInitializationService() {
		if(initializationService == null){
			throw new ConfigurationException("Serviço de inicialização de campos de plano financeira não informado.");
		}
		
		return initializationService;
	}
	
	public void setInitializationService(FieldInitializationService<PlanoFinanceira> initializationService) {
		this.initializationService = initializationService;
	}
	
	@Override
	public Pojo getPojo() {
		if(pojo == null){
			throw new ConfigurationException("Pojo não informado.");
		}
		return pojo;
	}
	
	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
	}
	
	@Override
	public PlanoFinanceira getPlano() {
		PlanoFinanceira plano = getPojo().getPlano();
		
		if(plano != null){
			// Loads the coefficient property before it is read, so getPrazos and getCoeficiente
			// can iterate the plan's coefficients.
			getInitializationService().inicializaPropriedade(plano, "coeficienteFinanceira");
		}
		
		return plano;
	}
	
	@Override
	public void setPlano(PlanoFinanceira plano) {
		getPojo().setPlano(plano);
	}
	
	@Override
	public AdmCartaoFinanceira getFinanceira() {
		PlanoFinanceira plano = getPlano();
		
		if(plano != null){
			// With no plan, the field is not overwritten, so the last value set or found is
			// returned.
			this.financeira = plano.getAdmCartaoFinanceira();
		}
		return financeira;
	}
	
	public void setFinanceira(AdmCartaoFinanceira financeira) {
		this.financeira = financeira;
	}
	
	@Override
	public TipoPlanoFinanceira getTipoPlano() {
		PlanoFinanceira plano = getPlano();
		
		if(plano != null){
			tipoPlano = plano.getTipoPlanoFinanceira();
		}
		else if(tipoPlano == null){
			tipoPlano = TipoPlanoFinanceira.CARTAO;
		}
		return tipoPlano;
	}
	
	public void setTipoPlano(TipoPlanoFinanceira tipoPlano) {
		this.tipoPlano = tipoPlano;
	}
	
	@Override
	public String getFinanTipo() {
		if(getPlano() == null){
			return null;
		}
		
		// Builds a key of the form "id;type". For example, a financeira with id 5 gives "5;"
		// followed by the enumToString form of the plan type.
		return getFinanceira().getId() + ";" + EnumConverterUtil.enumToString(getTipoPlano());
	}
	
	/**
	 * <p>
	 *		Setter sem efeito; o valor é derivado do plano 
	 * </p>
	 * @param finanTipo 
	 */
	public void setFinanTipo(String finanTipo) {
	}
	
	@Override
	public Collection<SelectItem> getPrazos() {
		Collection<SelectItem> prazos = new ArrayList<SelectItem>();
		
		if(getPlano() != null){
			for (CoeficienteFinanceira coef : getPlano().getCoeficienteFinanceira()) {
				StringBuffer sb = new StringBuffer();
				
				sb.append(coef.getPrazo())
				  .append(" dia");
				
				// Only a term of exactly 1 stays singular: 1 gives "1 dia", and 30 gives "30
				// dias".
				if(coef.getPrazo().intValue() != 1){
					sb.append('s');
				}
				
				// The item value is the term object itself, not a string, which matches the equals
				// comparison in getCoeficiente.
				prazos.add(new SelectItem(coef.getPrazo(), sb.toString()));
			}
			
			return prazos;
		}
		
		return prazos;
	}
	
	@Override
	public Double getCoeficiente() {
		if(getPlano() != null && getPojo().getPrazoFinanciamento() != null){
			for (CoeficienteFinanceira coef : getPlano().getCoeficienteFinanceira()) {
				// The first coefficient whose term equals the financing term wins; if none
				// matches, the method returns null.
				if(coef.getPrazo().equals(getPojo().getPrazoFinanciamento())){
					return coef.getCoeficiente();
				}
			}
		}
		
		return null;
	}
	
}
