/*
 * Maintenance dialog for regional chip prices per operator that adds two checks before the
 * inherited insert. Required fields are validated first, and only when none is missing does the BO
 * look for an existing price with the same effective date, operator and regional. Either failure
 * throws ValidationException, so super.executarInclusao() runs only when both checks pass. The BO
 * must be injected through its setter before an insert is attempted.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefonia.model.bo.PrecoChipOperadoraRegionalBO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

public class PrecoChipOperadoraRegDialogoManutencaoBeanImpl <Pojo extends PrecoChipOperadoraRegional> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean,Pojo>>{
	
	private PrecoChipOperadoraRegionalBO<PrecoChipOperadoraRegional> precoChipOperadoraRegionalBO;
	
	@Override
	public String executarInclusao(){
		
		// Every missing field is collected into one list rather than failing on the first, so the
		// user sees all errors at once.
		ListaMensagens lista = valida();
		
		if(lista.contemErros()){
			throw new ValidationException(lista);
		}

		// This runs after field validation, so the BO never receives a null date, operator or
		// regional.
		if(precoChipOperadoraRegionalBO.validaSeExisteChipCadastrado(getPojo().getDataVigencia(), getPojo().getOperadora(), getPojo().getRegionalTelefonia())){
			throw new ValidationException("Já existe um preço chip cadastrado para está data, operadora e regional.");
		}
		
		return super.executarInclusao();
	}
	
	private  ListaMensagens valida(){
		ListaMensagens lista = new ListaMensagens();
		
		if(getPojo().getDataVigencia() == null){
			lista.adicionarErro("Campo data vigência não informado.");
		}
		if(getPojo().getOperadora() == null){
			lista.adicionarErro("Campo operadora não informado.");
		}
		if(getPojo().getRegionalTelefonia() == null){
			lista.adicionarErro("Campo regional não informado.");
		}
		if(getPojo().getPreco() == null){
			lista.adicionarErro("Campo preço não informado.");
		}
		return lista;
	}

	/***
	 * @return the precoChipOperadoraRegionalBO
	 */
	public PrecoChipOperadoraRegionalBO<PrecoChipOperadoraRegional> getPrecoChipOperadoraRegionalBO() {
		return precoChipOperadoraRegionalBO;
	}

	/***
	 * @param precoChipOperadoraRegionalBO the precoChipOperadoraRegionalBO to set
	 */
	public void setPrecoChipOperadoraRegionalBO(PrecoChipOperadoraRegionalBO<PrecoChipOperadoraRegional> precoChipOperadoraRegionalBO) {
		this.precoChipOperadoraRegionalBO = precoChipOperadoraRegionalBO;
	}
	
	
	
}
