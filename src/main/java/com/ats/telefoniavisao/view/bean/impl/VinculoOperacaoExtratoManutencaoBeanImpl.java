/*
 * Maintenance dialog that links an extract text to one or more telephony operations. The selected
 * operations travel as an array of id strings. getOperacoes builds that array lazily from the
 * entity's linked operations, and the page writes the user's choice back through setOperacoes.
 * confirmar validates, then replaces the entity's list with operations loaded by those ids before
 * the inherited confirm runs.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.ArrayList;

public class VinculoOperacaoExtratoManutencaoBeanImpl <Pojo extends VinculoOperacaoExtrato> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean,Pojo>>{

	private static final long serialVersionUID = 5542636378518209274L;

	private String[] operacoes;
	
	private OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO;
	
	private VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO;
	
	public OperacaoTelefoniaBO<OperacaoTelefonia> getOperacaoTelefoniaBO() {
		return operacaoTelefoniaBO;
	}
	
	public void setOperacaoTelefoniaBO(OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO) {
		this.operacaoTelefoniaBO = operacaoTelefoniaBO;
	}
	
	public String[] getOperacoes() {
		// Built only while the array is null; limpa resets it so that the next entity is read
		// again.
		if(operacoes == null && getPojo() != null && !NullUtil.isEmpty(getPojo().getOperacoesVinculadas())){
			operacoes = new String[getPojo().getOperacoesVinculadas().size()];
			int i = 0;
			for(OperacaoTelefonia op :getPojo().getOperacoesVinculadas()){
				operacoes[i] = op.getId().toString();
				i++;
			}
		}
		return operacoes;
	}
	
	public void setOperacoes(String[] operacoes) {
		this.operacoes = operacoes;
	}

	private void valida(){
		
		ListaMensagens msgs = new ListaMensagens();
		if(NullUtil.isEmpty(getOperacoes())){
			msgs.adicionarErro("Deve ser selecionada ao menos uma operação do sistema a ser vinculada.");
		}
		if(NullUtil.isEmpty(getPojo().getTexto())){
			msgs.adicionarErro("O campo 'Texto usado de acordo com o tipo de busca' não pode ficar em branco.");
		}else{
			// In edit mode the entity being edited is passed to desanexa before the text lookup,
			// and any match the lookup finds is passed to it as well before the comparison.
			if(getModo().equals("alteracao")){
				getVinculoOperacaoExtratoBO().desanexa(getPojo());
			}
			
			VinculoOperacaoExtrato vinculo = getVinculoOperacaoExtratoBO().buscaVinculo(getPojo().getTexto());
			if(vinculo != null){
				getVinculoOperacaoExtratoBO().desanexa(vinculo);
				// A match counts as a duplicate when inserting, or when editing and its id differs
				// from the entity's; for example, editing id 7 and finding id 7 is allowed, but
				// finding id 9 is not.
				if(getModo().equals("inclusao") || (getModo().equals("alteracao") && ! vinculo.getId().equals(getPojo().getId()))){
					msgs.adicionarErro("Já existe um vínculo cadastrado com esta descrição.");
				}
			}
		}
		// All errors are gathered first and given to ValidationUtil.trataMensagens in a single
		// call.
		ValidationUtil.trataMensagens(msgs);
		
	}

	@Override
	public String confirmar() {
		String retorno = "";
		try{
			valida();
			// An empty selection leaves the linked list unchanged.
			if(!NullUtil.isEmpty(getOperacoes())){
				if(getPojo().getOperacoesVinculadas() == null) getPojo().setOperacoesVinculadas(new ArrayList<OperacaoTelefonia>());
				// The list is cleared and rebuilt, so the stored links always match the current
				// selection. Each id string goes through Long.parseLong, and any failure lands in
				// the catch, which leaves the return value an empty string.
				getPojo().getOperacoesVinculadas().clear();
				for(String cod :getOperacoes()){
					getPojo().getOperacoesVinculadas()
							 .add(getOperacaoTelefoniaBO().buscaPeloId(Long.parseLong(cod)));
				}
			}
			retorno = super.confirmar();
		}catch(Exception e){
			getMsgService().exception(e);
		}
		return retorno;
	}
	
	@Override
	protected void limpa() {
		setOperacoes(null);
		super.limpa();
	}

	/**
	 * Opened again from the search, the dialog shows the operations of the record it opens, not those of the last one.
	 */
	@Override
	protected void resetaEstadoInterno() {
		setOperacoes(null);
		super.resetaEstadoInterno();
	}
	
	public VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> getVinculoOperacaoExtratoBO() {
		if(vinculoOperacaoExtratoBO == null) throw new ConfigurationException("O BO de vinculo de operações não foi configurado.");
		return vinculoOperacaoExtratoBO;
	}

	public void setVinculoOperacaoExtratoBO(
			VinculoOperacaoExtratoBO<VinculoOperacaoExtrato> vinculoOperacaoExtratoBO) {
		this.vinculoOperacaoExtratoBO = vinculoOperacaoExtratoBO;
	}
	
}
