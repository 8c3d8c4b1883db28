/*
 * Maintenance dialog for LiberacaoDispositivoGestor that lets only manager users include or delete
 * records. After a successful inclusion it reloads the saved record and enables the QR code
 * action, and the alter action is reported as not visible.
 */
package com.ats.mobile.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.mobile.model.pojo.LiberacaoDispositivoGestor;

public class LiberacaoDispositivoGestorManutencaoBeanImpl<Pojo extends LiberacaoDispositivoGestor> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = 5774484273811858996L;
	
	private Boolean enabledQrcode;
	
	@Override
	public String incluir() {
		try {
			// A non-manager gets a validation message and a null outcome. Any exception is shown
			// through the message service and also yields null, and excluir follows the same rule.
			if(!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			} 
			
			return super.incluir();
		} catch (Exception e) {
			this.getMsgService().exception(e);			
			return null;
		} 
	}

	@Override
	public String excluir() {
		try {
			if(!getUsuarioGerente()) {
				ValidationUtil.trataMensagens(new ListaMensagens("Somente usuários com acesso total ao sistema possuem permissão para executar esta ação."));
				return null;
			} 
			
			return super.excluir();		
		} catch (Exception e) {
			this.getMsgService().exception(e);			
			return null;
		}
	}
		
	@Override
	public String executarInclusao() {
		String retorno = null;
		
		try {
			retorno = super.executarInclusao();
			
			// Points the dialog at the record just saved so that the QR code is built from it; on
			// failure the QR action is switched off.
			this.setPojo(getUltimoPojo());
			this.setEnabledQrcode(true);
		} catch (Exception e) {
			this.getMsgService().exception(e);
			this.setEnabledQrcode(false);
		} 
				
		return retorno != null ? retorno : null;
	}
	
	public String gerarQrCode() {
		// Switches to read-only mode without confirming anything and shows whichever record
		// executarInclusao left in the dialog.
		setModo("consulta");
		
		return DESTINO_CONSULTA;
	}
	
	public Boolean getAlterarVisible() {
		return false;
	}
	
	public Boolean getEnabledQrcode() {
		if(this.enabledQrcode == null) {
			this.enabledQrcode = false;
		}
		
		return enabledQrcode;
	}

	public void setEnabledQrcode(Boolean enabledQrcode) {
		this.enabledQrcode = enabledQrcode;
	}

}
