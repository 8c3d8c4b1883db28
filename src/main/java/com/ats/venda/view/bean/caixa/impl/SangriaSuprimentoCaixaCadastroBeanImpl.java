/*
 * Backs the sangria/suprimento maintenance dialog. In alteracao mode, it reruns the facade's
 * initial suprimento check whenever authorization is read and whenever the form is confirmed.
 */
package com.ats.venda.view.bean.caixa.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.caixa.SangriaSuprimentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;

public class SangriaSuprimentoCaixaCadastroBeanImpl<Pojo extends SangriaSuprimentoCaixa>
		extends
		GenericDialogoManutencaoBean<Pojo, SangriaSuprimentoCaixaCadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -444712622186298486L;

	@Override
	public Boolean getAutorizado() {
		verificaSuprimentoInicial();
		return super.getAutorizado();
	}

	@Override
	public String confirmar() {
		verificaSuprimentoInicial();
		return super.confirmar();
	}

	// em alteração, valida o suprimento inicial; se falhar, volta ao modo consulta
	private void verificaSuprimentoInicial() {
		// getModo must not return null here, or the equals call throws.
		if (getModo().equals("alteracao")) {
			try {
				getFacade().validaSeSuprimentoInicial(getPojo());
			} catch (Exception e) {
				getMsgService().exception(e);
				// The mode changes before the super call, so the parent's getAutorizado or
				// confirmar then runs in consulta mode.
				setModo("consulta");
			}
		}
	}

}
