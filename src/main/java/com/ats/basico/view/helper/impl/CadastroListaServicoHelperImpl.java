/*
 * Form helper for the service-list form. It holds the backing bean and, before saving, removes
 * line feeds from the description; display needs no preparation. The pojo is read through the
 * bean, which must also implement PojoBean.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.view.helper.CadastroListaServicoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.PojoBean;

public class CadastroListaServicoHelperImpl <Bean extends DialogoManutencaoBean, Pojo extends ListaServico>
    implements CadastroListaServicoHelper<Bean, Pojo>
{
    private Bean bean;

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    /**
     * Throws ConfigurationException until setBean is called, so getPojo and processaParaGravacao
     * cannot run before the bean is injected.
     */
    public Bean getBean() {
        if(this.bean == null){
            throw new ConfigurationException("Backing bean não informado.");
        }
        return bean;
    }

    @Override
    public void processaParaExibicao() {
    }

    @Override
    public void processaParaGravacao() {
        if (getPojo().getDescricao() != null) {
            // Only "\n" is removed, so a "\r" from a Windows line break stays: for example,
            // "a\r\nb" becomes "a\rb".
            getPojo().setDescricao(getPojo().getDescricao().replaceAll("\n", ""));
        }
    }

    protected Pojo getPojo(){
        return ((PojoBean<Pojo>) getBean()).getPojo();
    }

}
