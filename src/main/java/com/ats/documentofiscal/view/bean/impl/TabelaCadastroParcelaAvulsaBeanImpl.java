/*
 * Backs an editable, paged table of standalone installments, converting each row field between the
 * view's strings and the installment's id, due date and value. getPojo replaces a null id, due
 * date, value or document with 0, the current date, 0.0 or "", so the string accessors always have
 * something to format. Dates go through the dd/MM/yyyy pattern in both directions. The installment
 * list lives in the paged-table superclass, and the payment facade must be set before getFacade is
 * called.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.documentofiscal.view.bean.TabelaCadastroParcelaAvulsaBean;
import com.ats.financeiro.facade.PagamentoCadastroFacade;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class TabelaCadastroParcelaAvulsaBeanImpl<Pojo extends Parcela> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>>
		implements TabelaCadastroParcelaAvulsaBean<Pojo> {
	
	/**
	 * Set through setFacade; getFacade throws ConfigurationException while it is null.
	 */
	private PagamentoCadastroFacade<Pagamento> facade;	
	private static final Logger logger = Logger.getLogger(TabelaCadastroParcelaAvulsaBeanImpl.class);
	
	public TabelaCadastroParcelaAvulsaBeanImpl() {
		super();
	}
	
	public PagamentoCadastroFacade<Pagamento> getFacade() {
		if(facade == null){
			throw new ConfigurationException("A fachada de pagamentos não foi configurada corretamente!");
		}
		
		return facade;
	}

	public void setFacade(PagamentoCadastroFacade<Pagamento> facade) {
		
		logger.debug("setando a fachada de cadastro de pagamentos em TabelaCadastroParcelaAvulsaBeanImpl#setFacade()");
		
		this.facade = facade;
	}
	
	@Override
	public Collection<Pojo> getParcelas() {
		
		logger.debug("recuperando as parcelas em TabelaCadastroParcelaAvulsaBeanImpl#getParcelas()");
		
		return getListaPojos();
	}
	
	@Override
	public void setParcelas(Collection<Pojo> parcelas) {
		
		logger.debug("setando as parcelas de pagamentos em TabelaCadastroParcelaAvulsaBeanImpl#setParcelas()");
		
		setListaPojos(parcelas);	
	}
	
	@Override
	public Pojo getPojo() {
		
		logger.debug("recuperando o pojo em em TabelaCadastroParcelaAvulsaBeanImpl#getPojo()");
		
		Pojo pojo = super.getPojo();
		
		// Id 0 marks a row that has no id yet, and getIdParcel shows it as "0".
		if(pojo.getId()==null)
			pojo.setId(0L);
		
		if(pojo.getDataVencimento()==null)
			pojo.setDataVencimento(new Date());
		
		if(pojo.getValorParcela()==null)
			pojo.setValorParcela(0.0);
		
		if(pojo.getDocumento()==null)
			pojo.setDocumento("");
		
		return pojo;
	}
	
	public String getIdParcel(){
		return getPojo().getId().toString();
	}
	
	public void setIdParcel(String idParcel){
		// An empty id becomes "0", so a new row parses instead of throwing.
		if(idParcel.length() == 0)
			idParcel = "0";
		
		getPojo().setId(Long.parseLong(idParcel));
	}
	
	public String getDataVencimento(){
		DateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
		return formatador.format(getPojo().getDataVencimento());
	}
	
	public void setDataVencimento(String dataVencimento){
		Date data = null;
		DateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
		// An empty value means today: the date is formatted and parsed back, which also sets the
		// time of day to midnight.
		if(dataVencimento.length() == 0){
			dataVencimento = formatador.format(new Date());
		}
		try {
			data = formatador.parse(dataVencimento);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new ValidationException("ocorreu um erro em setDataVencimento");
		}
		getPojo().setDataVencimento(data);
	}
	
	public String getValorParcela(){
		return getPojo().getValorParcela().toString();
	}
	
	public void setValorParcela(String valorParcela){
		// A null or empty value is stored as 0.0. Other text goes through Double.parseDouble, so
		// "12.5" gives 12.5, while "12,5" throws NumberFormatException.
		if(valorParcela == null || valorParcela.length() == 0)
			valorParcela = "0.00";
		
		getPojo().setValorParcela(Double.parseDouble(valorParcela));
	}

	@Override
	protected boolean executaInclusao() {
		boolean resultado = super.executaInclusao();
		
		return resultado;
	}
	
	@Override
	protected boolean executaExclusao(Pojo pojo) {
		boolean resultado = super.executaExclusao(pojo);
		
		return resultado;
	}
	
	@Override
	protected boolean executaAlteracao(Pojo pojo) {
		boolean resultado = super.executaAlteracao(pojo);
		
		return resultado;
	}

}
