/*
 * Dialog for mapping each operator extract plan either to a system plan or to one of the two
 * placeholder commission types. Each plan carries an auxiliary code string that the page edits.
 * atualizaColecaoPlanos fills that code from the stored mapping when the facade is injected. On
 * confirmation, processaCodigos turns each code back into a placeholder type or a plan loaded by
 * id, and then the whole collection is saved through the facade.
 */
package com.ats.telefoniavisao.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.telefonia.facade.PlanoExtratoOperadoraFacade;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.Collection;

public class VinculoPlanosExtratoDialogoManutencaoBeanImpl extends AbstractDialogoBean{

	private static final long serialVersionUID = -276995579910670073L;
	
	private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;
	
	private PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> planoExtratoFacade; 
	
	private Collection<PlanoExtratoOperadora> colecaoPlanoExtrato;
	
	public PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> getPlanoExtratoFacade() {
		if(planoExtratoFacade == null) throw new ConfigurationException("A fachada de planos do extrato não foi configurada corretamente.");
		return planoExtratoFacade;
	}
	
	public void setPlanoExtratoFacade(PlanoExtratoOperadoraFacade<PlanoExtratoOperadora> planoExtratoFacade) {
		this.planoExtratoFacade = planoExtratoFacade;
		// Loading happens in this setter, so the collection is ready as soon as the facade is
		// injected.
		atualizaColecaoPlanos();
	}
	
	public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
		if(planoTelefoniaBO == null) throw new ConfigurationException("O BO de plano não foi configurado corretamente.");
		return planoTelefoniaBO;
	}
	
	public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
		this.planoTelefoniaBO = planoTelefoniaBO;
	}
	
	public Collection<PlanoExtratoOperadora> getColecaoPlanoExtrato() {
		return colecaoPlanoExtrato;
	}
	
	public void setColecaoPlanoExtrato(Collection<PlanoExtratoOperadora> colecaoPlanoExtrato) {
		this.colecaoPlanoExtrato = colecaoPlanoExtrato;
	}
	
	private void processaCodigos(){
		for(PlanoExtratoOperadora plano : colecaoPlanoExtrato){
			if(!NullUtil.isEmpty(plano.getCodigoPlanosAuxiliar())){
				// The two placeholder codes are tested first, and a match clears the system plan.
				// Any other non-empty code is parsed as a plan id, so a non-numeric code throws
				// NumberFormatException.
				if(plano.getCodigoPlanosAuxiliar().equals(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL.getCodigoPlanoDeFachada())){
					plano.setTipoPlanoExtrato(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL);
					plano.setPlanoSistema(null);
				}else if(plano.getCodigoPlanosAuxiliar().equals(PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA.getCodigoPlanoDeFachada())){
					plano.setTipoPlanoExtrato(PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA);
					plano.setPlanoSistema(null);
				}else{
					plano.setPlanoSistema(getPlanoTelefoniaBO().buscaPeloId(Long.parseLong(plano.getCodigoPlanosAuxiliar())));
				}
			}else{
				// An empty code unlinks the system plan but leaves the placeholder type as it was.
				plano.setPlanoSistema(null);
			}
		}
	}
	
	private void atualizaColecaoPlanos(){
		// Loads only while the collection is empty, so an edited collection is not overwritten;
		// the facade result passes through NullUtil.collectionNotNull before the loop.
		if(NullUtil.isEmpty(getColecaoPlanoExtrato())){
			this.setColecaoPlanoExtrato(NullUtil.collectionNotNull(getPlanoExtratoFacade().buscaTodos()));
			for(PlanoExtratoOperadora planoExtrato : getColecaoPlanoExtrato()){
				if(planoExtrato.getPlanoSistema() != null){
					// A linked system plan takes priority over the placeholder type; a plan with
					// neither keeps whatever code it already had.
					planoExtrato.setCodigoPlanosAuxiliar(planoExtrato.getPlanoSistema().getId().toString());
				}else if(planoExtrato.getTipoPlanoExtrato() != null){
					if(planoExtrato.getTipoPlanoExtrato().equals(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL)){
						planoExtrato.setCodigoPlanosAuxiliar(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL.getCodigoPlanoDeFachada());
					}else if(planoExtrato.getTipoPlanoExtrato().equals(PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA)){
						planoExtrato.setCodigoPlanosAuxiliar(PlanosDeFachadaExtrato.COMISSAO_POR_FAIXA.getCodigoPlanoDeFachada());
					}
				}
			}
		}
	}
	
	@Override
    protected String executaCancelamento() {
        return RETORNO_CANCELAR;
    }
    
	@Override
    protected String executaConfirmacao() {
		// With nothing loaded, confirmation saves nothing and shows no message, but it still
		// returns the confirm result.
		if(!NullUtil.isEmpty(getColecaoPlanoExtrato())){
			processaCodigos();
			getPlanoExtratoFacade().alteraColecaoPlanos(getColecaoPlanoExtrato());
			getMsgService().info("Configuração realizada com sucesso.");
		}
        return RETORNO_CONFIRMAR;
    }
}
