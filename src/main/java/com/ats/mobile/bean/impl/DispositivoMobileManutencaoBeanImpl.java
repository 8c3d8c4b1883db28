/*
 * Maintenance dialog bean for DispositivoMobile with two extra actions: one confirms the form and
 * reopens the saved record read-only, and the other has the facade register the device again and
 * shows the record it returns.
 */
package com.ats.mobile.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.mobile.facade.DispositivoMobileCadastroFacade;
import com.ats.mobile.model.pojo.DispositivoMobile;

public class DispositivoMobileManutencaoBeanImpl<Pojo extends DispositivoMobile> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -6142810407009923738L;

	public String gerarQrCode() {
		String retorno = this.confirmar();
		if(retorno != null){
			// Runs only when confirmar returned an outcome; it reloads the last saved record so
			// that the consulta view shows what was stored.
			this.setPojo(this.getFacade().busca(super.getUltimoPojo()));
			retorno = DESTINO_CONSULTA;
			this.setModo("consulta");
		}
		
		return retorno;
	}
	
	/**
	 * Solicita que o mobile se registre novamente no servidor.
	 */
	public String registrarNovamente() {
		try {
			Pojo pojo = this.getPojo();
			pojo = this.getDispositivoFacade().registrarNovamente(pojo);
			
			this.setPojo(pojo);
		} catch (Exception e) {
			this.trataExcecao(e);
		}
		
		return null;
	}
	
	private DispositivoMobileCadastroFacade<Pojo> getDispositivoFacade(){
		// The configured facade must be a DispositivoMobileCadastroFacade, or this cast fails at
		// runtime.
		return (DispositivoMobileCadastroFacade<Pojo>)this.getFacade();
	}
	
}
