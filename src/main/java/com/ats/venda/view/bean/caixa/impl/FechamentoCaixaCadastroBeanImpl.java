/*
 * Backs the cash closing maintenance dialog, with receipt printing and a guard before editing.
 * imprimirRecibo registers an operation only if none exists yet, marks that the print dialog was
 * shown and returns the impressao outcome. limpa clears that mark, so the next record starts
 * unmarked. Editing runs the facade's closing check first; on failure it passes the exception to
 * trataExcecao and stays on the screen.
 */
package com.ats.venda.view.bean.caixa.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.venda.model.facade.caixa.FechamentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;

public class FechamentoCaixaCadastroBeanImpl<Pojo extends FechamentoCaixa>
        extends
        GenericDialogoManutencaoBean<Pojo, FechamentoCaixaCadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
{

    private static final long serialVersionUID = 7126125400809132445L;
    private boolean exibiuDialogoImpressao;

    public String imprimirRecibo() {
        if (getUltimaOperacao() == null) {
            registraOperacao();
        }
        exibiuDialogoImpressao = true;
        return "impressao";
    }

    @Override
    protected void limpa() {
        setExibiuDialogoImpressao(false);
        super.limpa();
    }

    @Override
    public String alterar() {
        try {
            getFacade().validaAlteracaoExclusaoFechamento(getPojo());
        } catch (Exception e) {
            trataExcecao(e);
            return null;
        }
        return super.alterar();
    }

    @Override
    public String excluir() {
        return super.excluir();
    }

    public Boolean exibeBotaoImprimeRecibo() {
        // The receipt button shows only in consulta mode and only for a loaded record that already
        // has an id.
        if (NullUtil.stringNotNull(getModo()).equals("consulta") && getPojo() != null && getPojo().getId() != null) {
            return true;
        }
        return false;
    }

	public boolean getExibiuDialogoImpressao() {
		return exibiuDialogoImpressao;
	}

	public void setExibiuDialogoImpressao(boolean exibiuDialogoImpressao) {
		this.exibiuDialogoImpressao = exibiuDialogoImpressao;
	}
}
